// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing is not
// served). There is no Play Store here: the client connects to an empty store that offers nothing,
// so every user stays unpaid. Only a test's own call to setTestPurchase makes the store offer a
// product and answer its purchase flow.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    private static SkuDetails testDetails;
    private static Purchase testPurchase;

    /**
     * For tests only: the store offers details and answers the purchase flow for it with purchase
     * (a null purchase answers USER_CANCELED, as a buyer who backs out).
     */
    public static synchronized void setTestPurchase(SkuDetails details, Purchase purchase) {
        testDetails = details;
        testPurchase = purchase;
    }

    /** For tests only: back to the empty store. */
    public static synchronized void clearTestPurchase() {
        testDetails = null;
        testPurchase = null;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Pending purchases are not told apart here: the stand-in store never leaves one pending. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener purchasesListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> found = new ArrayList<>();
        SkuDetails offered = offered();
        if (offered != null && offered.getType().equals(params.getSkuType())
                && params.getSkusList().contains(offered.getSku())) {
            found.add(offered);
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        SkuDetails wanted = params.getSkuDetails();
        SkuDetails offered;
        final Purchase purchase;
        synchronized (BillingClient.class) {
            offered = testDetails;
            purchase = testPurchase;
        }
        if (wanted == null || offered == null || !offered.getSku().equals(wanted.getSku())) {
            return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "Item is not available for purchase.");
        }
        mainHandler.post(() -> {
            if (purchase != null) {
                List<Purchase> purchases = new ArrayList<>(Collections.singletonList(purchase));
                purchasesListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases);
            } else {
                purchasesListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled."), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static synchronized SkuDetails offered() {
        return testDetails;
    }
}
