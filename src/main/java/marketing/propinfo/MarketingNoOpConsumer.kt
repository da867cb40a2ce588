/*
 * Success consumer for the task toggle request; each response is dropped unread.
 */
package marketing.propinfo

import app.model.ApiResponse
import io.reactivex.functions.Consumer

/**
 * Пустая заглушка для наблюдателя
 */
object MarketingNoOpConsumer : Consumer<ApiResponse<*>> {

    override fun accept(t: ApiResponse<*>) {
    }
}
