// Stand-in for Play Billing's BillingClient under its obfuscated name c: connects and answers unpaid; the purchase flow ends as USER_CANCELED.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class c {

    private final j listener;

    private c(j listener) {
        this.listener = listener;
    }

    public static Builder a(Context context) {
        return new Builder();
    }

    public void a(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(0));
    }

    public void a() {
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        responseListener.onSkuDetailsResponse(new BillingResult(0), details);
    }

    /**
     * Unlike Play Billing, which shows the purchase screen, this stub reports USER_CANCELED (code
     * 1) to the purchases listener at once and returns it.
     */
    public g a(Activity activity, f params) {
        Log.i("BillingClient", "launchBillingFlow: USER_CANCELED");
        listener.a(new BillingResult(1), null);
        return new BillingResult(1);
    }

    public i.a_2 a(String skuType) {
        return new i.a_2();
    }

    public void a(a_2 params, b_2 responseListener) {
        responseListener.a(new BillingResult(0));
    }

    public static class Builder {
        private j listener;

        public Builder a(j listener) {
            this.listener = listener;
            return this;
        }

        public Builder a() {
            return this;
        }

        public c b() {
            return new c(listener);
        }
    }
}
