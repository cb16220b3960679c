/*
 * Every colour is a val on one object: eight private base shades are defined first, and most
 * public names are aliases that point at one of them. Changing a base shade therefore recolours
 * every alias built on it. The @get:JvmName annotations give those getters an explicit JVM name
 * for callers outside Kotlin.
 */
package app.theme

import androidx.compose.ui.graphics.Color

// The app's colours: a dark scheme, light text on dark surfaces, one red accent for what is
// active or selected and greys for what is inactive or disabled.
object AppColors {
    /**
     * Private base shades. Night, for example, backs background, screenBackground, pageBackground,
     * toolbar and several other surfaces, so editing it changes all of them at once.
     */
    private val Black = Color(0xFF000000)
    private val Night = Color(0xFF121212)
    private val Coal = Color(0xFF1E1E1E)
    private val Slate = Color(0xFF2A2A2A)
    private val Smoke = Color(0xFF9E9E9E)
    private val Ash = Color(0xFF616161)
    /**
     * Red is the only accent value. primary, accent, DefaultAccent, Interactive and buttonColor
     * all read it.
     */
    private val Red = Color(0xFFE4032E)
    /**
     * Backs only accentDisabled here; the app theme also passes that value as primaryVariant.
     */
    private val DarkRed = Color(0xFF7A1F2F)

    val white = Color.White

    // Surfaces
    @get:JvmName("getBackground")
    val background = Night
    val screenBackground = Night
    @get:JvmName("getBackgroundColor")
    val backgroundColor = Night
    val pageBackground = Night
    val BackgroundWall = Night
    val explorerBackground = Night
    val detailBackground = Coal
    val alarmBackground = Night
    val loadingBackground = Slate
    val surface = Coal
    val cardBackground = Coal
    val rowBackground = Coal
    val episodeCardDefault = Slate
    val sheetBackground = Coal
    val bottomSheetBackground = Coal
    /**
     * Pure black, darker than Night, which is used for the other backgrounds.
     */
    val companionBackground = Black
    val searchBarBackground = Slate
    val searchFieldBackground = Slate
    val inactiveBackground = Slate
    val inactiveLogoBackground = Ash
    val trackBackground = Ash
    /**
     * The alpha byte is 0x99, about 60% opacity, so this overlay dims whatever lies under it
     * without hiding it.
     */
    val overlay = Color(0x99000000)
    val statusBar = Black
    val tabBarColor = Black
    val toolbar = Night
    val toolBarColor = Night
    val toolbarBackground = Night
    val wallToolbar = Night
    val Placeholder = Slate

    // Text
    val textPrimary = Color.White
    val primaryText = Color.White
    val text = Color.White
    val textColor = Color.White
    val title = Color.White
    val titleText = Color.White
    val titleColor = Color.White
    val sectionTitle = Color.White
    val sectionHeader = Color.White
    val sheetTitle = Color.White
    /**
     * bodyText and labelText are light greys between Color.White and Smoke, so body and label text
     * sit a step below titles.
     */
    val bodyText = Color(0xFFE0E0E0)
    val inputText = Color.White
    val labelText = Color(0xFFBDBDBD)
    val textSecondary = Smoke
    val secondaryText = Smoke
    val text_secondary = Smoke
    val stateLabel = Smoke
    val muted = Ash
    val placeholderText = Smoke
    val placeholderTextFaded = Ash
    val cardContent = Color.White
    val contentColor = Color.White
    val toolbarContent = Color.White
    val toolbarContentColor = Color.White
    val buttonText = Color.White

    // Accent and controls
    @get:JvmName("getPrimary")
    val primary = Red
    @get:JvmName("getOnPrimary")
    val onPrimary = Color.White
    /**
     * Written as an opaque white literal, the same value as Color.White.
     */
    val secondary = Color(0xFFFFFFFF)
    val tertiary = Smoke
    val DefaultAccent = Red
    val defaultThemeColor = Red
    val defaultColor = Red
    val Interactive = Red
    @get:JvmName("getAccent")
    val accent = Red
    val onAccent = Color.White
    @get:JvmName("getAccentDisabled")
    val accentDisabled = DarkRed
    @get:JvmName("getButtonColor")
    val buttonColor = Red
    @get:JvmName("getDisabledButtonColor")
    val disabledButtonColor = Ash
    /**
     * Fully transparent, so anything drawn with it lets the surface below show through.
     */
    @get:JvmName("getOutlinedBackground")
    val outlinedBackground = Color.Transparent
    /**
     * The tab bar items use this for the chosen tab's icon and label, white on the black
     * tabBarColor.
     */
    @get:JvmName("getSelectedColor")
    val selectedColor = Color.White
    /**
     * The tab bar items use this for every tab that is not chosen.
     */
    @get:JvmName("getUnselectedColor")
    val unselectedColor = Smoke
    val switchOff = Ash
    @get:JvmName("getDivider")
    val divider = Color(0xFF333333)

    // Icons
    val iconTint = Color.White
    val iconDefault = Color.White
    val iconEnabled = Color.White
    val iconDisabled = Ash
    val infoIconTint = Smoke
    val closeIconTint = Color.White
    val downloadIcon = Color.White
    val playerToolbarIconTint = Color.White
}
