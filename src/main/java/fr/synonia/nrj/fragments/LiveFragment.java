/*
 * Shows a promoted live video event in one of two states, chosen by comparing the current time
 * with the dates of BaseApplication.getLiveVideo(). Before the event but after the promo start,
 * the promo text and a reminder switch are shown, and the switch schedules or cancels an alarm for
 * the live start; during the event a play button opens the video activity and stops the audio
 * player. loadLiveInfo runs on view creation, on each resume that is not a return from playback,
 * and on LiveStartedEvent and LiveRefreshEvent from the event bus. After playback, if the event
 * has ended by the next resume, MainActivity is sent to screen 0.
 */
package fr.synonia.nrj.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.otto.Subscribe;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.AbstractFragment;
import fr.synonia.nrj.activities.MainActivity;
import fr.synonia.nrj.activities.NRJVideoActivity;
import fr.synonia.nrj.analytics.Tag;
import fr.synonia.nrj.models.LiveVideo;
import fr.synonia.nrj.models.Video;
import fr.synonia.nrj.models.events.LiveRefreshEvent;
import fr.synonia.nrj.models.events.LiveStartedEvent;
import fr.synonia.nrj.player.NRJPlayer;
import fr.synonia.nrj.utils.AlarmLiveUtils;
import fr.synonia.nrj.utils.DateUtils;
import fr.synonia.nrj.utils.PicassoUtils;
import fr.synonia.nrj.utils.SharedUtils;

import java.text.ParseException;
import java.util.Date;

public class LiveFragment extends AbstractFragment implements Miniplayer {
  @BindView(R.id.applicationContainer) View applicationContainer;
  @BindView(R.id.liveLogo) ImageView liveLogo;
  @BindView(R.id.liveClaim) TextView liveClaim;
  @BindView(R.id.livePlay) ImageButton livePlay;
  @BindView(R.id.liveReminderLayout) View liveReminderLayout;
  @BindView(R.id.liveSwitch) SwitchCompat liveSwitch;

  /**
   * Set when the play button is tapped; the next onResume consumes it so the return from the video
   * does not reload the info.
   */
  private boolean hasStartedLivePlayback = false;

  @Subscribe() public void onLiveStartedEvent(LiveStartedEvent event) {
    // Bus events may arrive off the main thread, so the refresh is posted to the UI thread.
    getLifecycleActivity().runOnUiThread(this::loadLiveInfo);
  }

  @Subscribe() public void onLiveRefreshEvent(LiveRefreshEvent event) {
    getLifecycleActivity().runOnUiThread(() -> {
      // Refreshes only while a live video is present.
      if (BaseApplication.getLiveVideo() != null) {
        loadLiveInfo();
      }
    });
  }

