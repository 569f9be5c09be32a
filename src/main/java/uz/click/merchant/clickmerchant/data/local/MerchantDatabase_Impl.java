/*
 * Defines the Room database over three tables: Merchant, Service and UserRole. createOpenHelper
 * builds the schema at version 1 and forwards create and open events to registered callbacks. It
 * also checks after a migration that each table matches the expected shape.
 * createInvalidationTracker lists the same three tables so that observers are told about changes.
 * clearAllTables empties them in one transaction and then compacts the file. The DAO getters
 * lazily build one DAO per kind and share it across threads.
 */
package uz.click.merchant.clickmerchant.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import uz.click.merchant.clickmerchant.data.dao.MerchantDao;
import uz.click.merchant.clickmerchant.data.dao.MerchantDao_Impl;
import uz.click.merchant.clickmerchant.data.dao.ServiceDao;
import uz.click.merchant.clickmerchant.data.dao.ServiceDao_Impl;
import uz.click.merchant.clickmerchant.data.dao.UserRoleDao;
import uz.click.merchant.clickmerchant.data.dao.UserRoleDao_Impl;

@SuppressWarnings("unchecked")
public final class MerchantDatabase_Impl extends MerchantDatabase {
  /**
   * Volatile so that the unsynchronized first read in the double-checked getters below sees a
   * fully constructed DAO once another thread has published it.
   */
  private volatile MerchantDao _merchantDao;

  private volatile ServiceDao _serviceDao;

