/*
 * Lists the user's favourite radios, in two columns on tablets and one column otherwise. Stored
 * favourite ids are resolved through BaseApplication.getRadioById into the favorites list that the
 * adapter shares. A tap either plays the radio within a playlist built from all favourites, or
 * toggles its favourite state. Removal asks for confirmation and may require login. Bus events and
 * onResume trigger refreshes, and a suggestion map is registered with MetadatasWorker on each
 * reload and unregistered in onDestroy. onViewCreated must build the adapter before onResume or
 * any bus event touches favoritesAdapter.
 */
package fr.synonia.nrj.fragments

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.otto.Subscribe
import fr.synonia.auth.api.DalnoNo
import fr.synonia.nrj.BaseApplication
import fr.synonia.nrj.R
import fr.synonia.nrj.abstracts.AbstractFragment
import fr.synonia.nrj.activities.WallGenreActivity
import fr.synonia.nrj.adapters.FavoritesAdapter
import fr.synonia.nrj.analytics.ADBMobileService
import fr.synonia.nrj.analytics.Tag
import fr.synonia.nrj.models.Favorite
import fr.synonia.nrj.models.WebRadios
import fr.synonia.nrj.models.events.FavoriteChangeEvent
import fr.synonia.nrj.models.events.PlayingStateChangeEvent
import fr.synonia.nrj.models.events.PlaylistChangedEvent
import fr.synonia.nrj.models.events.TipsEvent
import fr.synonia.nrj.player.NRJPlayer
import fr.synonia.nrj.services.player.MetadatasWorker
import fr.synonia.nrj.utils.AdsUtils
import fr.synonia.nrj.utils.SharedUtils

class FavoritesFragment : AbstractFragment() {
    private lateinit var favoritesAdapter: FavoritesAdapter
    /**
     * The adapter receives this exact list instance, so reloads clear and refill it in place.
     * Assigning a new list would leave the adapter showing stale data.
     */
    private val favorites: ArrayList<Favorite> = arrayListOf()


    /**
     * Maps each favourite radioId to false before the map is handed to MetadatasWorker. Keys are
     * only ever added here, never removed.
     */
    private var favoriteSuggestions = hashMapOf<Int, Boolean>()


    override val layoutId: Int
        get() = R.layout.fragment_favorites_page


    override fun registerBus() = true

    /**
     * Uses view!!, so this is valid only after the view exists; it is called from onViewCreated.
     */
    private fun useGridLayout() {
        view!!.findViewById<RecyclerView>(R.id.favoritesRecyclerView).layoutManager =
            GridLayoutManager(requireContext(), 2)
    }

    private fun useLinearLayout() {
        view!!.findViewById<RecyclerView>(R.id.favoritesRecyclerView).layoutManager =
            LinearLayoutManager(requireContext())
    }

    private fun notifyFavoriteChanged() {
        reloadFavorites()
        favoritesAdapter.notifyDataSetChanged()
    }

    /**
     * Plays the chosen radio with a playlist made from every stored favourite that resolves to a
     * radio. A non-premium radio under a thematic restricted menu needs login first. Playback then
     * happens only if the login callback finds the user logged in, and otherwise nothing plays.
     */
    private fun playFavorite(favorite: Favorite) {
        favorite.webradio.let {
            if(!it.isPremium && BaseApplication.getInfos() != null && BaseApplication.getInfos()!!.hasThematicRestrictedMenu()) {
                if(!SharedUtils.getInstance(lifecycleActivity).isLoggedIn) {
                    DalnoNo.login(lifecycleActivity as AppCompatActivity) { _ ->
                        if (SharedUtils.getInstance(BaseApplication.getContext()).isLoggedIn) {
                            // Rebuilds the playlist inside the callback, because it runs after
                            // login rather than during this call.
                            val favoritesId = SharedUtils.getInstance(lifecycleActivity).favorites
                            val favorites: MutableList<WebRadios> = mutableListOf()
                            favoritesId.forEach { favoriteId ->
                                BaseApplication.getRadioById(favoriteId.toInt())?.let { radio ->
                                    favorites.add(
                                        radio
                                    )
                                }
                            }
                            NRJPlayer.getInstance().play(it, favorites)
                        }
                    }
                    return
                }
            }

            // Example: stored ids "3", "7" and "12", where 7 has no radio, give the playlist
            // [radio 3, radio 12]. An id that is not numeric makes toInt throw.
            val favoritesId = SharedUtils.getInstance(lifecycleActivity).favorites
            val favorites: MutableList<WebRadios> = mutableListOf()
            favoritesId.forEach { favoriteId ->
                BaseApplication.getRadioById(favoriteId.toInt())?.let { radio ->
                    favorites.add(
                        radio
                    )
                }
            }
            NRJPlayer.getInstance().play(
                it, favorites
            )
        }
    }

