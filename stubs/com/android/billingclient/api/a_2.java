// Stand-in for Play Billing's AcknowledgePurchaseParams under its obfuscated name a_2.
package com.android.billingclient.api;

public class a_2 {

    /** newBuilder. */
    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        /** setPurchaseToken. */
        public Builder a(String purchaseToken) {
            return this;
        }

        /** build. */
        public a_2 a() {
            return new a_2();
        }
    }
}
