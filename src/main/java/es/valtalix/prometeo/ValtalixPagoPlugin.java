/*
 * Connects JS calls to the Play Billing client to list subscription plans, buy or change a plan,
 * list owned subscriptions, acknowledge a purchase and open subscription management. Each JS
 * method first goes through conectar, which reuses a ready client or builds and connects a new
 * one, then runs its own step as a callback; plan lookups go through detalles. A purchase call
 * waits in pendiente until Play reports through onPurchasesUpdated, which resolves it with aJson's
 * output, or until fallar rejects it.
 */
package es.valtalix.prometeo;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

/**
 * Plugin exposed to JS as "ValtalixPago". It handles subscription (SUBS) products only, and at most
 * one purchase can wait for a Play result at a time.
 */
@CapacitorPlugin(name = "ValtalixPago")
public class ValtalixPagoPlugin extends Plugin implements PurchasesUpdatedListener {

    /**
     * Continuations for the connect and query steps, so each method can chain connect, query and
     * reply.
     */
    private interface Conectado { void listo(); }
    private interface ProductosListos { void listos(List<ProductDetails> productos); }

    /**
     * Created by conectar and kept across calls; it is replaced whenever it is null or not ready.
     */
    private BillingClient cliente;
    /**
     * The comprar call awaiting onPurchasesUpdated; null means no purchase is in flight.
     */
    private PluginCall pendiente;

    private void conectar(PluginCall call, Conectado siguiente) {
        AppCompatActivity actividad = getActivity();
        // The billing client is built from the activity, so without one the call is rejected and
        // nothing else runs.
        if (actividad == null) { call.reject("No hay actividad."); return; }
        // A ready client skips setup and runs the continuation straight away on the caller's
        // thread.
        if (cliente != null && cliente.isReady()) { siguiente.listo(); return; }

        // The plugin itself is the purchases listener, so each purchase result from this client
        // arrives in onPurchasesUpdated.
        cliente = BillingClient.newBuilder(actividad)
            .setListener(this)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build();

        cliente.startConnection(new BillingClientStateListener() {
            @Override public void onBillingSetupFinished(BillingResult resultado) {
                // Any code other than OK rejects the call, and the continuation never runs.
                if (resultado.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    call.reject("No se ha podido conectar con Play Store.");
                    return;
                }
                siguiente.listo();
            }
            // Nothing is done on disconnect; the next call finds isReady() false and builds a new
            // client.
            @Override public void onBillingServiceDisconnected() {}
        });
    }

