/*
 * Implements AppDatabase for a version 9 schema of four tables: users, histories, notifications
 * and release_logs. createOpenHelper wires a RoomOpenHelper delegate that creates, drops, opens
 * and validates those tables, then hands it to the configured SQLite helper factory.
 * createInvalidationTracker registers the same tables so observers learn of changes.
 * clearAllTables empties the four tables, and each DAO getter lazily creates one DAO bound to this
 * database.
 */
package learn.programming.courses.data.room;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is set once under the database lock; volatile lets the unlocked
  // fast path in the getters see the finished object.
  private volatile UserDao _userDao;

  private volatile UnitCompletedDao _unitCompletedDao;

  private volatile NotificationDao _notificationDao;

  private volatile CalveVexDao _calveVexDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 9 is the schema version; raising it without a migration triggers the destructive rebuild
    // set up in AppDatabase.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // email is the primary key, so a second user row with the same email conflicts, while _id
        // may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`_id` TEXT, `email` TEXT NOT NULL, `fullName` TEXT NOT NULL, `purchasedCourse` TEXT, `role` TEXT, `status` TEXT, `profileImage` TEXT, `notificationTopic` TEXT NOT NULL, PRIMARY KEY(`email`))");
        // unitId is the key, so at most one history row exists per unit.
        db.execSQL("CREATE TABLE IF NOT EXISTS `histories` (`__v` INTEGER NOT NULL, `_id` TEXT NOT NULL, `courseId` TEXT NOT NULL, `created_at` TEXT NOT NULL, `unitId` TEXT NOT NULL, `updated_at` TEXT NOT NULL, `user` TEXT NOT NULL, PRIMARY KEY(`unitId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`id` TEXT NOT NULL, `time` INTEGER, `title` TEXT, `redirect` TEXT, `type` TEXT, `topic` TEXT, `body` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `release_logs` (`description` TEXT, `version` TEXT, `banner` TEXT, `timestamp` INTEGER, `versionId` TEXT NOT NULL, PRIMARY KEY(`versionId`))");
        // room_master_table holds the schema identity hash; on later opens RoomOpenHelper compares
        // the stored value with the first hash string passed to its constructor to detect a schema
        // that no longer matches this code.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd49a43ab1fb8be90ebf6c0244f869d6c')");
      }

      // Runs when Room rebuilds the database destructively; all four data tables are dropped, and
      // createAllTables then recreates them empty.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `users`");
        db.execSQL("DROP TABLE IF EXISTS `histories`");
        db.execSQL("DROP TABLE IF EXISTS `notifications`");
        db.execSQL("DROP TABLE IF EXISTS `release_logs`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // The callbacks do no work on this event; each one is only null-checked.
            Objects.requireNonNull((RoomDatabase.Callback) mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // The callbacks do no work on this event; each one is only null-checked.
            Objects.requireNonNull((RoomDatabase.Callback) mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The database handle and invalidation tracker are set up before the registered callbacks
        // run, so a callback's queries already see a tracked, usable database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Compares each table on disk with the expected column set, in the order users, histories,
      // notifications, release_logs. It stops at the first mismatch and returns that table's
      // expected and found descriptions, and RoomOpenHelper then refuses to open the database.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(8);
        // Column arguments are name, SQL type, NOT NULL flag, position in the primary key (0 means
        // not in it), default value (none here) and a further flag; email gets position 1 because
        // it alone forms the key.
        _columnsUsers.put("_id", new TableInfo.Column("_id", "TEXT", false, 0, null, 1));
        _columnsUsers.put("email", new TableInfo.Column("email", "TEXT", true, 1, null, 1));
        _columnsUsers.put("fullName", new TableInfo.Column("fullName", "TEXT", true, 0, null, 1));
        _columnsUsers.put("purchasedCourse", new TableInfo.Column("purchasedCourse", "TEXT", false, 0, null, 1));
        _columnsUsers.put("role", new TableInfo.Column("role", "TEXT", false, 0, null, 1));
        _columnsUsers.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsUsers.put("profileImage", new TableInfo.Column("profileImage", "TEXT", false, 0, null, 1));
        _columnsUsers.put("notificationTopic", new TableInfo.Column("notificationTopic", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        // TableInfo.read inspects the live table through SQLite, so any difference in type,
        // nullability or key position makes equals false.
        final TableInfo _existingUsers = TableInfo.read(db, "users");
        if (!_infoUsers.equals(_existingUsers)) {
          // The message names the entity class mapped to the table, so a failure points at the
          // class whose fields no longer match the stored table.
          return new RoomOpenHelper.ValidationResult(false, "users(learn.programming.courses.data.responses.User).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        final HashMap<String, TableInfo.Column> _columnsHistories = new HashMap<String, TableInfo.Column>(7);
        _columnsHistories.put("__v", new TableInfo.Column("__v", "INTEGER", true, 0, null, 1));
        _columnsHistories.put("_id", new TableInfo.Column("_id", "TEXT", true, 0, null, 1));
        _columnsHistories.put("courseId", new TableInfo.Column("courseId", "TEXT", true, 0, null, 1));
        _columnsHistories.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, 1));
        // unitId is the only key column here, matching PRIMARY KEY(`unitId`) in createAllTables;
        // both must change together.
        _columnsHistories.put("unitId", new TableInfo.Column("unitId", "TEXT", true, 1, null, 1));
        _columnsHistories.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, 1));
        _columnsHistories.put("user", new TableInfo.Column("user", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistories = new TableInfo("histories", _columnsHistories, _foreignKeysHistories, _indicesHistories);
        final TableInfo _existingHistories = TableInfo.read(db, "histories");
        if (!_infoHistories.equals(_existingHistories)) {
          return new RoomOpenHelper.ValidationResult(false, "histories(learn.programming.courses.data.responses.course.completed.Data).\n"
                  + " Expected:\n" + _infoHistories + "\n"
                  + " Found:\n" + _existingHistories);
        }
        final HashMap<String, TableInfo.Column> _columnsNotifications = new HashMap<String, TableInfo.Column>(7);
        _columnsNotifications.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsNotifications.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, 1));
        _columnsNotifications.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsNotifications.put("redirect", new TableInfo.Column("redirect", "TEXT", false, 0, null, 1));
        _columnsNotifications.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsNotifications.put("topic", new TableInfo.Column("topic", "TEXT", false, 0, null, 1));
        _columnsNotifications.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotifications = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotifications = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotifications = new TableInfo("notifications", _columnsNotifications, _foreignKeysNotifications, _indicesNotifications);
        final TableInfo _existingNotifications = TableInfo.read(db, "notifications");
        if (!_infoNotifications.equals(_existingNotifications)) {
          return new RoomOpenHelper.ValidationResult(false, "notifications(learn.programming.courses.data.responses.Notification).\n"
                  + " Expected:\n" + _infoNotifications + "\n"
                  + " Found:\n" + _existingNotifications);
        }
        final HashMap<String, TableInfo.Column> _columnsReleaseLogs = new HashMap<String, TableInfo.Column>(5);
        _columnsReleaseLogs.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsReleaseLogs.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, 1));
        _columnsReleaseLogs.put("banner", new TableInfo.Column("banner", "TEXT", false, 0, null, 1));
        _columnsReleaseLogs.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, 1));
        // versionId is the key, so release_logs holds one row per version id.
        _columnsReleaseLogs.put("versionId", new TableInfo.Column("versionId", "TEXT", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReleaseLogs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReleaseLogs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReleaseLogs = new TableInfo("release_logs", _columnsReleaseLogs, _foreignKeysReleaseLogs, _indicesReleaseLogs);
        final TableInfo _existingReleaseLogs = TableInfo.read(db, "release_logs");
        if (!_infoReleaseLogs.equals(_existingReleaseLogs)) {
          return new RoomOpenHelper.ValidationResult(false, "release_logs(learn.programming.courses.data.models.CalveVex).\n"
                  + " Expected:\n" + _infoReleaseLogs + "\n"
                  + " Found:\n" + _existingReleaseLogs);
        }
        // Reached only when all four tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d49a43ab1fb8be90ebf6c0244f869d6c", "e002f7381014b944e4dba6f575b227c0");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // A configuration without a context cannot open a database file, so this fails fast with
    // IllegalArgumentException.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, _name, _openCallback, false, false);
    // The open-helper factory carried in the configuration creates the helper that opens the
    // database file and drives the delegate above on create, upgrade and open.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No full-text shadow tables or views exist, so both maps are empty and only the four listed
    // tables are watched; a write to any of them notifies observers of queries that read it.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "users","histories","notifications","release_logs");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the database allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes run in one transaction, so either every table is emptied or, if one
      // fails, none is; the schema and room_master_table stay in place.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `users`");
      _db.execSQL("DELETE FROM `histories`");
      _db.execSQL("DELETE FROM `notifications`");
      _db.execSQL("DELETE FROM `release_logs`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached, and otherwise rolls
      // back.
      super.endTransaction();
      // A full write-ahead-log checkpoint moves the deletions into the main file before VACUUM
      // shrinks it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so when a caller wraps this in an outer
      // transaction the file is simply not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO to the type-converter classes it declares it needs, so Room can check that the
    // builder supplied every one of them.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UnitCompletedDao.class, UnitCompletedDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotificationDao.class, NotificationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CalveVexDao.class, CalveVexDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public UserDao userDao() {
    // Double-checked lazy creation: the unlocked read serves the common case, and the locked
    // re-check makes racing threads share one UserDao_Impl; the other three getters follow the
    // same pattern.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public UnitCompletedDao historyDao() {
    if (_unitCompletedDao != null) {
      return _unitCompletedDao;
    } else {
      synchronized(this) {
        if(_unitCompletedDao == null) {
          _unitCompletedDao = new UnitCompletedDao_Impl(this);
        }
        return _unitCompletedDao;
      }
    }
  }

  @Override
  public NotificationDao notificationDao() {
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDao_Impl(this);
        }
        return _notificationDao;
      }
    }
  }

  @Override
  public CalveVexDao calveVexDao() {
    if (_calveVexDao != null) {
      return _calveVexDao;
    } else {
      synchronized(this) {
        if(_calveVexDao == null) {
          _calveVexDao = new CalveVexDao_Impl(this);
        }
        return _calveVexDao;
      }
    }
  }
}
