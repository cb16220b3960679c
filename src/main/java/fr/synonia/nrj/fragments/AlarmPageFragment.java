/*
 * Shows a live clock, a week of alarms that can be switched on and off, and a checkbox describing
 * the next alarm. Adding or editing goes through AlarmAddActivity. Its result map is written to
 * Repo, and AlarmReceiver is cancelled and re-armed around the writes so the schedule matches the
 * database. Every change (result, week toggle or checkbox) ends in updateNextAlarm, which searches
 * the stored alarms for the earliest future occurrence. The clock runnable is posted in
 * onCreateView and removed in onDestroyView.
 */
package fr.synonia.nrj.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;

import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.AbstractFragment;
import fr.synonia.nrj.activities.alarm.AlarmAddActivity;
import fr.synonia.nrj.activities.alarm.AlarmSettingsActivity;
import fr.synonia.nrj.analytics.Tag;
import fr.synonia.nrj.db.Repo;
import fr.synonia.nrj.models.Alarm;
import fr.synonia.nrj.services.alarm.AlarmReceiver;
import fr.synonia.nrj.ui.controllers.AlarmWeekViewController;
import fr.synonia.nrj.utils.SharedUtils;

import java.sql.SQLException;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Fragment for week page alarm view
 *
 */
public class AlarmPageFragment extends AbstractFragment implements AlarmWeekViewController.WeekViewListener, View.OnClickListener {

    @BindView(R.id.alarmWeekView)
    View weekView;
    @BindView(R.id.alarmNowTextView)
    TextView alarmNowTextView;
    @BindView(R.id.alarmNextTextView)
    AppCompatCheckBox alarmNextTextView;

