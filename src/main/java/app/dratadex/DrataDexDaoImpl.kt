/*
 * Implements the listening-history dao on Room's connection API. findAll returns a flow that runs
 * the select for the table named in TABLE and is registered with Room against that table.
 * insertIfAbsent binds one entity into an INSERT OR IGNORE inside performSuspending. Both paths
 * prepare a statement and close it in a finally block, even when binding or reading throws. The
 * web radio travels as JSON text through one Gson instance and the date as a long through
 * DateConverter, so the writer and the reader must agree on the three column names.
 */
package app.dratadex

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import app.converters.DateConverter
import com.google.gson.Gson
import fr.zenrevan.nrj.database.entity.DrataDexEntity
import fr.zenrevan.nrjnetwork.model.WebRadio
import kotlinx.coroutines.flow.Flow

/**
 * The dao Room's compiler would generate for [DrataDexDao]; the web radio is stored as JSON.
 */
class DrataDexDaoImpl(private val __db: RoomDatabase) : DrataDexDao {

    private val __dateConverter = DateConverter()

    private val __gson = Gson()

    override fun findAll(): Flow<List<DrataDexEntity>> =
        createFlow(__db, false, arrayOf(TABLE)) { _connection ->
            read(_connection, "SELECT * FROM $TABLE ORDER BY listened_date DESC")
        }

    /**
     * The three bind positions follow the column list of the insert: 1 is radio_id, 2 is the web
     * radio as JSON and 3 is the date.
     */
    override suspend fun insertIfAbsent(entity: DrataDexEntity) {
        performSuspending(__db, false, true) { _connection ->
            val _stmt = _connection.prepare(
                "INSERT OR IGNORE INTO `$TABLE` (`radio_id`,`webradio`,`listened_date`) VALUES (?,?,?)",
            )
            try {
                _stmt.bindLong(1, entity.radioId.toLong())
                _stmt.bindText(2, __gson.toJson(entity.webRadio))
                val date = __dateConverter.fromDate(entity.listenedDate)
                // A null date is stored as SQL NULL, and read turns NULL back into a null date
                // through toDate(null).
                if (date == null) _stmt.bindNull(3) else _stmt.bindLong(3, date)
                // INSERT OR IGNORE means that a row which breaks a table constraint is skipped
                // without error, so the row already stored stays as it was.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    private fun read(connection: SQLiteConnection, sql: String): List<DrataDexEntity> {
        val _stmt = connection.prepare(sql)
        try {
            // This maps each column name to its index, so the reader does not depend on column
            // order; for example, columns radio_id, webradio, listened_date give {radio_id=0,
            // webradio=1, listened_date=2}. getValue throws if a name is missing.
            val c = (0 until _stmt.getColumnCount()).associateBy { _stmt.getColumnName(it) }
            val id = c.getValue("radio_id")
            val webRadio = c.getValue("webradio")
            val date = c.getValue("listened_date")
            val _result = mutableListOf<DrataDexEntity>()
            // Each step moves to the next row and returns false after the last one, so an empty
            // table gives an empty list.
            while (_stmt.step()) {
                _result.add(
                    DrataDexEntity(
                        _stmt.getLong(id).toInt(),
                        __gson.fromJson(_stmt.getText(webRadio), WebRadio::class.java),
                        __dateConverter.toDate(if (_stmt.isNull(date)) null else _stmt.getLong(date)),
                    )
                )
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    private companion object {
        const val TABLE = "dratadex_table"
    }
}
