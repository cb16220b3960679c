/*
 * Shows a grid of web radios, either every radio or the highlighted radios of one genre, and
 * returns the radio the user picks to the host activity as an OK result before finishing it.
 * onViewCreated fills webRadios from the launching intent or the application, then setupAdapter
 * builds the adapter. buildListItems turns that list into rows of radios broken by full-width ad
 * rows, and insertPremium places the premium radio at fixed steps. A search box in the action bar
 * filters the same list and rebuilds the ad layout on each change. Picking a radio may first pass
 * through a form screen or a login before finishWithRadio sets the result.
 */
package fr.synonia.nrj.fragments

import android.animation.LayoutTransition
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.otto.Subscribe
import fr.synonia.auth.api.DalnoNo
import fr.synonia.nrj.BaseApplication
import fr.synonia.nrj.R
import fr.synonia.nrj.abstracts.AbstractFragment
import fr.synonia.nrj.activities.FormActivity
import fr.synonia.nrj.adapters.WallGridAdapter
import fr.synonia.nrj.ads.AbstractAds
import fr.synonia.nrj.ads.AdRepart
import fr.synonia.nrj.analytics.ADBMobileService
import fr.synonia.nrj.analytics.Tag
import fr.synonia.nrj.models.Genre
import fr.synonia.nrj.models.GenreRadio
import fr.synonia.nrj.models.Mixtape
import fr.synonia.nrj.models.PodcastEpisode
import fr.synonia.nrj.models.WebRadios
import fr.synonia.nrj.models.events.FilterFinishedEvent
import fr.synonia.nrj.models.events.PlayingStateChangeEvent
import fr.synonia.nrj.models.events.StartInterstitialHiddenEvent
import fr.synonia.nrj.player.NRJPlayer
import fr.synonia.nrj.utils.SharedUtils
import fr.synonia.nrj.utils.ShortcutUtils
import fr.synonia.nrj.utils.TipsOverlayUtils
import java.util.Date

