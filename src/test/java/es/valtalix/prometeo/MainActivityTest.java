/*
 * Checks that MainActivity registers both plugins, that each ValtalixPago method resolves or
 * rejects as expected, and that sign-in results reach SocialLogin. BillingClient keeps its paid
 * flag and purchase list in static fields. Tests flip the flag by reflection through tienda.
 * dejarLaTienda resets the flag and empties the list after every test, since all tests share one
 * process. Plugin calls go through llamar, which folds resolve and reject into one return value,
 * so an assertion compares either a JSObject or a message string.
 */
package es.valtalix.prometeo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;

import ee.forgr.capacitor.social.login.GoogleProvider;
import ee.forgr.capacitor.social.login.SocialLoginPlugin;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a freshly set-up activity and
     * bridge; only BillingClient's static store carries over between them.
     */
    private final MainActivity actividad = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void arrancaConLosDosPlugins() {
        assertTrue(plugin("ValtalixPago") instanceof ValtalixPagoPlugin);
        assertTrue(plugin("SocialLogin") instanceof SocialLoginPlugin);
    }

    @Test
    public void productosDaElPrecioDeLaUltimaFase() {
        JSArray ids = new JSArray();
        ids.put("mensual").put("anual").put("familiar").put("desconocido");
        // familiar, listed in the catalog with no offer, and desconocido, absent from it, are both
        // left out. mensual has the phases Gratis then 4,99 €, and the expected price is the last
        // of them.
        assertEquals("{\"productos\":[{\"productId\":\"mensual\",\"titulo\":\"Plan mensual\",\"precio\":\"4,99 €\"},"
            + "{\"productId\":\"anual\",\"titulo\":\"Plan anual\",\"precio\":\"49,99 €\"}]}", llamar("productos", "ids", ids).toString());
        // With no ids option the call is rejected instead of resolving an empty list.
        assertEquals("Faltan los productos.", llamar("productos"));
    }

    @Test
    public void comprarSinPagarSeCancela() {
        // One slot, so the lambda can record the first call's reject message.
        String[] primera = new String[1];
        // Sent without llamar, so the looper is not idled and the cancellation stays queued; the
        // next comprar therefore finds this one still in progress.
        actividad.getBridge().callPluginMethod("ValtalixPago", "comprar",
            new PluginCall(new JSObject().put("productId", "mensual"), (datos, error) -> primera[0] = error));
        assertEquals("Ya hay un pago en curso.", llamar("comprar", "productId", "anual"));
        // The second llamar idled the looper, which delivered the queued cancellation to this
        // first call.
        assertEquals("Pago cancelado.", primera[0]);
        assertEquals("Falta el producto.", llamar("comprar"));
        String noDisponible = "Ese plan todavía no está disponible en Play Store.";
        assertEquals(noDisponible, llamar("comprar", "productId", "desconocido"));
        // familiar exists in the catalog but has no offer, and it gets the same message as an
        // unknown id.
        assertEquals(noDisponible, llamar("comprar", "productId", "familiar"));
    }

    @Test
    public void comprarPagadoReemplazaLaCompraAnterior() throws Exception {
        // BillingClient now delivers purchases instead of cancellations until dejarLaTienda sets
        // the flag back.
        tienda("paid").set(null, true);
        JSObject compra = (JSObject) llamar("comprar", "productId", "mensual");
        assertEquals("mensual", compra.getString("productId"));
        // A fresh purchase starts unacknowledged.
        assertFalse(compra.getBoolean("reconocida"));
        // An oldToken that matches no stored purchase makes launchBillingFlow return
        // ITEM_NOT_OWNED at once, and that return surfaces as this message.
        assertEquals("Play Store no ha abierto el pago.", llamar("comprar", "productId", "anual", "oldToken", "ajeno"));
        // With a real old token, BillingClient removes the mensual purchase before adding anual,
        // so activas lists only the new one.
        Object nueva = llamar("comprar", "productId", "anual", "oldToken", compra.getString("purchaseToken"));
        // Comparing string forms also checks that activas reports a purchase in the same JSON
        // shape comprar resolved with.
        assertEquals("{\"compras\":[" + nueva + "]}", llamar("activas").toString());
    }

    @Test
    public void activasSinPagarNoDaCompras() {
        // Unpaid, the purchase ends cancelled and nothing is stored.
        llamar("comprar", "productId", "mensual");
        assertEquals("{\"compras\":[]}", llamar("activas").toString());
    }

    @Test
    public void reconocerConfirmaLaCompra() throws Exception {
        tienda("paid").set(null, true);
        String token = ((JSObject) llamar("comprar", "productId", "mensual")).getString("purchaseToken");
        // Acknowledging resolves with an empty object and marks the stored purchase, which activas
        // then shows.
        assertEquals("{}", llamar("reconocer", "purchaseToken", token).toString());
        assertTrue(llamar("activas").toString().contains("\"reconocida\":true"));
        assertEquals("Falta la compra.", llamar("reconocer"));
        // The token matches no stored purchase, so acknowledgePurchase answers ITEM_NOT_OWNED.
        assertEquals("Play Store no ha confirmado la compra.", llamar("reconocer", "purchaseToken", "ajeno"));
    }

    @Test
    public void gestionarAbreLasSuscripcionesDeLaApp() {
        llamar("gestionar");
        // Robolectric records the started intent instead of launching anything, so the test reads
        // its URI from the shadow.
        assertEquals("https://play.google.com/store/account/subscriptions?package=es.valtalix.prometeo",
            shadowOf(actividad).getNextStartedActivity().getDataString());
    }

    @Test
    public void soloLosCodigosDeGoogleLleganASocialLogin() {
        SocialLoginPlugin social = (SocialLoginPlugin) plugin("SocialLogin");
        Intent datos = new Intent();
        // The upper bound is excluded: MAX leaves SocialLogin's data null, while MAX - 1 reaches
        // it as the very same Intent.
        actividad.onActivityResult(GoogleProvider.REQUEST_AUTHORIZE_GOOGLE_MAX, 0, datos);
        assertNull(social.data);
        actividad.onActivityResult(GoogleProvider.REQUEST_AUTHORIZE_GOOGLE_MAX - 1, 0, datos);
        assertSame(datos, social.data);
    }

    /** Calls ValtalixPago as the web page does and gives the data or the reject message. */
    private Object llamar(String metodo, Object... opciones) {
        // Options alternate name and value, so their count must be even; i + 1 would index past
        // the end on an odd count.
        JSObject datos = new JSObject();
        for (int i = 0; i < opciones.length; i += 2) datos.put((String) opciones[i], opciones[i + 1]);
        Object[] respuesta = new Object[1];
        // The slot keeps the reject message when error is set, otherwise the resolved data.
        actividad.getBridge().callPluginMethod("ValtalixPago", metodo, new PluginCall(datos, (resuelta, error) -> respuesta[0] = error != null ? error : resuelta));
        // Runs whatever BillingClient posted to the main looper, so the slot is filled before
        // returning; a call that never answers returns null.
        shadowOf(getMainLooper()).idle();
        return respuesta[0];
    }

    private Plugin plugin(String nombre) { return actividad.getBridge().getPlugin(nombre).getInstance(); }

    /** Only tests make the store paid; each leaves it as it found it. */
    private static Field tienda(String campo) throws Exception {
        // paid and purchases are private static fields, so access is forced, and get and set take
        // null as their target.
        Field field = BillingClient.class.getDeclaredField(campo);
        field.setAccessible(true);
        return field;
    }

    @After
    public void dejarLaTienda() throws Exception {
        // purchases is final, so it is emptied in place instead of being replaced.
        tienda("paid").set(null, false);
        ((List<?>) tienda("purchases").get(null)).clear();
    }
}
