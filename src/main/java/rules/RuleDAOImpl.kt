/*
 * Reads and writes the rule table through Room's low-level API. Every save goes through one
 * insert-or-replace adapter inside its own transaction, and deletes run a compiled statement the
 * same way. Reads map each cursor row to the entity by column position, so COLUMNS, bind and query
 * must keep one column order.
 */
package rules

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * RuleDAO on the RuleConfigEntity table, in the shape of Room's generated DAOs. Each save replaces the row
 * with the same (ruleid, MobileSessionID); the configured rules are the rows with no session.
 */
class RuleDAOImpl(private val db: RoomDatabase) : RuleDAO {

    /**
     * The query is built from COLUMNS: twenty backtick-quoted names and twenty placeholders. A row
     * that clashes on the table's key replaces the stored one instead of failing.
     */
    private val insertOrReplace = object : EntityInsertionAdapter<Attestation>(db) {
        override fun createQuery() = "INSERT OR REPLACE INTO `RuleConfigEntity` (" +
            COLUMNS.joinToString(",") { "`$it`" } + ") VALUES (" + COLUMNS.joinToString(",") { "?" } + ")"

        override fun bind(statement: SupportSQLiteStatement?, row: Attestation) {
            // This order must match COLUMNS, because the value at array index i binds to
            // placeholder i + 1 (SQLite counts from 1): ruleid binds to 1 and mobileSessionID to
            // 20.
            val values = arrayOf<Any?>(row.ruleid, row.channelId, row.classname, row.clientId, row.command,
                row.custId, row.methodname, row.msg, row.parentFlag, row.response, row.ruleRequestId,
                row.rulesResult, row.title, row.callbackFlag, row.result, row.ruleaction, row.mapperId,
                row.threatDateAndTime, row.threatDetectedFlag, row.mobileSessionID)
            values.forEachIndexed { i, value ->
                when (value) {
                    // Ints bind as longs and SQL NULL stays NULL; every other value is cast to
                    // String.
                    null -> statement?.bindNull(i + 1)
                    is Int -> statement?.bindLong(i + 1, value.toLong())
                    else -> statement?.bindString(i + 1, value as String)
                }
            }
        }
    }

    private fun save(row: Attestation) {
        // The insert commits only if setTransactionSuccessful is reached; if it throws,
        // endTransaction in finally rolls it back.
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            insertOrReplace.insert(row)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * All three save names share one path, so a rule and a detection are written the same way.
     */
    override fun saveRuleConfigInDB(response: Attestation) = save(response)

    override fun saveDataInVulnerabilityDB(configObject: Attestation) = save(configObject)

    override fun saveAndUpdateDataInRuleConfigDB(configObject: Attestation) = save(configObject)

    /**
     * vulnStatus binds to CallbackFlag and fwProtocol to MobileSessionID, so only rows matching
     * both are removed.
     */
    override fun deleteAllDataFromDatabase(vulnStatus: Int, fwProtocol: String) {
        db.assertNotSuspendingTransaction()
        val statement = db.compileStatement(
            "DELETE FROM RuleConfigEntity WHERE CallbackFlag = ? AND MobileSessionID = ?")
        statement.bindLong(1, vulnStatus.toLong())
        statement.bindString(2, fwProtocol)
        db.beginTransaction()
        try {
            statement.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * The configured rules are the rows whose session is the empty string, which is what
     * RuleRepository writes when a rule has no session.
     */
    override fun getAllRuleConfig(): List<Attestation> =
        query(RoomSQLiteQuery.acquire("SELECT * FROM RuleConfigEntity WHERE MobileSessionID = ''", 0))

    /**
     * This returns a list because the configured rule and its detections can share one ruleid.
     */
    override fun getSingleRuleConfig(id: Int): List<Attestation> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM RuleConfigEntity WHERE ruleid = ?", 1)
        query.bindLong(1, id.toLong())
        return query(query)
    }

    /**
     * Counts every row, both rules and detections; if the cursor has no first row, the count is 0.
     */
    override fun getRowCount(): Int {
        db.assertNotSuspendingTransaction()
        val query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM RuleConfigEntity", 0)
        val cursor = db.query(query)
        try {
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Columns are read by position, so they must follow COLUMNS. text and number keep SQL NULL as
     * null, where getInt alone would give 0. The finally block closes the cursor and hands the
     * query back to Room's pool on success and on failure.
     */
    private fun query(query: RoomSQLiteQuery): List<Attestation> {
        db.assertNotSuspendingTransaction()
        val cursor = db.query(query)
        try {
            val rows = ArrayList<Attestation>(cursor.count)
            while (cursor.moveToNext()) {
                rows.add(Attestation(cursor.getInt(0), cursor.getInt(1), cursor.text(2), cursor.getInt(3),
                    cursor.text(4), cursor.getInt(5), cursor.text(6), cursor.text(7), cursor.text(8),
                    cursor.number(9), cursor.getInt(10), cursor.number(11), cursor.text(12), cursor.getInt(13),
                    cursor.text(14), cursor.text(15), cursor.getInt(16), cursor.text(17), cursor.text(18),
                    cursor.getString(19)))
            }
            return rows
        } finally {
            cursor.close()
            query.release()
        }
    }

    private fun Cursor.text(column: Int): String? = if (isNull(column)) null else getString(column)

    private fun Cursor.number(column: Int): Int? = if (isNull(column)) null else getInt(column)

    companion object {
        /** The columns in the table's order, as RuleConfigDB_Impl creates it. */
        private val COLUMNS = listOf("ruleid", "ChannelId", "Classname", "ClientId", "Command", "CustId",
            "Methodname", "Msg", "ParentFlag", "Response", "RuleRequestId", "RulesResult", "Title",
            "CallbackFlag", "Result", "RuleAction", "MapperId", "ThreatDateAndTime", "ThreatDetectedFlag",
            "MobileSessionID")

        // Room's generated DAOs list their type converters here; the empty list says this table
        // needs none.
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
