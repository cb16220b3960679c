/*
 * Shows one podcast's episodes, optionally narrowed to a single week chosen from a drop-down.
 * onCreate reads the podcast and an optional episode id from the intent, sets up the toolbar and
 * window insets, and calls loadEpisodes. loadEpisodes fetches the episodes, flattens them into
 * `episodes` and calls generatePodcastMenu. generatePodcastMenu groups episodes into week titles,
 * marks the selected week and puts a PodcastEpisodesListFragment in the container, with either
 * every episode or only that week's. Tapping the date picker opens showDatePopup, and choosing a
 * week there goes through selectDate, which rebuilds the menu and the fragment with the new
 * selection stored in filteredDate.
 */
package fr.synonia.nrj.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.otto.Subscribe
import fr.synonia.auth.api.DalnoNo
import fr.synonia.nrj.BaseApplication
import fr.synonia.nrj.R
import fr.synonia.nrj.abstracts.AbstractActivity
import fr.synonia.nrj.adapters.PodcastDropDownDatesMenuAdapter
import fr.synonia.nrj.analytics.Tag
import fr.synonia.nrj.fragments.PodcastEpisodesListFragment
import fr.synonia.nrj.models.EpisodesResponse
import fr.synonia.nrj.models.Podcast
import fr.synonia.nrj.models.PodcastDate
import fr.synonia.nrj.models.PodcastEpisode
import fr.synonia.nrj.models.callbacks.CustomRetrofitCallBack
import fr.synonia.nrj.models.events.SnackBarEvent
import fr.synonia.nrj.player.NRJPlayer
import fr.synonia.nrj.rest.MTSAPI
import fr.synonia.nrj.rest.ServiceBuilder
import fr.synonia.nrj.rest.responseAPiWithCallback
import fr.synonia.nrj.ui.views.MiniPlayerView
import fr.synonia.nrj.utils.AdsUtils
import fr.synonia.nrj.utils.SharedUtils
import java.net.URL
import java.text.DateFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_podcast_episodes_list_tablet.*

class PodcastEpisodesListActivity : AbstractActivity() {

    // Screen bounds of the date picker, taken at click time so the popup is anchored under it.
    var p: Rect? = null
    // Title of the chosen week. It is saved in onSaveInstanceState and restored in onCreate. Empty
    // means generatePodcastMenu selects the week of the first dated episode.
    var filteredDate = ""
    // Filled by loadEpisodes, cleared on every response, then assigned to podcast.episodes.
    var episodes = ArrayList<PodcastEpisode>()
    // Year of the first dated episode, recorded only when generatePodcastMenu runs with no
    // selection.
    var selectedYear: Int = 0
    // Episode requested through the EPISODE_ID extra; -1 means none. It is reset to -1 once
    // generatePodcastMenu finds that episode.
    var episodeId: Int = -1
    // Week title that holds the requested episode. While it is non-empty, generatePodcastMenu
    // switches to that week instead of building the fragment itself.
    var episodeIdMenu = ""
    // Taken from the response. False hides the date picker and shows all episodes at once.
    var filter: Boolean = false
    // Requested episode id waiting to be handed to the next fragment built; -1 when nothing is
    // pending.
    var episodeIdToPassToFragment: Int = -1
    // Taken from the response and inserted into the banner ad unit string.
    var advertisingTitle = ""

    // Result of generatePodcastMenu: the week entries in order of first appearance, and the
    // episodes of the selected week.
    data class SelectedPodcasts(var menuTitles: ArrayList<PodcastDate>, var episodes: ArrayList<PodcastEpisode>)


