package fr.synonia.nrj.ui.controllers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.List;

import fr.synonia.nrj.models.Alarm;

/**
 * The alarm screens' week: one box a day, Monday first, each standing for the day's alarm
 * (days are Calendar.DAY_OF_WEEK % 7). In FULL mode (the editor) every day can be ticked; in
 * ACTIVATE_DEACTIVACTE mode only the days that have an alarm, which a long press opens.
 */
public class AlarmWeekViewController {

    public enum EDIT_MODE {FULL, ACTIVATE_DEACTIVACTE}

    public interface WeekViewListener {
        void onLongClickListener(int position);

        void onCheckChange(int dayOfWeek, boolean isChecked);
    }

    private static final int[] DAYS = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
            Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};

    private final CheckBox[] boxes = new CheckBox[7];
    private EDIT_MODE editMode = EDIT_MODE.FULL;
    private WeekViewListener listener;
    private boolean updating;

    public AlarmWeekViewController(Context context, View weekView) {
        String[] names = new DateFormatSymbols().getShortWeekdays();
        ViewGroup group = (ViewGroup) weekView;
        for (int i = 0; i < DAYS.length; i++) {
            final int dayOfWeek = DAYS[i] % 7;
            CheckBox box = new CheckBox(context);
            box.setText(names[DAYS[i]]);
            box.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (!updating && listener != null) listener.onCheckChange(dayOfWeek, isChecked);
            });
            box.setOnLongClickListener(v -> {
                if (listener != null) listener.onLongClickListener(dayOfWeek);
                return true;
            });
            group.addView(box);
            boxes[dayOfWeek] = box;
        }
    }

    public void setEditMode(EDIT_MODE editMode) {
        this.editMode = editMode;
        for (CheckBox box : boxes) box.setEnabled(editMode == EDIT_MODE.FULL);
    }

    public void setListener(WeekViewListener listener) {
        this.listener = listener;
    }

    /** Shows the stored alarms: a day's box is ticked when its alarm is on. */
    public void setAlarms(List<Alarm> alarms) {
        updating = true;
        for (CheckBox box : boxes) {
            box.setChecked(false);
            if (editMode == EDIT_MODE.ACTIVATE_DEACTIVACTE) box.setEnabled(false);
        }
        for (Alarm alarm : alarms) {
            CheckBox box = boxes[alarm.getDayOfWeek() % 7];
            box.setChecked(alarm.isActivated());
            if (editMode == EDIT_MODE.ACTIVATE_DEACTIVACTE) box.setEnabled(true);
        }
        updating = false;
    }

    /** The editor's alarms: their days are ticked as they are on. */
    public void setAlarmsToUpdate(List<Alarm> alarms) {
        updating = true;
        for (Alarm alarm : alarms) boxes[alarm.getDayOfWeek() % 7].setChecked(alarm.isActivated());
        updating = false;
    }
}
