/*
 * Lets the user pick an alarm time and the week days it applies to, and returns the result to the
 * hosting activity. The time picker fills hour and minute through onTimeSet, and the week view
 * fills activatedDays through onCheckChange. setAlarm can pre-fill both from an existing alarm.
 * validate turns them into one Alarm per touched day, reusing the stored alarm for that day when
 * there is one. It then finishes the activity with RESULT_OK and the map as the REQUEST_ALARM_DATA
 * extra.
 */
package fr.synonia.nrj.fragments;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.AbstractFragment;
import fr.synonia.nrj.activities.alarm.AlarmAddActivity;
import fr.synonia.nrj.analytics.Tag;
import fr.synonia.nrj.db.Repo;
import fr.synonia.nrj.models.Alarm;
import fr.synonia.nrj.ui.controllers.AlarmWeekViewController;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 *
 * Add Alarm fragment
 *
 */
public class AddAlarmFragment extends AbstractFragment implements AlarmWeekViewController.WeekViewListener, TimePickerDialog.OnTimeSetListener {

    @BindView(R.id.alarmWeekView)
    View weekView;
    @BindView(R.id.addAlarmTextView)
    TextView addAlarmTextView;

    private AlarmWeekViewController weekViewController;
    /**
     * Day-of-week key as reported by the week view, mapped to its checked state; unchecking a day
     * stores false rather than removing the key.
     */
    private HashMap<Integer, Boolean> activatedDays = new HashMap<>();
    /**
     * Stay at 0 until the picker or setAlarm sets them, so validating without choosing a time
     * yields 00:00 alarms.
     */
    private int hour = 0,minute = 0;
    private Repo repo;

    public  static String getTitle(){
        return BaseApplication.Companion.getContext().getResources().getString(R.string.add_alarm_title);
    }

    public static AddAlarmFragment newInstance() {
        return new AddAlarmFragment();
    }

    public AddAlarmFragment() {
        // Required empty public constructor
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_alarm;
    }

    @Override
    public void onLongClickListener(int position) {

    }

    @Override
    public void onCheckChange(int dayOfWeek, boolean isChecked) {
        this.activatedDays.put(dayOfWeek, isChecked);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        repo = new Repo(getLifecycleActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        Tag.create().setLevel2(R.integer.NRJLevelAlarm).setPage(R.string.NRJPageAlarmNew).send();

        weekViewController = new AlarmWeekViewController(getLifecycleActivity(),weekView);
        weekViewController.setEditMode(AlarmWeekViewController.EDIT_MODE.FULL);
        // Full edit mode lets every day be toggled; all stored alarms are passed so the week view
        // shows what already exists.
        weekViewController.setAlarms(repo.Alarms.getAll());
        weekViewController.setListener(this);

        addAlarmTextView.setOnClickListener(t -> {
            // The dialog is built with 0:0 and then moved to the current time, so it opens on the
            // present hour and minute; 24-hour mode matches the "%02d:%02d" label set in
            // onTimeSet.
            TimePickerDialog timePickerDialog = new TimePickerDialog(getLifecycleActivity(),TimePickerDialog.THEME_DEVICE_DEFAULT_DARK,this,0,0,true);
            Calendar calendar = Calendar.getInstance();
            timePickerDialog.updateTime(calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE));
            try {
                timePickerDialog.show();
            } catch (Exception e) {
            }
        });

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up button leaves with RESULT_CANCELED, so the caller applies nothing.
        if (item.getItemId() == android.R.id.home) {
            Intent data = new Intent();
            getLifecycleActivity().setResult(Activity.RESULT_CANCELED, data);
            getLifecycleActivity().finish();
            return true;
        } else if (item.getItemId() == R.id.action_validate) {
            validate();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        this.hour = hourOfDay;
        this.minute = minute;

        // For example hourOfDay 7 and minute 5 give "07:05".
        addAlarmTextView.setText(String.format(Locale.getDefault(),"%02d:%02d",hourOfDay,minute));
    }

    /**
     * Must run after onCreateView, since it uses weekViewController. It marks every stored alarm
     * with the same hour and minute, plus the given one, in activatedDays, so a later validate
     * rewrites all of them together.
     */
    public void setAlarm(Alarm alarm) {
        this.hour = alarm.getHour();
        this.minute =  alarm.getMinute();

        List<Alarm> alarms = repo.Alarms.getByHourAndMinutes(hour,minute);
        alarms.add(alarm);
        for (Alarm alr : alarms) this.activatedDays.put(alr.getDayOfWeek(),alr.isActivated());
        this.activatedDays.put(alarm.getDayOfWeek(),alarm.isActivated());

        weekViewController.setAlarmsToUpdate(alarms);

        addAlarmTextView.setText(String.format(Locale.getDefault(),"%02d:%02d",hour,minute));
    }


    public void validate() {

        // The size counts every day the user touched, including days set back to false, so only a
        // screen where no day was toggled gets the alert.
        if (activatedDays.size() == 0) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getLifecycleActivity());
            builder.title(R.string.app_name);
            builder.content(R.string.alarm_add_validate_alert_content);
            builder.negativeText(android.R.string.ok);

            try {
                builder.show();
            } catch (Exception e) {
            }

        } else {
            HashMap<Integer, Alarm> alarmHashMap = new HashMap<>();
            for (Map.Entry<Integer, Boolean> entry : activatedDays.entrySet()) {
                Integer dayOfWeek = entry.getKey();
                Boolean isActivated = entry.getValue();

                // An existing alarm for the day keeps its stored identity and is given the new
                // time and state. For example, with {2:true, 4:false} and 7:30, both days get a
                // 7:30 alarm and day 4 is marked not activated.
                Alarm alarm = repo.Alarms.getByDayOfWeek(dayOfWeek);
                if(alarm != null) {
                    alarm.setHour(hour);
                    alarm.setMinute(minute);
                    alarm.setActivated(isActivated);
                } else alarm = Alarm.newInstance(dayOfWeek, hour,minute,isActivated);

                alarmHashMap.put(dayOfWeek,alarm);
            }

            Tag.create()
                    .setLevel2(R.integer.NRJLevelAlarm)
                    .setChapter(R.string.NRJClickChapterAlarm)
                    .sendClick(getString(R.string.NRJClickActionAlarmValidate));

            Intent data = new Intent();
            // The HashMap and its Alarm values travel as a Serializable extra;
            // AlarmPageFragment.onActivityResult saves the activated ones and deletes the rest.
            data.putExtra(AlarmAddActivity.REQUEST_ALARM_DATA, alarmHashMap);
            getLifecycleActivity().setResult(Activity.RESULT_OK, data);
            getLifecycleActivity().finish();
        }
    }
}
