/*
 * Defines the route names of the alarm navigation graph and picks the starting route from an alarm
 * id.
 */
package app.alarm;

public final class AlarmRoutes {
    public static final int $stable = 0;
    public static final String CreateAlarm = "createAlarm";
    public static final String ModifyAlarm = "modifyAlarm";
    public static final String SelectAlarmRadio = "selectAlarmRadio";
    public static final String ALARM = "alarm";
    public static final String PREWAKE = "prewake";
    public static final AlarmRoutes INSTANCE = new AlarmRoutes();

    // An id of -1 means a new alarm is being created
    public final String getStartingRoute(Long alarmId) {
        // Worked values: null gives modifyAlarm, -1 gives createAlarm, and 42 gives modifyAlarm.
        return (alarmId == null || alarmId.longValue() != -1) ? ModifyAlarm : CreateAlarm;
    }
}
