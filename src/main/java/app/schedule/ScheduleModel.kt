package app.schedule

import com.google.gson.annotations.SerializedName

/**
 * The daily tips of assets/notifications_schedule.json, shown one a day in order.
 */
class ScheduleModel(
    @SerializedName("schedule") val schedule: List<String> = emptyList()
)
