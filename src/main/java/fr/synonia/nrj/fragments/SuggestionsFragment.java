/*
 * Shows the suggestions tab: a list of highlighted web radios and the current mood's radios, both
 * read from the application's shared state. When the view is created, setupContent registers the
 * radio id lists with MetadatasWorker for favorite tracking and then builds the adapter. Taps
 * start or pause playback, and long presses add or remove favorites, going through login when
 * required. Bus events for favorites, playing state and playlist changes each redraw the whole
 * adapter on the UI thread. Every subscription is kept in a list so all of them can be released
 * together, both before a rebuild and in onDestroy.
 */
package fr.synonia.nrj.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.otto.Subscribe;

import fr.synonia.auth.api.DalnoNo;
import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.abstracts.AbstractFragment;
import fr.synonia.nrj.activities.WallGenreActivity;
import fr.synonia.nrj.adapters.SuggestionAdapter;
import fr.synonia.nrj.analytics.ADBMobileService;
import fr.synonia.nrj.analytics.Tag;
import fr.synonia.nrj.models.Media;
import fr.synonia.nrj.models.WebRadios;
import fr.synonia.nrj.models.events.FavoriteChangeEvent;
import fr.synonia.nrj.models.events.PlayingStateChangeEvent;
import fr.synonia.nrj.models.events.PlaylistChangedEvent;
import fr.synonia.nrj.models.events.TipsEvent;
import fr.synonia.nrj.player.NRJPlayer;
import fr.synonia.nrj.services.player.MetadatasWorker;
import fr.synonia.nrj.utils.AdsUtils;
import fr.synonia.nrj.utils.SharedUtils;
import fr.zenrevan.cheriefm.R;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Acts as its own adapter click listener and reports that it supports the miniplayer.
 */
public class SuggestionsFragment extends AbstractFragment implements SuggestionAdapter.OnItemClickListener, Miniplayer {

	@BindView(fr.synonia.nrj.R.id.suggestionRecyclerView)
	RecyclerView suggestionRecyclerView;

	private SuggestionAdapter adapter;
	@BindView(R.id.banner)
	ViewGroup	banner;

	/**
	 * Holds the map most recently passed to subscribeFavoriteRadios; onDestroy treats a non-null
	 * value as proof that at least one subscription was made.
	 */
	private HashMap<Integer, Boolean> favoriteStates;
	/**
	 * Every map handed to MetadatasWorker, in subscription order, so unsubscribeFavoriteRadios can
	 * release each one; the list is emptied after release.
	 */
	private final ArrayList<HashMap<Integer, Boolean>> subscribedFavoriteStates = new ArrayList<>();
	
	@Override
	public int getLayoutId() {
		return fr.synonia.nrj.R.layout.fragment_suggestions_page;
	} 
	
