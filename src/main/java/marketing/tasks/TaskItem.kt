package marketing.tasks

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One checklist task. checked is mutable, and the other fields are fixed once built.
 */
class TaskItem(
    @SerializedName("id"        ) val taskId    : String,
    @SerializedName("title"     ) val title     : String,
    @SerializedName("text"      ) val text      : String,
    @SerializedName("whats_this") val whatsThis : String,
    @SerializedName("link"      ) val link      : String,
    @SerializedName("checked"   ) var checked   : Boolean
) : Parcelable {
    /**
     * The no-arg constructor gives empty strings and checked false.
     */
    constructor() : this("", "", "", "", "", false)

    class TaskItemCreator : Parcelable.Creator<TaskItem> {
        override fun createFromParcel(p0: Parcel): TaskItem {
            // Reads id, title, text, whatsThis, link and checked in the order writeToParcel writes
            // them. A null string comes back as "".
            return TaskItem(
                p0.readString() ?: "",
                p0.readString() ?: "",
                p0.readString() ?: "",
                p0.readString() ?: "",
                p0.readString() ?: "",
                p0.readByte() != 0.toByte()
            )
        }

        override fun newArray(p0: Int): Array<TaskItem?> = arrayOfNulls(p0)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(p0: Parcel, p1: Int) {
        p0.writeString(taskId)
        p0.writeString(title)
        p0.writeString(text)
        p0.writeString(whatsThis)
        p0.writeString(link)
        p0.writeByte(if (checked) 1 else 0)
    }

    /**
     * Two tasks are equal when their ids match, so a parcelled copy with another checked state
     * still finds its original in a list.
     */
    override fun equals(other: Any?): Boolean {
        return other is TaskItem && other.taskId == taskId
    }

    override fun hashCode(): Int = taskId.hashCode()

    override fun toString(): String {
        return "TaskItem(id=$taskId, title=$title, checked=$checked)"
    }

    companion object {
        @JvmField
        val CREATOR = TaskItemCreator()
    }
}
