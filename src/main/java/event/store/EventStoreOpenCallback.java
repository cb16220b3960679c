/*
 * Room open callback for the single-table mercury_event database. createAllTables and
 * dropAllTables build and remove the table, onOpen passes each opened connection to the database
 * object's d method, and onPreMigrate drops FTS sync triggers. onValidateSchema checks that the
 * table found on disk matches the expected layout of five non-null columns, and it reports any
 * mismatch as text.
 */
package event.store;

import androidx.room.RoomOpenHelper;

import G2.B;
import G2.C_2;

import androidx.fragment.app.Z_2;

import com.obleno.mercury.plugin.internal.db.MercuryEventDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class EventStoreOpenCallback extends RoomOpenHelper.b_2 {
    public final MercuryEventDatabase_Impl database;

    public EventStoreOpenCallback(MercuryEventDatabase_Impl mercuryEventDatabase_Impl) {
        super(1);
        this.database = mercuryEventDatabase_Impl;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase sqliteDatabase) {
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `mercury_event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT NOT NULL, `type` TEXT NOT NULL, `event` BLOB NOT NULL, `client_fields` BLOB NOT NULL)");
        // The master table row stores a fixed identity hash for this schema next to the event
        // table.
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        sqliteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '49a567bfcd92712ab01f3d43e62d8778')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase sqliteDatabase) {
        // Only the event table is dropped, so room_master_table and its hash row stay in place.
        sqliteDatabase.execSQL("DROP TABLE IF EXISTS `mercury_event`");
        this.database.getClass();
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase sqliteDatabase) {
        this.database.getClass();
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase sqliteDatabase) {
        // The getClass calls do nothing except throw NullPointerException when database is null.
        this.database.getClass();
        MercuryEventDatabase_Impl mercuryEventDatabase_Impl = this.database;
        mercuryEventDatabase_Impl.d(sqliteDatabase);
        mercuryEventDatabase_Impl.getClass();
    }

    @Override
    public final void onPostMigrate(SupportSQLiteDatabase sqliteDatabase) {
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase sqliteDatabase) throws Exception {
        G2.c_2.dropFtsSyncTriggers(sqliteDatabase);
    }

    @Override
    public final RoomOpenHelper.c_2 onValidateSchema(SupportSQLiteDatabase sqliteDatabase) throws Exception {
        // The expected layout mirrors the CREATE TABLE text. Every column gets true as its third
        // argument, and only id gets 1 as its fourth, which matches its PRIMARY KEY.
        HashMap hashMap = new HashMap(5);
        hashMap.put("id", new B.a_2("id", "INTEGER", true, 1, null, 1));
        hashMap.put("uuid", new B.a_2("uuid", "TEXT", true, 0, null, 1));
        hashMap.put("type", new B.a_2("type", "TEXT", true, 0, null, 1));
        hashMap.put("event", new B.a_2("event", "BLOB", true, 0, null, 1));
        HashSet hashSet = Z_2.m(hashMap, "client_fields", new B.a_2("client_fields", "BLOB", true, 0, null, 1), 0);
        B tableInfo = new B("mercury_event", hashMap, hashSet, new HashSet(0));
        B read = B.Companion.read(sqliteDatabase, "mercury_event");
        // On a match the schema is reported valid. Otherwise the result carries a message that
        // prints the expected and found table descriptions one after the other.
        if (C_2.equalsCommon(tableInfo, read)) {
            return new RoomOpenHelper.c_2(true, null);
        }
        return new RoomOpenHelper.c_2(false, Z_2.k("mercury_event(com.obleno.mercury.plugin.internal.db.MercuryEvent).\n Expected:\n", tableInfo, "\n Found:\n", read));
    }
}
