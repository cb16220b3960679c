/*
 * Runs a sleep timer screen built around a SeekArc. The bottom text shows the wall clock,
 * refreshed by a Runnable that reposts itself, while the center text and the progress show the
 * NRJPlayer countdown. Tapping the arc area or the add menu item either offers to cancel a running
 * countdown or opens a 24-hour time picker, whose hours and minutes become the countdown length.
 * Countdown ticks arrive as CountDownTimerTickEvent through the event bus. The clock runnable
 * starts in onCreateView and is removed in onDestroyView.
 */
package fr.synonia.nrj.fragments;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.otto.Subscribe;

import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.AbstractFragment;
import fr.synonia.nrj.analytics.Tag;
import fr.synonia.nrj.models.events.CountDownTimerTickEvent;
import fr.synonia.nrj.player.NRJPlayer;
import fr.synonia.nrj.ui.views.SeekArc;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SleepPageFragment extends AbstractFragment implements TimePickerDialog.OnTimeSetListener,
    View.OnClickListener {
  @BindView(R.id.seekArc) SeekArc seekArc;
  @BindView(R.id.clickableView) View clickableView;

  /**
   * Uses the looper of the thread that constructs the fragment; clockTicker runs on it.
   */
  private Handler handler = new Handler();
  private Runnable clockTicker = new Runnable() {
    @Override
    public void run() {

      Calendar now = Calendar.getInstance();

      seekArc.setBottomText(String.format(Locale.getDefault(), "%02d:%02d",
          now.get(Calendar.HOUR_OF_DAY),now.get(Calendar.MINUTE)));

      // 800 ms is under a second, so a change of minute reaches the display within a second. The
      // runnable keeps reposting itself until onDestroyView removes it.
      handler.postDelayed(this, 800);
    }
  };


  @Override
  public boolean registerBus() {
    return true;
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_sleep_page;
  }

  public static SleepPageFragment newInstance(){
    return new SleepPageFragment();
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);

  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    menu.clear();

    inflater.inflate(R.menu.sleep,menu);

    super.onCreateOptionsMenu(menu,inflater);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
   @Nullable Bundle savedInstanceState) {

    View view = super.onCreateView(inflater,container,savedInstanceState);

    // This uses clickableView and seekArc, so it has to come after super.onCreateView.
    clickableView.setOnClickListener(this);

    seekArc.setCenterText(String.format(Locale.getDefault(), "%02d:%02d:%02d",0,0,0));
    handler.post(clockTicker);


    return view ;
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {
      case R.id.action_add:
        // A running countdown is never replaced directly: the user is asked to cancel it first.
        // Agreeing resets the display to 00:00 with zero progress, and the picker is not reopened.
        if(NRJPlayer.getInstance().isCountDownRunning()){
          MaterialDialog.Builder builder = new MaterialDialog.Builder(getLifecycleActivity());
          builder.title(R.string.app_name)
              .content(R.string.sleep_alert_content)
              .positiveText(R.string.sleep_alert_agree)
              .negativeText(R.string.sleep_alert_disagree)
              .onPositive((dialog, which) -> {

                NRJPlayer.getInstance().cancelCountDownTimer();
                updateCountDownDisplay(0,0);
              });
          // Failures in show() are ignored, so the action then has no visible effect.
          try {
            builder.show();
          } catch (Exception ignored) {
          }
        }else {
          showTimePicker();
        }
        return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Same flow as the add menu item, for taps on clickableView.
   */
  @Override public void onClick( View v) {
    if(NRJPlayer.getInstance().isCountDownRunning()){
      MaterialDialog.Builder builder = new MaterialDialog.Builder(getLifecycleActivity());
      builder.title(R.string.app_name)
          .content(R.string.sleep_alert_content)
          .positiveText(R.string.sleep_alert_agree)
          .negativeText(R.string.sleep_alert_disagree)
          .onPositive((dialog, which) -> {
            NRJPlayer.getInstance().cancelCountDownTimer();
            updateCountDownDisplay(0,0);
          });
      try {
        builder.show();
      } catch (Exception ignored) {
      }
    }else {
      showTimePicker();
    }
  }

  @Subscribe
  public void onCountDownTimerTickEvent(CountDownTimerTickEvent event){
    updateCountDownDisplay(event.getStartTime(),event.getElapsedTime());
  }

  private void updateCountDownDisplay(long startTime,long timeElapsed){
    // Splits the milliseconds into hours, minutes and seconds. For example, 3,725,000 ms gives 1
    // h, 62 − 60 = 2 min and 3,725 − 3,720 = 5 s, shown as 01:02:05.
    long hours = TimeUnit.MILLISECONDS.toHours(timeElapsed);
    long minutes = TimeUnit.MILLISECONDS.toMinutes(timeElapsed) -
        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeElapsed));
    long seconds = TimeUnit.MILLISECONDS.toSeconds(timeElapsed) -
        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeElapsed));

    // The hours field is dropped when it is zero, so 125,000 ms shows as 02:05.
    if(hours != 0){
      seekArc.setCenterText(
          String.format(Locale.getDefault(), "%02d:%02d:%02d",hours,minutes,seconds));
    }else {
      seekArc.setCenterText(
          String.format(Locale.getDefault(), "%02d:%02d",minutes,seconds));
    }

    // A startTime of 0 avoids dividing by zero; the cancel path passes 0 here.
    if(startTime == 0) {
      seekArc.setProgress(0);
    }else {
      // Long arithmetic keeps the product from overflowing an int. For example, a start of
      // 3,600,000 and an elapsed time of 900,000 give 2,700,000 × 100000 / 3,600,000 = 75,000,
      // which falls to 0 as the elapsed time reaches startTime.
      seekArc.setProgress((int)((startTime - timeElapsed) * 100000L / startTime));
    }
  }

  @Override public void onTimeSet(TimePicker view,int hourOfDay,int minute) {


    // Acts only while the picker's view is still shown.
    if (view.isShown()) {
     seekArc.setVisibility(View.VISIBLE);

      // The picked time is used as a duration, not a clock time. For example, 1:30 gives 3,600,000
      // + 1,800,000 = 5,400,000 ms.
      long wantedTimeInMillis =
          TimeUnit.MILLISECONDS.convert(hourOfDay, TimeUnit.HOURS) +
          TimeUnit.MILLISECONDS.convert(minute, TimeUnit.MINUTES);

      NRJPlayer.getInstance().startCountDownTimer(wantedTimeInMillis);
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    FirebaseCrashlytics.getInstance().log(SleepPageFragment.class.getSimpleName());

  }

  @Override
  public void onDestroyView() {
    // Removing the ticker stops it from writing to seekArc after the view is gone.
    handler.removeCallbacks(clockTicker);
    super.onDestroyView();
  }

  private void showTimePicker(){

    // 24-hour mode starting at 00:00, so the choice reads as hours and minutes of countdown.
    TimePickerDialog timePickerDialog = new TimePickerDialog(getLifecycleActivity(),
        TimePickerDialog.THEME_HOLO_LIGHT,this,0,0,true);

    timePickerDialog.setTitle(R.string.sleep_timepiker_title);
    timePickerDialog.updateTime(0,0);

    try {
      timePickerDialog.show();
    } catch (Exception ignored) {

    }
    // The tag is sent even when show() failed.
    Tag.create().setLevel2(R.integer.NRJLevelAlarm).setPage(R.string.NRJPageAlarmSleepSettings).send();
  }
}
