/*
 * Runs ValtalixPago's methods in the order a web page would use them against a Robolectric
 * MainActivity, and ends by sending the activity a sign-in result. Every call goes through llamar,
 * which idles the main looper after it, so BillingClient answers posted there arrive before the
 * next call begins. Nothing is asserted; the output is printed for a reader.
 */
package es.valtalix.prometeo;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import ee.forgr.capacitor.social.login.GoogleProvider;
import ee.forgr.capacitor.social.login.SocialLoginPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Start example: launches the app, calls ValtalixPago as its web page would and prints each answer. */
@RunWith(RobolectricTestRunner.class)
public class Inicio {

    private final MainActivity actividad = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void inicio() {
        // The printed list leaves out familiar, which BillingClient's catalog holds with no offer.
        llamar("productos", new JSObject().put("ids", new JSArray().put("mensual").put("anual").put("familiar")));
        llamar("comprar", new JSObject().put("productId", "mensual"));
        llamar("activas", new JSObject());
        // No stored purchase has this token, so the call prints a reject rather than data.
        llamar("reconocer", new JSObject().put("purchaseToken", "sin-compra"));
        llamar("gestionar", new JSObject());
        // Delivers a result with the lowest Google request code straight to the activity, as
        // Android would after a sign-in screen; the next lines read back what SocialLogin kept.
        actividad.onActivityResult(GoogleProvider.REQUEST_AUTHORIZE_GOOGLE_MIN, 0, new Intent().putExtra("cuenta", "ejemplo"));
        SocialLoginPlugin social = (SocialLoginPlugin) actividad.getBridge().getPlugin("SocialLogin").getInstance();
        System.out.println("SocialLogin recibió " + social.requestCode + " " + social.data.getExtras());
    }

    private void llamar(String metodo, JSObject datos) {
        actividad.getBridge().callPluginMethod("ValtalixPago", metodo,
            new PluginCall(datos, (respuesta, error) -> System.out.println(metodo + " -> " + (error != null ? error : respuesta))));
        // The purchase answer is posted to the main looper, so without this the callback would
        // print only later, out of order.
        shadowOf(getMainLooper()).idle();
    }
}
