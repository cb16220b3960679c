package app.titles

/** The Explorer tab's entry, registered with Koin next to its [TitlesTabNavigator]. */
class TitlesTab
