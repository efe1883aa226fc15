/*
 * Implements a Room database of schema version 2 with one table, RuleConfigEntity, keyed by the
 * pair of rule id and mobile session id. createOpenHelper builds a RoomOpenHelper whose delegate
 * creates, drops, validates and opens the schema, and hands it to the configured SQLite helper
 * factory. Registered callbacks are forwarded on create, open and destructive migration. The
 * invalidation tracker watches the same table, and ruleDAO lazily builds one shared DAO bound to
 * this database.
 */
package ai.syrovio.app.security.shouldnotobfuscated.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import rules.RuleDAO;
import rules.RuleDAOImpl;

public final class RuleConfigDB_Impl extends RuleConfigDB {
  /**
   * Volatile so that a DAO published inside the synchronized block in ruleDAO is seen by threads
   * that take the unlocked fast path.
   */
  private volatile RuleDAO _ruleConfigDAO;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The version 2 passed here, together with the identity hash and legacy hash given after the
    // delegate, is what RoomOpenHelper checks against the opened file to decide whether to create,
    // migrate or validate.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // The composite primary key lets one ruleid occur once per MobileSessionID, so the same
        // rule stored for two sessions gives two rows, while a repeat within one session collides.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RuleConfigEntity` (`ruleid` INTEGER NOT NULL, `ChannelId` INTEGER NOT NULL, `Classname` TEXT, `ClientId` INTEGER NOT NULL, `Command` TEXT, `CustId` INTEGER NOT NULL, `Methodname` TEXT, `Msg` TEXT, `ParentFlag` TEXT, `Response` INTEGER, `RuleRequestId` INTEGER NOT NULL, `RulesResult` INTEGER, `Title` TEXT, `CallbackFlag` INTEGER NOT NULL, `Result` TEXT, `RuleAction` TEXT, `MapperId` INTEGER NOT NULL, `ThreatDateAndTime` TEXT, `ThreatDetectedFlag` TEXT, `MobileSessionID` TEXT NOT NULL, PRIMARY KEY(`ruleid`, `MobileSessionID`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the identity hash into row 42 of the master table; on later opens Room compares
        // it with the hash in the constructor to detect a schema that differs from this code.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3e41438db0fa3cfe2e8c25392d72fa23')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `RuleConfigEntity`");
        // Callbacks are told after the table is dropped, so any they use to rebuild data see an
        // already emptied database.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is set before the invalidation tracker is initialised, since the tracker works
        // on this same open connection.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Run before migrations so that sync triggers left from full text search tables do not
        // interfere with schema changes.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Describes the expected table column by column; in each Column the boolean marks NOT NULL
        // and the following number is the position in the primary key, 0 meaning not part of it.
        final HashMap<String, TableInfo.Column> _columnsRuleConfigEntity = new HashMap<String, TableInfo.Column>(20);
        // Position 1 makes ruleid the first key column, matching its place in PRIMARY KEY(ruleid,
        // MobileSessionID) above.
        _columnsRuleConfigEntity.put("ruleid", new TableInfo.Column("ruleid", "INTEGER", true, 1, null, 1));
        _columnsRuleConfigEntity.put("ChannelId", new TableInfo.Column("ChannelId", "INTEGER", true, 0, null, 1));
        _columnsRuleConfigEntity.put("Classname", new TableInfo.Column("Classname", "TEXT", false, 0, null, 1));
        _columnsRuleConfigEntity.put("ClientId", new TableInfo.Column("ClientId", "INTEGER", true, 0, null, 1));
        _columnsRuleConfigEntity.put("Command", new TableInfo.Column("Command", "TEXT", false, 0, null, 1));
        _columnsRuleConfigEntity.put("CustId", new TableInfo.Column("CustId", "INTEGER", true, 0, null, 1));
        _columnsRuleConfigEntity.put("Methodname", new TableInfo.Column("Methodname", "TEXT", false, 0, null, 1));
        _columnsRuleConfigEntity.put("Msg", new TableInfo.Column("Msg", "TEXT", false, 0, null, 1));
        _columnsRuleConfigEntity.put("ParentFlag", new TableInfo.Column("ParentFlag", "TEXT", false, 0, null, 1));
        _columnsRuleConfigEntity.put("Response", new TableInfo.Column("Response", "INTEGER", false, 0, null, 1));
        _columnsRuleConfigEntity.put("RuleRequestId", new TableInfo.Column("RuleRequestId", "INTEGER", true, 0, null, 1));
        _columnsRuleConfigEntity.put("RulesResult", new TableInfo.Column("RulesResult", "INTEGER", false, 0, null, 1));
        _columnsRuleConfigEntity.put("Title", new TableInfo.Column("Title", "TEXT", false, 0, null, 1));
        _columnsRuleConfigEntity.put("CallbackFlag", new TableInfo.Column("CallbackFlag", "INTEGER", true, 0, null, 1));
        _columnsRuleConfigEntity.put("Result", new TableInfo.Column("Result", "TEXT", false, 0, null, 1));
        _columnsRuleConfigEntity.put("RuleAction", new TableInfo.Column("RuleAction", "TEXT", false, 0, null, 1));
        _columnsRuleConfigEntity.put("MapperId", new TableInfo.Column("MapperId", "INTEGER", true, 0, null, 1));
        _columnsRuleConfigEntity.put("ThreatDateAndTime", new TableInfo.Column("ThreatDateAndTime", "TEXT", false, 0, null, 1));
        _columnsRuleConfigEntity.put("ThreatDetectedFlag", new TableInfo.Column("ThreatDetectedFlag", "TEXT", false, 0, null, 1));
        // Position 2 puts MobileSessionID second in the key; it is also NOT NULL, as a key column
        // must be for this check to match the created table.
        _columnsRuleConfigEntity.put("MobileSessionID", new TableInfo.Column("MobileSessionID", "TEXT", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRuleConfigEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRuleConfigEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRuleConfigEntity = new TableInfo("RuleConfigEntity", _columnsRuleConfigEntity, _foreignKeysRuleConfigEntity, _indicesRuleConfigEntity);
        final TableInfo _existingRuleConfigEntity = TableInfo.read(db, "RuleConfigEntity");
        // Any difference in columns, types, nullability, key order, foreign keys or indices fails
        // validation, and the message shows both the expected and the found table for comparison.
        if (!_infoRuleConfigEntity.equals(_existingRuleConfigEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "RuleConfigEntity(ai.syrovio.app.security.shouldnotobfuscated.database.RuleConfigEntity).\n"
                  + " Expected:\n" + _infoRuleConfigEntity + "\n"
                  + " Found:\n" + _existingRuleConfigEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3e41438db0fa3cfe2e8c25392d72fa23", "bdde0887295a77d971e31c6bd81e675e");
    // The file name comes from the Room configuration and the callback is the helper built above,
    // so the factory's helper runs the create, open and migrate steps defined here.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
      .name(config.name)
      .callback(_openCallback)
      .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so both maps stay empty and only RuleConfigEntity is
    // tracked for change notifications.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RuleConfigEntity");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the configuration allows main thread queries,
    // since deleting and vacuuming can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `RuleConfigEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, a full WAL checkpoint moves the log into the main file so the
      // following VACUUM can reclaim the freed pages.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Reports which type converters the DAO needs so Room can check they were supplied when the
    // database is built.
    _typeConvertersMap.put(RuleDAO.class, RuleDAOImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto migrations are declared, so an upgrade must come from manual migrations or a
    // destructive fallback configured elsewhere.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public RuleDAO ruleDAO() {
    // Double checked locking: the unlocked read returns an existing DAO cheaply, and the second
    // check inside the lock ensures two racing threads still create only one RuleDAOImpl.
    if (_ruleConfigDAO != null) {
      return _ruleConfigDAO;
    } else {
      synchronized(this) {
        if(_ruleConfigDAO == null) {
          _ruleConfigDAO = new RuleDAOImpl(this);
        }
        return _ruleConfigDAO;
      }
    }
  }
}
