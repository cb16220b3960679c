/*
 * Category kinds; TrackCategoryUseCase records a constant's name, so renaming one changes stored
 * values.
 */
package app.category

enum class TrackCategoryType {
    PODCAST,
    WEBRADIO,
}
