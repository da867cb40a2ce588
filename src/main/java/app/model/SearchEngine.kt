/*
 * Gson-mapped engine record that is also Parcelable, so it can be passed through an Android
 * Parcel. writeToParcel writes the ten fields in declaration order, and the Parcel constructor
 * reads them back in that same order, so both lists must change together.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SearchEngine(
    @SerializedName("business_name") val businessName: String? = "",
    @SerializedName("id") val id: String = "",
    @SerializedName("merge_map") val mergeMap: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("phone") val phone: String? = "",
    @SerializedName("region_id") val regionId: String? = "",
    @SerializedName("region_name") val regionName: String? = "",
    @SerializedName("search_engine_base") val searchEngineBase: String = "",
    @SerializedName("search_engine_country") val searchEngineCountry: String = "",
    @SerializedName("search_engine_id") val searchEngineId: String = ""
) : Parcelable {
    /**
     * readString can return null, so non-nullable properties fall back to "", while businessName,
     * phone, regionId and regionName keep null as it is.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    /**
     * Any field added or reordered here must match the read order in the Parcel constructor; flags
     * is ignored.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(businessName)
        parcel.writeString(id)
        parcel.writeString(mergeMap)
        parcel.writeString(name)
        parcel.writeString(phone)
        parcel.writeString(regionId)
        parcel.writeString(regionName)
        parcel.writeString(searchEngineBase)
        parcel.writeString(searchEngineCountry)
        parcel.writeString(searchEngineId)
    }

    /**
     * Returns 0 because none of the written values are file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the rebuilder through the companion named CREATOR; createFromParcel delegates
     * to the Parcel constructor, and newArray returns an array of nulls.
     */
    companion object CREATOR : Parcelable.Creator<SearchEngine> {
        override fun createFromParcel(parcel: Parcel): SearchEngine {
            return SearchEngine(parcel)
        }

        override fun newArray(size: Int): Array<SearchEngine?> {
            return arrayOfNulls(size)
        }
    }
}