class WallFragment : AbstractFragment(), View.OnClickListener, AdapterView.OnItemClickListener,
    AdapterView.OnItemLongClickListener, SearchView.OnQueryTextListener {

    /**
     * Assigned in setupAdapter, so the bus handler and the search callbacks below must not run
     * before onViewCreated has finished.
     */
    lateinit var gridAdapter: WallGridAdapter

    /**
     * True only when the arguments carry ARG_IS_EMBEDDED set to true. When false, onViewCreated
     * paints the action bar with the settings colour.
     */
    private var embedded = false

    /**
     * Read by onSearchOpened and onOptionsItemSelected to swap the up icon. Every call on it is
     * skipped while it is null.
     */
    private var actionBar: ActionBar? = null

    /**
     * Source list for the grid and for search filtering. It holds either the genre's radios, led
     * by the premium radio, or the application's full list.
     */
    private var webRadios: ArrayList<WebRadios> = arrayListOf()

    /**
     * Grid width, which stays 0 until setupAdapter picks 4 or 6. It drives the span count, premium
     * spacing and ad spacing.
     */
    private var columns: Int = 0
    /**
     * Rows per block, which sets both the premium step (columns * rows) and the gap between later
     * ad rows.
     */
    private val rows = 6

    private lateinit var layoutManager: GridLayoutManager

    /**
     * Stays "all" unless a genre is opened, when it takes the genre's advertising label. It
     * chooses which banner string the adapter receives.
     */
    private var selectedFilter: String = "all"

    //pub
    private var ads: AbstractAds? = null

    /**
     * Set in onCreateOptionsMenu. onOptionsItemSelected dereferences it with !!, so the menu must
     * exist before home is pressed.
     */
    private var searchView:SearchView? = null

    override val layoutId: Int
        get() = R.layout.fragment_wall


    /**
     * Inserts the premium radio into the given list itself and returns that same list, recursing
     * every numColumn * numRow positions until the index passes the size. With 4 columns, 6 rows
     * and 50 radios it inserts at 24 (size 51), then at 48 (size 52), and stops at 72. Because
     * index == size passes the check, the premium can be appended at the end. If there is no
     * premium radio, nothing is added but the recursion still runs to the end.
     */
    private fun insertPremium(
        numColumn: Int,
        numRow: Int,
        index: Int,
        radios: ArrayList<WebRadios>
    ):ArrayList<WebRadios> {
        if (index > radios.size) {
            return radios
        }
        BaseApplication.getPremium()?.apply {
            radios.add(index, this)
        }

        return insertPremium(numColumn, numRow, index + numColumn * numRow, radios)
    }

    /**
     * Builds the adapter, layout manager and item list once the view exists. It hides the empty
     * placeholder, since the list is assumed non-empty here.
     */
    private fun setupAdapter() {
        requireView().findViewById<TextView>(R.id.placeHolderTextView).visibility = View.GONE
        // Six columns only on a tablet in landscape, otherwise four. Both ad and premium spacing
        // scale with this value.
        columns = if (resources.getBoolean(R.bool.is_tablet) && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            6
        } else {
            4
        }

        Log.d("WallDebugLog", "Ads : ${AdRepart.getInstance().getNextSDK() != null}")
        // The adapter receives the banner text, the grid size, whether an ad SDK is available, the
        // logo base URL, a tap handler and a long-press favourite handler.
        gridAdapter = WallGridAdapter(
            lifecycleActivity!!,
            if (selectedFilter == "all")getString(R.string.banner_wallwr) else getString(R.string.banner_wallwr_genre,selectedFilter) ,columns,
            rows,
            (AdRepart.getInstance().getNextSDK() != null),
            BaseApplication.getRadioPicsurl(""),
            {i ->
                val infos = BaseApplication.getInfos()
                val mSharedUtils = SharedUtils.getInstance(
                    lifecycleActivity
                )
                // A non-premium radio goes to the form screen only when forms are enabled, a form
                // exists, the capping date is past and no form was validated. Otherwise the pick
                // finishes at once.
                if (!i.isPremium && infos!!.isFormEnabled && BaseApplication.getForm() != null && mSharedUtils.lastCapping.before(
                        Date(System.currentTimeMillis())
                    ) && !mSharedUtils.hasValidateForm()
                ) {
                    val intent = Intent(lifecycleActivity, FormActivity::class.java)
                    intent.putExtra("RADIO", i)
                    // Request code 2364 is the one onActivityResult checks to finish with the
                    // radio returned by the form.
                    startActivityForResult(intent, 2364)
                } else {
                    finishWithRadio(i)
                }

            },
            {
                // Long-press toggles the favourite. Removing one needs a confirmation dialog,
                // while adding one is immediate.
                val mSharedUtils = SharedUtils.getInstance(lifecycleActivity)
                if (mSharedUtils.isFavorite(it)) {

                    val deleteDialog = MaterialDialog.Builder(lifecycleActivity!!)
                        .title(R.string.confirm_remove_fav_title)
                        .content(getString(R.string.confirm_remove_fav, it.name))
                        .positiveText(R.string.confirm)
                        .negativeText(R.string.cancel)

                    deleteDialog.onPositive { _, _ ->
                        Tag.create()
                            .setLevel2(R.integer.NRJLevelMiscLinks)
                            .setChapter(R.string.NRJClickChapterFavoriteRemove)
                            .setSubChapter("wall")
                            .sendClick(it.name)
                        // When toggleFavorite returns false, the user is sent to login, and the
                        // toggle is retried only if the login callback finds the user logged in.
                        if (SharedUtils.getInstance(lifecycleActivity).toggleFavorite(it)) {

                            gridAdapter.notifyDataSetChanged()

                        } else {
                            DalnoNo.login(requireActivity() as androidx.appcompat.app.AppCompatActivity) { _ ->
                                if (SharedUtils.getInstance(BaseApplication.getContext()).isLoggedIn) {
                                    SharedUtils.getInstance(lifecycleActivity).toggleFavorite(it)
                                    gridAdapter.notifyDataSetChanged()
                                }
                            }
                        }

                    }

                    // If showing the dialog throws, the exception is dropped and the favourite is
                    // left as it was.
                    try {
                        deleteDialog.show()
                    } catch (e: Exception) {
                        // ignored
                    }
                } else {
                    Tag.create()
                        .setLevel2(R.integer.NRJLevelMiscLinks)
                        .setChapter(R.string.NRJClickChapterFavoriteAdd)
                        .setSubChapter("wall")
                        .sendClick(it.name)


                    // Same login-then-retry path as for removal, used when the add is refused.
                    if (!SharedUtils.getInstance(lifecycleActivity).toggleFavorite(it)) {
                        DalnoNo.login(requireActivity() as androidx.appcompat.app.AppCompatActivity) { _ ->
                            if (SharedUtils.getInstance(BaseApplication.getContext()).isLoggedIn) {
                                SharedUtils.getInstance(lifecycleActivity).toggleFavorite(it)
                                gridAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
                // Redraws the grid right away. The retries inside the login callbacks redraw again
                // later if they succeed.
                gridAdapter.notifyDataSetChanged()
            }
        )

        layoutManager = GridLayoutManager(requireContext(), columns)
        // Ad items span every column so each ad takes a full row, while radio items take one cell.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                gridAdapter.apply {
                    val type = getItemViewType(position)

                    return if(type == ADS_VIEW_HOLDER){
                        columns
                    } else {
                        1
                    }
                }
            }

        }


        requireView().findViewById<RecyclerView>(R.id.gridview_wall).adapter = gridAdapter
        requireView().findViewById<RecyclerView>(R.id.gridview_wall).layoutManager =
            layoutManager
        // The first premium insertion is at columns * rows, so the premium radio appears once per
        // six-row block, and buildListItems then adds the ad rows on top.
        gridAdapter.submitList(buildListItems(insertPremium(columns,rows,columns * rows,webRadios), columns, rows))

        requireView().findViewById<RecyclerView>(R.id.gridview_wall).adapter = gridAdapter

        // Posted to the grid's queue so the tips overlay runs after setupAdapter has returned.
        requireView().findViewById<RecyclerView>(R.id.gridview_wall).post(Runnable {
                showFavoriteTips(this)
        })

    }

    /**
     * Does nothing once the fragment is detached. Any failure while showing the overlay is logged
     * to Crashlytics instead of thrown.
     */
    private fun showFavoriteTips(fragment: WallFragment) {
        if (!fragment.isDetached) {
            try {
                TipsOverlayUtils.showFavoriteTips(
                    fragment.lifecycleActivity, fragment.view?.findViewById(R.id.tipsOverlay),
                    fragment.view?.findViewById(R.id.tipsOverlayBackground)
                )
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().log(e.localizedMessage)
            }
        }
    }

    /**
     * Takes the next ad SDK from AdRepart and attaches a listener. Both a finished ad and a failed
     * load post StartInterstitialHiddenEvent on the bus, while a completed load does nothing.
     */
    private fun initAd(){

        ads = AdRepart.getInstance().nextSDK
        ads?.create(lifecycleActivity)

        ads?.setStateChangeListener(object : AbstractAds.AdResponseHandler {
            override fun adFinishedPlaying() {
                val event = StartInterstitialHiddenEvent()
                BaseApplication.getEventBus()!!.post(event)
            }

            override fun adLoadingFailed(e: Exception) {
                val event = StartInterstitialHiddenEvent()
                BaseApplication.getEventBus()!!.post(event)
            }

            override fun adLoadingCompleted(o: Any) {

            }
        })

    }

    /**
     * Wraps each radio as a RADIO item, then inserts ADS items. With 4 columns, 6 rows and 60
     * radios: the first ad goes at 12 (after 3 rows), the second at 4*7+1 = 29, which leaves 16
     * radios (4 rows) between them, and the loop adds one at 29+24+1 = 54, so 24 radios (6 rows)
     * sit between later ads. An empty list yields an empty result.
     */
    private fun buildListItems(
        webRadios: ArrayList<WebRadios>,
        columns: Int,
        rows: Int,
    ): ArrayList<ListItemWithAds> {
        val mutDataToAdds: ArrayList<ListItemWithAds> = arrayListOf()

        val firstAdBanner = columns * 3
        val distAds: Int = columns * rows

        mutDataToAdds.addAll(webRadios.map { ListItemWithAds(ContentType.RADIO, it) })

        if (webRadios.size > firstAdBanner) {
            mutDataToAdds.add(firstAdBanner, ListItemWithAds(ContentType.ADS, null))

            // This index counts the ad already inserted at firstAdBanner, so the position is
            // shifted by one.
            var firstIndex = columns * (rows + 1) + 1
            if (webRadios.size > firstIndex) {
                mutDataToAdds.add(firstIndex, ListItemWithAds(ContentType.ADS, null))

                var i = 0
                // Each pass finds the last ad and places the next one distAds + 1 further on. The
                // loop ends once that index reaches or passes the list size, because i is set to
                // it.
                while (i < mutDataToAdds.size) {
                    val lastIndexOfAd = mutDataToAdds.indexOfLast { it.type == ContentType.ADS }
                    firstIndex = lastIndexOfAd + distAds + 1
                    if (firstIndex < mutDataToAdds.size) {
                        mutDataToAdds.add(firstIndex, ListItemWithAds(ContentType.ADS, null))
                    }
                    i = firstIndex
                }
            }
        } else if (mutDataToAdds.isNotEmpty()) {

            // A list of firstAdBanner radios or fewer gets a single ad row after the last radio.
            mutDataToAdds.add(mutDataToAdds.size, ListItemWithAds(ContentType.ADS, null))
        }

        return mutDataToAdds
    }

    /**
     * Does nothing when no ad SDK was obtained in initAd.
     */
    private fun loadInterstitialAd() {
        ads?.loadAdInterstitialWall()
    }

    private fun onSearchOpened(wallFragment: WallFragment, view: View?) {
        wallFragment.actionBar?.setHomeAsUpIndicator(R.drawable.ic_back_arrow)
    }

    /**
     * For a non-premium radio under a thematic restricted menu, a logged-out user must log in
     * first. The login callback calls this method again only if login succeeded, so the second
     * call takes the result branch.
     */
    private fun finishWithRadio(radio: WebRadios) {

        val infos = BaseApplication.getInfos()
        if (!radio.isPremium && infos!!.hasThematicRestrictedMenu() && !SharedUtils.getInstance(lifecycleActivity).isLoggedIn) {
            DalnoNo.login(requireActivity() as androidx.appcompat.app.AppCompatActivity) {
                if (SharedUtils.getInstance(BaseApplication.getContext()).isLoggedIn) {
                    finishWithRadio(radio)
                }
            }
        } else {
            val data = Intent()
            data.putExtra(EXTRA_RADIO, radio as Parcelable)

            // A genre passed to this screen is copied unchanged into the result next to the chosen
            // radio.
            if (lifecycleActivity!!.intent.hasExtra(EXTRA_GENRE)) {
                val genre = lifecycleActivity?.intent?.getParcelableExtra<Parcelable>(EXTRA_GENRE)
                if (genre != null) {
                    data.putExtra(EXTRA_GENRE, genre)
                }
            }

            lifecycleActivity?.setResult(Activity.RESULT_OK, data)
            lifecycleActivity?.finish()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the form request counts, and both RESULT_OK and 2342 lead to finishing with the
        // radio the form returned.
        if (requestCode == 2364 && (resultCode == Activity.RESULT_OK || resultCode == 2342)) {
            if (data!!.hasExtra("RADIO")) {
                val radio: WebRadios? =
                    data.getParcelableExtra("RADIO")
                radio?.let { finishWithRadio(it) }
            }
        }
    }

    /**
     * Any click routed here cancels the pick and closes the host activity.
     */
    override fun onClick(v: View) {
        lifecycleActivity?.setResult(Activity.RESULT_CANCELED)
        lifecycleActivity?.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Required for onCreateOptionsMenu to be called and the search item to appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        //add search
        menu.clear()
        inflater.inflate(R.menu.search, menu)
        val search = menu.findItem(R.id.action_search)
        searchView = search.actionView as SearchView

        searchView!!.clipChildren = false
        searchView!!.clipToPadding = false
        searchView!!.setOnSearchClickListener{onSearchOpened(this, it)}

        val searchEditText = searchView!!.findViewById<EditText>(R.id.search_src_text)
        searchEditText.setCompoundDrawables(null, null, null, null)
        searchEditText.setBackgroundColor(Color.WHITE)
        searchEditText.setTextColor(ContextCompat.getColor(requireContext(),R.color.title_text_color))
        searchEditText.isCursorVisible = true

        // The hint is both white and empty, so no hint text is visible in the search box.
        searchEditText.setHintTextColor(Color.WHITE)
        searchEditText.hint = ""

        searchView!!.findViewById<ImageView>(R.id.search_close_btn).setImageResource(R.drawable.ic_cancel);
        val linearLayout = searchView!!.findViewById<LinearLayout>(R.id.search_bar)
        // Animates the search bar's children over 200 ms as the bar expands and collapses.
        val layoutTransition = LayoutTransition()
        layoutTransition.setDuration(200)
        linearLayout.layoutTransition = layoutTransition
        searchView!!.setOnQueryTextListener(this)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        //not used
    }

    override fun onItemLongClick(
        parent: AdapterView<*>,
        view: View,
        position: Int,
        id: Long
    ): Boolean {
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home works in two steps: with search open it collapses the search and shows the close
        // icon, and with search closed it cancels and finishes the activity.
        if (item.itemId == android.R.id.home) {
            if (searchView!!.isIconified)
            {
                lifecycleActivity?.setResult(Activity.RESULT_CANCELED, Intent())
                lifecycleActivity?.finish()
            }
            else
            {
                searchView!!.isIconified = true
                actionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @Subscribe
    fun onPlayingStateChangeEvent(e: PlayingStateChangeEvent) {
        // The grid is redrawn only when the current media is neither a podcast episode nor a
        // mixtape, such as a radio or nothing at all.
        if (NRJPlayer.getInstance().currentMedia !is PodcastEpisode
            && NRJPlayer.getInstance().currentMedia !is Mixtape
        ) {
            gridAdapter.notifyDataSetChanged()
        }
    }


    override fun onQueryTextSubmit(query: String): Boolean {
        return true
    }

    /**
     * A non-empty query keeps the radios whose match accepts the text, and no premium radio is
     * inserted. An empty query restores the list with premium insertions. The result is then
     * re-laid out with ad rows.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        val filteredContent: ArrayList<WebRadios> = if (!TextUtils.isEmpty(newText)) {
            webRadios.filter { it.match(newText) } as ArrayList<WebRadios>
        } else {
            insertPremium(columns, rows, columns * rows, webRadios)
        }
        // The placeholder text is shown only when no radio matches.
        if (filteredContent.size > 0){
            requireView().findViewById<TextView>(R.id.placeHolderTextView).visibility = View.GONE
        }else{
            requireView().findViewById<TextView>(R.id.placeHolderTextView).visibility = View.VISIBLE
        }

        val newList = buildListItems(filteredContent, columns, rows)
        gridAdapter.submitList(newList)
        return true
    }

    override fun onResume() {
        super.onResume()
        FirebaseCrashlytics.getInstance().log(WallFragment::class.java.simpleName)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Workaround for bug 19917
        outState.putString(
            "WORKAROUND_FOR_BUG_19917_KEY",
            "WORKAROUND_FOR_BUG_19917_VALUE"
        )
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Records each opening of the wall through ShortcutUtils before the list is built.
        ShortcutUtils.reportWallUsed(requireContext())

        val genre: Genre?
        embedded = false
        // This local value shadows the actionBar field, so the setup below uses it rather than the
        // field.
        val actionBar = (lifecycleActivity as androidx.appcompat.app.AppCompatActivity?)!!.supportActionBar

        if (arguments!!.containsKey(ARG_IS_EMBEDDED)) {
            embedded = arguments!!.getBoolean(ARG_IS_EMBEDDED, false)
        }

        actionBar?.title = ""
        actionBar?.setDisplayHomeAsUpEnabled(true)

        val upArrow = ContextCompat.getDrawable(
            lifecycleActivity!!.applicationContext,
            R.drawable.ic_back_arrow
        )
        // Tints the back arrow white before it becomes the up indicator.
        upArrow?.setColorFilter(
            ContextCompat.getColor(
                lifecycleActivity!!.applicationContext,
                R.color.white
            ),
            PorterDuff.Mode.SRC_ATOP
        )

        actionBar?.setHomeAsUpIndicator(upArrow)

        if (!embedded && actionBar != null) {
            val backgroundColor =
                ContextCompat.getColor(lifecycleActivity!!.applicationContext, R.color.settings_actionbar)
            actionBar.setBackgroundDrawable(ColorDrawable(backgroundColor))
        }

        // A genre extra switches to genre mode: analytics are tagged with the genre name, and the
        // list starts with the premium radio followed by the genre's highlighted radios.
        if (lifecycleActivity!!.intent.hasExtra(EXTRA_GENRE)) { //all the radios by genre
            genre = lifecycleActivity?.intent?.getParcelableExtra<Parcelable>(EXTRA_GENRE) as Genre
            Tag.create().setLevel2(R.integer.NRJLevelWall).setChapter(R.string.NRJChapterWall)
                .setPage(genre.name).send()
            ADBMobileService.getmInstance()
                .setScreenName("Style de hits[" + genre.name + "]")
            //add premium radio
            val premium = BaseApplication.getPremium()
            premium?.let {
                webRadios.add(it)
            }

            // Each highlighted entry is looked up by id, and entries with no matching radio are
            // skipped.
            for (radio in genre.highlightWebRadios as ArrayList<GenreRadio>) {
                val r = BaseApplication.getRadioById(radio.webradio)

                if (r != null) {
                try {
                    // Skips a highlight that is the premium radio itself, which is already first
                    // in the list.
                    if(premium!!.radioId == radio.webradio){
                        continue
                    }
                     // The radio is cloned so that giving it the genre's logo leaves the
                     // application's shared radio object untouched.
                     val c = r.clone() as WebRadios
                    c.logo = radio.logo
                    webRadios.add(c)
                } catch (e: CloneNotSupportedException) {
                    e.printStackTrace()
                }
                }
            }

            // The genre's advertising label replaces "all" and picks the genre banner text in
            // setupAdapter.
            selectedFilter = genre.advertisingLabel

            actionBar?.title = genre.name
        } else {
            Tag.create().setLevel2(R.integer.NRJLevelWall).setChapter(R.string.NRJChapterWall)
                .setPage(R.string.NRJPageWallAll).send()

            val allWebRadios = BaseApplication.getAllWebRadios()
            if (allWebRadios != null) {
                // If the application has no radio list, webRadios stays empty.
                webRadios = allWebRadios
            }
        }

        setupAdapter()
        // Ads are only created and the wall interstitial only loaded when advertising is enabled.
        // Otherwise ads stays null and its calls are skipped.
        if (BaseApplication.isPubEnabled()) {
            initAd()
            loadInterstitialAd()
        }
    }

    override fun registerBus() = true

    @Subscribe
    fun onFilterFinishedEvent(e: FilterFinishedEvent) {
        //not used
    }

    enum class ContentType {
        RADIO,
        ADS
    }

    /**
     * webRadios is null for ADS items and set for RADIO items.
     */
    data class ListItemWithAds(
        val type: ContentType,

        val webRadios: WebRadios?,
    )

    companion object {

        //Extra
        @JvmField var EXTRA_GENRE = "EXTRA_GENRE"
        /**
         * Key under which finishWithRadio stores the chosen radio in the result intent.
         */
        @JvmField var EXTRA_RADIO = "EXTRA_RADIO"
        const val REQUEST_WALL_RADIO_CODE = 9999
        @JvmField val ARG_IS_EMBEDDED = "ARG_IS_EMBEDDED"

        /**
         * A null embedded flag is stored as false, so the argument key is always present.
         */
        fun newInstance(embedded: Boolean?): WallFragment {
            val b = Bundle()
            val fragment = WallFragment()
            b.putBoolean(ARG_IS_EMBEDDED, embedded ?: false)
            fragment.arguments = b
            return fragment
        }
    }

}
