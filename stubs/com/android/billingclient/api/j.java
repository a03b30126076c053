// Stand-in for Play Billing's PurchasesUpdatedListener under its obfuscated name j.
package com.android.billingclient.api;

import java.util.List;

public interface j {
    void a(g billingResult, List<i> purchases);
}
