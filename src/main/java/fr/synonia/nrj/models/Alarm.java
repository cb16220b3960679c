package fr.synonia.nrj.models;

import java.io.Serializable;
import java.sql.SQLException;

import fr.synonia.nrj.db.Repo;

/**
 * A weekly alarm: one a day of the week (Calendar.DAY_OF_WEEK % 7), at an hour and minute, on or
 * off. Serializable, as the alarm editor hands its alarms back in a HashMap extra.
 */
public class Alarm implements Serializable {

    private long id = -1;
    private int dayOfWeek;
    private int hour;
    private int minute;
    private boolean activated;

    public static Alarm newInstance(int dayOfWeek, int hour, int minute, boolean activated) {
        Alarm alarm = new Alarm();
        alarm.dayOfWeek = dayOfWeek;
        alarm.hour = hour;
        alarm.minute = minute;
        alarm.activated = activated;
        return alarm;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public int getDayOfWeek() { return dayOfWeek; }
    public int getHour() { return hour; }
    public void setHour(int hour) { this.hour = hour; }
    public int getMinute() { return minute; }
    public void setMinute(int minute) { this.minute = minute; }
    public boolean isActivated() { return activated; }
    public void setActivated(boolean activated) { this.activated = activated; }

    public void save(Repo repo) throws SQLException {
        repo.Alarms.save(this);
    }

    public void delete(Repo repo) throws SQLException {
        repo.Alarms.delete(this);
    }
}
