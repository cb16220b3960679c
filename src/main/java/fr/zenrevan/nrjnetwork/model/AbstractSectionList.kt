package fr.zenrevan.nrjnetwork.model

import fr.zenrevan.nrjnetwork.model.meta.SectionContent

/**
 * A section that lists items of one type, laid out as a horizontal or a vertical grid.
 */
abstract class AbstractSectionList<T> : SectionContent() {
    abstract val contentItems: MutableList<T>
    abstract val sectionListLayout: SectionListLayout
    abstract val sectionCrossAxisCount: LayoutItemsCount
    abstract val wallConfiguration: WallConfiguration?
}
