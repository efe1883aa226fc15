package ai.syrovio.app.security.shouldnotobfuscated.database;

import g2.m0_2;
import g2.m_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import l2.g_2;
import l2.h_2;

import rules.RuleDAO;
import rules.RuleDAOImpl;

/**
 * Database implementation holding the single RuleConfigEntity table and its DAO.
 */
public final class RuleConfigDB_Impl extends RuleConfigDB {
  private volatile RuleDAO _ruleConfigDAO;

  @Override
  public h_2 createOpenHelper(m_2 config) {
    // Schema version 2. Changing the table means updating the CREATE statement, the validation map
    // and both hashes together.
    final m0_2 _openCallback = new m0_2(config, new m0_2.a_2(2) {
      @Override
      public void createAllTables(g_2 db) {
        // The composite key (ruleid, MobileSessionID) lets the same rule be stored once per
        // session. A repeated pair conflicts on insert.
        db.f("CREATE TABLE IF NOT EXISTS `RuleConfigEntity` (`ruleid` INTEGER NOT NULL, `ChannelId` INTEGER NOT NULL, `Classname` TEXT, `ClientId` INTEGER NOT NULL, `Command` TEXT, `CustId` INTEGER NOT NULL, `Methodname` TEXT, `Msg` TEXT, `ParentFlag` TEXT, `Response` INTEGER, `RuleRequestId` INTEGER NOT NULL, `RulesResult` INTEGER, `Title` TEXT, `CallbackFlag` INTEGER NOT NULL, `Result` TEXT, `RuleAction` TEXT, `MapperId` INTEGER NOT NULL, `ThreatDateAndTime` TEXT, `ThreatDetectedFlag` TEXT, `MobileSessionID` TEXT NOT NULL, PRIMARY KEY(`ruleid`, `MobileSessionID`))");
        db.f("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This identity hash must equal the first hash passed to the open callback, or opening the
        // database is rejected.
        db.f("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3e41438db0fa3cfe2e8c25392d72fa23')");
      }

      @Override
      public void dropAllTables(g_2 db) {
        db.f("DROP TABLE IF EXISTS `RuleConfigEntity`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).b(db);
          }
        }
      }

      @Override
      public void onCreate(g_2 db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).a(db);
          }
        }
      }