    private fun toggleFavoriteState(favorite: Favorite) {
        // Premium radios cannot be added or removed from here.
        if(favorite.webradio.isPremium) return

        // An existing favourite is removed only after confirmation in a dialog, while a new one is
        // added at once.
        if (SharedUtils.getInstance(lifecycleActivity).isFavorite(favorite.webradio)) {
            MaterialDialog.Builder(requireContext())
                .title(R.string.confirm_remove_fav_title)
                .content(getString(R.string.confirm_remove_fav, favorite.webradio.name))
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive { dialog: MaterialDialog, which: DialogAction ->
                    Tag.create()
                        .setLevel2(R.integer.NRJLevelMiscLinks)
                        .setChapter(R.string.NRJClickChapterFavoriteRemove)
                        .setSubChapter("favorite")
                        .sendClick(favorite.webradio.name)

                    // When toggleFavorite returns true, removeFavorite is also called and the item
                    // is dropped from the local list, without rereading storage.
                    if (SharedUtils.getInstance(lifecycleActivity).toggleFavorite(favorite.webradio)) {
                        SharedUtils.getInstance(lifecycleActivity).removeFavorite(favorite.webradio)
                        favorites.remove(favorite)
                        updatePlaceholder()
                        favoritesAdapter.notifyDataSetChanged()
                    }

                    else {
                        // When toggleFavorite returns false, the login flow runs. Removal and a
                        // second click tag happen only if the user is logged in afterwards.
                        DalnoNo.login(lifecycleActivity as AppCompatActivity) { _ ->
                            if (SharedUtils.getInstance(BaseApplication.getContext()).isLoggedIn) {


                                Tag.create()
                                    .setLevel2(R.integer.NRJLevelMiscLinks)
                                    .setChapter(R.string.NRJClickChapterFavoriteRemove)
                                    .setSubChapter("favorite")
                                    .sendClick(favorite.webradio.name)

                                SharedUtils.getInstance(lifecycleActivity)
                                    .removeFavorite(favorite.webradio)
                                favorites.remove(favorite)
                                updatePlaceholder()
                                favoritesAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                }.apply {
                    // Any exception from show is swallowed, so a dialog that fails to appear
                    // changes nothing.
                    try { show() }
                    catch (_: Exception) { }
                }
        } else {
            Tag.create()
                .setLevel2(R.integer.NRJLevelMiscLinks)
                .setChapter(R.string.NRJClickChapterFavoriteAdd)
                .setSubChapter("favorite")
                .sendClick(favorite.webradio.name)

            // The local list is not updated here, so the new item appears only after
            // reloadFavorites runs, for example on a FavoriteChangeEvent or in onResume.
            SharedUtils.getInstance(lifecycleActivity).addFavorite(favorite.webradio)
            updatePlaceholder()
            favoritesAdapter.notifyDataSetChanged()
        }
    }

    private fun notifyPlayingStateChanged() {
        favoritesAdapter.notifyDataSetChanged()
    }

    private fun notifyPlaylistChanged() {
        favoritesAdapter.notifyDataSetChanged()
    }

    /**
     * Clears and refills the shared list from stored ids, skipping ids with no radio. It then
     * updates the placeholder and re-registers the suggestion map.
     */
    private fun reloadFavorites() {
        favorites.clear()
        SharedUtils.getInstance(lifecycleActivity).favorites.forEach { favoriteId ->
            BaseApplication.getRadioById(favoriteId.toInt())?.let { radio ->
                favorites.add(
                    Favorite.newInstance(
                        radio
                    )
                )
            }
        }
        updatePlaceholder()

        for (favorite in favorites) {
            favorite.webradio.let {
                // Sets each current favourite to false, including entries that were already
                // present.
                favoriteSuggestions[it.radioId] = false
            }
        }

        // Registration is skipped when the fragment has no context.
        context?.let {
            MetadatasWorker.subscribeFavoriteSuggestion(it, favoriteSuggestions)
        }
    }

    private fun updatePlaceholder() {
        // The placeholder is visible only when there are no favorites. It is hidden for one or
        // more.
        when (favorites.size) {
            0 -> {
                view!!.findViewById<View>(R.id.favoritePlaceholder).visibility = View.VISIBLE
            }
            else -> {
                view!!.findViewById<View>(R.id.favoritePlaceholder).visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * Attaches an empty arguments bundle.
         */
        fun newInstance(): FavoritesFragment {
            val fragment = FavoritesFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        ADBMobileService.getmInstance().screenName = "Favoris"

        Tag.create()
            .setLevel2(R.integer.NRJLevelHome)
            .setPage(R.string.NRJPageFavorite)
            .send()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears the menu first so items already in it are not kept beside the wall menu.
        menu.clear()
        inflater.inflate(R.menu.menu_wall_white, menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribes the same map instance that reloadFavorites registered.
        MetadatasWorker.unsubscribeSuggestionFavorite(favoriteSuggestions)
    }

    @Subscribe
    @SuppressWarnings("unused")
    fun onFavoriteChangeEvent(event: FavoriteChangeEvent) {
        // Bus events are delivered on the posting thread, so the refresh is moved to the UI
        // thread, where adapter updates belong. requireActivity throws if the fragment is
        // detached.
        requireActivity().runOnUiThread { this.notifyFavoriteChanged() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_wall) {
            BaseApplication.getEventBus()!!.post(TipsEvent(TipsEvent.Type.WALL, false))
            Tag.create()
                .setLevel2(R.integer.NRJLevelMiscLinks)
                .setChapter(R.string.NRJClickChapterWall)
                .sendClick("favorites")

            requireContext().also {
                val intent = Intent(it, WallGenreActivity::class.java)
                // Starting from the activity with request code 9999 sends the result to the
                // activity's onActivityResult, not to this fragment's.
                requireActivity().startActivityForResult(intent, 9999)
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @Subscribe
    @SuppressWarnings("unused")
    fun onPlayingStateChangeEvent(event: PlayingStateChangeEvent) {
        requireActivity().runOnUiThread { this.notifyPlayingStateChanged() }
    }

    @Subscribe
    @SuppressWarnings("unused")
    fun onPlaylistChangedEvent(event: PlaylistChangedEvent) {
        requireActivity().runOnUiThread { notifyPlaylistChanged() }
    }

    override fun onResume() {
        super.onResume()

        // The banner is set up again on every resume; a missing view passes null as the container.
        AdsUtils.initAd(lifecycleActivity, view?.findViewById<ViewGroup>(R.id.banner),
                getString(R.string.banner_favorite)
        )


        FirebaseCrashlytics.getInstance().log(FavoritesFragment::class.java.simpleName)

        // Reloads on each resume so favourite changes made on other screens appear here.
        reloadFavorites()
        favoritesAdapter.notifyDataSetChanged()


        SharedUtils.getInstance(requireContext()).run {
            // Shows the wall tip only while tips are enabled and the wall tip has not been
            // checked.
            if (isTips() && !isWallTipChecked()) {
                BaseApplication.getEventBus()!!
                    .post(TipsEvent(TipsEvent.Type.WALL, true))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fills the list before the adapter is built, so the first layout already shows the
        // favourites.
        reloadFavorites()
        this.favoritesAdapter =
            FavoritesAdapter(favorites, { favorite ->
                playFavorite(favorite)
            }, { favorite ->
                toggleFavoriteState(favorite)
            })

        // A boolean resource that flags tablets picks the grid layout.
        if (resources.getBoolean(R.bool.is_tablet)) {
            useGridLayout()
        } else {
            useLinearLayout()
        }

        requireView().findViewById<RecyclerView>(R.id.favoritesRecyclerView).adapter =
            favoritesAdapter
    }
}
