/*
 * Holds app configuration: genre, app, term and card lists, labels, marketing settings, URLs and a
 * set of menu toggles, and is Parcelable so an instance can be passed between Android components.
 * Menu flags are private and reached through has/set method pairs, while most other fields are
 * public vars. The Parcel constructor and writeToParcel must handle every field in exactly the
 * same order and encoding, because a Parcel is read by position. CREATOR sends unparceling through
 * that constructor, and accountWebViewUrl picks between the primary and backup URL strings.
 */
package fr.synonia.nrj.models

import android.os.Parcel
import android.os.Parcelable

class AppInfos : Parcelable {

    /**
     * The lists start empty but are nullable, because unparceling replaces them with whatever the
     * parcel recorded, which can be null.
     */
    var genres: ArrayList<Genre>? = ArrayList()
    var apps: ArrayList<App>? = ArrayList()
    /**
     * Parcelled with untyped writeList/readList, which box each Int, unlike the typed lists around
     * it.
     */
    var highlightedSelectionWebRadios: ArrayList<Int>? = ArrayList()
    var terms: ArrayList<Term>? = ArrayList()
    var cards: ArrayList<Card>? = ArrayList()
    var genreSelectionLabel: String? = null
    var genreSelectionSubLabel: String? = null
    var highlightedSelectionLabel: String? = null
    var marketingLabel: String? = null
    /**
     * Parcelled as a raw Int; stays 0 unless assigned.
     */
    var marketingCapping: Int = 0
    var marketingBannerUrl: String? = null
    var marketingRedirectUrl: String? = null
    /**
     * Outside the class, this can only be changed through setForm; the Parcel constructor assigns
     * it directly.
     */
    var isFormEnabled: Boolean = false
        private set
    var hasHd: Boolean = false
    var legals: String? = null
    var resultGenreLabel: String? = null
    var resultGenreSubLabel: String? = null
    var editorialLabel: String? = null
    var editorialUrl: String? = null
    /**
     * These flags are private: callers use the has getters and set setters (getPodcastRestricted
     * for podcastsRestricted), and each one is parcelled as a single byte.
     */
    private var podcastsMenu: Boolean = false
    private var videosMenu: Boolean = false
    private var podcastsRestricted: Boolean = false
    private var wallMenu: Boolean = false
    private var frequenciesMenu: Boolean = false
    private var applicationsMenu: Boolean = false
    private var marketingMenu: Boolean = false
    private var editorialMenu: Boolean = false
    private var thematicRestrictedMenu: Boolean = false
    private var mixtapeMenu: Boolean = false
    private var accountMenu: Boolean = false
    var mixtapeImageUrl: String? = null
    var mixtapeLabel: String? = null
    var mixtapeLabelColor: String? = null
    var followUs: FollowUs? = null
    /**
     * Only these two strings feed accountWebViewUrl, and each can be changed only through its
     * setter.
     */
    private var primaryWebViewUrlString: String? = null
    private var backupWebViewUrlString: String? = null

    constructor()

    /**
     * Falls back only when primary is null. For example, primary null and backup set gives backup;
     * both null gives null.
     */
    val accountWebViewUrl: String?
        get() = primaryWebViewUrlString ?: backupWebViewUrlString

    /**
     * Linear scan that returns the first card whose action equals the argument. With duplicate
     * actions the earliest card wins; a null list or no match gives null.
     */
    fun getCardByType(action: Card.Action): Card? {
        cards?.forEach {
            if (it.getAction() == action) {
                return it
            }
        }
        return null
    }

    fun getPodcastRestricted(): Boolean = podcastsRestricted

    fun hasAccountMenu(): Boolean = accountMenu

    fun hasApplicationsMenu(): Boolean = applicationsMenu

    fun hasEditorialMenu(): Boolean = editorialMenu

    fun hasFrequenciesMenu(): Boolean = frequenciesMenu

    fun hasMarketingMenu(): Boolean = marketingMenu

    fun hasMixtapeMenu(): Boolean = mixtapeMenu

    fun hasPodcastsMenu(): Boolean = podcastsMenu

    fun hasThematicRestrictedMenu(): Boolean = thematicRestrictedMenu

