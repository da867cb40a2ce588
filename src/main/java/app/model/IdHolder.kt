/*
 * Holds one "id" that is read as a string and defaults to "-1".
 */
package app.model

import com.google.gson.annotations.SerializedName

class IdHolder {
    @SerializedName("id") val id: String = (-1).toString()
}
