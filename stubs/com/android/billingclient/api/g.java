// Stand-in for Play Billing's BillingResult under its obfuscated name g.
package com.android.billingclient.api;

public class g {

    private final int responseCode;

    g(int responseCode) {
        this.responseCode = responseCode;
    }

    public int a() {
        return responseCode;
    }
}
