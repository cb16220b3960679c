/*
 * Tells Room how to build, open and check the SQLite schema behind the event store. The schema has
 * an events table with two indexes and a sessions table keyed by podcast URL. createAllTables lays
 * down the tables and records the schema identity hash in Room's master table, and dropAllTables
 * removes both tables. onValidateSchema rebuilds the expected shape of each table and compares it
 * with what the opened file holds. onOpen hands the connection to the owning database so its
 * invalidation tracker can start.
 */
package podcast.rad.store;

import room.RoomOpenHelper;

import roomutil.DBUtil;
import roomutil.TableInfo;
import roomutil.TableInfoKt;

import sqlite.SupportSQLiteDatabase;

import androidx.fragment.app.Z_2;

import com.obleno.core.podcast.internal.rad.db.RadEventDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class RadEventOpenCallback extends RoomOpenHelper.Delegate {
    /**
     * Kept only so onOpen can reach the owning database's invalidation tracker setup.
     */
    public final RadEventDatabase_Impl database;

    public RadEventOpenCallback(RadEventDatabase_Impl database) {
        // Reports schema version 1 to the base delegate, which Room compares with the version
        // stored in the file to decide whether a migration must run.
        super(1);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // Runs the table and index statements on the database
        Z_2.s(db, "CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` TEXT NOT NULL, `trackingUrl` TEXT NOT NULL, `eventTime` TEXT NOT NULL, `triggerTimestamp` INTEGER NOT NULL, `topLevelParams` TEXT NOT NULL, `customParams` TEXT NOT NULL, `lockedTimestamp` INTEGER NOT NULL)", "CREATE INDEX IF NOT EXISTS `index_events_sessionId` ON `events` (`sessionId`)", "CREATE INDEX IF NOT EXISTS `index_events_triggerTimestamp` ON `events` (`triggerTimestamp`)", "CREATE TABLE IF NOT EXISTS `sessions` (`podcastUrl` TEXT NOT NULL, `sessionId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `lastread` INTEGER NOT NULL, PRIMARY KEY(`podcastUrl`))");

        // The master table must exist before the INSERT below writes into it, so these two
        // statements cannot swap order.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");

        // id is the primary key, so INSERT OR REPLACE rewrites the single row with id 42 on each
        // call rather than adding a second one. Room reads this hash back later to detect a file
        // built for a different schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0c14e7400baf7014368a26628922227b')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // IF EXISTS keeps the drop from failing when a table was never created, and SQLite removes
        // a table's indexes together with the table.
        db.execSQL("DROP TABLE IF EXISTS `events`");
        db.execSQL("DROP TABLE IF EXISTS `sessions`");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // Runs on every open, after creation or migration, so the tracker always sees the current
        // connection.
        this.database.internalInitInvalidationTracker(db);
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        // Clears any full-text-search sync triggers before migration statements run, so those
        // statements do not fire them.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        HashMap<String, TableInfo.Column> hashMap = new HashMap<>(8);
        // The arguments are name, SQL type, NOT NULL flag and position in the primary key: 1 for
        // id and 0 for every other column. The default is null because the CREATE TABLE statement
        // declares no defaults.
        hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        hashMap.put("sessionId", new TableInfo.Column("sessionId", "TEXT", true, 0, null, 1));
        hashMap.put("trackingUrl", new TableInfo.Column("trackingUrl", "TEXT", true, 0, null, 1));
        hashMap.put("eventTime", new TableInfo.Column("eventTime", "TEXT", true, 0, null, 1));
        hashMap.put("triggerTimestamp", new TableInfo.Column("triggerTimestamp", "INTEGER", true, 0, null, 1));
        hashMap.put("topLevelParams", new TableInfo.Column("topLevelParams", "TEXT", true, 0, null, 1));
        hashMap.put("customParams", new TableInfo.Column("customParams", "TEXT", true, 0, null, 1));
        // Adds the last column and creates the foreign key set
        HashSet<TableInfo.ForeignKey> hashSet = Z_2.m(hashMap, "lockedTimestamp", new TableInfo.Column("lockedTimestamp", "INTEGER", true, 0, null, 1), 0);
        // The name, the uniqueness flag (false) and the ASC ordering must match the CREATE INDEX
        // statements in createAllTables, or equalsCommon reports a mismatch.
        HashSet<TableInfo.Index> hashSet2 = new HashSet<>(2);
        hashSet2.add(new TableInfo.Index("index_events_sessionId", false, Arrays.asList("sessionId"), Arrays.asList("ASC")));
        hashSet2.add(new TableInfo.Index("index_events_triggerTimestamp", false, Arrays.asList("triggerTimestamp"), Arrays.asList("ASC")));
        TableInfo tableInfo = new TableInfo("events", hashMap, hashSet, hashSet2);
        TableInfo.Companion reader = TableInfo.Companion;
        TableInfo read = reader.read(db, "events");
        // Returns on the first mismatch, so when events fails, sessions is never checked. The
        // message prints the expected table next to the found one.
        if (!TableInfoKt.equalsCommon(tableInfo, read)) {
            return new RoomOpenHelper.ValidationResult(false, Z_2.k("events(com.obleno.core.podcast.internal.rad.db.EventModel).\n Expected:\n", tableInfo, "\n Found:\n", read));
        }
        HashMap<String, TableInfo.Column> hashMap2 = new HashMap<>(4);
        hashMap2.put("podcastUrl", new TableInfo.Column("podcastUrl", "TEXT", true, 1, null, 1));
        hashMap2.put("sessionId", new TableInfo.Column("sessionId", "TEXT", true, 0, null, 1));
        hashMap2.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        // sessions has podcastUrl at primary-key position 1 and an empty index set, which matches
        // its CREATE TABLE statement, since that statement declares no indexes.
        TableInfo tableInfo2 = new TableInfo("sessions", hashMap2, Z_2.m(hashMap2, "lastread", new TableInfo.Column("lastread", "INTEGER", true, 0, null, 1), 0), new HashSet(0));
        TableInfo read2 = reader.read(db, "sessions");
        if (!TableInfoKt.equalsCommon(tableInfo2, read2)) {
            return new RoomOpenHelper.ValidationResult(false, Z_2.k("sessions(com.obleno.core.podcast.internal.rad.db.SessionModel).\n Expected:\n", tableInfo2, "\n Found:\n", read2));
        }
        // Both tables matched, so validation passes and carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