      @Override
      public void onOpen(g_2 db) {
        // The database is stored before the invalidation tracker and callbacks run, since both
        // rely on it.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).c(db);
          }
        }
      }

      @Override
      public void onPreMigrate(g_2 db) {
        i2.c_2.a(db);
      }

      @Override
      public void onPostMigrate(g_2 db) {
      }

      @Override
      public m0_2.b_2 onValidateSchema(g_2 db) {
        // Must mirror the CREATE TABLE exactly: all 20 columns with the same types and
        // nullability. Primary-key positions are 1 for ruleid and 2 for MobileSessionID.
        final HashMap<String, i2.f_2.a_2> _columnsRuleConfigEntity = new HashMap<String, i2.f_2.a_2>(20);
        _columnsRuleConfigEntity.put("ruleid", new i2.f_2.a_2("ruleid", "INTEGER", true, 1, null, 1));
        _columnsRuleConfigEntity.put("ChannelId", new i2.f_2.a_2("ChannelId", "INTEGER", true, 0, null, 1));
        _columnsRuleConfigEntity.put("Classname", new i2.f_2.a_2("Classname", "TEXT", false, 0, null, 1));
        _columnsRuleConfigEntity.put("ClientId", new i2.f_2.a_2("ClientId", "INTEGER", true, 0, null, 1));
        _columnsRuleConfigEntity.put("Command", new i2.f_2.a_2("Command", "TEXT", false, 0, null, 1));
        _columnsRuleConfigEntity.put("CustId", new i2.f_2.a_2("CustId", "INTEGER", true, 0, null, 1));
        _columnsRuleConfigEntity.put("Methodname", new i2.f_2.a_2("Methodname", "TEXT", false, 0, null, 1));
        _columnsRuleConfigEntity.put("Msg", new i2.f_2.a_2("Msg", "TEXT", false, 0, null, 1));
        _columnsRuleConfigEntity.put("ParentFlag", new i2.f_2.a_2("ParentFlag", "TEXT", false, 0, null, 1));
        _columnsRuleConfigEntity.put("Response", new i2.f_2.a_2("Response", "INTEGER", false, 0, null, 1));
        _columnsRuleConfigEntity.put("RuleRequestId", new i2.f_2.a_2("RuleRequestId", "INTEGER", true, 0, null, 1));
        _columnsRuleConfigEntity.put("RulesResult", new i2.f_2.a_2("RulesResult", "INTEGER", false, 0, null, 1));
        _columnsRuleConfigEntity.put("Title", new i2.f_2.a_2("Title", "TEXT", false, 0, null, 1));
        _columnsRuleConfigEntity.put("CallbackFlag", new i2.f_2.a_2("CallbackFlag", "INTEGER", true, 0, null, 1));
        _columnsRuleConfigEntity.put("Result", new i2.f_2.a_2("Result", "TEXT", false, 0, null, 1));
        _columnsRuleConfigEntity.put("RuleAction", new i2.f_2.a_2("RuleAction", "TEXT", false, 0, null, 1));
        _columnsRuleConfigEntity.put("MapperId", new i2.f_2.a_2("MapperId", "INTEGER", true, 0, null, 1));
        _columnsRuleConfigEntity.put("ThreatDateAndTime", new i2.f_2.a_2("ThreatDateAndTime", "TEXT", false, 0, null, 1));
        _columnsRuleConfigEntity.put("ThreatDetectedFlag", new i2.f_2.a_2("ThreatDetectedFlag", "TEXT", false, 0, null, 1));
        _columnsRuleConfigEntity.put("MobileSessionID", new i2.f_2.a_2("MobileSessionID", "TEXT", true, 2, null, 1));
        final HashSet<i2.f_2.b_2> _foreignKeysRuleConfigEntity = new HashSet<i2.f_2.b_2>(0);
        final HashSet<i2.f_2.d_2> _indicesRuleConfigEntity = new HashSet<i2.f_2.d_2>(0);
        final i2.f_2 _infoRuleConfigEntity = new i2.f_2("RuleConfigEntity", _columnsRuleConfigEntity, _foreignKeysRuleConfigEntity, _indicesRuleConfigEntity);
        final i2.f_2 _existingRuleConfigEntity = i2.f_2.a(db, "RuleConfigEntity");
        // Any difference fails validation, and the message carries both the expected and found
        // schemas for diagnosis.
        if (!_infoRuleConfigEntity.equals(_existingRuleConfigEntity)) {
          return new m0_2.b_2(false, "RuleConfigEntity(ai.syrovio.app.security.shouldnotobfuscated.database.RuleConfigEntity).\n"
                  + " Expected:\n" + _infoRuleConfigEntity + "\n"
                  + " Found:\n" + _existingRuleConfigEntity);
        }
        return new m0_2.b_2(true, null);
      }
    }, "3e41438db0fa3cfe2e8c25392d72fa23", "bdde0887295a77d971e31c6bd81e675e");
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.b)
      .c(config.c)
      .b(_openCallback)
      .a();
    final h_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public androidx.room.c_2 createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new androidx.room.c_2(this, _shadowTablesMap, _viewTables, "RuleConfigEntity");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete and VACUUM below can be slow.
    super.assertNotMainThread();
    final g_2 _db = super.getOpenHelper().r();
    try {
      super.beginTransaction();
      _db.f("DELETE FROM `RuleConfigEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so the WAL checkpoint happens even if the delete failed. VACUUM is
      // skipped while the condition on the line below does not hold.
      _db.s("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.D()) {
        _db.f("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RuleDAO.class, RuleDAOImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends h2.a_2>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends h2.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends h2.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<h2.b_2> getAutoMigrations(
      Map<Class<? extends h2.a_2>, h2.a_2> autoMigrationSpecs) {
    final List<h2.b_2> _autoMigrations = Arrays.asList(new h2.b_2[0]);
    return _autoMigrations;
  }

  @Override
  public RuleDAO ruleDAO() {
    // Double-checked lazy creation. The volatile field makes the unsynchronised first read see a
    // fully built DAO, so only one instance is ever created.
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