    /**
     * Every id is queried as a subscription product.
     */
    private void detalles(List<String> productos, ProductosListos listos, PluginCall call) {
        List<QueryProductDetailsParams.Product> lista = new ArrayList<>();
        for (String producto : productos) {
            lista.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(producto)
                .setProductType(BillingClient.ProductType.SUBS)
                .build());
        }
        cliente.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(lista).build(),
            (resultado, datos) -> {
                // A non-OK code or a null result rejects the call; an OK result with fewer
                // products than requested still reaches the continuation.
                if (resultado.getResponseCode() != BillingClient.BillingResponseCode.OK || datos == null) {
                    call.reject("Play Store no ha devuelto los planes.");
                    return;
                }
                listos.listos(datos.getProductDetailsList());
            }
        );
    }

    @PluginMethod
    public void productos(PluginCall call) {
        List<String> ids;
        // A missing "ids" defaults to an empty array, which the next check rejects; a
        // JSONException from conversion also rejects.
        try { ids = call.getArray("ids", new JSArray()).toList(); }
        catch (JSONException error) { call.reject("Lista de productos no válida."); return; }
        if (ids.isEmpty()) { call.reject("Faltan los productos."); return; }
        conectar(call, () -> detalles(ids, lista -> {
            JSArray resultado = new JSArray();
            for (ProductDetails detalle : lista) {
                List<ProductDetails.SubscriptionOfferDetails> ofertas = detalle.getSubscriptionOfferDetails();
                // Products without subscription offers are skipped, so the reply can hold fewer
                // entries than ids.
                if (ofertas == null || ofertas.isEmpty()) continue;
                List<ProductDetails.PricingPhase> fases = ofertas.get(0).getPricingPhases().getPricingPhaseList();
                JSObject producto = new JSObject();
                producto.put("productId", detalle.getProductId());
                producto.put("titulo", detalle.getName());
                // The price comes from the last phase of the first offer; for example, phases of a
                // free trial then 4.99 a month give the 4.99 string, and an empty phase list gives
                // "".
                producto.put("precio", fases.isEmpty() ? "" : fases.get(fases.size() - 1).getFormattedPrice());
                resultado.put(producto);
            }
            JSObject respuesta = new JSObject();
            respuesta.put("productos", resultado);
            call.resolve(respuesta);
        }, call));
    }

    @PluginMethod
    public void comprar(PluginCall call) {
        String producto = call.getString("productId", "");
        // A non-empty oldToken turns the purchase into a change from that existing subscription.
        String token = call.getString("oldToken", "");
        if (producto == null || producto.isEmpty()) { call.reject("Falta el producto."); return; }
        if (pendiente != null) { call.reject("Ya hay un pago en curso."); return; }
        conectar(call, () -> detalles(Collections.singletonList(producto), lista -> {
            // Only the first returned product and its first offer are used.
            if (lista.isEmpty() || lista.get(0).getSubscriptionOfferDetails() == null || lista.get(0).getSubscriptionOfferDetails().isEmpty()) {
                call.reject("Ese plan todavía no está disponible en Play Store.");
                return;
            }
            ProductDetails detalle = lista.get(0);
            BillingFlowParams.Builder parametros = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(detalle)
                    .setOfferToken(detalle.getSubscriptionOfferDetails().get(0).getOfferToken())
                    .build()));
            if (token != null && !token.isEmpty()) {
                parametros.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(token)
                    .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITH_TIME_PRORATION)
                    .build());
            }
            // Set before the flow opens, because onPurchasesUpdated ignores every result while
            // pendiente is null.
            pendiente = call;
            // The billing flow is launched on the UI thread, since query callbacks may run on
            // another thread.
            getActivity().runOnUiThread(() -> {
                BillingResult resultado = cliente.launchBillingFlow(getActivity(), parametros.build());
                // If the flow does not open, fallar clears pendiente so later purchases are not
                // blocked.
                if (resultado.getResponseCode() != BillingClient.BillingResponseCode.OK) fallar("Play Store no ha abierto el pago.");
            });
        }, call));
    }

    @PluginMethod
    public void activas(PluginCall call) {
        conectar(call, () -> cliente.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
            (resultado, compras) -> {
                if (resultado.getResponseCode() != BillingClient.BillingResponseCode.OK) { call.reject("Play Store no ha devuelto las compras."); return; }
                JSArray lista = new JSArray();
                // Only PURCHASED subscriptions are listed, both acknowledged and not; pending ones
                // are left out.
                for (Purchase compra : compras) if (compra.getPurchaseState() == Purchase.PurchaseState.PURCHASED) lista.put(aJson(compra));
                JSObject respuesta = new JSObject();
                respuesta.put("compras", lista);
                call.resolve(respuesta);
            }));
    }

    @PluginMethod
    public void reconocer(PluginCall call) {
        String token = call.getString("purchaseToken", "");
        if (token == null || token.isEmpty()) { call.reject("Falta la compra."); return; }
        // On OK the call resolves with no data.
        conectar(call, () -> cliente.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build(), resultado -> {
            if (resultado.getResponseCode() == BillingClient.BillingResponseCode.OK) call.resolve();
            else call.reject("Play Store no ha confirmado la compra.");
        }));
    }

    @PluginMethod
    public void gestionar(PluginCall call) {
        // Points at the Play subscriptions page filtered to this app's package; the call resolves
        // as soon as the activity starts, without waiting for the user.
        String destino = "https://play.google.com/store/account/subscriptions?package=" + getContext().getPackageName();
        getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(destino)));
        call.resolve();
    }

    @Override
    public void onPurchasesUpdated(BillingResult resultado, List<Purchase> compras) {
        // Results that arrive while no comprar call is waiting are dropped.
        if (pendiente == null) return;
        // A user cancel gets its own message; other error codes, or OK with no purchases, get the
        // generic one.
        if (resultado.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) { fallar("Pago cancelado."); return; }
        if (resultado.getResponseCode() != BillingClient.BillingResponseCode.OK || compras == null || compras.isEmpty()) {
            fallar("El pago no se ha completado.");
            return;
        }
        // Only the first purchase of the update is reported.
        Purchase compra = compras.get(0);
        // A pending purchase rejects the call instead of resolving it, so JS hears about it only
        // through this message.
        if (compra.getPurchaseState() != Purchase.PurchaseState.PURCHASED) { fallar("El pago está pendiente. El plan se activará cuando Play lo confirme."); return; }
        // Cleared before resolving so the next purchase can start.
        PluginCall llamada = pendiente;
        pendiente = null;
        llamada.resolve(aJson(compra));
    }

    private JSObject aJson(Purchase compra) {
        JSObject json = new JSObject();
        // A purchase with no products gives "" instead of failing on get(0).
        json.put("productId", compra.getProducts().isEmpty() ? "" : compra.getProducts().get(0));
        json.put("purchaseToken", compra.getPurchaseToken());
        json.put("originalJson", compra.getOriginalJson());
        json.put("signature", compra.getSignature());
        json.put("reconocida", compra.isAcknowledged());
        return json;
    }

    /**
     * Shared rejection path; it clears pendiente first and does nothing else if no call is
     * waiting.
     */
    private void fallar(String aviso) {
        PluginCall llamada = pendiente;
        pendiente = null;
        if (llamada != null) llamada.reject(aviso);
    }
}
