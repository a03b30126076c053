/*
 * Holds the subscription product ids and their lengths, opens the billing client and starts a
 * purchase flow for a chosen subscription. connect builds the client with a PurchaseListener,
 * which receives purchase updates, and then calls a with a BillingSetupListener. purchase goes
 * ahead only once the client exists, connected is true and skuDetails holds an entry for the id.
 */
package com.zensadex.solitaire.util;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.GameActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BillingManager {
    public String monthlySku;
    public String quarterlySku;
    public String yearlySku;
    List<String> skuList;
    /**
     * Subscription length in milliseconds for each product id, read by PurchaseListener to judge
     * expiry.
     */
    HashMap<String, Long> skuPeriods;
    HashMap<String, com.android.billingclient.api.k> skuDetails;
    private GameActivity activity;
    com.android.billingclient.api.c billingClient;
    boolean connected = false;

    public BillingManager(GameActivity activity) {

        this.activity = activity;
        monthlySku = "monthly.subscription";
        quarterlySku = "quarterly.subscription";
        yearlySku = "yearly.subscription";
        skuList = new ArrayList<String>();
        skuList.add(monthlySku);
        skuList.add(quarterlySku);
        skuList.add(yearlySku);
        skuPeriods = new HashMap<String, Long>();
        // The (long) cast binds to 3600, so the whole product is computed as a long. Thirty days
        // is already 2,592,000,000 ms, past Integer.MAX_VALUE. The yearly entry uses 360 days:
        // 31,104,000,000 ms.
        skuPeriods.put(monthlySku, (long) 3600 * 24 * 30 * 1000);
        skuPeriods.put(quarterlySku, (long) 3600 * 24 * 90 * 1000);
        skuPeriods.put(yearlySku, (long) 3600 * 24 * 360 * 1000);
        skuDetails = new HashMap<String, com.android.billingclient.api.k>();
        connected = false;
    }

    public void connect() {

        // If building the client throws, billingClient stays null and every later method returns
        // early on its null check.
        try {
            billingClient = com.android.billingclient.api.c.a(this.activity)
                    .a(new PurchaseListener(this))
                    .a()
                    .b();
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        billingClient.a(new BillingSetupListener(this));
    }

    public void disconnect() {
        if (billingClient == null)
            return;

        billingClient.a();
    }

    public boolean isConnected() {
        boolean connected = this.connected;
        return connected;
    }

    public void purchase(String mSubscriptionId) {
        if (billingClient == null)
            return;

        if (!isConnected())
            return;

        // Details must already be cached under the exact id; otherwise the call does nothing.
        if (!skuDetails.containsKey(mSubscriptionId))
            return;

        com.android.billingclient.api.k skuDetails = this.skuDetails.get(mSubscriptionId);

        com.android.billingclient.api.f billingFlowParams;
        billingFlowParams = com.android.billingclient.api.f.e()
                        .a(skuDetails)
                        .a();


        int res = this.billingClient.a(this.activity, billingFlowParams).a();
        // Only when the flow's result code is 0 are the "subs" purchases queried. Each purchase
        // whose d() is 1 and e() is false gets acknowledge params built from its c(), answered
        // through AckListenerForQ.
        if (res == 0) {
            com.android.billingclient.api.i.a_2 purchaseResult = this.billingClient.a("subs");
            if (purchaseResult.b() == 0) {
                List<com.android.billingclient.api.i> purchases = purchaseResult.c();
                for (int n = 0; n < purchases.size(); n++) {
                    com.android.billingclient.api.i purchase = purchases.get(n);
                    if (purchase.d() == 1 && !purchase.e()) {

                        com.android.billingclient.api.a_2 acknowledgeParams = com.android.billingclient.api.a_2.b().a(purchase.c()).a();
                        billingClient.a(acknowledgeParams, new AckListenerForQ(this));
                    }
                }
            }
        }

    }
}
