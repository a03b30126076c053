// Stand-in for Play Billing's BillingResult (readable name; the same type as g).
package com.android.billingclient.api;

public class BillingResult extends g {

    BillingResult(int responseCode) {
        super(responseCode);
    }

    public int getResponseCode() {
        return a();
    }
}
