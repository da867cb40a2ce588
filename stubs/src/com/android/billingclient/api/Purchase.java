// Stand-in for Google Play Billing's Purchase (see BillingClient): only a test makes one.
package com.android.billingclient.api;

public final class Purchase {
    private final String sku;
    private final String purchaseToken;
    private final String orderId;

    public Purchase(String sku, String purchaseToken, String orderId) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }
}
