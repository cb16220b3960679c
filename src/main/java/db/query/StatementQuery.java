/*
 * Supplies Room with one fixed SQL string per instance: the integer given to the constructor picks
 * a DELETE or UPDATE over the preferences, events, richpush, SystemIdInfo, WorkProgress, workspec,
 * worktag or schedules tables. Room's SharedSQLiteStatement base class asks createQuery for the
 * SQL when it compiles the statement and then reuses it. Callers bind the ? parameters in order
 * before executing.
 */
package db.query;

import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;

public final class StatementQuery extends SharedSQLiteStatement {
    // Selects which SQL statement createQuery() returns.
    public final int queryId;

    /**
     * queryId is stored without a range check, so an id outside 0 to 28, including a negative one,
     * selects the schedules delete instead of raising an error.
     */
    public StatementQuery(RoomDatabase database, int queryId) {
        super(database);
        // createQuery reads only this final field, so one instance yields the same SQL on every
        // call, which the base class relies on when it reuses the compiled statement.
        this.queryId = queryId;
    }

    @Override
    public final String createQuery() {
        switch (this.queryId) {
            case 0:
                // Binding follows placeholder order: in a two-placeholder statement such as case
                // 9, work_spec_id binds at index 1 and generation at index 2.
                return "DELETE FROM preferences WHERE (`_id` == ?)";
            case 1:
                return "DELETE FROM preferences";
            case 2:
                return "DELETE FROM events WHERE eventId = ?";
            case 3:
                return "DELETE FROM events";
            case 4:
                return "DELETE FROM events WHERE sessionId = ?";
            case 5:
                return "UPDATE richpush SET deleted = 1";
            case 6:
                return "DELETE FROM richpush";
            // Cases 7 and 8 return the same SQL as cases 2 and 3, so the ids differ but the
            // statements match.
            case 7:
                return "DELETE FROM events WHERE eventId = ?";
            case 8:
                return "DELETE FROM events";
            case 9:
                return "DELETE FROM SystemIdInfo where work_spec_id=? AND generation=?";
            case 10:
                return "DELETE FROM SystemIdInfo where work_spec_id=?";
            case 11:
                return "DELETE from WorkProgress where work_spec_id=?";
            case 12:
                return "DELETE FROM WorkProgress";
            case 13:
                return "UPDATE workspec SET run_attempt_count=0 WHERE id=?";
            case 14:
                return "UPDATE workspec SET next_schedule_time_override=? WHERE id=?";
            case 15:
                // The literal is Long.MAX_VALUE. A row changes only when both its id and its
                // override generation equal the bound values: binding generation 3 leaves a row
                // whose generation is 4 untouched.
                return "UPDATE workspec SET next_schedule_time_override=9223372036854775807 WHERE (id=? AND next_schedule_time_override_generation=?)";
            case 16:
                return "UPDATE workspec SET schedule_requested_at=? WHERE id=?";
            case 17:
                return "UPDATE workspec SET schedule_requested_at=-1 WHERE state NOT IN (2, 3, 5)";
            case 18:
                // A workspec row in state 2, 3 or 5 is deleted only when no dependency row names
                // it as the prerequisite of a workspec outside those states; COUNT(*)=0 is 1
                // exactly when no such row exists.
                return "DELETE FROM workspec WHERE state IN (2, 3, 5) AND (SELECT COUNT(*)=0 FROM dependency WHERE     prerequisite_id=id AND     work_spec_id NOT IN         (SELECT id FROM workspec WHERE state IN (2, 3, 5)))";
            case 19:
                return "UPDATE workspec SET generation=generation+1 WHERE id=?";
            case 20:
                return "UPDATE workspec SET stop_reason=? WHERE id=?";
            case 21:
                return "DELETE FROM workspec WHERE id=?";
            case 22:
                return "UPDATE workspec SET state=? WHERE id=?";
            case 23:
                // Both CASE and WHERE read the row's old state, so a row in state 1 gets
                // stop_reason 1 and any other row gets -256, and every matched row ends in state
                // 5.
                return "UPDATE workspec SET stop_reason = CASE WHEN state=1 THEN 1 ELSE -256 END, state=5 WHERE id=?";
            case 24:
                return "UPDATE workspec SET period_count=period_count+1 WHERE id=?";
            case 25:
                return "UPDATE workspec SET output=? WHERE id=?";
            case 26:
                return "UPDATE workspec SET last_enqueue_time=? WHERE id=?";
            case 27:
                return "UPDATE workspec SET run_attempt_count=run_attempt_count+1 WHERE id=?";
            case 28:
                return "DELETE FROM worktag WHERE work_spec_id=?";
            default:
                return "DELETE FROM schedules WHERE `group` = ?";
        }
    }
}