    private fun loadEpisodes(requestId: Int, podcast: Podcast, context: Activity) {

        var version = if (resources.getInteger(R.integer.ws_version_number) >= 2) {
            resources.getInteger(R.integer.ws_version_number)
        } else ""
        var url: URL;
        url = URL(podcast?.link)

        var baseUrl = url.getProtocol() + "://" + url.getHost();
        var lastpassword = url.getPath()
        lastpassword = lastpassword.replace("/", "")
        val service = ServiceBuilder.create(MTSAPI::class.java).build(baseUrl)
        val call = service.getEpisodes(podcast.link)

        responseAPiWithCallback(call, object : CustomRetrofitCallBack<EpisodesResponse>() {

            // Posts a snackbar whose retry action calls loadEpisodes again with the same
            // arguments, so every failure can be retried any number of times.
            override fun onFail(error: Any, msg: String) {

                BaseApplication.eventBus?.post(
                    SnackBarEvent(
                        R.string.error_network,
                        R.string.action_retry, View.OnClickListener { loadEpisodes(requestId, podcast, context) })
                )
            }

            // A null response is ignored, and the screen keeps whatever it showed before.
            override fun onResponse(response: EpisodesResponse?) {
                response?.let {
                    filter = it.filter
                    advertisingTitle = it.advertising_title
                    // Cleared first so that a retry or a later response does not append
                    // duplicates.
                    episodes.clear()
                    // Each file of each day becomes one episode stamped with that day's
                    // publication date. Podcast picture, id and title are overwritten on every
                    // pass, so the values from the last file and the last day remain.
                    it.podcast_per_days.forEach { podByday ->
                        podByday.podcast_list_file.forEach { podByfile ->
                            val episode = PodcastEpisode()
                            episode.publicationDate = podByday.publication_date
                            episode.title = podByfile.podcast_title
                            episode.url = podByfile.file_podcast
                            episode.id = podByfile.podcast_id
                            episode.duration = podByfile.duration
                            episode.podcast = podcast
                            episode.thumbnail = podByfile.podcast_thumbnail
                            episode.dmp = podByfile.dmp
                            episodes.add(episode)
                            podcast.picture = podByfile.podcast_thumbnail
                        }
                        podcast.id = podByday.program_id
                        podcast.title = podByday.title
                    }
                    podcast.episodes = episodes

                    // The click listener is rebuilt on every response. A click regenerates the
                    // menu for the title currently displayed, which also replaces the fragment,
                    // and then opens the popup.
                    datePickerLinearLayout.setOnClickListener({ view ->

                        val selectedDate = date_title.text.toString()
                        val selectedPodcasts = generatePodcastMenu(podcast, selectedDate)

                        p = locateView(datePickerLinearLayout)
                        showDatePopup(
                            context,
                            p,
                            selectedPodcasts.menuTitles,
                            podcast
                        )

                        // Rotated arrow while the popup is open. Dismissing or choosing an item
                        // puts back the normal icon.
                        arrow.setImageResource(R.drawable.ic_filter_podcast_r180)
                    })


                    toolbar.setTitleTextColor(Color.WHITE)
                    setupMiniPlayer()

                    // First menu build. It uses the restored filteredDate, or empty for the first
                    // week, and creates the fragment.
                    generatePodcastMenu(podcast, filteredDate)

                    AdsUtils.initAd(
                        this@PodcastEpisodesListActivity,
                        banner,
                        getString(R.string.banner_podcast_detail, advertisingTitle)
                    )

                }

            }
        })
    }

    // Pushes the toolbar below the status bar with top padding and moves the date picker down by
    // the same top margin. The listener removes itself, so these offsets are applied only once.
    // The insets are then consumed so child views do not apply them again.
    private fun applyWindowInsets(v: View?, insets: WindowInsetsCompat): WindowInsetsCompat {
        toolbar.setPadding(0, insets.systemWindowInsetTop, 0, 0)
        val datePickerLinearLayout = datePickerLinearLayout.layoutParams as ViewGroup.MarginLayoutParams
        datePickerLinearLayout.topMargin = insets.systemWindowInsetTop
        ViewCompat.setOnApplyWindowInsetsListener(rootView, null)
        return insets.consumeSystemWindowInsets()
    }


    // Indefinite snackbar on rootView. The action is attached only when its text id is not -1 and
    // a listener exists.
    private fun showSnackBar(event: SnackBarEvent) {
        val snackbar = Snackbar.make(rootView, event.text, Snackbar.LENGTH_INDEFINITE)
        if (event.action != -1 && event.onClickListener != null) {
            snackbar.setAction(event.action, event.onClickListener)
        }
        snackbar.show()
    }

