/*
 * Gson-mapped string-to-string map read from the "data" key, empty by default.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.util.HashMap

data class LocaleResponse(
    @SerializedName("data") val data: HashMap<String, String> = HashMap()
)
