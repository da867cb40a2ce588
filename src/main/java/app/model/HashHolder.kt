/*
 * Gson-mapped wrapper around a single nullable "hash" string, empty by default.
 */
package app.model

import com.google.gson.annotations.SerializedName

class HashHolder(
    @SerializedName("hash") val hash: String? = ""
)