    // Position must be a valid index into menuTitles. Updating filteredDate here is what lets the
    // choice survive a configuration change.
    fun selectDate(
        menuTitles: ArrayList<PodcastDate>,
        position: Int,
        podcast: Podcast
    ) {

        date_title.text = menuTitles[position].title
        filteredDate = menuTitles[position].title
        generatePodcastMenu(podcast, menuTitles[position].title)

    }

    // Tapping the mini player closes this activity with RESULT_OK. Adding it as a lifecycle
    // observer lets it follow this activity's lifecycle.
    private fun setupMiniPlayer() {
        miniPlayer.setOnClickListener(View.OnClickListener { closeOnClick(it) })
        miniPlayer.mode = MiniPlayerView.Mode.NORMAL
        lifecycle.addObserver(miniPlayer)
        miniPlayer.updateColor(BaseApplication.getCurrentColor())
        miniPlayer.setPlaceholder(R.drawable.placeholder_radio)
        miniPlayer.listener = object : MiniPlayerView.Listener {

            override fun onHd() {}

            // If the infos report a thematic restricted menu and the user is not logged in, the
            // login flow runs first and the skip happens only if the user is logged in afterwards.
            // Otherwise, including when the infos are null, it skips straight away.
            override fun onNext() {
                BaseApplication.getInfos()?.let {
                    if (it.hasThematicRestrictedMenu() && !SharedUtils.getInstance(this@PodcastEpisodesListActivity).isLoggedIn) {
                        DalnoNo.login(this@PodcastEpisodesListActivity) {
                            if (SharedUtils.getInstance(BaseApplication.context).isLoggedIn) {
                                NRJPlayer.getInstance().skipToNext()
                            }
                        }
                    } else {
                        NRJPlayer.getInstance().skipToNext()
                    }
                } ?: run {
                    NRJPlayer.getInstance().skipToNext()
                }

            }

            // Same login rule as onNext, applied to skipToPrevious.
            override fun onPrevious() {
                BaseApplication.getInfos()?.let {
                    if (it.hasThematicRestrictedMenu() && !SharedUtils.getInstance(this@PodcastEpisodesListActivity).isLoggedIn) {
                        DalnoNo.login(this@PodcastEpisodesListActivity) {
                            if (SharedUtils.getInstance(BaseApplication.context).isLoggedIn) {
                                NRJPlayer.getInstance().skipToPrevious()
                            }
                        }
                    } else {
                        NRJPlayer.getInstance().skipToPrevious()
                    }
                } ?: run {
                    NRJPlayer.getInstance().skipToPrevious()
                }
            }
        }
    }

    private fun closeOnClick(v: View) {
        setResult(Activity.RESULT_OK)
        finish()
    }

