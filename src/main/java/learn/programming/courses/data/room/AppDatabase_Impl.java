package learn.programming.courses.data.room;

import android.content.Context;

import c4.h_2;
import c4.l_2;
import c4.q_2;
import c4.u_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Concrete database with four tables: users, histories, notifications and release_logs. Table
 * names, columns and the identity hash must agree across createAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO is created on first request. volatile makes the unlocked first read see a fully built
  // object.
  private volatile UserDao _userDao;

  private volatile UnitCompletedDao _unitCompletedDao;

  private volatile NotificationDao _notificationDao;

  private volatile CalveVexDao _calveVexDao;

  @Override
  public h4.b_2 createOpenHelper(h_2 configuration) {
    final u_2 _openCallback = new u_2(configuration, new u_2.a_2(9) {
      @Override
      public void createAllTables(h4.a_2 db) {
        // users is keyed by email, not _id. A second row with the same email conflicts on the key,
        // and _id may be null.
        db.E("CREATE TABLE IF NOT EXISTS `users` (`_id` TEXT, `email` TEXT NOT NULL, `fullName` TEXT NOT NULL, `purchasedCourse` TEXT, `role` TEXT, `status` TEXT, `profileImage` TEXT, `notificationTopic` TEXT NOT NULL, PRIMARY KEY(`email`))");
        // histories holds one row per unitId, since unitId is the primary key.
        db.E("CREATE TABLE IF NOT EXISTS `histories` (`__v` INTEGER NOT NULL, `_id` TEXT NOT NULL, `courseId` TEXT NOT NULL, `created_at` TEXT NOT NULL, `unitId` TEXT NOT NULL, `updated_at` TEXT NOT NULL, `user` TEXT NOT NULL, PRIMARY KEY(`unitId`))");
        db.E("CREATE TABLE IF NOT EXISTS `notifications` (`id` TEXT NOT NULL, `time` INTEGER, `title` TEXT, `redirect` TEXT, `type` TEXT, `topic` TEXT, `body` TEXT, PRIMARY KEY(`id`))");
        db.E("CREATE TABLE IF NOT EXISTS `release_logs` (`description` TEXT, `version` TEXT, `banner` TEXT, `timestamp` INTEGER, `versionId` TEXT NOT NULL, PRIMARY KEY(`versionId`))");
        db.E("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here is the same string passed after the callback below. Change both
        // together or the stored identity will not match.
        db.E("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd49a43ab1fb8be90ebf6c0244f869d6c')");
      }

      @Override
      public void dropAllTables(h4.a_2 db) {
        db.E("DROP TABLE IF EXISTS `users`");
        db.E("DROP TABLE IF EXISTS `histories`");
        db.E("DROP TABLE IF EXISTS `notifications`");
        db.E("DROP TABLE IF EXISTS `release_logs`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // The callbacks do no work on this event; each one is only null-checked.
            Objects.requireNonNull((q_2.b_2) mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(h4.a_2 db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // The callbacks do no work on this event; each one is only null-checked.
            Objects.requireNonNull((q_2.b_2) mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(h4.a_2 db) {
        // The database is stored and the invalidation tracker set up before the callbacks run, so
        // any query they trigger finds it in place.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((q_2.b_2) mCallbacks.get(_i)).a(db);
          }
        }
      }

      @Override
      public void onPreMigrate(h4.a_2 db) {
        f4.c_2.a(db);
      }

      @Override
      public void onPostMigrate(h4.a_2 db) {
      }

      @Override
      public u_2.b_2 onValidateSchema(h4.a_2 db) {
        // This is the expected shape of users. The boolean must match NOT NULL, and the 1 in the
        // fourth argument must match the PRIMARY KEY column of the CREATE statement above, or a
        // freshly created table fails this check.
        final HashMap<String, f4.d_2.a_2> _columnsUsers = new HashMap<String, f4.d_2.a_2>(8);
        _columnsUsers.put("_id", new f4.d_2.a_2("_id", "TEXT", false, 0, null, 1));
        _columnsUsers.put("email", new f4.d_2.a_2("email", "TEXT", true, 1, null, 1));
        _columnsUsers.put("fullName", new f4.d_2.a_2("fullName", "TEXT", true, 0, null, 1));
        _columnsUsers.put("purchasedCourse", new f4.d_2.a_2("purchasedCourse", "TEXT", false, 0, null, 1));
        _columnsUsers.put("role", new f4.d_2.a_2("role", "TEXT", false, 0, null, 1));
        _columnsUsers.put("status", new f4.d_2.a_2("status", "TEXT", false, 0, null, 1));
        _columnsUsers.put("profileImage", new f4.d_2.a_2("profileImage", "TEXT", false, 0, null, 1));
        _columnsUsers.put("notificationTopic", new f4.d_2.a_2("notificationTopic", "TEXT", true, 0, null, 1));
        final HashSet<f4.d_2.b_2> _foreignKeysUsers = new HashSet<f4.d_2.b_2>(0);
        final HashSet<f4.d_2.d_3> _indicesUsers = new HashSet<f4.d_2.d_3>(0);
        final f4.d_2 _infoUsers = new f4.d_2("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        final f4.d_2 _existingUsers = f4.d_2.a(db, "users");
        // The first table that differs ends validation. The message names the table, its model
        // class and both shapes.
        if (!_infoUsers.equals(_existingUsers)) {
          return new u_2.b_2(false, "users(learn.programming.courses.data.responses.User).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        final HashMap<String, f4.d_2.a_2> _columnsHistories = new HashMap<String, f4.d_2.a_2>(7);
        _columnsHistories.put("__v", new f4.d_2.a_2("__v", "INTEGER", true, 0, null, 1));
        _columnsHistories.put("_id", new f4.d_2.a_2("_id", "TEXT", true, 0, null, 1));
        _columnsHistories.put("courseId", new f4.d_2.a_2("courseId", "TEXT", true, 0, null, 1));
        _columnsHistories.put("created_at", new f4.d_2.a_2("created_at", "TEXT", true, 0, null, 1));
        _columnsHistories.put("unitId", new f4.d_2.a_2("unitId", "TEXT", true, 1, null, 1));
        _columnsHistories.put("updated_at", new f4.d_2.a_2("updated_at", "TEXT", true, 0, null, 1));
        _columnsHistories.put("user", new f4.d_2.a_2("user", "TEXT", true, 0, null, 1));
        final HashSet<f4.d_2.b_2> _foreignKeysHistories = new HashSet<f4.d_2.b_2>(0);
        final HashSet<f4.d_2.d_3> _indicesHistories = new HashSet<f4.d_2.d_3>(0);
        final f4.d_2 _infoHistories = new f4.d_2("histories", _columnsHistories, _foreignKeysHistories, _indicesHistories);
        final f4.d_2 _existingHistories = f4.d_2.a(db, "histories");
        if (!_infoHistories.equals(_existingHistories)) {
          return new u_2.b_2(false, "histories(learn.programming.courses.data.responses.course.completed.Data).\n"
                  + " Expected:\n" + _infoHistories + "\n"
                  + " Found:\n" + _existingHistories);
        }
        final HashMap<String, f4.d_2.a_2> _columnsNotifications = new HashMap<String, f4.d_2.a_2>(7);
        _columnsNotifications.put("id", new f4.d_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsNotifications.put("time", new f4.d_2.a_2("time", "INTEGER", false, 0, null, 1));
        _columnsNotifications.put("title", new f4.d_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsNotifications.put("redirect", new f4.d_2.a_2("redirect", "TEXT", false, 0, null, 1));
        _columnsNotifications.put("type", new f4.d_2.a_2("type", "TEXT", false, 0, null, 1));
        _columnsNotifications.put("topic", new f4.d_2.a_2("topic", "TEXT", false, 0, null, 1));
        _columnsNotifications.put("body", new f4.d_2.a_2("body", "TEXT", false, 0, null, 1));
        final HashSet<f4.d_2.b_2> _foreignKeysNotifications = new HashSet<f4.d_2.b_2>(0);
        final HashSet<f4.d_2.d_3> _indicesNotifications = new HashSet<f4.d_2.d_3>(0);
        final f4.d_2 _infoNotifications = new f4.d_2("notifications", _columnsNotifications, _foreignKeysNotifications, _indicesNotifications);
        final f4.d_2 _existingNotifications = f4.d_2.a(db, "notifications");
        if (!_infoNotifications.equals(_existingNotifications)) {
          return new u_2.b_2(false, "notifications(learn.programming.courses.data.responses.Notification).\n"
                  + " Expected:\n" + _infoNotifications + "\n"
                  + " Found:\n" + _existingNotifications);
        }
        final HashMap<String, f4.d_2.a_2> _columnsReleaseLogs = new HashMap<String, f4.d_2.a_2>(5);
        _columnsReleaseLogs.put("description", new f4.d_2.a_2("description", "TEXT", false, 0, null, 1));
        _columnsReleaseLogs.put("version", new f4.d_2.a_2("version", "TEXT", false, 0, null, 1));
        _columnsReleaseLogs.put("banner", new f4.d_2.a_2("banner", "TEXT", false, 0, null, 1));
        _columnsReleaseLogs.put("timestamp", new f4.d_2.a_2("timestamp", "INTEGER", false, 0, null, 1));
        _columnsReleaseLogs.put("versionId", new f4.d_2.a_2("versionId", "TEXT", true, 1, null, 1));
        final HashSet<f4.d_2.b_2> _foreignKeysReleaseLogs = new HashSet<f4.d_2.b_2>(0);
        final HashSet<f4.d_2.d_3> _indicesReleaseLogs = new HashSet<f4.d_2.d_3>(0);
        final f4.d_2 _infoReleaseLogs = new f4.d_2("release_logs", _columnsReleaseLogs, _foreignKeysReleaseLogs, _indicesReleaseLogs);
        final f4.d_2 _existingReleaseLogs = f4.d_2.a(db, "release_logs");
        if (!_infoReleaseLogs.equals(_existingReleaseLogs)) {
          return new u_2.b_2(false, "release_logs(learn.programming.courses.data.models.CalveVex).\n"
                  + " Expected:\n" + _infoReleaseLogs + "\n"
                  + " Found:\n" + _existingReleaseLogs);
        }
        // Reached only when all four tables match.
        return new u_2.b_2(true, null);
      }
    }, "d49a43ab1fb8be90ebf6c0244f869d6c", "e002f7381014b944e4dba6f575b227c0");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // Checked before the helper config is built, so a missing context fails fast with this
    // message.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final h4.b_2.b_3 _sqliteConfig = new h4.b_2.b_3(_context, _name, _openCallback, false);
    final h4.b_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public l_2 createInvalidationTracker() {
    // There are no shadow tables or views; only the four base tables are tracked for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new l_2(this, _shadowTablesMap, _viewTables, "users","histories","notifications","release_logs");
  }

  @Override
  public void clearAllTables() {
    // Must not run on the main thread: it deletes every row and may VACUUM, both of which are
    // blocking disk work.
    super.assertNotMainThread();
    final h4.a_2 _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction, so a failure in any of them leaves every table as
      // it was.
      super.beginTransaction();
      _db.E("DELETE FROM `users`");
      _db.E("DELETE FROM `histories`");
      _db.E("DELETE FROM `notifications`");
      _db.E("DELETE FROM `release_logs`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction closes even when a delete throws.
      // Without setTransactionSuccessful, the deletes roll back.
      super.endTransaction();
      // The checkpoint moves write-ahead log content into the main file. The returned cursor is
      // unused and closed at once.
      _db.p0("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.I0()) {
        // VACUUM rebuilds the file so pages freed by the deletes go back to the file system.
        _db.E("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UnitCompletedDao.class, UnitCompletedDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotificationDao.class, NotificationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CalveVexDao.class, CalveVexDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      // Re-checked inside the lock so two racing callers still share one UserDao; the other DAO
      // getters follow the same pattern.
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
