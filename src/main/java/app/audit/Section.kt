/*
 * Holds one named audit section with its props and error and warning totals. Gson fills it from
 * JSON using the SerializedName keys. Android passes it between components as a Parcelable.
 * writeToParcel and SectionCreator.createFromParcel must handle the six fields in the same order,
 * or values land in the wrong fields.
 */
package app.audit

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

public data class Section(
    @SerializedName("description"     ) val description   : String          ,
    @SerializedName("name"            ) val name          : String          ,
    @SerializedName("props"           ) var props         : List<Prop>      ,
    @SerializedName("total_errors"    ) val totalErrors   : Int             ,
    @SerializedName("total_warnings"  ) val totalWarnings : Int             ,
    @SerializedName("uid"             ) val uid           : String
    ):Parcelable {
    /**
     * Every field starts empty: blank strings, an empty props list and zero totals.
     */
    constructor():this("", "", listOf(), 0, 0, "")

    public class SectionCreator : Parcelable.Creator<Section> {
        override fun createFromParcel(parcel: Parcel): Section {
            // Reads fields in exactly the order writeToParcel writes them. A null string becomes
            // "", and a null props list becomes an empty list.
            return Section(
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.createTypedArrayList(Prop.CREATOR) ?: listOf(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString() ?: ""
            )
        }
        override fun newArray(size: Int): Array<Section?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(description)
        dest.writeString(name)
        // Writes the props list so that createTypedArrayList with Prop.CREATOR can rebuild it on
        // read.
        dest.writeTypedList(props)
        dest.writeInt(totalErrors)
        dest.writeInt(totalWarnings)
        dest.writeString(uid)
    }

    companion object {
        @JvmField
        val CREATOR = SectionCreator()
    }
}