  /**
   * Any exception from parsing or from missing data is caught and dropped, leaving the views as
   * they were.
   */
  private void loadLiveInfo() {
    try {
      LiveVideo nrjLiveVideo = BaseApplication.getLiveVideo();

      PicassoUtils.with(getLifecycleActivity()).load(BaseApplication.Companion.getRadioPicsurl(BaseApplication.getPremium().getLogo())).into(liveLogo);

      Date startReminder = DateUtils.liveDateFormat.parse(nrjLiveVideo.getPromoStartDateString());
      Date startLive = DateUtils.liveDateFormat.parse(nrjLiveVideo.getStartDateString());
      Date endLive = DateUtils.liveDateFormat.parse(nrjLiveVideo.getEndDateString());
      Date today = new Date();

      // Both tests are strict. Example with a promo at 10:00, start at 20:00 and end at 22:00: at
      // 15:00 the reminder branch runs, at 21:00 the play branch, and at 09:00 or 23:00 neither
      // branch runs, so the views are unchanged.
      if (startReminder.before(today) && startLive.after(today)) {
        liveClaim.setText(nrjLiveVideo.getPromoText());
        liveReminderLayout.setVisibility(View.VISIBLE);
        // The listener is removed before the stored state is restored, so setChecked does not
        // schedule or cancel the reminder again.
        liveSwitch.setOnCheckedChangeListener(null);
        liveSwitch.setChecked(SharedUtils.getInstance(getLifecycleActivity()).hasSubscribedLiveNotification());
        liveSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
          SharedUtils.getInstance(getLifecycleActivity()).subscribeLiveNotification(isChecked);
          if (isChecked) {
            // The reminder is set for the live start time, not the promo start.
            AlarmLiveUtils.INSTANCE.scheduleReminder(startLive, getLifecycleActivity());
          } else {
            AlarmLiveUtils.INSTANCE.unScheduleReminder(getLifecycleActivity());
          }
        });
        livePlay.setVisibility(View.GONE);
      } else if (startLive.before(today) && endLive.after(today)) {
        liveClaim.setText(nrjLiveVideo.getClaim());
        liveReminderLayout.setVisibility(View.GONE);
        livePlay.setVisibility(View.VISIBLE);
        livePlay.setOnClickListener(v -> {
          Bundle extra = new Bundle();
          extra.putBoolean("debug", false);

          // Create the intent object to launch the video player activity
          Intent intent = NRJVideoActivity.Companion.newIntent(requireContext(), nrjLiveVideo.getUrlString(),
                  new Video(0, 0, nrjLiveVideo.name, nrjLiveVideo.claim,0,"","", nrjLiveVideo.urlString,"", nrjLiveVideo.dmp));
          // The intent is built with the live stream URL, and the extras mark it as a live
          // playback that is not a header video.
          intent.putExtra("IS_HEADER", false);
          intent.putExtra("IS_LIVE", true);
          startActivityForResult(intent, 787);
          // Audio playback is stopped so it does not play over the video.
          NRJPlayer.getInstance().stop();
          hasStartedLivePlayback = true;
        });
      }
    } catch (Exception e) {
    }
  }


  /**
   * The public no-argument constructor lets the system recreate the fragment.
   */
  public LiveFragment() {
  }

  public static LiveFragment newInstance() {
    LiveFragment fragment = new LiveFragment();

    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Clears the menu so this screen shows no option items.
    menu.clear();

    super.onCreateOptionsMenu(menu, inflater);
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = super.onCreateView(inflater, container, savedInstanceState);

    Tag.create()
            .setLevel2(R.integer.NRJLevelLive)
            .setPage(R.string.NRJPageLive)
            .send();

    final Rect rect = new Rect();
    Window window = getLifecycleActivity().getWindow();
    window.getDecorView().getWindowVisibleDisplayFrame(rect);

    return rootView;
  }

  @Override public void onResume() {
    super.onResume();

    FirebaseCrashlytics.getInstance().log(LiveFragment.class.getSimpleName());

    ActionBar actionBar = ((AppCompatActivity) getLifecycleActivity()).getSupportActionBar();
    if (actionBar != null) {
      LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) applicationContainer.getLayoutParams();

      // The margin is changed only when the bar reports a real height; a bar that is not yet laid
      // out leaves the layout untouched.
      if (actionBar.getHeight() != 0) {
        actionBarHeight = actionBar.getHeight();
        layout.setMargins(layout.leftMargin, actionBarHeight, layout.rightMargin, layout.bottomMargin);

        applicationContainer.setLayoutParams(layout);
      }
    }

    // On the return from the video the flag is reset and the info is not reloaded; if the end time
    // has passed, screen 0 is shown instead.
    if (hasStartedLivePlayback) {
      hasStartedLivePlayback = false;

      if (getLifecycleActivity() != null && getLifecycleActivity() instanceof MainActivity) {
        LiveVideo nrjLiveVideo = BaseApplication.getLiveVideo();

        try {
          Date endLive = DateUtils.liveDateFormat.parse(nrjLiveVideo.getEndDateString());
          Date now = new Date();

          if ( now.after(endLive)) {
            ((MainActivity) getLifecycleActivity()).goToScreen(0);
          }
        } catch(ParseException e) {
        }
      }
    } else {
      loadLiveInfo();
    }
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_live;
  }

  @Override public boolean registerBus() {
    return true;
  }

  @Override public boolean implementsMiniplayer(Context context) {
    return true;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ActionBar actionBar = (((MainActivity)getLifecycleActivity())).getSupportActionBar();

    if (actionBar != null) {
      actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getLifecycleActivity(), R.color.primary)));

      // The title comes from the live video's name.
      actionBar.setTitle(BaseApplication.getLiveVideo().getName());

      actionBar.setHomeAsUpIndicator(R.drawable.ic_burger_white);
    }

    // Fills the screen on first display; onResume then runs it again.
    loadLiveInfo();
  }
}
