/*
 * Builds a container view model from JSON. The shared fields are read into one
 * CommonViewProperties object, and the required view and direction fields describe the single
 * child. The overridden common properties forward to that object. The children property holds that
 * child view as a one-element list of ChildItem.
 */
package app.layout.model

import app.layout.property.BackgroundColor
import app.layout.property.Border
import app.layout.property.Direction
import app.layout.property.EnableBehavior
import app.layout.property.EventHandler
import app.layout.property.ViewType
import ui.flow.StateTrigger
import com.urbanairship.json.JsonMap
import com.urbanairship.json.requireField

/**
 * View with a single child, read from the `view` and `direction` fields.
 */
internal class ContainerView(json: JsonMap) : ViewModel() {
    /**
     * These getters read commonProperties on every access. It is assigned first in init.
     */
    override val type: ViewType get() = commonProperties.type
    override val visibility: VisibilityInfo get() = commonProperties.visibility
    override val stateTriggers: List<StateTrigger> get() = commonProperties.stateTriggers
    override val enableBehaviors: List<EnableBehavior> get() = commonProperties.enableBehaviors
    override val eventHandlers: List<EventHandler> get() = commonProperties.eventHandlers
    override val commonViewOverrides: CommonViewOverrides get() = commonProperties.commonViewOverrides
    override val backgroundColor: BackgroundColor get() = commonProperties.backgroundColor
    override val border: Border get() = commonProperties.border

    private val commonProperties: CommonViewProperties


    /**
     * info about the child view.
     */
    val view: ViewInfo

    /**
     * direction of the child view
     */
    val direction: Direction
    override val children: List<ViewGroupModel.ChildItem>

    init {
        commonProperties = CommonViewProperties(json)
        // requireField fails when view or direction is missing, so construction stops instead of
        // leaving these properties unset.
        view = ViewInfo.viewInfoFromJson(json.requireField<JsonMap>("view"))
        direction = Direction.from(json.requireField<String>("direction"))

        children = listOf(ViewGroupModel.ChildItem(view))
    }
}
