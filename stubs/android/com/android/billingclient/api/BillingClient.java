/*
 * Stand-in for the billing library's client (billing services are not rebuilt here): no store is reached and every
 * purchase answers unpaid (BILLING_UNAVAILABLE). Only a test's own call to setTestResponseCode makes it answer
 * otherwise.
 */
package com.android.billingclient.api;

public class BillingClient {

    public static final int OK = 0;
    public static final int BILLING_UNAVAILABLE = 3;

    /**
     * Told the outcome of each purchase
     */
    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode);
    }

    private final PurchasesUpdatedListener listener;
    private int responseCode = BILLING_UNAVAILABLE;

    public BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public void launchBillingFlow(String productId) {
        listener.onPurchasesUpdated(responseCode);
    }

    /**
     * For tests only: the answer that the following purchases get
     */
    public void setTestResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

}
