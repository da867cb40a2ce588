package app.model

import com.google.gson.annotations.SerializedName

/**
 * Status model
 */
data class StatusModel(
    @SerializedName("message")
    val message: Any = Any(),
    
    @SerializedName("status")
    val status: String = ""
)