    fun hasVideosMenu(): Boolean = videosMenu

    fun hasWallMenu(): Boolean = wallMenu

    fun setAccountMenu(account: Boolean) {
        accountMenu = account
    }

    fun setApplicationsMenu(applicationsMenu: Boolean) {
        this.applicationsMenu = applicationsMenu
    }

    fun setBackupWebViewUrlString(backupWebViewUrlString: String?) {
        this.backupWebViewUrlString = backupWebViewUrlString
    }

    fun setEditorialMenu(editorialMenu: Boolean) {
        this.editorialMenu = editorialMenu
    }

    /**
     * The only public way to change isFormEnabled.
     */
    fun setForm(form: Boolean) {
        isFormEnabled = form
    }

    fun setFrequenciesMenu(frequenciesMenu: Boolean) {
        this.frequenciesMenu = frequenciesMenu
    }

    fun setMarketingMenu(marketingMenu: Boolean) {
        this.marketingMenu = marketingMenu
    }

    fun setMixtapeMenu(mixtape: Boolean) {
        mixtapeMenu = mixtape
    }

    fun setPodcastRestricted(podcastRestricted: Boolean) {
        podcastsRestricted = podcastRestricted
    }

    fun setPodcastsMenu(podcastsMenu: Boolean) {
        this.podcastsMenu = podcastsMenu
    }

    fun setPrimaryWebViewUrlString(primaryWebViewUrlString: String?) {
        this.primaryWebViewUrlString = primaryWebViewUrlString
    }

    fun setThematicRestrictedMenu(thematicRestrictedMenu: Boolean) {
        this.thematicRestrictedMenu = thematicRestrictedMenu
    }

    fun setVideosMenu(videosMenu: Boolean) {
        this.videosMenu = videosMenu
    }

    fun setWallMenu(wallMenu: Boolean) {
        this.wallMenu = wallMenu
    }

    /**
     * Rebuilds an instance from a Parcel produced by writeToParcel. Each read must match the write
     * at the same position, so a new field has to be added at the same point in both methods, or
     * every later read gets shifted data.
     */
    protected constructor(`in`: Parcel) {
        // These empty lists are overwritten by the typed-list reads further down, so after
        // unparceling each of these fields holds exactly what was written, including null.
        this.genres = ArrayList<Genre>()
        this.apps = ArrayList<App>()
        this.highlightedSelectionWebRadios = ArrayList<Int>()
        this.terms = ArrayList<Term>()
        this.cards = ArrayList<Card>()
        this.genres = `in`.createTypedArrayList<Genre>(Genre.CREATOR)
        this.apps = `in`.createTypedArrayList<App>(App.CREATOR)
        this.genreSelectionLabel = `in`.readString()
        this.genreSelectionSubLabel = `in`.readString()
        this.highlightedSelectionLabel = `in`.readString()
        this.highlightedSelectionWebRadios = ArrayList<Int>()
        // readList fills the list it is given rather than returning one, which is why a fresh
        // ArrayList is assigned just before. As a result this field is never null after
        // unparceling.
        `in`.readList(this.highlightedSelectionWebRadios!!, Int::class.java!!.getClassLoader())
        this.marketingLabel = `in`.readString()
        this.marketingCapping = `in`.readInt()
        this.marketingBannerUrl = `in`.readString()
        this.marketingRedirectUrl = `in`.readString()
        // Booleans travel as one byte, 1 for true and 0 for false; any non-zero byte reads back as
        // true.
        this.isFormEnabled = `in`.readByte().toInt() != 0
        this.hasHd = `in`.readByte().toInt() != 0
        this.legals = `in`.readString()
        this.resultGenreLabel = `in`.readString()
        this.resultGenreSubLabel = `in`.readString()
        this.editorialLabel = `in`.readString()
        this.editorialUrl = `in`.readString()
        // Read in the same order as writeToParcel writes
        this.podcastsMenu = `in`.readByte().toInt() != 0
        // podcastsRestricted sits between podcastsMenu and videosMenu both here and in
        // writeToParcel, unlike the field declaration order; only the parcel order matters.
        this.podcastsRestricted = `in`.readByte().toInt() != 0
        this.videosMenu = `in`.readByte().toInt() != 0
        this.wallMenu = `in`.readByte().toInt() != 0
        this.frequenciesMenu = `in`.readByte().toInt() != 0
        this.applicationsMenu = `in`.readByte().toInt() != 0
        this.marketingMenu = `in`.readByte().toInt() != 0
        this.editorialMenu = `in`.readByte().toInt() != 0
        this.thematicRestrictedMenu = `in`.readByte().toInt() != 0
        this.mixtapeMenu = `in`.readByte().toInt() != 0
        this.accountMenu = `in`.readByte().toInt() != 0
        this.mixtapeImageUrl = `in`.readString()
        this.mixtapeLabel = `in`.readString()
        this.mixtapeLabelColor = `in`.readString()
        // followUs comes back null when null was written.
        this.followUs = `in`.readParcelable<FollowUs>(FollowUs::class.java!!.getClassLoader())
        this.terms = `in`.createTypedArrayList<Term>(Term.CREATOR)
        this.cards = `in`.createTypedArrayList<Card>(Card.CREATOR)
        this.primaryWebViewUrlString = `in`.readString()
        this.backupWebViewUrlString = `in`.readString()
    }

