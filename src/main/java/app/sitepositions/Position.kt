package app.sitepositions

import com.google.gson.annotations.SerializedName

/**
 * A keyword's rank on one date. pos is null when the keyword was not found, and change is the
 * number of places gained since the previous check (negative when it fell).
 */
class Position {
    @SerializedName("pos")
    var pos: Int? = null

    /**
     * The check date as yyyy-MM-dd.
     */
    @SerializedName("date")
    var date: String = ""

    @SerializedName("change")
    var change: Int? = null

    /**
     * Null for a keyword that has not been checked yet.
     */
    @SerializedName("value")
    var value: Int? = null

    override fun toString(): String {
        return "Position(pos=$pos, date=$date, change=$change, value=$value)"
    }
}
