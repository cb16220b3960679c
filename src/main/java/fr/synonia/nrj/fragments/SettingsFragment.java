/*
 * Builds the settings screen: the app version, a list of legal terms, the location permission
 * status, a link to the website and a shortcut to the app's system settings page. Each onResume
 * requests the app infos from the MTS API. A response is stored in BaseApplication and announced
 * with an AppInfosEvent, and then the term list and status text are rebuilt; a failure only
 * refreshes the status text. updateTermList reads the global infos, so onViewCreated can show
 * whatever an earlier load cached before the network answer arrives. The ARG_IS_EMBEDDED argument
 * decides whether onResume restyles the action bar and pushes the content below it.
 */
package fr.synonia.nrj.fragments;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import fr.synonia.nrj.App;
import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.AbstractFragment;
import fr.synonia.nrj.adapters.TermRecyclerAdapter;
import fr.synonia.nrj.analytics.ADBMobileService;
import fr.synonia.nrj.analytics.Tag;
import fr.synonia.nrj.models.AppInfos;
import fr.synonia.nrj.models.Term;
import fr.synonia.nrj.models.callbacks.CustomRetrofitCallBack;
import fr.synonia.nrj.models.events.AppInfosEvent;
import fr.synonia.nrj.rest.DefaultProxyApiKt;
import fr.synonia.nrj.rest.MTSAPI;
import fr.synonia.nrj.rest.ServiceBuilder;
import fr.synonia.nrj.utils.SharedUtils;
import fr.synonia.nrj.utils.UpdateUtils;

