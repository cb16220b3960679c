/*
 * Builds and drives the app's navigation drawer: an ordered list of menu entries assembled from
 * the application-wide infos, the live video and stored mixtapes, plus an account header and a
 * follow-us icon bar. onCreateView attaches a MenuAdapter fed from menuItems, and refreshMenuItems
 * rebuilds that list in place and notifies the adapter. Row clicks, performClick and restored
 * state all lead to selectDrawerItem, which records selectedPosition, checks the row and reports
 * the index to the host activity through NavigationDrawerCallbacks. The host must call setUp
 * before configuration changes or option items reach this fragment, because onConfigurationChanged
 * and onOptionsItemSelected use mDrawerToggle without a null check.
 */
package fr.synonia.nrj.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.AbstractFragment;
import fr.synonia.nrj.adapters.MenuAdapter;
import fr.synonia.nrj.analytics.Tag;
import fr.synonia.nrj.models.AppInfos;
import fr.synonia.nrj.models.FollowUs;
import fr.synonia.nrj.models.LiveVideo;
import fr.synonia.nrj.models.MenuNrjItem;
import fr.synonia.nrj.models.events.DrawerClosedEvent;
import fr.synonia.nrj.models.events.DrawerOpenedEvent;
import fr.synonia.nrj.utils.DateUtils;
import fr.synonia.nrj.utils.PicassoUtils;
import fr.synonia.nrj.utils.SharedUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Each MENU_ITEM_* value is the id given to one MenuNrjItem in refreshMenuItems, and is what
 * selectItem and performClick(String) compare against with equals to turn an id into a list
 * position.
 */
public class MenuFragment extends AbstractFragment {
    public static String MENU_ITEM_SETTINGS = "MENU_ITEM_SETTINGS";
    public static String MENU_ITEM_HOME = "MENU_ITEM_HOME";
    public static String MENU_ITEM_APPLICATIONS = "MENU_ITEM_APPLICATIONS";
    public static String MENU_ITEM_PODCASTS = "MENU_ITEM_PODCASTS";
    public static String MENU_ITEM_FREQUENCIES = "MENU_ITEM_FREQUENCIES";
    public static String MENU_ITEM_VIDEOS = "MENU_ITEM_VIDEOS";
    public static String MENU_ITEM_ALARM = "MENU_ITEM_ALARM";
    public static String MENU_ITEM_MIXTAPES = "MENU_ITEM_MIXTAPES";
    public static String MENU_ITEM_LIVE = "MENU_ITEM_LIVE";
    public static String MENU_ITEM_EDITORIAL = "MENU_ITEM_EDITORIAL";
    public static String MENU_ITEM_MARKETING = "MENU_ITEM_MARKETING";
    /**
     * Remember the position of the selected item.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    @BindView(R.id.follow_us_layout)
    LinearLayout mFollowUsLayout;
    @BindView(R.id.follow_us_text)
    TextView mFollowUsTxt;
    @BindView(R.id.insta)
    ImageView mInsta;
    @BindView(R.id.fb)
    ImageView mFb;
    @BindView(R.id.snap)
    ImageView mSnap;
    @BindView(R.id.twitter)
    ImageView mTwitter;
    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks navigationCallbacks;
    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    public ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout drawerLayout;
    private ListView menuListView;
    private View drawerHostView;
    /**
     * Index into menuItems of the checked row. It is saved in onSaveInstanceState and restored in
     * onCreate. It starts at 0, which is the home entry that refreshMenuItems adds first.
     */
    private int selectedPosition = 0;
    private MenuAdapter menuAdapter;
    /**
     * Handed to the adapter through updateItems in onCreateView. refreshMenuItems clears and
     * refills this list, then calls notifyDataSetChanged.
     */
    private ArrayList<MenuNrjItem> menuItems = new ArrayList<>();
    /**
     * Root of the inflated layout. refreshLoginLayout looks up the header views inside it, so it
     * must be assigned by onCreateView before that method runs.
     */
    private ViewGroup rootView;

    /**
     * Casts the host to AppCompatActivity, so any other host type throws ClassCastException. The
     * result is null when no support action bar is set, and setUp checks for that.
     */
    private ActionBar getActionBar() {
        return ((AppCompatActivity) requireActivity()).getSupportActionBar();
    }

