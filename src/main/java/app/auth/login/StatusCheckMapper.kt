/*
 * Maps any response to a locale request for LocalizationManager's current key, so the next step
 * waits for localized data.
 */
package app.auth.login

import app.localization.LocalizationManager
import app.model.ApiResponse
import app.model.LocaleResponse
import io.reactivex.Flowable
import io.reactivex.functions.Function

class StatusCheckMapper(
    private val presenter: LoginViewModel
) : Function<ApiResponse<*>, Flowable<LocaleResponse>> {
    override fun apply(response: ApiResponse<*>): Flowable<LocaleResponse> {
        return presenter.fetchLocale(LocalizationManager.getLocaleKey())
    }
}