import java.util.ArrayList;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class SettingsFragment extends AbstractFragment implements Miniplayer {


  @BindView(R.id.settingLocationService) TextView settingLocationService;
  @BindView(R.id.termList) RecyclerView termListRecycler;
  @BindView(R.id.settingAppTitle) View settingAppTitle;
  @BindView(R.id.versionNumberValue) TextView versionNumberValue;
  @BindView(R.id.settingsContainer) ViewGroup settingsContainer;
  /**
   * Nullable because the binding looks this view up as optional; updateUi checks it for null
   * before writing to it.
   */
  @Nullable@BindView(R.id.locationStatus) TextView locationStatus;

  /**
   * Set by loadAppInfos on each response, but updateTermList reads the BaseApplication copy rather
   * than this field.
   */
  private AppInfos infos;
  private RecyclerView.LayoutManager layoutManager;
  private RecyclerView.Adapter adapter;

  /**
   * onResume reads the flag back with false as its default, so a fragment built without arguments
   * behaves as not embedded.
   */
  public static SettingsFragment newInstance(boolean isEmbedded){

    SettingsFragment fragment = new SettingsFragment();

    Bundle arguments = new Bundle();
    arguments.putBoolean("ARG_IS_EMBEDDED",isEmbedded);
    fragment.setArguments(arguments);

    return fragment;

  }
  @Override public void onCreate( Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Without this, onCreateOptionsMenu is not called for this fragment.
    setHasOptionsMenu(true);
  }


  @Override
  public void onCreateOptionsMenu(Menu menu,  MenuInflater inflater) {
    // Clearing first removes items that another screen put in the shared menu, and nothing is
    // inflated afterwards, so the settings screen shows no menu items.
    menu.clear();
    super.onCreateOptionsMenu(menu,inflater);
  }

  @Nullable
  @Override
  public View onCreateView( LayoutInflater inflater, @Nullable  ViewGroup container,
   @Nullable  Bundle savedInstanceState) {

    View view = super.onCreateView(inflater,container,savedInstanceState);

    // The settings page view tag is sent each time a view is created, not on every resume.
    Tag.create()
        .setLevel2(R.integer.NRJLevelSettings)
        .setPage(R.string.NRJPageSettings)
        .send();

    return view ;
  }

  @OnClick(R.id.rgdpTextVIew)
  @Optional
  public void onRGPDconsentClicked(View view){
    Tag.create()
        .setLevel2(R.integer.NRJLevelSettings)
        .setPage(this.getString(R.string.NRJPageSettingsRGPD))
        .send();
    // The cast requires the host activity to be an AppCompatActivity.
    App.ShowConsentToolIfSdkAvailable((AppCompatActivity)getLifecycleActivity());
  }


  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, so coming back from the system settings page refreshes the location
    // status through updateUi.
    loadAppInfos();

    FirebaseCrashlytics.getInstance().log(SettingsFragment.class.getSimpleName());


    ActionBar ab = ((AppCompatActivity) getLifecycleActivity()).getSupportActionBar();

    if(ab != null){
      boolean isEmbedded = false;


      if(getArguments() != null && getArguments().containsKey("ARG_IS_EMBEDDED")){
        isEmbedded = getArguments().getBoolean("ARG_IS_EMBEDDED",false);
      }

      if(!isEmbedded){
        ab.setBackgroundDrawable(
            new ColorDrawable(ContextCompat.getColor(requireActivity(), R.color.settings_actionbar)));
        ab.setHomeAsUpIndicator(R.drawable.ic_burger_white);
        ab.setTitle(R.string.settings_title);
      }

      if(!isEmbedded) {

        // A height of 0 means the bar has not been measured yet, and actionBarHeight then keeps
        // its earlier value.
        if(ab.getHeight() != 0 ){
          actionBarHeight = ab.getHeight();
        }

        // The cast requires settingsContainer's parent to be a LinearLayout. Only the top margin
        // changes, which moves the content down by the action bar height.
        LinearLayout.LayoutParams params =
            (LinearLayout.LayoutParams) settingsContainer.getLayoutParams();
        params.setMargins(params.leftMargin, actionBarHeight, params.rightMargin, params.bottomMargin);
        settingsContainer.setLayoutParams(params);
      }
    }

  }

  @OnClick(R.id.locationSettingsView)
  public void onSettingLocationServiceClick(View anchorView) {
    // Open this app's system settings page
    Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
    myAppSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // The package URI built from this app's package name selects which app's details page opens.
    myAppSettings.setData(Uri.fromParts("package",
     Objects.requireNonNull(requireActivity()).getPackageName(), null));
    startActivity(myAppSettings);
  }

  @Override public void onViewCreated(@NonNull View view,
   @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view,savedInstanceState);
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
       new ColorStateList(
          new int[][] { new int[0] },
          new int[]{ ContextCompat.getColor(requireActivity(), R.color.primary) }
      );

       new ColorStateList(
          new int[][] { new int[0] },
          new int[]{ ContextCompat.getColor(requireActivity(), R.color.white) }
      );
    }

    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
       new ColorStateList(
          new int[][] { new int[0] },
          new int[]{ ContextCompat.getColor(requireActivity(), R.color.primary) }
      );

       new ColorStateList(
          new int[][] { new int[0] },
          new int[]{ ContextCompat.getColor(requireActivity(), R.color.white) }
      );
    }

    SharedUtils prefs = new SharedUtils(requireActivity());

    settingAppTitle.setOnClickListener(v -> {
      // Define the implicit intent
      Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.site)));

      // The click tag is sent before the launch, so it is recorded even when no app can open the
      // site.
      Tag.create()
          .setLevel2(R.integer.NRJLevelMiscLinks)
          .sendClick(getResources().getString(R.string.NRJClickActionWebSiteNrj,
              UpdateUtils.getAppradioNameforAtInternetById(requireContext()
                  .getString(R.string.mts_radio_id))));

      // A device with no app for the URL throws ActivityNotFoundException, which is swallowed, so
      // the click then does nothing.
      try {
        startActivity(i);
      } catch (ActivityNotFoundException e) {

      }
    });
    // Shows versionName together with versionCode; if the package lookup fails, the text is left
    // unchanged.
    try {
      PackageInfo pInfo = requireActivity().getPackageManager()
          .getPackageInfo(getLifecycleActivity().getPackageName(), 0);

      versionNumberValue.setText(
          getString(R.string.settings_version, pInfo.versionName, String.valueOf(pInfo.versionCode)));
    } catch (PackageManager.NameNotFoundException ignored) {
    }

    // Fills the list from infos that an earlier load cached, before this resume's request answers.
    updateTermList();

    MTSAPI api =
        ServiceBuilder.create(MTSAPI.class)
            .build(getString(R.string.mts_base_url));

  }

  /**
   * On success the infos are stored globally before the event is posted, so subscribers read the
   * new value. Failure still runs updateUi, so the location status is filled either way. Once the
   * view is gone, only the infos are stored and the event posted.
   */
  private void loadAppInfos(){
    DefaultProxyApiKt
        .responseAPiWithCallback(ServiceBuilder.create(MTSAPI.class)
            .build(getString(R.string.mts_base_url))
            .getAppInfos(getString(R.string.url_path_lang),
            6,
            getString(R.string.mts_radio_id)),new CustomRetrofitCallBack<AppInfos>() {
          @Override
          public void onResponse(@Nullable AppInfos appInfos) {
            BaseApplication.setInfos(appInfos);
            infos = appInfos;
            BaseApplication.Companion.getEventBus().post(new AppInfosEvent());
            // The response can arrive after the user has left, when the views are gone.
            if (getView() == null) {
              return;
            }
            // This must run after BaseApplication.setInfos above, because updateTermList reads
            // from there and not from the parameter.
            updateTermList();
            updateUi();
          }

          @Override
          public void onFail( @NotNull Object error, @NotNull String message) {
            if (getView() == null) {
              return;
            }
            updateUi();
          }
        });
  }

  private void updateTermList(){
    // Uses the global copy rather than the field, so it also works before this fragment's own load
    // has returned.
    AppInfos infos = BaseApplication.getInfos();
    ArrayList<Term> terms;

    if (infos != null) {

      terms = infos.getTerms();
      // When the server sends no terms, a single fallback entry is built that links to the legal
      // notice URL from the same infos.
      if (terms == null || terms.size() == 0) {
        terms = new ArrayList<>();
        Term term = new Term();
        term.setLabel(getResources().getString(R.string.setting_info_title));
        term.setXitiTag("Mentions_legales");
        term.setUrl(infos.getLegals());
        terms.add(term);
      }

    } else {
      // With no infos yet the list is empty, and the recycler is hidden below.
      terms = new ArrayList<>();
    }

    // A new layout manager and adapter are made on each call, replacing whatever the recycler held
    // before.
    layoutManager = new LinearLayoutManager(getContext());

    if (terms.size() > 0) {

      ViewGroup.LayoutParams layoutParams = termListRecycler.getLayoutParams();
      termListRecycler.setVisibility(View.VISIBLE);
      termListRecycler.setLayoutManager(layoutManager);

      adapter = new TermRecyclerAdapter(terms, getLifecycleActivity()); //pass the list to the adapter
      termListRecycler.setAdapter(adapter);
      adapter.notifyDataSetChanged();
      // The recycler is sized to show all rows at once, at 48dp per row. For example, 3 terms at
      // density 2.0 give 3 × 96 = 288 px.
      int paddingDP = 48; // height of one term row in dp

      int paddingPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDP,
          getResources().getDisplayMetrics());
      layoutParams.height = terms.size() * paddingPixel;
      termListRecycler.setLayoutParams(layoutParams);
    } else {
      termListRecycler.setVisibility(View.GONE);
    }
  }

  public void updateUi(){
    // The analytics screen name is set on every call, whether the load succeeded or failed.
    ADBMobileService.getmInstance().setScreenName("Paramètres");

    if(locationStatus != null){
      locationStatus.setText(locationStatusText());
    }

  }

  private String locationStatusText(){

    // Location counts as disabled only when both the fine and the coarse permission are denied;
    // either one granted counts as enabled.
    if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
        != PackageManager.PERMISSION_GRANTED &&
        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {

      // Each call sends a page tag whose custom form 1 holds the status: "1" when location is
      // disabled, "2" when enabled.
      Tag.create()
          .setLevel2(R.integer.NRJLevelSettings)
          .setCustomForm(1, "1")
          .setPage(R.string.NRJPageSettings)
          .send();

      return getResources().getString(R.string.location_disabled_text);
    }

    Tag.create()
        .setLevel2(R.integer.NRJLevelSettings)
        .setCustomForm(1,"2")
        .setPage(R.string.NRJPageSettings)
        .send();

    return getResources().getString(R.string.location_enabled_text);
  }


  @Override public int getLayoutId() {
    return R.layout.fragment_settings;
  }

  @Override public boolean implementsMiniplayer(Context context) {
    return true;
  }

}
