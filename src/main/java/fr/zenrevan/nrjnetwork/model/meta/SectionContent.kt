package fr.zenrevan.nrjnetwork.model.meta

/**
 * One section of a modulable screen. The concrete class is chosen from section_type by
 * SectionContentDeserializer.
 */
abstract class SectionContent {
    abstract val analyticId: String?
    abstract val sectionTitle: String?
}
