/*
 * Success consumer for the toggle request; each response is dropped unread.
 */
package listing.propinfo

import app.model.ApiResponse
import io.reactivex.functions.Consumer

/**
 * Пустая заглушка для наблюдателя
 */
object ListingNoOpConsumer : Consumer<ApiResponse<*>> {

    override fun accept(t: ApiResponse<*>) {
    }
}
