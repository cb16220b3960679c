/*
 * Wraps one of three kinds of composable content in a single object that can be passed around as a
 * lambda. These are an icon with a one-line label for a button row, a smaller icon with a
 * vertically centred label, or a row of up to five day buttons inside a lazy list item. Each
 * constructor fills only its own fields and records a type code. invoke branches on that code,
 * casts the untyped scope to the scope that branch needs and hands the stored fields to a private
 * composable, so the scope passed in must match the type or the cast throws.
 */
package app.buttons

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import fr.zenrevan.nrj.ui.screen.lorvatec.ProgramDayUi
import app.theme.AppColors
import app.theme.AppTypography
import app.renderable.SectionActionCallback

class ProgramDayContent {

    /**
     * 0 draws the text button, 1 the icon button, and any other value the day list; the list
     * constructor sets 2.
     */
    private var type: Int = 0

    private var icon: Int = 0
    /**
     * Used both as the icon's content description and as the visible label.
     */
    private var iconDesc: String = ""
    /**
     * Null leaves the drawable in its own colors through Color.Unspecified.
     */
    private var painterTint: Color? = null

    private var days: List<fr.zenrevan.nrj.ui.screen.lorvatec.ProgramDayUi>? = null
    /**
     * Index among the shown days, so a value of 5 or more selects no button.
     */
    private var countSelected: Int = 0
    private var onDaySelected: (Int) -> Unit = {}

    /**
     * type should be 0 or 1: any other value reaches the list branch, where days is still null and
     * days!! throws.
     */
    constructor(icon: Int, painterTint: Color?, iconDesc: String, type: Int) {
        this.type = type

        this.icon = icon
        this.painterTint = painterTint
        this.iconDesc = iconDesc
    }

    constructor(days: List<fr.zenrevan.nrj.ui.screen.lorvatec.ProgramDayUi>, countSelected: Int, onDaySelected: (Int) -> Unit) {
        this.type = 2
        this.days = days
        this.countSelected = countSelected
        this.onDaySelected = onDaySelected
    }

    /** This content as the composable lambda a button row or a lazy item calls with its scope. */
    val content: @Composable (Any?) -> Unit = { scope -> invoke(scope) }

    @Composable
    operator fun invoke(scope: Any?) {
        when(type) {
            0 -> {
                scope as RowScope
                invokeButton(scope, icon, painterTint, iconDesc)
            }
            1 -> { // content icon button
                scope as RowScope
                invokeIconButton(scope, icon, painterTint, iconDesc)
            }
            else -> { // program day button
                scope as LazyItemScope
                invokeList(scope, days!!, countSelected, onDaySelected)
            }
        }
    }

    @Composable
    private fun invokeButton(scope: RowScope, icon: Int, painterTint: Color?, iconDesc: String) {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = iconDesc,
            modifier = Modifier
                .padding(end = 8.dp)
                .size(24.dp),
            tint = painterTint ?: Color.Unspecified
        )
        Text(
            text = iconDesc,
            color = AppColors.buttonText,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTypography.buttonText
        )
    }

    /**
     * Differs from invokeButton in its 16 dp icon and its label, which is centred vertically in
     * the row and not limited to one line.
     */
    @Composable
    private fun invokeIconButton(scope: RowScope, icon: Int, painterTint: Color?, iconDesc: String) {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = iconDesc,
            modifier = Modifier
                .padding(end = 8.dp)
                .size(16.dp),
            tint = painterTint ?: Color.Unspecified,
        )
        Text(
            text = iconDesc,
            modifier = with(scope) { Modifier.align(Alignment.CenterVertically) },
            color = AppColors.buttonText,
            style = AppTypography.buttonText
        )
    }

    @Composable
    private fun invokeList(lazyScope: LazyItemScope, days: List<fr.zenrevan.nrj.ui.screen.lorvatec.ProgramDayUi>, countSelected: Int, onDaySelected: (Int) -> Unit) {

        val limit = 5
        // Example: with 7 days only the first 5 are shown, each taking a fifth of the parent
        // width.
        val daysToShow = if (days.size <= limit) days else days.subList(0, limit)

        // An empty list draws nothing, so the width fraction below is never computed with a zero
        // size.
        daysToShow.forEach { day ->
            val index = daysToShow.indexOf(day)
            Box(
                modifier = with(lazyScope) {
                    // fillParentMaxWidth splits the lazy list's width equally between the shown
                    // days, e.g. 3 days get a third each.
                    Modifier
                        .fillParentMaxWidth(1f / daysToShow.size)
                        .heightIn(min = 48.dp, max = 72.dp)
                }
            ) {
                // Padding is applied before aspectRatio, so each date button is a square inside an
                // 8 dp margin of its cell.
                DateButton(
                    modifier = Modifier
                        .padding(8.dp)
                        .align(Alignment.Center)
                        .aspectRatio(1f),
                    date = day.date,
                    label = day.label,
                    isSelected = index == countSelected,
                    isEnabled = true,
                    onClick = remember(onDaySelected, days, day) {
                        // Receives the index in the full days list, not only the shown ones.
                        SectionActionCallback(onDaySelected, 9, days, day)
                    }
                )
            }
        }
    }


    companion object {
        /** The icon constructor for Java callers (its Color parameter hides the constructor from Java). */
        @JvmStatic
        @JvmName("iconContent")
        fun iconContent(icon: Int, painterTint: Color?, iconDesc: String, type: Int): ProgramDayContent = ProgramDayContent(icon, painterTint, iconDesc, type)
    }
}
