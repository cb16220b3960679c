package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * A brand's programme grid, day by day.
 */
data class BrandLorvaTec(
    @SerializedName("analytic_id") val analyticId: String?,
    val days: List<LorvaTecDay>
)

data class LorvaTecDay(
    val date: Date,
    val label: String,
    val slots: List<LorvaTecSlot>
)

/**
 * One show of the grid, with the replay video and episodes it left when there are any.
 */
data class LorvaTecSlot(
    @SerializedName("start_date") val startDate: Date,
    @SerializedName("end_date") val endDate: Date,
    val radioshow: RadioShow,
    val video: Video?,
    val episodes: List<Episode>?
)
