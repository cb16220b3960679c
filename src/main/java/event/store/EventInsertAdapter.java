/*
 * Writes MercuryEvent rows into the mercury_event table through a reusable Room insert statement.
 * bind maps the entity's fields a through e, in order, onto the five placeholders in createQuery.
 * Null strings and byte arrays are bound as SQL NULL rather than skipped, so placeholder positions
 * never shift.
 */
package event.store;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.obleno.mercury.plugin.internal.db.MercuryEvent;
import com.obleno.mercury.plugin.internal.db.MercuryEventDatabase_Impl;

public final class EventInsertAdapter extends EntityInsertionAdapter {
    public EventInsertAdapter(MercuryEventDatabase_Impl mercuryEventDatabase_Impl) {
        super(mercuryEventDatabase_Impl);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Casts without checking, so passing any object other than a MercuryEvent throws
        // ClassCastException.
        MercuryEvent mercuryEvent = (MercuryEvent) obj;
        // Field a feeds the id column through nullif(?, 0): a value of 0 becomes NULL, which lets
        // AUTOINCREMENT assign a fresh id, while any other value targets that exact id.
        supportSQLiteStatement.bindLong(1, mercuryEvent.a);
        String str = mercuryEvent.b;
        if (str == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, str);
        }
        String str2 = mercuryEvent.c;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, str2);
        }
        byte[] bArr = mercuryEvent.d;
        if (bArr == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindBlob(4, bArr);
        }
        byte[] bArr2 = mercuryEvent.e;
        if (bArr2 == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindBlob(5, bArr2);
        }
    }

    @Override
    public final String createQuery() {
        // OR REPLACE means an insert whose id matches an existing row overwrites that row instead
        // of failing.
        return "INSERT OR REPLACE INTO `mercury_event` (`id`,`uuid`,`type`,`event`,`client_fields`) VALUES (nullif(?, 0),?,?,?,?)";
    }

    public EventInsertAdapter(RoomDatabase database) {
        super(database);
    }
}