    private Handler handler = new Handler();
    /**
     * Reposts itself every 800 ms, under a second, so a new minute shows within that delay. It
     * keeps running until onDestroyView removes it.
     */
    private Runnable clockUpdater = new Runnable() {
        @Override
        public void run() {
            Calendar calendar = Calendar.getInstance();
            alarmNowTextView.setText(String.format(Locale.getDefault(),"%02d:%02d",calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE)));
            handler.postDelayed(this,800L);
        }
    };
    private Repo repo;

    private AlarmWeekViewController weekViewController;

    public static AlarmPageFragment newInstance() {
        AlarmPageFragment fragment = new AlarmPageFragment();
        return fragment;
    }

    public AlarmPageFragment() {
        // Required empty public constructor
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_alarm_page;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == AlarmAddActivity.REQUEST_ADD_ALARM_CODE || requestCode == AlarmAddActivity.REQUEST_UPDATE_ALARM_CODE) {
                // The map comes from AddAlarmFragment.validate, keyed by day of week.
                HashMap<Integer,Alarm> alarms = (HashMap<Integer, Alarm>) data.getSerializableExtra(AlarmAddActivity.REQUEST_ALARM_DATA);

                // All scheduled alarms are cancelled before the writes and set again afterwards
                // from the stored state.
                AlarmReceiver.cancelAlarms(getLifecycleActivity());

                for (Map.Entry<Integer,Alarm> entry : alarms.entrySet()) {
                    try {
                        Alarm alarm = entry.getValue();

                        // A deactivated entry is deleted instead of saved, so unchecking a day in
                        // the add screen removes that day's alarm. A SQLException on one alarm
                        // does not stop the loop.
                        if(alarm.isActivated()) {
                            alarm.save(repo);
                        } else alarm.delete(repo);

                    } catch (SQLException e) {
                    }
                }

                AlarmReceiver.setAlarms(getLifecycleActivity());

                weekViewController.setEditMode(AlarmWeekViewController.EDIT_MODE.ACTIVATE_DEACTIVACTE);
                weekViewController.setAlarms(repo.Alarms.getAll());
                updateNextAlarm();

                // Ouverture à la sortie en mode édition de la page paramètres à la 1ere connexion
                if(SharedUtils.getInstance(getLifecycleActivity()).isFirstAlarm()) {
                    SharedUtils.getInstance(getLifecycleActivity()).setFirstAlarm(false);
                    startActivity(new Intent(getLifecycleActivity(), AlarmSettingsActivity.class));
                }
            }
        }
    }

    /**
     * Days with no stored alarm are ignored.
     */
    @Override
    public void onCheckChange(int dayOfWeek, boolean isChecked) {
        Alarm alarm = repo.Alarms.getByDayOfWeek(dayOfWeek);
        if(alarm != null) {
            // Scheduling is cancelled and set again even when the save fails; the failure is only
            // logged.
            AlarmReceiver.cancelAlarms(getLifecycleActivity());

            alarm.setActivated(isChecked);
            try {
                alarm.save(repo);
            } catch(SQLException e) {
                Log.e("AlarmPageFragment", "Alarm state not saved", e);
            }

            AlarmReceiver.setAlarms(getLifecycleActivity());
            updateNextAlarm();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alarmNowTextView: {
                // Opened without EXTRA_ALARM, so the add screen starts empty, but with the update
                // request code.
                startActivityForResult(new Intent(getLifecycleActivity(), AlarmAddActivity.class),AlarmAddActivity.REQUEST_UPDATE_ALARM_CODE);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        repo = new Repo(getLifecycleActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items added earlier to this menu before inflating the alarm menu.
        menu.clear();
        inflater.inflate(R.menu.alarm,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        weekViewController = new AlarmWeekViewController(getLifecycleActivity(),weekView);
        weekViewController.setEditMode(AlarmWeekViewController.EDIT_MODE.ACTIVATE_DEACTIVACTE);
        weekViewController.setListener(this);

        handler.post(clockUpdater);

        alarmNowTextView.setOnClickListener(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(clockUpdater);
        super.onDestroyView();
    }

    @Override
    public void onLongClickListener(int position) {
        Intent intent = new Intent(getLifecycleActivity(), AlarmAddActivity.class);

        // The week view position is used directly as the day-of-week key. An empty day gets a new
        // activated alarm at the current time, so the editor always receives an alarm.
        Alarm alarm = repo.Alarms.getByDayOfWeek(position);
        if(alarm == null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            alarm = Alarm.newInstance(position,calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE),true);
        }

        intent.putExtra(AlarmAddActivity.EXTRA_ALARM,alarm);
        startActivityForResult(intent,AlarmAddActivity.REQUEST_UPDATE_ALARM_CODE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int currId = item.getItemId();
        if (currId == R.id.action_add) {
            startActivityForResult(new Intent(getLifecycleActivity(), AlarmAddActivity.class), AlarmAddActivity.REQUEST_ADD_ALARM_CODE);
            return true;
        } else if (currId == R.id.action_settings) {
            startActivity(new Intent(getLifecycleActivity(), AlarmSettingsActivity.class));
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading on every resume picks up changes made elsewhere, such as the settings screen.
        // The page tag is On when at least one stored alarm is activated.
        List<Alarm> alarms = repo.Alarms.getAll();

        boolean isActivated = false;
        for(Alarm alarm : alarms) {
            if(alarm.isActivated()) {
                isActivated = true;
                break;
            }
        }

        Tag.create().setLevel2(R.integer.NRJLevelAlarm).setPage(isActivated ? R.string.NRJPageAlarmOn : R.string.NRJPageAlarmOff).send();
        weekViewController.setAlarms(alarms);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateNextAlarm();
    }

    /**
     * Update ui to next alarm
     *
     */
    private void updateNextAlarm() {

        Calendar currCalendar = Calendar.getInstance();
        currCalendar.setTime(new Date());

        // Calendar.DAY_OF_WEEK runs 1 (Sunday) to 7. The loop makes eight passes and looks up i %
        // 7. On a Tuesday (3), for example, the keys are 3,4,5,6,0,1,2,3.
        int currDayOfWeek = currCalendar.get(Calendar.DAY_OF_WEEK);
        int maxValue = currDayOfWeek + 7;
        Alarm foundAlarm = null;
        // Starts one week ahead, so only an occurrence earlier than now plus one week can be
        // chosen.
        Calendar foundCalendar = Calendar.getInstance();
        foundCalendar.add(Calendar.WEEK_OF_YEAR,1);

        for(int i = currDayOfWeek; i <= maxValue; i++) {
            Alarm alarm = repo.Alarms.getByDayOfWeek(i % 7);
            if(alarm != null) {
                // The clone keeps today's week and the current seconds; only day, hour and minute
                // are replaced.
                Calendar calendar = (Calendar) currCalendar.clone();
                calendar.set(Calendar.DAY_OF_WEEK,alarm.getDayOfWeek());
                calendar.set(Calendar.HOUR_OF_DAY,alarm.getHour());
                calendar.set(Calendar.MINUTE,alarm.getMinute());

                // An occurrence already past in this week moves to next week. For example, on
                // Wednesday 10:00, a Monday 7:00 alarm becomes next Monday.
                if(calendar.before(currCalendar)) {
                    calendar.add(Calendar.WEEK_OF_YEAR,1);
                }

                // Keeps the earliest future occurrence. Activated state is not checked, so a
                // switched-off alarm can be shown; it is dimmed and unchecked below.
                if(calendar.after(currCalendar)) {
                    if(calendar.before(foundCalendar)) {
                        foundCalendar = calendar;
                        foundAlarm = alarm;
                    }
                }
            }
        }

        if(foundAlarm == null) {
            alarmNextTextView.setVisibility(View.GONE);
        } else {
            final Alarm finalAlarm = foundAlarm;
            final Calendar finalCalendar = foundCalendar;

            // Runs after the current message. By then the fragment may have left its activity,
            // hence the activity and detach checks.
            alarmNextTextView.post(() -> {
                if (getLifecycleActivity() != null && !isDetached()) {
                    alarmNextTextView.setVisibility(View.VISIBLE);

                    DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(Locale.getDefault());
                    Calendar tomorrowCal = (Calendar) currCalendar.clone();
                    tomorrowCal.add(Calendar.DAY_OF_YEAR, 1);

                    // Same day of year gives the today label; tomorrow's weekday gives tomorrow.
                    // Otherwise getWeekdays() is indexed by DAY_OF_WEEK (1 to 7), giving the
                    // localized name. Hour and minute fill the rest of the next_alarm string.
                    String nextAlarmText = getString(R.string.next_alarm,
                            finalCalendar.get(Calendar.DAY_OF_YEAR) == currCalendar.get(Calendar.DAY_OF_YEAR) ? getString(R.string.today) :
                                    finalCalendar.get(Calendar.DAY_OF_WEEK) == tomorrowCal.get(Calendar.DAY_OF_WEEK) ? getString(R.string.tomorrow) :
                                            dateFormatSymbols.getWeekdays()[finalCalendar.get(Calendar.DAY_OF_WEEK)],
                            finalCalendar.get(Calendar.HOUR_OF_DAY), finalCalendar.get(Calendar.MINUTE));

                    alarmNextTextView.setText(nextAlarmText);
                    alarmNextTextView.setAlpha(finalAlarm.isActivated() ? 1f : 0.3f);
                    alarmNextTextView.setChecked(finalAlarm.isActivated());

                    // Uses the negation of the captured alarm's state, not the box value b.
                    // onCheckChange re-runs updateNextAlarm, which attaches a new listener bound
                    // to the reloaded alarm.
                    alarmNextTextView.setOnCheckedChangeListener((compoundButton, b) -> {
                        onCheckChange(finalAlarm.getDayOfWeek(), !finalAlarm.isActivated());
                        weekViewController.setAlarms(repo.Alarms.getAll());
                    });
                }
            });
        }
    }
}