    /**
     * With setHasOptionsMenu(true), onCreateOptionsMenu and onOptionsItemSelected are invoked for
     * this fragment.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Indicate that this fragment would like to influence the set of actions in the action bar.
        setHasOptionsMenu(true);
    }

    /**
     * Fails at attach time when the host does not implement NavigationDrawerCallbacks, and
     * replaces the bare cast error with a message naming the required interface.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        try {
            navigationCallbacks = (NavigationDrawerCallbacks) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    /**
     * Depends on setUp having created mDrawerToggle.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * On recreation this restores the checked index and replays the selection, so the activity is
     * told the position again. menuListView does not exist yet at this point, so only
     * selectedPosition and the callback take effect; onCreateView checks the row later.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            selectDrawerItem(selectedPosition);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item already added by the activity or by earlier fragments, so the action
        // bar shows none of them while this fragment takes part.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        if (rootView != null) {
            menuListView = rootView.findViewById(R.id.menuListView);
        }

        // The list position is passed on unchanged, and it matches indices in menuItems because
        // the adapter is built from that list.
        menuListView.setOnItemClickListener((parent, view, position, id) -> {
            selectDrawerItem(position);
        });

        menuAdapter = new MenuAdapter(getLifecycleActivity());
        menuAdapter.updateItems(menuItems);

        // Fills the entries before the adapter is attached. The checked row then comes from
        // selectedPosition: 0 on first creation, or the saved index after recreation.
        refreshMenuItems();
        refreshLoginLayout();

        menuListView.setAdapter(menuAdapter);
        menuListView.setItemChecked(selectedPosition, true);
        return rootView;
    }

    @Override
    public void onDetach() {
        // Dropping the activity reference makes selectDrawerItem skip the callback while the
        // fragment is detached.
        super.onDetach();
        navigationCallbacks = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home/drawer button press. Only that case is tagged as a menu
        // click and reported as handled.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            Tag.create()
                    .setLevel2(R.integer.NRJLevelMiscLinks)
                    .setChapter(R.string.NRJClickChapterMenu)
                    .sendClick("application");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluates which account view is visible each time the fragment resumes.
        refreshLoginLayout();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the read in onCreate.
        outState.putInt(STATE_SELECTED_POSITION, selectedPosition);
    }

    /**
     * Selecting by index has the same effects as a row click, including the activity callback.
     */
    public void performClick(int position) {
        selectDrawerItem(position);
    }

