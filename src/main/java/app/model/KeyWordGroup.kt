/*
 * Gson-mapped group with creation date, id, name and order; "is_default" is an Int flag rather
 * than a Boolean, and order is also an Int.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class KeyWordGroup(
    @SerializedName("creation_date") val creationDate: String = "",
    @SerializedName("id") val id: String = "",
    @SerializedName("is_default") val isDefault: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("order") val order: Int = 0
)
