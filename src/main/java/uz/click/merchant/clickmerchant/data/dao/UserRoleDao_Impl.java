/*
 * Stores and reads UserRole rows through Room. The permissions list is turned into a string by
 * PermissionsConverter on the way in and back into a list on the way out. Batch and single inserts
 * each run inside their own transaction, and clearTable empties the table through a shared DELETE.
 * getRole is a one-shot Single that returns the first stored row or fails when the table is empty.
 */
package uz.click.merchant.clickmerchant.data.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.Callable;

import uz.click.merchant.clickmerchant.data.entity.UserRole;
import uz.click.merchant.clickmerchant.data.utils.PermissionsConverter;

public final class UserRoleDao_Impl extends UserRoleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUserRole;

  /**
   * A single converter instance is used both when binding inserts and when mapping cursor rows, so
   * the two directions share one format.
   */
  private final PermissionsConverter __permissionsConverter = new PermissionsConverter();

  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public UserRoleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserRole = new EntityInsertionAdapter<UserRole>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends a bound id of 0 as NULL and any other id unchanged. For example, id 0
        // is stored as NULL and id 5 as 5. The other four placeholders map directly.
        return "INSERT OR REPLACE INTO `UserRole`(`id`,`name`,`roleId`,`userId`,`permissions`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserRole value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getRoleId());
        stmt.bindLong(4, value.getUserId());
        final String _tmp;
        // The permissions list is flattened to one string column. If the converter returns null,
        // the column is stored as SQL NULL.
        _tmp = __permissionsConverter.fromPermissions(value.getPermissions());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM UserRole";
        return _query;
      }
    };
  }

  @Override
  public void insertUserRoles(final List<UserRole> list) {
    // Room throws if this runs while the thread is inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The whole list is inserted in one transaction, so a failure on any role discards all roles
    // of this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserRole.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertUserRole(final UserRole role) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same write path as insertUserRoles for a single role, including its own transaction.
      __insertionAdapterOfUserRole.insert(role);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally, so it goes back to
    // the pool even if the delete throws.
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
  public Single<UserRole> getRole() {
    // With no ORDER BY, if several rows exist, which one is returned is left to SQLite.
    final String _sql = "SELECT * FROM UserRole LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs once per subscription and does not re-emit when the table changes.
    return Single.fromCallable(new Callable<UserRole>() {
      @Override
      protected void finalize() {
        // The pooled query is released only when this callable is garbage collected, not after
        // each run.
        _statement.release();
      }

      @Override
      public UserRole call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final UserRole _result;
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_uzClickMerchantClickmerchantDataEntityUserRole(_cursor);
          } else {
            _result = null;
          }
          // Single cannot emit null, so an empty table ends in an EmptyResultSetException that
          // names the SQL.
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

  /**
   * Column indexes are resolved by name for every row. Missing columns fall back to 0 for ints and
   * null for strings and permissions.
   */
  private UserRole __entityCursorConverter_uzClickMerchantClickmerchantDataEntityUserRole(
      Cursor cursor) {
    final UserRole _entity;
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfRoleId = cursor.getColumnIndex("roleId");
    final int _cursorIndexOfUserId = cursor.getColumnIndex("userId");
    final int _cursorIndexOfPermissions = cursor.getColumnIndex("permissions");
    final int _tmpId;
    if (_cursorIndexOfId == -1) {
      _tmpId = 0;
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId);
    }
    final String _tmpName;
    if (_cursorIndexOfName == -1) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName);
    }
    final int _tmpRoleId;
    if (_cursorIndexOfRoleId == -1) {
      _tmpRoleId = 0;
    } else {
      _tmpRoleId = cursor.getInt(_cursorIndexOfRoleId);
    }
    final int _tmpUserId;
    if (_cursorIndexOfUserId == -1) {
      _tmpUserId = 0;
    } else {
      _tmpUserId = cursor.getInt(_cursorIndexOfUserId);
    }
    final List<Integer> _tmpPermissions;
    if (_cursorIndexOfPermissions == -1) {
      _tmpPermissions = null;
    } else {
      final String _tmp;
      _tmp = cursor.getString(_cursorIndexOfPermissions);
      // The stored text is handed to PermissionsConverter to rebuild the list, mirroring
      // fromPermissions on insert.
      _tmpPermissions = __permissionsConverter.toPermissions(_tmp);
    }
    // UserRole is built through its constructor, so the argument order must match id, name,
    // roleId, userId, permissions.
    _entity = new UserRole(_tmpId,_tmpName,_tmpRoleId,_tmpUserId,_tmpPermissions);
    return _entity;
  }
}
