// Stand-in for Play Billing's BillingFlowParams under its obfuscated name f (serves as its own builder).
package com.android.billingclient.api;

public class f {

    public static f e() {
        return new f();
    }

    public f a(k skuDetails) {
        return this;
    }

    public f a() {
        return this;
    }
}