  private volatile UserRoleDao _userRoleDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate declares schema version 1. The first string passed after it is the identity
    // hash that createAllTables writes into room_master_table, which RoomOpenHelper compares
    // against the stored row when the file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each column is NOT NULL except checkAddress, resultAddress and secretKey in Service.
        // Those three must stay nullable here and in validateMigration together.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Merchant` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `paymentsForToday` REAL NOT NULL, `paymentsForLastWeek` REAL NOT NULL, `paymentsForLastMonth` REAL NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Service` (`id` INTEGER NOT NULL, `billing` TEXT NOT NULL, `merchantId` INTEGER NOT NULL, `serviceName` TEXT NOT NULL, `serviceShortName` TEXT NOT NULL, `category` INTEGER NOT NULL, `minPayLimit` REAL NOT NULL, `maxPayLimit` REAL NOT NULL, `checkAddress` TEXT, `resultAddress` TEXT, `secretKey` TEXT, `forDay` REAL NOT NULL, `forWeek` REAL NOT NULL, `forMonth` REAL NOT NULL, PRIMARY KEY(`id`))");
        // This statement has no IF NOT EXISTS, unlike the table statements, so it relies on being
        // run only against a fresh schema.
        _db.execSQL("CREATE UNIQUE INDEX `index_Service_id` ON `Service` (`id`)");
        // Only UserRole uses AUTOINCREMENT. Its ids are assigned by SQLite, while Merchant and
        // Service ids must be supplied by the caller.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserRole` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `roleId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `permissions` TEXT NOT NULL)");
        // room_master_table holds a single row with id 42. INSERT OR REPLACE overwrites that row
        // instead of adding a second one when the schema is rebuilt.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '35c9e44d77bdbe835a0047e1aa3668b8')");
      }

      // Used when Room recreates the schema instead of migrating. The list must name every table
      // created above, or stale tables survive the rebuild.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Merchant`");
        _db.execSQL("DROP TABLE IF EXISTS `Service`");
        _db.execSQL("DROP TABLE IF EXISTS `UserRole`");
      }

      // Registered callbacks run in list order. A null list means none were registered, so the
      // loop is skipped.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set up before any callback runs, so callbacks
        // can already query the database and rely on change tracking.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes the sync triggers of any FTS tables before migration SQL runs. With none of the
        // three tables being FTS, this has nothing to drop here.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // For each table, an expected TableInfo is built and compared with TableInfo.read of the
      // live file. The first mismatch throws IllegalStateException with both shapes in the
      // message, so the database does not open with a schema the DAOs were not written for.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsMerchant = new HashMap<String, TableInfo.Column>(5);
        // Column arguments are the name, the SQLite type, whether it is NOT NULL, and the
        // primary-key position. For example, id has position 1 as the only key column, and every
        // other column has 0 because it is outside the key.
        _columnsMerchant.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMerchant.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsMerchant.put("paymentsForToday", new TableInfo.Column("paymentsForToday", "REAL", true, 0));
        _columnsMerchant.put("paymentsForLastWeek", new TableInfo.Column("paymentsForLastWeek", "REAL", true, 0));
        _columnsMerchant.put("paymentsForLastMonth", new TableInfo.Column("paymentsForLastMonth", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMerchant = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMerchant = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMerchant = new TableInfo("Merchant", _columnsMerchant, _foreignKeysMerchant, _indicesMerchant);
        final TableInfo _existingMerchant = TableInfo.read(_db, "Merchant");
        if (! _infoMerchant.equals(_existingMerchant)) {
          throw new IllegalStateException("Migration didn't properly handle Merchant(uz.click.merchant.clickmerchant.data.entity.Merchant).\n"
                  + " Expected:\n" + _infoMerchant + "\n"
                  + " Found:\n" + _existingMerchant);
        }
        final HashMap<String, TableInfo.Column> _columnsService = new HashMap<String, TableInfo.Column>(14);
        _columnsService.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsService.put("billing", new TableInfo.Column("billing", "TEXT", true, 0));
        _columnsService.put("merchantId", new TableInfo.Column("merchantId", "INTEGER", true, 0));
        _columnsService.put("serviceName", new TableInfo.Column("serviceName", "TEXT", true, 0));
        _columnsService.put("serviceShortName", new TableInfo.Column("serviceShortName", "TEXT", true, 0));
        _columnsService.put("category", new TableInfo.Column("category", "INTEGER", true, 0));
        _columnsService.put("minPayLimit", new TableInfo.Column("minPayLimit", "REAL", true, 0));
        _columnsService.put("maxPayLimit", new TableInfo.Column("maxPayLimit", "REAL", true, 0));
        // The false here matches the nullable TEXT column in createAllTables. If that pair is
        // changed on one side only, every migration check fails for Service.
        _columnsService.put("checkAddress", new TableInfo.Column("checkAddress", "TEXT", false, 0));
        _columnsService.put("resultAddress", new TableInfo.Column("resultAddress", "TEXT", false, 0));
        _columnsService.put("secretKey", new TableInfo.Column("secretKey", "TEXT", false, 0));
        _columnsService.put("forDay", new TableInfo.Column("forDay", "REAL", true, 0));
        _columnsService.put("forWeek", new TableInfo.Column("forWeek", "REAL", true, 0));
        _columnsService.put("forMonth", new TableInfo.Column("forMonth", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysService = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesService = new HashSet<TableInfo.Index>(1);
        // The expected index must match createAllTables by name, by uniqueness (true) and by
        // column list (id). Otherwise Service fails validation even when its columns are right.
        _indicesService.add(new TableInfo.Index("index_Service_id", true, Arrays.asList("id")));
        final TableInfo _infoService = new TableInfo("Service", _columnsService, _foreignKeysService, _indicesService);
        final TableInfo _existingService = TableInfo.read(_db, "Service");
        if (! _infoService.equals(_existingService)) {
          throw new IllegalStateException("Migration didn't properly handle Service(uz.click.merchant.clickmerchant.data.entity.Service).\n"
                  + " Expected:\n" + _infoService + "\n"
                  + " Found:\n" + _existingService);
        }
        final HashMap<String, TableInfo.Column> _columnsUserRole = new HashMap<String, TableInfo.Column>(5);
        _columnsUserRole.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUserRole.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsUserRole.put("roleId", new TableInfo.Column("roleId", "INTEGER", true, 0));
        _columnsUserRole.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0));
        _columnsUserRole.put("permissions", new TableInfo.Column("permissions", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserRole = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserRole = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserRole = new TableInfo("UserRole", _columnsUserRole, _foreignKeysUserRole, _indicesUserRole);
        final TableInfo _existingUserRole = TableInfo.read(_db, "UserRole");
        if (! _infoUserRole.equals(_existingUserRole)) {
          throw new IllegalStateException("Migration didn't properly handle UserRole(uz.click.merchant.clickmerchant.data.entity.UserRole).\n"
                  + " Expected:\n" + _infoUserRole + "\n"
                  + " Found:\n" + _existingUserRole);
        }
      }
    }, "35c9e44d77bdbe835a0047e1aa3668b8", "6c16822f88b32575652e9611d3c8ace3");
    // The file name and context come from the caller's configuration. The callback built above is
    // attached so that it sees create, open and migrate events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The actual SQLite helper comes from whatever factory the configuration carries. This method
    // only returns it and does not open the database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Merchant","Service","UserRole");
  }

  @Override
  public void clearAllTables() {
    // Blocking work follows, so calling this on the main thread fails immediately instead of
    // stalling the UI.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so either every table is emptied or none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Merchant`");
      _db.execSQL("DELETE FROM `Service`");
      _db.execSQL("DELETE FROM `UserRole`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if a delete throws. Without setTransactionSuccessful the transaction is rolled
      // back.
      super.endTransaction();
      // The cursor is closed at once because only the side effect matters: a full WAL checkpoint
      // that moves pending pages back into the main file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction opened
      // by the caller is still active.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MerchantDao merchantDao() {
    // The fast path reads the volatile field without locking. The lock is taken only while the DAO
    // is still null.
    if (_merchantDao != null) {
      return _merchantDao;
    } else {
      synchronized(this) {
        // Re-checked under the lock because two threads can both see null above. Only the first
        // one to enter creates the DAO, so every caller gets the same instance.
        if(_merchantDao == null) {
          _merchantDao = new MerchantDao_Impl(this);
        }
        return _merchantDao;
      }
    }
  }

  @Override
  public ServiceDao serviceDao() {
    if (_serviceDao != null) {
      return _serviceDao;
    } else {
      synchronized(this) {
        if(_serviceDao == null) {
          _serviceDao = new ServiceDao_Impl(this);
        }
        return _serviceDao;
      }
    }
  }

  @Override
  public UserRoleDao userRoleDao() {
    if (_userRoleDao != null) {
      return _userRoleDao;
    } else {
      synchronized(this) {
        if(_userRoleDao == null) {
          _userRoleDao = new UserRoleDao_Impl(this);
        }
        return _userRoleDao;
      }
    }
  }
}