    /**
     * Toggles two mutually exclusive views. The account header is visible only when infos exist
     * and hasAccountMenu is true; in every other case, including null infos, the no-account view
     * is shown instead.
     */
    public void refreshLoginLayout() {
        if (BaseApplication.Companion.getInfos() != null && BaseApplication.Companion.getInfos().hasAccountMenu()) {
            ViewGroup fragmentHeaderAccount = rootView.findViewById(R.id.fragmentHeaderAccount);
            fragmentHeaderAccount.setVisibility(View.VISIBLE);

            LinearLayout noAccountView = rootView.findViewById(R.id.noAccountView);
            noAccountView.setVisibility(View.GONE);
        } else {
            ViewGroup fragmentHeaderAccount = rootView.findViewById(R.id.fragmentHeaderAccount);
            fragmentHeaderAccount.setVisibility(View.GONE);

            LinearLayout noAccountView = rootView.findViewById(R.id.noAccountView);
            noAccountView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Rebuilds the list in a fixed order: home, live, podcasts, videos, mixtapes, marketing,
     * editorial, alarm, frequencies, applications, settings. Home, alarm and settings are added
     * every time; the rest depend on flags in the infos, the live window or stored mixtapes.
     * Because of this, an entry's index shifts as optional entries appear or vanish, so positions
     * should be mapped through getMenuItem or selectItem.
     */
    public void refreshMenuItems() {
        refreshLoginLayout();

        menuItems.clear();

        menuItems.add(MenuNrjItem.newInstance(MENU_ITEM_HOME, getString(R.string.drawer_item_listening)));

        // The live entry shows from the promo start until the start, or between start and end. For
        // example, with promo 18:00, start 20:00 and end 22:00, it appears at 19:00 and at 21:00
        // but not at 17:00 or 23:00. The comparisons are strict, so the exact start instant and
        // both outer edges are excluded. If any date fails to parse, the entry is skipped without
        // error.
        LiveVideo liveVideo = BaseApplication.Companion.getLiveVideo();
        if (liveVideo != null) {
            Date startDate;
            Date promoStartDate;
            Date endDate;
            try {
                promoStartDate = DateUtils.liveDateFormat.parse(liveVideo.getPromoStartDateString());
                startDate = DateUtils.liveDateFormat.parse(liveVideo.getStartDateString());
                endDate = DateUtils.liveDateFormat.parse(liveVideo.getEndDateString());
                Date now = new Date();

                if ((promoStartDate.before(now) && startDate.after(now)) ||
                        (startDate.before(now) && endDate.after(now))) {
                    menuItems.add(MenuNrjItem.newInstance(MENU_ITEM_LIVE, BaseApplication.Companion.getLiveVideo().getName()));
                }
            } catch (ParseException ignored) {
            }
        }

        if (BaseApplication.Companion.getInfos() != null && BaseApplication.Companion.getInfos().hasPodcastsMenu()) {
            menuItems.add(MenuNrjItem.newInstance(MENU_ITEM_PODCASTS, getString(R.string.drawer_item_podcast)));
        }

        if (BaseApplication.Companion.getInfos() != null && BaseApplication.Companion.getInfos().hasVideosMenu()) {
            menuItems.add(MenuNrjItem.newInstance(MENU_ITEM_VIDEOS, getString(R.string.setting_video_title)));
        }

        // Mixtapes also appear when the flag is off or infos is null, provided locally stored
        // mixtapes exist.
        if ((BaseApplication.Companion.getInfos() != null && BaseApplication.Companion.getInfos().hasMixtapeMenu()) ||
                (!SharedUtils.getInstance(requireContext()).getMixtapes().isEmpty())) {
            menuItems.add(MenuNrjItem.newInstance(MENU_ITEM_MIXTAPES, getString(R.string.drawer_item_mixtapes)));
        }

        if (BaseApplication.Companion.getInfos() != null) {
            // Marketing and editorial entries need both their flag and a non-empty label, because
            // the label becomes the row text.
            if (BaseApplication.Companion.getInfos().hasMarketingMenu() && !TextUtils.isEmpty(BaseApplication.Companion.getInfos().getMarketingLabel())) {
                menuItems.add(MenuNrjItem.newInstance(MENU_ITEM_MARKETING, BaseApplication.Companion.getInfos().getMarketingLabel()));
            }

            if (BaseApplication.Companion.getInfos().hasEditorialMenu() && !TextUtils.isEmpty(BaseApplication.Companion.getInfos().getEditorialLabel())) {
                menuItems.add(MenuNrjItem.newInstance(MENU_ITEM_EDITORIAL, BaseApplication.Companion.getInfos().getEditorialLabel()));
            }
        }

        menuItems.add(MenuNrjItem.newInstance(MENU_ITEM_ALARM, getString(R.string.drawer_item_alarm)));

        if (BaseApplication.Companion.getInfos() != null && BaseApplication.Companion.getInfos().hasFrequenciesMenu()) {
            // Both this entry and the applications entry insert the app name into their resource
            // text as a format argument.
            menuItems.add(MenuNrjItem.newInstance(MENU_ITEM_FREQUENCIES, String.format(getString(R.string.drawer_item_frequencies), getString(R.string.app_name))));
        }

        if (BaseApplication.Companion.getInfos() != null && BaseApplication.Companion.getInfos().hasApplicationsMenu()) {
            menuItems.add(MenuNrjItem.newInstance(MENU_ITEM_APPLICATIONS, getString(R.string.drawer_item_applications, getString(R.string.app_name))));
        }
        menuItems.add(MenuNrjItem.newInstance(MENU_ITEM_SETTINGS, getString(R.string.drawer_item_settings)));

        // The adapter is notified only after the whole list is rebuilt, and the follow-us bar is
        // refreshed on each rebuild.
        menuAdapter.notifyDataSetChanged();

        // SETTING WIDGETS of Follow US BLOCK
        this.followUsBarPrepare();
    }

    /**
     * Finds the first entry whose id matches and checks its row without notifying the activity. An
     * unknown id falls back to position 0, the home entry. Before onCreateView only
     * selectedPosition changes, since menuListView is still null.
     */
    public int selectItem(String id) {
        int pos = 0;
        for (MenuNrjItem cur : menuItems) {
            if (cur.getId().equals(id)) {
                pos = menuItems.indexOf(cur);
                break;
            }
        }
        selectedPosition = pos;
        if (menuListView != null) {
            menuListView.setItemChecked(pos, true);
        }
        return pos;
    }

    /**
     * Called by the host with the drawer container's view id and its DrawerLayout. It enables the
     * action bar home button and creates mDrawerToggle, which later lifecycle and menu methods
     * rely on.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        drawerHostView = requireActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        // Set a custom shadow that overlays the main content when the drawer opens.
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // Show the home button in the action bar
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the navigation drawer and the action bar app icon.
        mDrawerToggle = new ActionBarDrawerToggle(
                getLifecycleActivity(),                    /* host Activity */
                this.drawerLayout,                    /* DrawerLayout object */
                R.string.navigation_drawer_open,    /* "open drawer" description for accessibility */
                R.string.navigation_drawer_close    /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // The drawer can finish opening or closing after the fragment is removed;
                // returning here keeps requireActivity from throwing.
                if (!isAdded()) {
                    return;
                }

                requireActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
                // Drawer state reaches other components as an event on the application event bus
                // rather than through the activity callback.
                BaseApplication.Companion.getEventBus().post(new DrawerClosedEvent());
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }

                requireActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
                BaseApplication.Companion.getEventBus().post(new DrawerOpenedEvent());
            }
        };

        // Defer code dependent on restoration of previous instance state.
        drawerLayout.post(() -> mDrawerToggle.syncState());

        // Once registered as a listener, the toggle updates its indicator and receives the open
        // and close callbacks defined above.
        this.drawerLayout.addDrawerListener(mDrawerToggle);
    }

    /**
     * Common path for row clicks, restored state and both performClick variants: it stores the
     * index, checks the row if the list exists, and notifies the attached activity. The checking
     * step and the notification are each skipped when their target is null.
     */
    private void selectDrawerItem(int position) {
        selectedPosition = position;
        if (menuListView != null) {
            menuListView.setItemChecked(position, true);
        }

        if (navigationCallbacks != null) {
            navigationCallbacks.onNavigationDrawerItemSelected(position);
        }
    }

    /**
     * Unlike selectItem, an unknown id leaves everything unchanged: no selection and no callback.
     */
    public void performClick(String id) {
        int pos = 0;
        for (MenuNrjItem cur : menuItems) {
            if (cur.getId().equals(id)) {
                pos = menuItems.indexOf(cur);
                selectDrawerItem(pos);
                break;
            }
        }

    }

    /**
     * Returns null when position is not below the size; for example, position 11 with 11 entries
     * gives null.
     */
    public MenuNrjItem getMenuItem(int position) {
        if (menuItems.size() > position) {
            return menuItems.get(position);
        }
        return null;
    }

    /**
     * Prefers appUri when the given package is installed and enabled, and otherwise keeps webUri.
     * A missing package raises NameNotFoundException, which leaves the web URL in place. If
     * starting the chosen intent throws, the web URL is tried instead.
     */
    public void ManageOpenIntentType(String appUri, String webUri, String appPackageName) {
        PackageManager packageManager = requireActivity().getApplicationContext().getPackageManager();
        Uri url = Uri.parse(webUri);
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(appPackageName, 0);
            if (info.enabled) {
                url = Uri.parse(appUri);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, url));
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_menu;
    }

    /**
     * Nothing happens when infos is null. The whole bar is hidden when there is no follow-us data
     * or no usable network entry. Otherwise the label is set, and each network either gets its
     * picture loaded into its icon plus a click handler that tags the network name and opens it
     * through ManageOpenIntentType, or has its icon hidden.
     */
    public void followUsBarPrepare() {

        AppInfos appInfos = BaseApplication.Companion.getInfos();
        if (appInfos == null) {
            return;
        }
        final FollowUs follow = appInfos.getFollowUs();
        if (follow == null ||
                follow.getFacebook().getId() == null &&
                        follow.getTwitter().getUrl() == null &&
                        follow.getSnapchat().getUrl() == null &&
                        follow.getGooglePlus().getUrl() == null &&
                        follow.getInstagram().getId() == null ||
                TextUtils.isEmpty(follow.getFacebook().getId()) &&
                        TextUtils.isEmpty(follow.getTwitter().getId()) &&
                        TextUtils.isEmpty(follow.getSnapchat().getUrl()) &&
                        TextUtils.isEmpty(follow.getGooglePlus().getUrl()) &&
                        TextUtils.isEmpty(follow.getInstagram().getId())) {
            mFollowUsLayout.setVisibility(View.GONE);
        } else {
            mFollowUsTxt.setText(follow.getLabel());


            // An icon is kept only when both its id or URL and its picture are non-empty.
            if (follow.getFacebook().getId() != null && follow.getFacebook().getId().length() > 0 && follow.getFacebook().getPicture() != null && !follow.getFacebook().getPicture().isEmpty()) {
                PicassoUtils.with(requireContext()).load(follow.getFacebook().getPicture()).into(mFb);
                mFb.setOnClickListener(v -> {
                    Tag.create()
                            .setLevel2(R.integer.NRJLevelMiscLinks)
                            .setChapter(R.string.NRJClickChapterFollowUs)
                            .sendClick("facebook");
                    ManageOpenIntentType("fb://page/" + follow.getFacebook().getId(), "https://www.facebook.com/" + follow.getFacebook().getId(), "com.facebook.katana");
                });
            } else {
                mFb.setVisibility(View.GONE);
            }

            if (follow.getGooglePlus().getUrl() != null && follow.getGooglePlus().getUrl().length() > 0 && follow.getGooglePlus().getPicture() != null && !follow.getGooglePlus().getPicture().isEmpty()) {
                // Google+ has no button in this layout.
            }

            if (follow.getInstagram().getId() != null && follow.getInstagram().getId().length() > 0 && follow.getInstagram().getPicture() != null && !follow.getInstagram().getPicture().isEmpty()) {
                PicassoUtils.with(requireContext()).load(follow.getInstagram().getPicture()).into(mInsta);
                mInsta.setOnClickListener(v -> {
                    Tag.create()
                            .setLevel2(R.integer.NRJLevelMiscLinks)
                            .setChapter(R.string.NRJClickChapterFollowUs)
                            .sendClick("instagram");
                    ManageOpenIntentType("instagram://user?username=" + follow.getInstagram().getId(), "https://www.instagram.com/" + follow.getInstagram().getId(), "com.instagram.android");
                });
            } else {
                mInsta.setVisibility(View.GONE);
            }

            if (follow.getSnapchat().getUrl() != null && follow.getSnapchat().getUrl().length() > 0 && follow.getSnapchat().getPicture() != null && !follow.getSnapchat().getPicture().isEmpty()) {
                PicassoUtils.with(requireContext()).load(follow.getSnapchat().getPicture()).into(mSnap);
                mSnap.setOnClickListener(v -> {
                    Tag.create()
                            .setLevel2(R.integer.NRJLevelMiscLinks)
                            .setChapter(R.string.NRJClickChapterFollowUs)
                            .sendClick("snapchat");
                    // The same URL is used for both the app link and the web link.
                    ManageOpenIntentType(follow.getSnapchat().getUrl(), follow.getSnapchat().getUrl(), "com.snapchat.android");
                });
            } else {
                mSnap.setVisibility(View.GONE);
            }

            // Twitter needs its id for the app link and its URL for the web fallback, so both must
            // be non-empty along with the picture.
            if (follow.getTwitter().getUrl() != null && follow.getTwitter().getId() != null && follow.getTwitter().getUrl().length() > 0 && follow.getTwitter().getId().length() > 0 && follow.getTwitter().getPicture() != null && !follow.getTwitter().getPicture().isEmpty()) {
                PicassoUtils.with(requireContext()).load(follow.getTwitter().getPicture()).into(mTwitter);
                mTwitter.setOnClickListener(v -> {
                    Tag.create()
                            .setLevel2(R.integer.NRJLevelMiscLinks)
                            .setChapter(R.string.NRJClickChapterFollowUs)
                            .sendClick("twitter");
                    ManageOpenIntentType("twitter://user?id=" + follow.getTwitter().getId(), follow.getTwitter().getUrl(), "com.twitter.android");
                });
            } else {
                mTwitter.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int position);
    }

}
