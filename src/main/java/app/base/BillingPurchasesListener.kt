package app.base

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.firebase.crashlytics.FirebaseCrashlytics

internal class BillingPurchasesListener(private val viewModel: BillingViewModel) : PurchasesUpdatedListener {
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Only an OK result publishes purchases, which may be null; other codes send debugMessage
        // to Crashlytics and leave skuDetailsLiveData unchanged.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            viewModel.skuDetailsLiveData.value = purchases
        } else {
            FirebaseCrashlytics.getInstance()
                    .b(billingResult.debugMessage)
        }
    }
}
