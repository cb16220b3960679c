/*
 * Reads and writes the events and sessions tables through one Room database that all members
 * share. Writes run inside a database transaction; if the work throws, setTransactionSuccessful is
 * skipped and endTransaction rolls the change back. Fixed-SQL writes borrow a pooled statement and
 * return it after the transaction ends, whether or not it failed. Reads bind their arguments to a
 * pooled query, map each cursor row into a SessionModel or EventModel, then close the cursor and
 * release the query. Only events whose lockedTimestamp is 0 are offered by getTrackingUrls and
 * fetchEventsByTrackingUrl, so a caller can list URLs, fetch a batch per URL and later remove it
 * with deleteEventsFromList.
 */
package podcast.rad.store;

import room.RoomDatabase;
import room.RoomSQLiteQuery;

import roomutil.CursorUtil;
import roomutil.DBUtil;
import roomutil.StringUtil;

import sqlite.SupportSQLiteStatement;

import android.database.Cursor;

import com.obleno.core.podcast.internal.rad.db.EventModel;
import com.obleno.core.podcast.internal.rad.db.SessionModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RadEventSessionDao implements EventSessionDao {
    /**
     * The shared database; every adapter and statement below is bound to this same instance, so
     * all their work joins its transactions.
     */
    public final RoomDatabase __db;
    public final SessionInsertAdapter sessionInsertAdapter;
    public final EventInsertAdapter eventInsertAdapter;
    public final SessionDeleteAdapter sessionDeleteAdapter;
    public final EventDeleteAdapter eventDeleteAdapter;
    public final SessionUpdateAdapter sessionUpdateAdapter;
    public final EventUpdateAdapter eventUpdateAdapter;
    /**
     * Reusable statements with fixed SQL. Each is acquired for one call and must be released
     * afterwards so that a later call can reuse it.
     */
    public final DeleteOlderSessionsStatement deleteOlderSessionsStatement;
    public final DeleteAllSessionsStatement deleteAllSessionsStatement;
    public final DeleteAllEventsStatement deleteAllEventsStatement;
    public final UnlockEventsStatement unlockEventsStatement;
    public final DeleteOlderEventsStatement deleteOlderEventsStatement;

    /**
     * Builds all adapters and statements up front. Constructing the DAO only creates these objects
     * and runs no SQL.
     */
    public RadEventSessionDao(RoomDatabase __db) {
        this.__db = __db;
        this.sessionInsertAdapter = new SessionInsertAdapter(__db, 0);
        this.eventInsertAdapter = new EventInsertAdapter(__db, 0);
        this.sessionDeleteAdapter = new SessionDeleteAdapter(__db, 0);
        this.eventDeleteAdapter = new EventDeleteAdapter(__db, 0);
        this.sessionUpdateAdapter = new SessionUpdateAdapter(__db, 0);
        this.eventUpdateAdapter = new EventUpdateAdapter(__db, 0);
        this.deleteOlderSessionsStatement = new DeleteOlderSessionsStatement(__db, 0);
        this.deleteAllSessionsStatement = new DeleteAllSessionsStatement(__db, 0);
        this.deleteAllEventsStatement = new DeleteAllEventsStatement(__db, 0);
        this.unlockEventsStatement = new UnlockEventsStatement(__db, 0);
        this.deleteOlderEventsStatement = new DeleteOlderEventsStatement(__db, 0);
    }

    /**
     * Returns an empty list because every column maps directly to a String, int or long, so no
     * type converters are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void delete(final SessionModel session) {
        // Refuses to run while a suspending transaction is active on this thread, before any
        // blocking transaction is opened.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.sessionDeleteAdapter.handle(session);
            // Marks the transaction to commit. If handle throws, this line is skipped, and
            // endTransaction in the finally block rolls the delete back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insert(final SessionModel session) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Same commit-or-roll-back pattern as delete: the insert is kept only if it finishes
            // without throwing.
            this.sessionInsertAdapter.insert(session);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(final SessionModel session) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The session update follows the same pattern and commits only when handle returns
            // normally.
            this.sessionUpdateAdapter.handle(session);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insert(final EventModel event) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The event insert also runs inside its own transaction and is rolled back if the
            // adapter throws.
            this.eventInsertAdapter.insert(event);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(final EventModel event) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The event delete follows the same pattern.
            this.eventDeleteAdapter.handle(event);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(final EventModel event) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The event update follows the same pattern.
            this.eventUpdateAdapter.handle(event);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteOlderSessions(final long lockedTimeStamp, final long timeStamp) {
        this.__db.assertNotSuspendingTransaction();
        // The statement is taken from the pool before binding; the outer finally returns it even
        // if binding or execution throws.
        final SupportSQLiteStatement _stmt = this.deleteOlderSessionsStatement.acquire();
        int _argIndex = 1;
        // Placeholders are positional and 1-based, so lockedTimeStamp fills the statement's first
        // ? and timeStamp its second. Swapping the arguments swaps their roles in the SQL.
        _stmt.bindLong(_argIndex, lockedTimeStamp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, timeStamp);
        try {
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            // Released only after endTransaction, so the statement goes back to the pool once the
            // transaction is closed.
            this.deleteOlderSessionsStatement.release(_stmt);
        }
    }

    @Override
    public void deleteAllSessions() {
        this.__db.assertNotSuspendingTransaction();
        // Takes no arguments, so the pooled statement runs exactly as compiled, inside its own
        // transaction.
        final SupportSQLiteStatement _stmt = this.deleteAllSessionsStatement.acquire();
        try {
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.deleteAllSessionsStatement.release(_stmt);
        }
    }

    @Override
    public void deleteAllEvents() {
        this.__db.assertNotSuspendingTransaction();
        // Same pattern as deleteAllSessions, using the events statement.
        final SupportSQLiteStatement _stmt = this.deleteAllEventsStatement.acquire();
        try {
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.deleteAllEventsStatement.release(_stmt);
        }
    }

    @Override
    public SessionModel findSession(final String url) {
        // podcastUrl is the sessions primary key, so this query matches at most one row.
        final String _sql = "SELECT * FROM sessions WHERE podcastUrl=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.Companion.acquire(_sql, 1);
        int _argIndex = 1;
        // A null url is bound as SQL NULL. Because podcastUrl=NULL is never true in SQL, that call
        // always returns null.
        if (url == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, url);
        }
        this.__db.assertNotSuspendingTransaction();
        final RoomDatabase _db = this.__db;
        // Executes the query and returns a cursor; it runs outside any transaction.
        final Cursor _cursor = DBUtil.query(_db, _statement, false, null);
        try {
            // Column indexes are resolved once by name, and a missing column throws here rather
            // than returning a wrong value.
            final int _cursorIndexOfPodcastUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastUrl");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfLastread = CursorUtil.getColumnIndexOrThrow(_cursor, "lastread");
            final SessionModel _result;
            // Reads only the first row. An empty result leaves the cursor before the first row,
            // and the method returns null.
            if (_cursor.moveToFirst()) {
                final String _tmpPodcastUrl;
                // The NOT NULL columns make these null branches unreachable for stored rows, but
                // the mapping still checks for NULL explicitly.
                if (_cursor.isNull(_cursorIndexOfPodcastUrl)) {
                    _tmpPodcastUrl = null;
                } else {
                    _tmpPodcastUrl = _cursor.getString(_cursorIndexOfPodcastUrl);
                }
                final String _tmpSessionId;
                if (_cursor.isNull(_cursorIndexOfSessionId)) {
                    _tmpSessionId = null;
                } else {
                    _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                }
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                final long _tmpLastread;
                _tmpLastread = _cursor.getLong(_cursorIndexOfLastread);
                _result = new SessionModel(_tmpPodcastUrl, _tmpSessionId, _tmpTimestamp, _tmpLastread);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query also happen when mapping throws, which
            // keeps cursors from leaking and the query pool filled.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<SessionModel> getAllSessions() {
        // WHERE 1 is true for every row, so every session is returned in SQLite's scan order.
        final String _sql = "SELECT * FROM sessions WHERE 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.Companion.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final RoomDatabase _db = this.__db;
        final Cursor _cursor = DBUtil.query(_db, _statement, false, null);
        try {
            final int _cursorIndexOfPodcastUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastUrl");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfLastread = CursorUtil.getColumnIndexOrThrow(_cursor, "lastread");
            // The list is sized from the cursor's row count; an empty table yields an empty list,
            // never null.
            final List<SessionModel> _result = new ArrayList<SessionModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SessionModel _item;
                final String _tmpPodcastUrl;
                if (_cursor.isNull(_cursorIndexOfPodcastUrl)) {
                    _tmpPodcastUrl = null;
                } else {
                    _tmpPodcastUrl = _cursor.getString(_cursorIndexOfPodcastUrl);
                }
                final String _tmpSessionId;
                if (_cursor.isNull(_cursorIndexOfSessionId)) {
                    _tmpSessionId = null;
                } else {
                    _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                }
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                final long _tmpLastread;
                _tmpLastread = _cursor.getLong(_cursorIndexOfLastread);
                _item = new SessionModel(_tmpPodcastUrl, _tmpSessionId, _tmpTimestamp, _tmpLastread);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<String> getTrackingUrls() {
        // Skips locked events and lists each distinct URL once. For example, rows (A, 0), (A, 0)
        // and (B, 5) of trackingUrl and lockedTimestamp yield just [A].
        final String _sql = "SELECT trackingUrl FROM events WHERE lockedTimestamp=0 GROUP BY trackingUrl";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.Companion.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final RoomDatabase _db = this.__db;
        final Cursor _cursor = DBUtil.query(_db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                // The query selects a single column, so it is read by index 0 instead of by name.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<EventModel> fetchEventsByTrackingUrl(final String trackingUrl, final int limit) {
        // The query has no ORDER BY, so which rows fall within the limit follows SQLite's scan
        // order.
        final String _sql = "SELECT * FROM events WHERE lockedTimestamp=0 and trackingUrl=? LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.Companion.acquire(_sql, 2);
        int _argIndex = 1;
        if (trackingUrl == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, trackingUrl);
        }
        _argIndex = 2;
        // The limit is bound as a long. A limit of 0 returns no rows, and SQLite treats a negative
        // LIMIT as no upper bound.
        _statement.bindLong(_argIndex, limit);
        this.__db.assertNotSuspendingTransaction();
        final RoomDatabase _db = this.__db;
        final Cursor _cursor = DBUtil.query(_db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
            final int _cursorIndexOfTrackingUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "trackingUrl");
            final int _cursorIndexOfEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTime");
            final int _cursorIndexOfTriggerTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerTimestamp");
            final int _cursorIndexOfTopLevelParams = CursorUtil.getColumnIndexOrThrow(_cursor, "topLevelParams");
            final int _cursorIndexOfCustomParams = CursorUtil.getColumnIndexOrThrow(_cursor, "customParams");
            final int _cursorIndexOfLockedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lockedTimestamp");
            // Every row becomes an EventModel with all eight columns, in the column order the
            // constructor takes.
            final List<EventModel> _result = new ArrayList<EventModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final EventModel _item;
                final int _tmpId;
                // id is read as an int to match the first EventModel constructor argument.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpSessionId;
                if (_cursor.isNull(_cursorIndexOfSessionId)) {
                    _tmpSessionId = null;
                } else {
                    _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                }
                final String _tmpTrackingUrl;
                if (_cursor.isNull(_cursorIndexOfTrackingUrl)) {
                    _tmpTrackingUrl = null;
                } else {
                    _tmpTrackingUrl = _cursor.getString(_cursorIndexOfTrackingUrl);
                }
                final String _tmpEventTime;
                if (_cursor.isNull(_cursorIndexOfEventTime)) {
                    _tmpEventTime = null;
                } else {
                    _tmpEventTime = _cursor.getString(_cursorIndexOfEventTime);
                }
                final long _tmpTriggerTimestamp;
                _tmpTriggerTimestamp = _cursor.getLong(_cursorIndexOfTriggerTimestamp);
                final String _tmpTopLevelParams;
                if (_cursor.isNull(_cursorIndexOfTopLevelParams)) {
                    _tmpTopLevelParams = null;
                } else {
                    _tmpTopLevelParams = _cursor.getString(_cursorIndexOfTopLevelParams);
                }
                final String _tmpCustomParams;
                if (_cursor.isNull(_cursorIndexOfCustomParams)) {
                    _tmpCustomParams = null;
                } else {
                    _tmpCustomParams = _cursor.getString(_cursorIndexOfCustomParams);
                }
                final long _tmpLockedTimestamp;
                _tmpLockedTimestamp = _cursor.getLong(_cursorIndexOfLockedTimestamp);
                _item = new EventModel(_tmpId, _tmpSessionId, _tmpTrackingUrl, _tmpEventTime, _tmpTriggerTimestamp, _tmpTopLevelParams, _tmpCustomParams, _tmpLockedTimestamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void unlockEvents() {
        this.__db.assertNotSuspendingTransaction();
        // Runs the pooled statement in its own transaction and releases it afterwards, as
        // deleteAllEvents does.
        final SupportSQLiteStatement _stmt = this.unlockEventsStatement.acquire();
        try {
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.unlockEventsStatement.release(_stmt);
        }
    }

    @Override
    public void deleteOlderEvents(final long lockedTimeStamp, final long timeStamp) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deleteOlderEventsStatement.acquire();
        int _argIndex = 1;
        // lockedTimeStamp is bound to the first placeholder and timeStamp to the second, mirroring
        // deleteOlderSessions.
        _stmt.bindLong(_argIndex, lockedTimeStamp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, timeStamp);
        try {
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.deleteOlderEventsStatement.release(_stmt);
        }
    }

    @Override
    public void deleteEventsFromList(final List<Integer> ids) {
        this.__db.assertNotSuspendingTransaction();
        // The SQL has to be rebuilt on each call because the number of placeholders depends on the
        // list, so no pooled statement is used.
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM events WHERE id IN (");
        // Adds one placeholder per id. For example, [3, 7, 9] produces DELETE FROM events WHERE id
        // IN (?,?,?). An empty list produces IN (), which SQLite accepts and which deletes
        // nothing.
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled against the shared database for this call only; it is not returned to any pool.
        final SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
        int _argIndex = 1;
        for (final Integer _item : ids) {
            // A null entry is bound as SQL NULL, which matches no id. The other entries are bound
            // in list order starting at position 1.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // Binding finishes before the transaction opens, so the transaction covers only the delete
        // itself.
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<EventModel> getAllEvents() {
        // Returns every event, locked or not, unlike the two filtered reads above. Each row is
        // mapped the same way as in fetchEventsByTrackingUrl.
        final String _sql = "SELECT * FROM events WHERE 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.Companion.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final RoomDatabase _db = this.__db;
        final Cursor _cursor = DBUtil.query(_db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
            final int _cursorIndexOfTrackingUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "trackingUrl");
            final int _cursorIndexOfEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTime");
            final int _cursorIndexOfTriggerTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerTimestamp");
            final int _cursorIndexOfTopLevelParams = CursorUtil.getColumnIndexOrThrow(_cursor, "topLevelParams");
            final int _cursorIndexOfCustomParams = CursorUtil.getColumnIndexOrThrow(_cursor, "customParams");
            final int _cursorIndexOfLockedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lockedTimestamp");
            // An empty events table yields an empty list; the cursor and query are released in
            // finally as in the other reads.
            final List<EventModel> _result = new ArrayList<EventModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final EventModel _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpSessionId;
                if (_cursor.isNull(_cursorIndexOfSessionId)) {
                    _tmpSessionId = null;
                } else {
                    _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                }
                final String _tmpTrackingUrl;
                if (_cursor.isNull(_cursorIndexOfTrackingUrl)) {
                    _tmpTrackingUrl = null;
                } else {
                    _tmpTrackingUrl = _cursor.getString(_cursorIndexOfTrackingUrl);
                }
                final String _tmpEventTime;
                if (_cursor.isNull(_cursorIndexOfEventTime)) {
                    _tmpEventTime = null;
                } else {
                    _tmpEventTime = _cursor.getString(_cursorIndexOfEventTime);
                }
                final long _tmpTriggerTimestamp;
                _tmpTriggerTimestamp = _cursor.getLong(_cursorIndexOfTriggerTimestamp);
                final String _tmpTopLevelParams;
                if (_cursor.isNull(_cursorIndexOfTopLevelParams)) {
                    _tmpTopLevelParams = null;
                } else {
                    _tmpTopLevelParams = _cursor.getString(_cursorIndexOfTopLevelParams);
                }
                final String _tmpCustomParams;
                if (_cursor.isNull(_cursorIndexOfCustomParams)) {
                    _tmpCustomParams = null;
                } else {
                    _tmpCustomParams = _cursor.getString(_cursorIndexOfCustomParams);
                }
                final long _tmpLockedTimestamp;
                _tmpLockedTimestamp = _cursor.getLong(_cursorIndexOfLockedTimestamp);
                _item = new EventModel(_tmpId, _tmpSessionId, _tmpTrackingUrl, _tmpEventTime, _tmpTriggerTimestamp, _tmpTopLevelParams, _tmpCustomParams, _tmpLockedTimestamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
