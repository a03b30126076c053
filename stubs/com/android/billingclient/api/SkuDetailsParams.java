// Stand-in for Play Billing's SkuDetailsParams (serves as its own builder).
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {

    List<String> skus;

    public static SkuDetailsParams newBuilder() {
        return new SkuDetailsParams();
    }

    public SkuDetailsParams setType(String type) {
        return this;
    }

    public SkuDetailsParams setSkusList(List<String> skus) {
        this.skus = skus;
        return this;
    }

    public SkuDetailsParams build() {
        return this;
    }
}
