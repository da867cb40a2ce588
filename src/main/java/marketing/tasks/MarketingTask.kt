package marketing.tasks

import com.google.gson.annotations.SerializedName

/**
 * One group of the site checklist, as a value of the getSiteChecklistTasks map. itemsCount and
 * itemsChecked count the group's tasks and the checked ones; the screens change itemsChecked and
 * extraValue locally when a task is toggled.
 */
class MarketingTask {
    @SerializedName("title")
    var title: String = ""

    @SerializedName("items")
    var items: List<TaskItem> = listOf()

    @SerializedName("items_count")
    var itemsCount: Int = 0

    @SerializedName("items_checked")
    var itemsChecked: Int = 0

    /**
     * Tasks still to do. Not part of the reply: TaskAdapter computes it as itemsCount minus
     * itemsChecked on every bind, so @Transient keeps Gson from reading or writing it.
     */
    @Transient
    var extraValue: Int = 0

    override fun toString(): String {
        return "MarketingTask(title=$title, itemsCount=$itemsCount, itemsChecked=$itemsChecked, items=$items)"
    }
}
