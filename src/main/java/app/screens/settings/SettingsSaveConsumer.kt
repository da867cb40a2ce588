/*
 * Stores credentials from a trial-account response: account id and password go to the local store,
 * while auth token and email go through repository methods. Null data or any null field is
 * skipped, keeping the old value.
 */
package app.screens.settings

import app.model.ApiResponse
import app.model.CreateTrialResponse
import io.reactivex.functions.Consumer

class SettingsSaveConsumer(private val viewModel: SettingsViewModel) : Consumer<ApiResponse<*>> {
    override fun accept(response: ApiResponse<*>) {
        val data = response.data as CreateTrialResponse?
        data?.let {
            viewModel.repository.run {
                it.accountId?.let(localStore::saveAccountId)
                it.authToken?.let(this::saveAuthToken)
                it.email?.let(this::saveEmail)
                it.password?.let(localStore::savePassword)
            }
        }
    }
}
