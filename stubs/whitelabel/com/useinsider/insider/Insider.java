// Stand-in for the Insider marketing SDK (com.useinsider.insider), not the real library: no registry serves it.
// It keeps the SDK's state (init, user, events, products) in memory and logs what it would send; it talks to no server.
package com.useinsider.insider;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public enum Insider {
    Instance;

    static final String TAG = "Insider";

    private Context context;
    private String partnerName;
    private Class<? extends Activity> splashActivity;
    private String pushToken;
    private boolean frozen;
    private final InsiderUser currentUser = new InsiderUser();
    private final List<InsiderEvent> events = Collections.synchronizedList(new ArrayList<InsiderEvent>());

    public boolean isSDKInitialized() {
        return context != null;
    }

    public void init(Context application, String partnerName) {
        this.context = application.getApplicationContext();
        this.partnerName = partnerName;
        Log.i(TAG, "init partner=" + partnerName);
    }

    public void setSplashActivity(Class<? extends Activity> splashActivity) {
        this.splashActivity = splashActivity;
    }

    public InsiderUser getCurrentUser() {
        return currentUser;
    }

    /** The SDK stops tracking when frozen; the stand-in is frozen until it is initialised. */
    public boolean isSdkFrozen() {
        return frozen || context == null;
    }

    public void putException(Throwable throwable) {
        Log.w(TAG, "SDK exception", throwable);
    }

    /** Starts an event; {@link InsiderEvent#build()} records it. */
    public InsiderEvent tagEvent(String name) {
        return new InsiderEvent(name, events);
    }

    public InsiderProduct createNewProduct(String id, String name, String[] taxonomy, String imageUrl, double price, String currency) {
        return new InsiderProduct(id, name, taxonomy, imageUrl, price, currency);
    }

    public void visitHomePage() {
        tagEvent("home_page_view").build();
    }

    public void visitCartPage(InsiderProduct[] products) {
        InsiderEvent event = tagEvent("cart_page_view");
        for (InsiderProduct product : products) {
            event.addParameters(product.getProductSummary());
        }
        event.build();
    }

    public void visitProductDetailPage(InsiderProduct product) {
        tagEvent("product_detail_page_view").addParameters(product.getProductSummary()).build();
    }

    public void itemPurchased(String saleId, InsiderProduct product) {
        tagEvent("item_purchased").addParameterWithString("sale_id", saleId)
                .addParameters(product.getProductSummary()).build();
    }

    public void setPushToken(String token) {
        this.pushToken = token;
    }

    /** The stand-in shows no notification of its own; it records that the push arrived. */
    public void handleFCMNotification(Context context, RemoteMessage remoteMessage) {
        tagEvent("push_received").addParameters(new java.util.HashMap<String, Object>(remoteMessage.getData())).build();
    }

    public void logBlockedInapp(Object inAppId, Object variantId) {
        tagEvent("inapp_blocked").addParameterWithString("inapp_id", String.valueOf(inAppId))
                .addParameterWithString("variant_id", String.valueOf(variantId)).build();
    }

    /** The SDK posts a stopped session's payload to its server; the stand-in only logs it. */
    public void sendSessionPayload(org.json.JSONObject payload) {
        Log.i(TAG, "session payload (not sent, no server): " + payload);
    }
}
