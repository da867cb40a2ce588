/*
 * Maps any Throwable into an AppException subtype and hands it to an optional callback, so it can
 * serve as an RxJava error consumer. accept logs the raw error, chooses a localized message or one
 * read from the HTTP error body, and invokes onError with the result. With a null callback nothing
 * further happens after logging.
 */
package app.error

import android.content.Context
import android.util.Log
import app.model.ApiResponse
import app.model.ErrorBody
import com.google.gson.Gson
import com.fenbeno.R
import io.reactivex.exceptions.CompositeException
import io.reactivex.functions.Consumer
import retrofit2.HttpException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class ErrorHandler(
    private val context: Context,
    private val onError: ((AppException) -> Unit)?
) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        Log.w(ErrorHandler::class.java.name, t.toString())
        val exception = when (t) {
            is ProtocolException -> EmptyResponseException("empty")

            is SocketException, is UnknownHostException, is SocketTimeoutException -> AppException(
                context.getString(R.string.hc_handler_server_error)
            )

            is NoInternetException -> NoInternetException(context)

            is CompositeException -> AppException(
                context.getString(R.string.hc_handler_unknown_error)
            )

            is HttpException -> {
                val gson = Gson()
                // Reading the body consumes it; a null response or body leaves text null, which
                // Gson turns into a null result.
                val text = t.response()?.errorBody()?.string()

                val errorBody = try {
                    val response: ApiResponse<ErrorBody>? = gson.fromJson(text, ErrorResponseToken().type)
                    response
                } catch (ex: Exception) { null }

                // For example, a 500 whose body lacks data.message falls back to the unknown-error
                // text.
                val message = errorBody?.data?.message ?: context.getString(R.string.hc_handler_unknown_error)
                val code = t.code()
                // 401 and 403 mean the session is no longer authorized
                if (code == 401 || code == 403) {
                    UnauthorizedException(message)
                } else {
                    // Any other status, such as 404, keeps the parsed message in a plain
                    // AppException.
                    AppException(message)
                }
            }

            else -> AppException(context.getString(R.string.hc_handler_unknown_error))
        }
        onError?.invoke(exception)
    }
}