	/**
	 * Favorite subscriptions are set up before the adapter. Each subscribeFavoriteRadios call
	 * replaces favoriteStates, so when both lists exist the field holds the mood map. Every
	 * subscribed map is kept, and onDestroy unsubscribes them all.
	 */
	private void setupContent(){
		// Releasing earlier subscriptions first stops the list from growing when the view is
		// created again on the same fragment instance.
		unsubscribeFavoriteRadios();
		// The highlighted list is subscribed only when a genre id is set, while the adapter
		// further down shows it whenever the infos hold it.
		if (BaseApplication.Companion.getGenreId() != null && BaseApplication.getInfos() != null) {
			subscribeFavoriteRadios(BaseApplication.getInfos().getHighlightedSelectionWebRadios());
		}
		if (BaseApplication.getMood() != null && BaseApplication.getMood().getWebRadioses() != null){
			subscribeFavoriteRadios(BaseApplication.getMood().getWebRadioses());
		}
		// Nested scrolling is turned off so this list does not take part in nested scrolling with
		// a parent; fixed size lets RecyclerView skip resizing itself when items change.
		suggestionRecyclerView.setNestedScrollingEnabled(false);
		suggestionRecyclerView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));
		suggestionRecyclerView.setHasFixedSize(true);
		// The fragment is passed to the adapter's constructor and is also set as its click
		// listener on the next line.
		adapter = new SuggestionAdapter(getLifecycleActivity(),this);

		adapter.setClickListener(SuggestionsFragment.this);
		suggestionRecyclerView.setAdapter(adapter);
		// Each section is filled only when its data exists, so a missing mood or a missing
		// highlighted list leaves that section unset.
		if (BaseApplication.getMood() != null) {
			adapter.setMoodsTitle(BaseApplication.getMood().getLabel());
			adapter.setMoods(BaseApplication.getMood());
		}
		if (BaseApplication.getInfos() != null && BaseApplication.getInfos().getHighlightedSelectionWebRadios() != null) {
			adapter.setNewRadios(BaseApplication.getInfos().getHighlightedSelectionWebRadios());
			adapter.setNewRadiosTitle(BaseApplication.getInfos().getHighlightedSelectionLabel());
		}
	}

	/**
	 * Static, so the title can be read before an instance exists; it goes through the application
	 * context and upper-cases the string with the default locale.
	 */
	public static String getTitle(){
		return BaseApplication.Companion.getContext().getString(fr.synonia.nrj.R.string.suggestions_tab_title).toUpperCase();
	}

	/**
	 * Builds a fresh map with every id set to false and registers it with MetadatasWorker; a null
	 * list does nothing. Duplicate ids collapse into one key, so ids [4, 7, 4] give {4=false,
	 * 7=false}.
	 */
	private void subscribeFavoriteRadios(ArrayList<Integer> list){
		if (list == null){
			return;
		}
		favoriteStates = new HashMap<>();
		for (Integer element : list){
			favoriteStates.put(element, false);
		}
		MetadatasWorker.subscribeFavoriteSuggestion(getLifecycleActivity(), favoriteStates);
		subscribedFavoriteStates.add(favoriteStates);
	}

	/**
	 * Unregisters every recorded map and then forgets them all, but favoriteStates still points at
	 * the last map.
	 */
	private void unsubscribeFavoriteRadios(){
		for (HashMap<Integer, Boolean> states : subscribedFavoriteStates){
			MetadatasWorker.unsubscribeSuggestionFavorite(states);
		}
		subscribedFavoriteStates.clear();
	}

	/**
	 * The arguments bundle stays empty because the fragment reads all of its data from
	 * BaseApplication.
	 */
	public static SuggestionsFragment newInstance() {
		SuggestionsFragment fragment = new SuggestionsFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public boolean registerBus() {
		return true;
	}

	/**
	 * The playlist handed to the player is always built from the mood's radio ids, with unknown
	 * ids skipped, even when the tapped radio comes from the highlighted list. Tapping the radio
	 * that is already playing pauses it. Otherwise, if the menu is restricted and nobody is logged
	 * in, login runs first and playback starts only if login succeeded.
	 */
	@Override
	public void OnItemClick(View view, WebRadios webRadios) {
		Media currentMedia = NRJPlayer.getInstance().getCurrentMedia();
		ArrayList<WebRadios> webRadiosArrayList = new ArrayList<>();

		if (BaseApplication.getMood() != null && BaseApplication.getMood().getWebRadioses() != null) {
			for (Integer element: BaseApplication.getMood().getWebRadioses()){
				WebRadios webRadios1 = BaseApplication.getRadioById(element);
				if (webRadios1 != null){
					webRadiosArrayList.add(webRadios1);
				}
			}
		}


		// Playing state 3: the radio is currently playing
		if (currentMedia instanceof WebRadios && ((WebRadios) currentMedia).getRadioId() == webRadios.getRadioId() && NRJPlayer.getInstance().getPlayingState() == 3) {
			NRJPlayer.getInstance().pause();
		} else  if(BaseApplication.getInfos() != null && BaseApplication.getInfos().hasThematicRestrictedMenu() && !SharedUtils.getInstance(getLifecycleActivity()).isLoggedIn()) {
			// The callback ignores its Boolean argument and checks the stored login state again
			// through the application context before it plays.
			DalnoNo.INSTANCE.login((AppCompatActivity) requireActivity(), new Function1<Boolean, Unit>() {
				@Override
				public Unit invoke(Boolean aBoolean) {
					if (SharedUtils.getInstance(BaseApplication.Companion.getContext()).isLoggedIn()) {
						NRJPlayer.getInstance().play(webRadios, webRadiosArrayList);
					}
					return null;
				}
			});
		} else{
			NRJPlayer.getInstance().play(webRadios, webRadiosArrayList);
		}
	}

	/**
	 * Premium radios are ignored, and so are taps while the fragment is detached. A radio that is
	 * already a favorite needs confirmation before removal, while any other radio is toggled at
	 * once. When toggleFavorite returns false, login is started and the toggle is tried again only
	 * if the user ends up logged in.
	 */
	@Override
	public void OnItemLongClick(View view, WebRadios webRadios) {
		if(webRadios.isPremium() || getLifecycleActivity() == null) return;
		if (SharedUtils.getInstance(getLifecycleActivity()).isFavorite(webRadios)) {
			MaterialDialog.Builder builder = new MaterialDialog.Builder(getLifecycleActivity());
			builder.title(fr.synonia.nrj.R.string.confirm_remove_fav_title)
					.content(getString(fr.synonia.nrj.R.string.confirm_remove_fav, webRadios.getName()))
					.positiveText(fr.synonia.nrj.R.string.confirm)
					.negativeText(fr.synonia.nrj.R.string.cancel)
					.onPositive(new MaterialDialog.SingleButtonCallback() {

						@Override
						public void onClick(MaterialDialog dialog, DialogAction which) {
							if (!SharedUtils.getInstance(getLifecycleActivity()).toggleFavorite(webRadios)){
								DalnoNo.INSTANCE.login((AppCompatActivity) requireActivity(), new Function1<Boolean, Unit>() {
									@Override
									public Unit invoke(Boolean aBoolean) {
										if (SharedUtils.getInstance(BaseApplication.Companion.getContext()).isLoggedIn()) {
											SharedUtils.getInstance(requireActivity()).toggleFavorite(webRadios);
										}
										return null;
									}
								});
							}
						}
					});

			// Any exception thrown while showing the dialog is discarded, so the method still
			// reaches the adapter refresh.
			try {
				builder.show();
			} catch (Exception e) {}

		} else {
			if(!SharedUtils.getInstance(getLifecycleActivity()).toggleFavorite(webRadios)){
				DalnoNo.INSTANCE.login((AppCompatActivity) requireActivity(), new Function1<Boolean, Unit>() {
					@Override
					public Unit invoke(Boolean aBoolean) {
						if (SharedUtils.getInstance(requireContext()).isLoggedIn()) {
							SharedUtils.getInstance(requireActivity()).toggleFavorite(webRadios);
						}
						return null;
					}
				});
			}
		}

		// Runs right after the dialog is shown or the direct toggle, before any confirmation or
		// login has finished.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On dit à la librairie pour les menus (la toolbar) qu'il y a un menu à gérer
		setHasOptionsMenu(true);

		// The analytics page view is sent once per fragment creation, not on every resume. The
		// genre title is added as a custom criterion only when the genre id is non-empty.
		ADBMobileService.getmInstance().setScreenName("Suggestions");
		Tag suggestionMetric = Tag.create();
		suggestionMetric.setLevel2(fr.synonia.nrj.R.integer.NRJLevelHome);
		suggestionMetric.setPage(fr.synonia.nrj.R.string.NRJPageHighlights);
		if (BaseApplication.Companion.getGenreId() != null
				&& !BaseApplication.Companion.getGenreId().isEmpty()) {
			suggestionMetric.setCustomCriteria(BaseApplication.getGenreTitle());
		}
		suggestionMetric.send();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first means the menu holds only the wall items inflated here.
		menu.clear();
		// On demande à la toolbar d'utiliser un menu
		inflater.inflate(fr.synonia.nrj.R.menu.menu_wall_white, menu);
		
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("on distroy", "HTTP 200  suggestion");
		// A non-null favoriteStates means at least one subscription was made at some point.
		if (favoriteStates != null) {
			Log.d("on distroy", "HTTP 200 unsibscribe");

			unsubscribeFavoriteRadios();
		}
	}

	@Subscribe
	public void onFavoriteChangeEvent(FavoriteChangeEvent event) {
		// Skips the event while detached; otherwise the redraw is moved to the UI thread, because
		// bus events can be posted from other threads.
		if (getLifecycleActivity() == null) return;
		getLifecycleActivity().runOnUiThread(() -> adapter.notifyDataSetChanged());
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The wall action posts a TipsEvent that hides the wall tip, logs the click and opens
		// WallGenreActivity through the activity with request code 9999, so the result goes to the
		// activity and not to this fragment.
		if (item.getItemId() == fr.synonia.nrj.R.id.action_wall) {
			BaseApplication.Companion.getEventBus().post(new TipsEvent(TipsEvent.Type.WALL, false));

			Tag menuAction = Tag.create();
			menuAction.setLevel2(fr.synonia.nrj.R.integer.NRJLevelMiscLinks);
			menuAction.setChapter(fr.synonia.nrj.R.string.NRJClickChapterWall);
			menuAction.sendClick("suggestion");
			Intent wallIntent = new Intent(requireContext(), WallGenreActivity.class);
			requireActivity().startActivityForResult(wallIntent, 9999);
			return true;		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d("Pause", "HTTP 200  suggestion");
	}

	@Subscribe
	public void onPlayingStateChangeEvent(PlayingStateChangeEvent event) {
		if (getLifecycleActivity() == null) return;
		getLifecycleActivity().runOnUiThread(() -> adapter.notifyDataSetChanged());
	}

	@Subscribe
	public void onPlaylistChangedEvent(PlaylistChangedEvent event) {
		requireActivity().runOnUiThread(() -> adapter.notifyDataSetChanged());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The banner setup, the crash log breadcrumb and the metadata refresh all run on every
		// resume.
		AdsUtils.initAd(getLifecycleActivity(), banner, getString(fr.synonia.nrj.R.string.banner_highlight));
		FirebaseCrashlytics.getInstance().log(SuggestionsFragment.class.getSimpleName());
		Log.d("on resume", "HTTP 200  suggestion");
		MetadatasWorker.updateMetaData(BaseApplication.getCurrentSg());
		SharedUtils instance = SharedUtils.getInstance(requireContext());
		// The wall tip is shown only while tips are enabled and the wall tip has not yet been
		// checked.
		if (instance.isTips() && !instance.isWallTipChecked()) {
			BaseApplication.Companion.getEventBus().post(new TipsEvent(TipsEvent.Type.WALL, true));
		}
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// setupContent runs each time a view is created for this fragment.
		setupContent();
	}
	
	@Override
    public boolean implementsMiniplayer(Context context) {
        return true;
    }
}
