// Stand-in for Play Billing's AcknowledgePurchaseResponseListener under its obfuscated name b_2.
package com.android.billingclient.api;

public interface b_2 {
    void a(BillingResult billingResult);
}
