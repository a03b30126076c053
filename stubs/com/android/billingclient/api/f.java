// Stand-in for Play Billing's BillingFlowParams under its obfuscated name f.
package com.android.billingclient.api;

public class f {

    /** newBuilder. */
    public static Builder e() {
        return new Builder();
    }

    public static class Builder {
        /** setSkuDetails. */
        public Builder a(k skuDetails) {
            return this;
        }

        /** build. */
        public f a() {
            return new f();
        }
    }
}
