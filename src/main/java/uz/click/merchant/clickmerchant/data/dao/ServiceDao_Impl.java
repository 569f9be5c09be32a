/*
 * Stores and queries Service rows through Room. Writes use a reusable INSERT OR REPLACE adapter or
 * a shared DELETE statement, each run in its own transaction on a thread that is not in a
 * suspending transaction. Three read paths share one private converter that turns a cursor row
 * into a Service. getServices is a Flowable that re-queries whenever the Service table changes.
 * getServiceById and getServiceByMerchantId each return a Single that runs its query once per
 * subscription.
 */
package uz.click.merchant.clickmerchant.data.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import uz.click.merchant.clickmerchant.data.entity.Service;

public final class ServiceDao_Impl extends ServiceDao {
  private final RoomDatabase __db;

  /**
   * Compiled once in the constructor and reused by every insertServices call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfService;

  /**
   * Lets clearTable reuse one compiled DELETE; acquire and release must stay paired.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public ServiceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfService = new EntityInsertionAdapter<Service>(__db) {
      @Override
      public String createQuery() {
        // Fourteen placeholders match the fourteen columns in order, and bind must fill them in
        // exactly that order. OR REPLACE means a row conflicting on a unique or primary key
        // overwrites the stored one.
        return "INSERT OR REPLACE INTO `Service`(`id`,`billing`,`merchantId`,`serviceName`,`serviceShortName`,`category`,`minPayLimit`,`maxPayLimit`,`checkAddress`,`resultAddress`,`secretKey`,`forDay`,`forWeek`,`forMonth`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Service value) {
        stmt.bindLong(1, value.getId());
        // Each String field may be null and gets bindNull, since a null can't be passed as a
        // string argument. Six of the columns take this path: billing, serviceName,
        // serviceShortName, checkAddress, resultAddress and secretKey.
        if (value.getBilling() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBilling());
        }
        // merchantId and category are primitive ints bound as longs, so they are never NULL.
        // merchantId is the column getServiceByMerchantId filters on.
        stmt.bindLong(3, value.getMerchantId());
        if (value.getServiceName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getServiceName());
        }
        if (value.getServiceShortName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getServiceShortName());
        }
        stmt.bindLong(6, value.getCategory());
        // The pay limits and the three period totals are primitive doubles and are bound without
        // null checks.
        stmt.bindDouble(7, value.getMinPayLimit());
        stmt.bindDouble(8, value.getMaxPayLimit());
        if (value.getCheckAddress() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCheckAddress());
        }
        if (value.getResultAddress() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getResultAddress());
        }
        if (value.getSecretKey() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSecretKey());
        }
        stmt.bindDouble(12, value.getForDay());
        stmt.bindDouble(13, value.getForWeek());
        stmt.bindDouble(14, value.getForMonth());
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Service";
        return _query;
      }
    };
  }

  @Override
  public void insertServices(final List<Service> list) {
    // Room throws here if the calling thread is inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The list is written in a single transaction; if any row fails, none of the rows from this
    // call are kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfService.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and released in finally, so it is returned
    // even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearTable.release(_stmt);
    }
  }

  @Override
  public Flowable<List<Service>> getServices() {
    final String _sql = "SELECT * FROM Service ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom subscribes to invalidations of the Service table. Each insert or clear triggers a new
    // call() and a fresh full list ordered by id.
    return RxRoom.createFlowable(__db, new String[]{"Service"}, new Callable<List<Service>>() {
      @Override
      protected void finalize() {
        // The same query runs on every emission, so it is released only when this callable is
        // garbage collected.
        _statement.release();
      }

      @Override
      public List<Service> call() throws Exception {
        // The false flag tells DBUtil not to copy the cursor into memory before returning it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // The capacity is set to the row count up front; an empty table gives an empty list
          // rather than an error.
          final List<Service> _result = new ArrayList<Service>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Service _item;
            _item = __entityCursorConverter_uzClickMerchantClickmerchantDataEntityService(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Single<Service> getServiceById(final int id) {
    final String _sql = "SELECT * FROM Service WHERE id = ? LIMIT 1";
    // The 1 reserves one bind slot, filled with the id at index 1 below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Nothing runs until subscription, and each new subscriber repeats the lookup.
    return Single.fromCallable(new Callable<Service>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Service call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Service _result;
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_uzClickMerchantClickmerchantDataEntityService(_cursor);
          } else {
            _result = null;
          }
          // A Single cannot carry null, so a missing id surfaces as an EmptyResultSetException
          // whose message includes the SQL.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Single<List<Service>> getServiceByMerchantId(final int id) {
    // With no LIMIT or ORDER BY, all services of the merchant come back in whatever order SQLite
    // returns them.
    final String _sql = "SELECT * FROM Service WHERE merchantId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Unlike getServices, this is a one-shot Single and does not re-emit when the table changes.
    return Single.fromCallable(new Callable<List<Service>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Service> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // No matching rows give an empty list, not the EmptyResultSetException used by
          // getServiceById.
          final List<Service> _result = new ArrayList<Service>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Service _item;
            _item = __entityCursorConverter_uzClickMerchantClickmerchantDataEntityService(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Resolves every column index by name for each row. A missing column yields -1, and the field
   * then falls back to 0 for numbers or null for strings.
   */
  private Service __entityCursorConverter_uzClickMerchantClickmerchantDataEntityService(
      Cursor cursor) {
    final Service _entity;
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfBilling = cursor.getColumnIndex("billing");
    final int _cursorIndexOfMerchantId = cursor.getColumnIndex("merchantId");
    final int _cursorIndexOfServiceName = cursor.getColumnIndex("serviceName");
    final int _cursorIndexOfServiceShortName = cursor.getColumnIndex("serviceShortName");
    final int _cursorIndexOfCategory = cursor.getColumnIndex("category");
    final int _cursorIndexOfMinPayLimit = cursor.getColumnIndex("minPayLimit");
    final int _cursorIndexOfMaxPayLimit = cursor.getColumnIndex("maxPayLimit");
    final int _cursorIndexOfCheckAddress = cursor.getColumnIndex("checkAddress");
    final int _cursorIndexOfResultAddress = cursor.getColumnIndex("resultAddress");
    final int _cursorIndexOfSecretKey = cursor.getColumnIndex("secretKey");
    final int _cursorIndexOfForDay = cursor.getColumnIndex("forDay");
    final int _cursorIndexOfForWeek = cursor.getColumnIndex("forWeek");
    final int _cursorIndexOfForMonth = cursor.getColumnIndex("forMonth");
    final int _tmpId;
    // This default-if-missing pattern repeats for all fourteen fields, so a partial projection
    // still builds a Service. For example, a cursor without forMonth gives a Service whose
    // forMonth is 0.
    if (_cursorIndexOfId == -1) {
      _tmpId = 0;
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId);
    }
    final String _tmpBilling;
    if (_cursorIndexOfBilling == -1) {
      _tmpBilling = null;
    } else {
      _tmpBilling = cursor.getString(_cursorIndexOfBilling);
    }
    final int _tmpMerchantId;
    if (_cursorIndexOfMerchantId == -1) {
      _tmpMerchantId = 0;
    } else {
      _tmpMerchantId = cursor.getInt(_cursorIndexOfMerchantId);
    }
    final String _tmpServiceName;
    if (_cursorIndexOfServiceName == -1) {
      _tmpServiceName = null;
    } else {
      _tmpServiceName = cursor.getString(_cursorIndexOfServiceName);
    }
    final String _tmpServiceShortName;
    if (_cursorIndexOfServiceShortName == -1) {
      _tmpServiceShortName = null;
    } else {
      _tmpServiceShortName = cursor.getString(_cursorIndexOfServiceShortName);
    }
    final int _tmpCategory;
    if (_cursorIndexOfCategory == -1) {
      _tmpCategory = 0;
    } else {
      _tmpCategory = cursor.getInt(_cursorIndexOfCategory);
    }
    final double _tmpMinPayLimit;
    if (_cursorIndexOfMinPayLimit == -1) {
      _tmpMinPayLimit = 0;
    } else {
      _tmpMinPayLimit = cursor.getDouble(_cursorIndexOfMinPayLimit);
    }
    final double _tmpMaxPayLimit;
    if (_cursorIndexOfMaxPayLimit == -1) {
      _tmpMaxPayLimit = 0;
    } else {
      _tmpMaxPayLimit = cursor.getDouble(_cursorIndexOfMaxPayLimit);
    }
    final String _tmpCheckAddress;
    if (_cursorIndexOfCheckAddress == -1) {
      _tmpCheckAddress = null;
    } else {
      _tmpCheckAddress = cursor.getString(_cursorIndexOfCheckAddress);
    }
    final String _tmpResultAddress;
    if (_cursorIndexOfResultAddress == -1) {
      _tmpResultAddress = null;
    } else {
      _tmpResultAddress = cursor.getString(_cursorIndexOfResultAddress);
    }
    final String _tmpSecretKey;
    if (_cursorIndexOfSecretKey == -1) {
      _tmpSecretKey = null;
    } else {
      _tmpSecretKey = cursor.getString(_cursorIndexOfSecretKey);
    }
    final double _tmpForDay;
    if (_cursorIndexOfForDay == -1) {
      _tmpForDay = 0;
    } else {
      _tmpForDay = cursor.getDouble(_cursorIndexOfForDay);
    }
    final double _tmpForWeek;
    if (_cursorIndexOfForWeek == -1) {
      _tmpForWeek = 0;
    } else {
      _tmpForWeek = cursor.getDouble(_cursorIndexOfForWeek);
    }
    final double _tmpForMonth;
    if (_cursorIndexOfForMonth == -1) {
      _tmpForMonth = 0;
    } else {
      _tmpForMonth = cursor.getDouble(_cursorIndexOfForMonth);
    }
    // Service is built only through its constructor, so the argument order must match the declared
    // column order exactly.
    _entity = new Service(_tmpId,_tmpBilling,_tmpMerchantId,_tmpServiceName,_tmpServiceShortName,_tmpCategory,_tmpMinPayLimit,_tmpMaxPayLimit,_tmpCheckAddress,_tmpResultAddress,_tmpSecretKey,_tmpForDay,_tmpForWeek,_tmpForMonth);
    return _entity;
  }
}