    // Focusable full-width popup with a transparent background. Its y position is bounds.bottom -
    // 20, so it overlaps the picker by 20 pixels. With null bounds it is never shown, but its list
    // is still filled.
    private fun showDatePopup(context: Activity, bounds: Rect?, menuTitles: ArrayList<PodcastDate>, podcast: Podcast) {
        val layoutInflater = context.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView = layoutInflater.inflate(R.layout.popup_layout, rootView, false)

        val popupWindow = PopupWindow(
            popupView, // Custom view to show in popup window
            ViewGroup.LayoutParams.MATCH_PARENT, // Width of popup window
            ViewGroup.LayoutParams.WRAP_CONTENT, // Window height
            true // Get touch events
        )

        popupWindow.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    context,
                    android.R.color.transparent
                )
            )
        )
        // Every dismissal, including a tap outside the popup, restores the arrow icon.
        popupWindow.setOnDismissListener({ resetArrowIcon() })
        if (bounds != null) {
            popupWindow.showAtLocation(rootView, Gravity.TOP, bounds.left, bounds.bottom - 20)
        }

        val menuRecycler = popupView.findViewById<RecyclerView>(R.id.menu_recycler)

        val recyclerContainer = popupView.findViewById<LinearLayout>(R.id.recyclerContainer)
        val params = recyclerContainer.layoutParams
        val displayMetrics = windowManager.defaultDisplay
        val size = Point()
        displayMetrics.getSize(size)
        // Integer division comes first, so the height is 80 times the whole hundreds of the screen
        // height. For example, 1920 px gives 19 * 80 = 1520, not 1536.
        params.height = size.y / 100 * 80
        recyclerContainer.layoutParams = params
        menuRecycler.layoutManager = LinearLayoutManager(context)
        menuRecycler.setHasFixedSize(true)
        // Choosing an entry sends an analytics tag, applies the week through selectDate, closes
        // the popup and resets the arrow.
        menuRecycler.adapter =
            PodcastDropDownDatesMenuAdapter(menuTitles, { i: Int ->
                var isCurrentWeek = "[non]"
                // weeksOld 0 is the current week. The third form value reads like "[S-3]" for a
                // week three weeks back.
                if (menuTitles[i].weeksOld == 0) {
                    isCurrentWeek = "[oui]"
                }

                Tag.create()
                    .setLevel2(R.integer.NRJLevelPodcasts)
                    .setCustomForm(1, menuTitles[i].date)
                    .setCustomForm(2, isCurrentWeek)
                    .setCustomForm(3, "[S-" + menuTitles[i].weeksOld.toString() + "]")
                    .setPage(podcast.title)
                    .send()

                selectDate(menuTitles, i, podcast)
                popupWindow.dismiss()
                arrow.setImageResource(R.drawable.ic_filter_podcast)
            })
    }

    fun resetArrowIcon() {
        arrow.setImageResource(R.drawable.ic_filter_podcast)
    }

    // Walks podcast.episodes once and derives a week title per dated episode. Each title is added
    // to the menu once, and episodes whose title equals the selection are collected. Besides
    // returning both lists, it updates date_title, read markers and the pending-episode fields,
    // and normally replaces the fragment.
    @SuppressLint("SimpleDateFormat")
    fun generatePodcastMenu(podcast: Podcast, _selectedItem: String): SelectedPodcasts {
        var selectedItem = _selectedItem
        val episodes = ArrayList<PodcastEpisode>()
        val menuTitles = ArrayList<PodcastDate>()

        // Resets the stored read number for this podcast to 0. setReadPodcastNumber(podcast.id, 1)
        // is then called for each episode whose url appears in readPodcasts.
        SharedUtils.getInstance(BaseApplication.context).setReadPodcastNumberByValue(podcast.id, 0)

        podcast.episodes?.forEach { episode ->

            if (SharedUtils.getInstance(BaseApplication.context).readPodcasts.contains(episode.url) == true) {
                SharedUtils.getInstance(BaseApplication.context).setReadPodcastNumber(podcast.id, 1)
            }

            // Episodes without a publication date are left out of both the menu and the list.
            if (episode?.publicationDate != null) {
                val publicationDate = episode.publicationDate
                var numWeeks: Int = 0
                val episodeCalendar = Calendar.getInstance()
                val currentCalendar = Calendar.getInstance()
                // Parsing expects the form "yyyy-MM-dd'T'HH:mm:ss". An unparsable date throws
                // ParseException, which is caught below, so that episode is skipped.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                val numberFormat = SimpleDateFormat("yyyyMMdd")
                try {

                    episodeCalendar.time = dateFormat.parse(episode.publicationDate)
                    // Moves the episode to midnight on the Monday of its calendar week, so every
                    // episode of one week maps to the same instant.
                    episodeCalendar[Calendar.HOUR_OF_DAY] = 0
                    episodeCalendar.clear(Calendar.MINUTE)
                    episodeCalendar.clear(Calendar.MILLISECOND)
                    episodeCalendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY

                    //Last Two weeks
                    val currentMonday = currentCalendar.clone() as Calendar
                    currentMonday[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
                    // Today's Monday keeps the current time of day, and rounding absorbs that
                    // part-day. For example, 14 days plus 15 hours is about 2.09 weeks, which
                    // rounds to 2.
                    val weeksAgo = Math.round((currentMonday.timeInMillis - episodeCalendar.timeInMillis) / (7 * 24 * 60 * 60 * 1000.0)).toInt()
                    // weeksAgo 0 uses the this-week text and 1 the previous-week text. Any other
                    // value gives a "week of" title with the Monday's day and month name, and
                    // numWeeks records the distance for the analytics tag.
                    val title: String = if (weeksAgo == 0) {
                        getString(R.string.this_week_text)
                    } else if (weeksAgo == 1
                    ) {
                        numWeeks = 1
                        getString(R.string.previous_week_text)
                    } else {
                        // This counts whole weeks between the two Mondays. For example, week 10
                        // against week 7 gives 3.
                        numWeeks = weeksAgo

                        // The year is appended only when the Monday falls in a different year from
                        // today.
                        if ((episodeCalendar[Calendar.YEAR] != currentCalendar[Calendar.YEAR])) {
                            String.format(
                                getString(R.string.filter_week_title),
                                getString(R.string.week_of_text),
                                episodeCalendar[Calendar.DAY_OF_MONTH].toString(),
                                getMonthForInt(episodeCalendar[Calendar.MONTH]) + " " + episodeCalendar[Calendar.YEAR]
                            )
                        } else {
                            String.format(
                                getString(R.string.filter_week_title),
                                getString(R.string.week_of_text),
                                episodeCalendar[Calendar.DAY_OF_MONTH].toString(),
                                getMonthForInt(episodeCalendar[Calendar.MONTH])
                            )
                        }
                    }

                    // With no selection, the first dated episode's week becomes the selection;
                    // menuTitles is empty only before the first entry is added.
                    if (selectedItem == "" && menuTitles.size == 0) {
                        selectedYear = episodeCalendar[Calendar.YEAR]
                        selectedItem = title
                    }

                    // The requested episode was found. Its week is remembered and its id moved to
                    // the pending fragment value. episodeId is cleared so later rebuilds do not
                    // jump back to it.
                    if (episode?.id == episodeId) {
                        episodeIdMenu = title
                        episodeIdToPassToFragment = episodeId
                        episodeId = -1
                    }

                    // Titles appear in the order they are first met. Only the entry matching the
                    // selection is flagged true, and its title is shown in date_title.
                    if (itemMenuExist(menuTitles, title) == false) {
                        if (title == selectedItem) {
                            menuTitles.add(PodcastDate(true, title, numberFormat.format(episodeCalendar.time), numWeeks))
                            date_title.text = title
                        } else {
                            menuTitles.add(
                                PodcastDate(
                                    false,
                                    title,
                                    numberFormat.format(episodeCalendar.time),
                                    numWeeks
                                )
                            )
                        }
                    }

                    if (title == selectedItem) {
                        episodes.add(episode)
                    }
                } catch (e: ParseException) {

                }

            }

        }

        // episodeIdMenu is cleared before selectDate reruns this method with the requested week,
        // so the nested call takes the else branch and builds the fragment. This outer call still
        // returns the lists built for the earlier selection.
        if (episodeIdMenu != "") {
            var index = menuTitles.indexOfFirst { it.title == episodeIdMenu }
            episodeIdMenu = ""
            selectDate(menuTitles, index, podcast)
        } else {
            // The pending episode id is handed over once, then reset
            val episodeToPlaceID = if (episodeIdToPassToFragment != -1) {
                val pendingId = episodeIdToPassToFragment
                episodeIdToPassToFragment = -1
                pendingId
            } else {
                -1
            }
            // commitAllowingStateLoss lets the commit go through even after onSaveInstanceState,
            // for example when a response arrives after that point, instead of throwing.
            if (!filter) {
                datePickerLinearLayout.visibility = View.GONE
                val detailFragment =
                    PodcastEpisodesListFragment.newInstance(podcast, podcast.episodes, episodeToPlaceID)
                supportFragmentManager.beginTransaction()
                    .replace(R.id.podcastEpisodeListContainer, detailFragment)
                    .commitAllowingStateLoss()
            } else {
                datePickerLinearLayout.visibility = View.VISIBLE
                val detailFragment = PodcastEpisodesListFragment.newInstance(podcast, episodes, episodeToPlaceID)
                supportFragmentManager.beginTransaction()
                    .replace(R.id.podcastEpisodeListContainer, detailFragment)
                    .commitAllowingStateLoss()

            }

        }
        return SelectedPodcasts(menuTitles, episodes)
    }

    // Calendar.MONTH is zero-based, so 0 gives the default locale's January. Any value outside
    // 0..11 returns "wrong".
    internal fun getMonthForInt(num: Int): String {
        var month = "wrong"
        val dfs = DateFormatSymbols()
        val months = dfs.months
        if (num >= 0 && num <= 11) {
            month = months[num]
        }
        return month
    }

    // Linear scan by title. It returns true or false, never null, even though the return type
    // allows null.
    fun itemMenuExist(arrayMenu: ArrayList<PodcastDate>, item: String): Boolean? {
        var exist: Boolean? = false
        for (it in arrayMenu) {
            if (it.title == item) exist = true
        }
        return exist
    }

    // Returns the view's screen rectangle, or null for a null view or when getLocationOnScreen
    // throws. For example, a view at (0, 300) sized 1080 by 120 gives left 0, top 300, right 1080,
    // bottom 420.
    fun locateView(v: View?): Rect? {
        var bounds: Rect? = null
        val location = IntArray(2)
        if (v == null) {
            return null
        }
        try {
            v.getLocationOnScreen(location)
        } catch (npe: NullPointerException) {
            return null
        }

        bounds = Rect()
        bounds.left = location[0]
        bounds.top = location[1]
        bounds.right = bounds.left + v.width
        bounds.bottom = bounds.top + v.height
        return bounds
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Phones are locked to portrait, except on API 26. The orientation is requested before
        // super.onCreate.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (!resources.getBoolean(R.bool.is_tablet)) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }

        super.onCreate(savedInstanceState)

        if (intent?.extras != null && intent.extras!!.containsKey(EPISODE_ID)) {
            episodeId = intent.getIntExtra(EPISODE_ID, -1)
        }

        // Without PODCAST_EXTRA the activity finishes at once. A null podcast leaves the screen
        // without episodes.
        if (intent?.extras != null && intent.extras!!.containsKey(PODCAST_EXTRA)) {
            val podcast = intent.getParcelableExtra<Podcast>(PODCAST_EXTRA)
            setContentView(R.layout.activity_podcast_episodes_list_tablet)
            ButterKnife.bind(this)
            // A failure to install the toolbar is swallowed; the action bar is configured only if
            // one exists.
            try {
                setSupportActionBar(toolbar)
            } catch (e: Throwable) {
            }

            val actionbar = supportActionBar
            if (actionbar != null) {
                actionbar.setDisplayHomeAsUpEnabled(true)
                actionbar.setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_back_rounded))
            }

            // Draws the layout behind the status bar. applyWindowInsets then offsets the toolbar
            // and the picker.
            rootView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            ViewCompat.setOnApplyWindowInsetsListener(rootView, this::applyWindowInsets)
            toolbar.isClickable = true
            title = ""
            // Restored before loadEpisodes so the first menu build selects the saved week again.
            if (savedInstanceState != null) {
                filteredDate = savedInstanceState.getString("filteredDate", "")
            }

            if (filteredDate!!.length > 0) {
                date_title.text = filteredDate
            }


            // Phones get a 14sp date title; tablets keep the size from the layout.
            if (!applicationContext.resources.getBoolean(R.bool.is_tablet))
                date_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.toFloat())

            if (podcast != null)
                loadEpisodes(podcast.id, podcast, this)
        } else {
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        FirebaseCrashlytics.getInstance().log(PodcastEpisodesListActivity::class.java.simpleName)
    }

    // Only the chosen week title is saved. Episodes are fetched again after recreation.
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("filteredDate", filteredDate)
        super.onSaveInstanceState(outState)
    }

    // Bus events can be posted from any thread, and runOnUiThread ensures the snackbar is built on
    // the UI thread.
    @Subscribe
    fun onSnackBarEvent(event: SnackBarEvent) {
        runOnUiThread { showSnackBar(event) }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        datePickerLinearLayout.post {
        }
    }

    override fun registerEventLogger(): Boolean {
        return true
    }

    override fun registerBus(): Boolean {
        return true
    }

    companion object {

        /**
         * Intent extra keys read in onCreate: an Int id of the episode to show and a Parcelable
         * Podcast.
         */
        const val EPISODE_ID = "EPISODE_ID_TO_PLAY"
        const val PODCAST_REQUEST_CODE = 23245
        const val PODCAST_EXTRA = "PODCAST_EXTRA"

    }

}
