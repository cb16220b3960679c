/*
 * Reusable Room statement that deletes rows from mercury_event by uuid. Because uuid is not a key
 * in that table, every row with the bound uuid is removed.
 */
package event.store;

import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;

import com.obleno.mercury.plugin.internal.db.MercuryEventDatabase_Impl;

public final class EventDeleteAdapter extends SharedSQLiteStatement {
    public EventDeleteAdapter(MercuryEventDatabase_Impl mercuryEventDatabase_Impl) {
        super(mercuryEventDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM mercury_event where uuid=?";
    }

    public EventDeleteAdapter(RoomDatabase database) {
        super(database);
    }
}
