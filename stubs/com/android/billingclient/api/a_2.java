// Stand-in for Play Billing's AcknowledgePurchaseParams under its obfuscated name a_2 (serves as its own builder).
package com.android.billingclient.api;

public class a_2 {

    public static a_2 b() {
        return new a_2();
    }

    public a_2 a(String purchaseToken) {
        return this;
    }

    public a_2 a() {
        return this;
    }
}
