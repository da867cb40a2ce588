/*
 * Error whose message is the localized no-connection string from resources.
 */
package app.error

import android.content.Context
import com.fenbeno.R

class NoInternetException(
    context: Context
) : AppException(context.getString(R.string.hc_no_internet_connection_error))
