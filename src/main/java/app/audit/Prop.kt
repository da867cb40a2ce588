package app.audit

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One checked property of an audit section. PropDeserializer fills it from the reply; code is the
 * value getSiteAuditPagesByProp sends as prop_code. Fields are parcelled in declaration order, and
 * PropCreator reads them back in that same order.
 */
data class Prop(
    @SerializedName("code"        ) val code        : String = "",
    @SerializedName("name"        ) val name        : String = "",
    @SerializedName("status"      ) val status      : String = "",
    @SerializedName("description" ) val description : String = "",
    @SerializedName("how_to_fix"  ) val howToFix    : String = "",
    @SerializedName("total_urls"  ) val totalUrls   : Int    = 0
) : Parcelable {

    class PropCreator : Parcelable.Creator<Prop> {
        override fun createFromParcel(parcel: Parcel): Prop {
            // A null string comes back as an empty value.
            return Prop(
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Prop?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(name)
        dest.writeString(status)
        dest.writeString(description)
        dest.writeString(howToFix)
        dest.writeInt(totalUrls)
    }

    companion object {
        @JvmField
        val CREATOR = PropCreator()
    }
}
