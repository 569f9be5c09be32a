/*
 * Reads and writes Merchant rows through Room. Writes go through a reusable insertion adapter or a
 * shared DELETE statement, each wrapped in its own transaction, and must not run inside a
 * suspending transaction. Reads map each cursor row to a Merchant with one private converter.
 * getMerchants returns a Flowable that re-runs its query whenever the Merchant table changes,
 * while getMerchantById runs once per subscription and fails when the id is absent.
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

import uz.click.merchant.clickmerchant.data.entity.Merchant;

public final class MerchantDao_Impl extends MerchantDao {
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT for Merchant, so every insertMerchants call reuses one statement
   * text and bind routine.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMerchant;

  /**
   * Shared so repeated clearTable calls reuse one compiled DELETE; every acquire must be matched
   * by a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public MerchantDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMerchant = new EntityInsertionAdapter<Merchant>(__db) {
      @Override
      public String createQuery() {
        // A row that clashes with an existing one on a unique or primary key replaces it instead
        // of failing. For example, inserting id 7 twice leaves only the second values. The five
        // placeholders are filled by bind in the listed column order.
        return "INSERT OR REPLACE INTO `Merchant`(`id`,`name`,`paymentsForToday`,`paymentsForLastWeek`,`paymentsForLastMonth`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Merchant value) {
        stmt.bindLong(1, value.getId());
        // Name is the only reference-typed field here, so it alone needs the null branch; a null
        // name is stored as SQL NULL.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // The three payment totals are primitive doubles, so they are bound directly and can never
        // be NULL.
        stmt.bindDouble(3, value.getPaymentsForToday());
        stmt.bindDouble(4, value.getPaymentsForLastWeek());
        stmt.bindDouble(5, value.getPaymentsForLastMonth());
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Merchant";
        return _query;
      }
    };
  }

  @Override
  public void insertMerchants(final List<Merchant> list) {
    // Room throws here if the current thread is inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction, so an exception on any row rolls back every row of
    // that call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMerchant.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it returns to the pool even when the delete throws.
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
  public Flowable<List<Merchant>> getMerchants() {
    final String _sql = "SELECT * FROM Merchant ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom watches the Merchant table and calls call() again after each change, emitting a fresh
    // full list ordered by id.
    return RxRoom.createFlowable(__db, new String[]{"Merchant"}, new Callable<List<Merchant>>() {
      @Override
      protected void finalize() {
        // The query is reused on every emission, so it can only be handed back to the pool once
        // the callable itself is collected.
        _statement.release();
      }

      @Override
      public List<Merchant> call() throws Exception {
        // The false flag keeps the cursor as returned instead of copying it into memory first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // The list is presized to the row count; an empty table yields an empty list, not an
          // error.
          final List<Merchant> _result = new ArrayList<Merchant>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Merchant _item;
            _item = __entityCursorConverter_uzClickMerchantClickmerchantDataEntityMerchant(_cursor);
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
  public Single<Merchant> getMerchantById(final int id) {
    final String _sql = "SELECT * FROM Merchant WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // fromCallable defers the query until subscription, and each subscriber re-runs it with the
    // bound id.
    return Single.fromCallable(new Callable<Merchant>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Merchant call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Merchant _result;
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_uzClickMerchantClickmerchantDataEntityMerchant(_cursor);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so a missing row becomes an EmptyResultSetException
          // carrying the SQL text. For example, getMerchantById(42) on a table without id 42 ends
          // in that error.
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
   * Looks up each column index by name for every row, so an index of -1 marks a column absent from
   * the result.
   */
  private Merchant __entityCursorConverter_uzClickMerchantClickmerchantDataEntityMerchant(
      Cursor cursor) {
    final Merchant _entity;
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfPaymentsForToday = cursor.getColumnIndex("paymentsForToday");
    final int _cursorIndexOfPaymentsForLastWeek = cursor.getColumnIndex("paymentsForLastWeek");
    final int _cursorIndexOfPaymentsForLastMonth = cursor.getColumnIndex("paymentsForLastMonth");
    // Merchant is built empty and filled through setters, unlike Service, which gets all its
    // values through its constructor.
    _entity = new Merchant();
    // Missing columns leave the entity's defaults untouched
    if (_cursorIndexOfId != -1) {
      final int _tmpId;
      _tmpId = cursor.getInt(_cursorIndexOfId);
      _entity.setId(_tmpId);
    }
    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      _tmpName = cursor.getString(_cursorIndexOfName);
      _entity.setName(_tmpName);
    }
    if (_cursorIndexOfPaymentsForToday != -1) {
      final double _tmpPaymentsForToday;
      _tmpPaymentsForToday = cursor.getDouble(_cursorIndexOfPaymentsForToday);
      _entity.setPaymentsForToday(_tmpPaymentsForToday);
    }
    if (_cursorIndexOfPaymentsForLastWeek != -1) {
      final double _tmpPaymentsForLastWeek;
      _tmpPaymentsForLastWeek = cursor.getDouble(_cursorIndexOfPaymentsForLastWeek);
      _entity.setPaymentsForLastWeek(_tmpPaymentsForLastWeek);
    }
    if (_cursorIndexOfPaymentsForLastMonth != -1) {
      final double _tmpPaymentsForLastMonth;
      _tmpPaymentsForLastMonth = cursor.getDouble(_cursorIndexOfPaymentsForLastMonth);
      _entity.setPaymentsForLastMonth(_tmpPaymentsForLastMonth);
    }
    return _entity;
  }
}
