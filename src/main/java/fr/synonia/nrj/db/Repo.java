package fr.synonia.nrj.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import fr.synonia.nrj.models.Alarm;

/**
 * The older generation's local database; its tables are fields (repo.Alarms).
 */
public class Repo {

    private static final String DB_NAME = "nrj_legacy.db";
    private static final int DB_VERSION = 1;

    public final AlarmsTable Alarms;

    public Repo(Context context) {
        Helper helper = new Helper(context.getApplicationContext());
        Alarms = new AlarmsTable(helper);
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE alarm (_id INTEGER PRIMARY KEY AUTOINCREMENT, day_of_week INTEGER NOT NULL UNIQUE,"
                    + " hour INTEGER NOT NULL, minute INTEGER NOT NULL, activated INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /** The alarms, at most one a day of the week. */
    public static class AlarmsTable {
        private final SQLiteOpenHelper helper;

        AlarmsTable(SQLiteOpenHelper helper) {
            this.helper = helper;
        }

        public List<Alarm> getAll() {
            return query(null, null);
        }

        public Alarm getByDayOfWeek(int dayOfWeek) {
            List<Alarm> alarms = query("day_of_week = ?", new String[]{String.valueOf(dayOfWeek)});
            return alarms.isEmpty() ? null : alarms.get(0);
        }

        public List<Alarm> getByHourAndMinutes(int hour, int minute) {
            return query("hour = ? AND minute = ?", new String[]{String.valueOf(hour), String.valueOf(minute)});
        }

        /** Saves the alarm as its day's alarm, in place of any other that day had. */
        public void save(Alarm alarm) {
            ContentValues values = new ContentValues();
            values.put("day_of_week", alarm.getDayOfWeek());
            values.put("hour", alarm.getHour());
            values.put("minute", alarm.getMinute());
            values.put("activated", alarm.isActivated() ? 1 : 0);
            long id = helper.getWritableDatabase().insertWithOnConflict("alarm", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            alarm.setId(id);
        }

        public void delete(Alarm alarm) {
            helper.getWritableDatabase().delete("alarm", "day_of_week = ?", new String[]{String.valueOf(alarm.getDayOfWeek())});
        }

        private List<Alarm> query(String selection, String[] args) {
            ArrayList<Alarm> alarms = new ArrayList<>();
            try (Cursor cursor = helper.getReadableDatabase().query("alarm",
                    new String[]{"_id", "day_of_week", "hour", "minute", "activated"}, selection, args, null, null, "day_of_week")) {
                while (cursor.moveToNext()) {
                    Alarm alarm = Alarm.newInstance(cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4) != 0);
                    alarm.setId(cursor.getLong(0));
                    alarms.add(alarm);
                }
            }
            return alarms;
        }
    }
}