    /**
     * Writes in the exact sequence the Parcel constructor reads: lists and labels first, then
     * marketing data, the flag bytes, mixtape data, followUs, terms, cards and finally the two URL
     * strings.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(this.genres)
        dest.writeTypedList(this.apps)
        dest.writeString(this.genreSelectionLabel)
        dest.writeString(this.genreSelectionSubLabel)
        dest.writeString(this.highlightedSelectionLabel)
        // Must stay paired with readList in the constructor, since the typed and untyped list
        // formats differ.
        dest.writeList(this.highlightedSelectionWebRadios)
        dest.writeString(this.marketingLabel)
        dest.writeInt(this.marketingCapping)
        dest.writeString(this.marketingBannerUrl)
        dest.writeString(this.marketingRedirectUrl)
        dest.writeByte((if (this.isFormEnabled) 1 else 0).toByte())
        dest.writeByte((if (this.hasHd) 1 else 0).toByte())
        dest.writeString(this.legals)
        dest.writeString(this.resultGenreLabel)
        dest.writeString(this.resultGenreSubLabel)
        dest.writeString(this.editorialLabel)
        dest.writeString(this.editorialUrl)
        dest.writeByte((if (this.podcastsMenu) 1 else 0).toByte())
        dest.writeByte((if (this.podcastsRestricted) 1 else 0).toByte())
        dest.writeByte((if (this.videosMenu) 1 else 0).toByte())
        dest.writeByte((if (this.wallMenu) 1 else 0).toByte())
        dest.writeByte((if (this.frequenciesMenu) 1 else 0).toByte())
        dest.writeByte((if (this.applicationsMenu) 1 else 0).toByte())
        dest.writeByte((if (this.marketingMenu) 1 else 0).toByte())
        dest.writeByte((if (this.editorialMenu) 1 else 0).toByte())
        dest.writeByte((if (this.thematicRestrictedMenu) 1 else 0).toByte())
        dest.writeByte((if (this.mixtapeMenu) 1 else 0).toByte())
        dest.writeByte((if (this.accountMenu) 1 else 0).toByte())
        dest.writeString(this.mixtapeImageUrl)
        dest.writeString(this.mixtapeLabel)
        dest.writeString(this.mixtapeLabelColor)
        // flags is passed on to the nested Parcelable's own writeToParcel.
        dest.writeParcelable(this.followUs, flags)
        dest.writeTypedList(this.terms)
        dest.writeTypedList(this.cards)
        dest.writeString(this.primaryWebViewUrlString)
        dest.writeString(this.backupWebViewUrlString)
    }

    /**
     * 0 means the contents carry no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AppInfos> = object : Parcelable.Creator<AppInfos> {
            override fun createFromParcel(source: Parcel): AppInfos? {
                return AppInfos(source)
            }

            // Returns an all-null array of the requested size, for the framework to fill when
            // unparceling arrays of AppInfos.
            override fun newArray(size: Int): Array<AppInfos?> {
                return arrayOfNulls(size)
            }
        }
    }
}
