/*
 * Receives SKU details from the Play Billing client and passes them to the view model.
 */
package app.base

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import com.google.firebase.crashlytics.FirebaseCrashlytics

internal class BillingPurchasesListener(private val viewModel: BillingViewModel) : SkuDetailsResponseListener {
    override fun onSkuDetailsResponse(billingResult: BillingResult, purchases: List<SkuDetails>?) {
        // On success the list is published, even when it is null; on any other code the LiveData
        // is left unchanged and only the debug message is logged to Crashlytics.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            viewModel.getSkuDetailsLiveData().value = purchases
        } else {
            FirebaseCrashlytics.getInstance()
                    .log(billingResult.debugMessage)
        }
    }
}
