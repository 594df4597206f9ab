package com.vivo.mobilead.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.nova.redwolf.StringDecoder;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CacheDatabase {

    private HandlerThread handlerThread;
    private Handler handler;
    //线程安全
    private AtomicInteger refCount = new AtomicInteger();

    private SQLiteDatabase database;
    private DatabaseHelper helper;
    private static volatile CacheDatabase instance;

    private Cursor queryRecords(SQLiteDatabase database) {
        StringBuffer where = new StringBuffer();
        where.append(StringDecoder.decode("", ""));
        where.append(StringDecoder.decode("", ""));
        return database.query(StringDecoder.decode("", ""), null, where.toString(), null, null, null, null);
    }

    /**
     * 获取CacheDatabase单例 可以存在多线程操作
     */
    public static CacheDatabase getInstance() {
        if (instance == null) {
            synchronized (CacheDatabase.class) {
                if (instance == null) {
                    instance = new CacheDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * 打开数据库
     */
    private synchronized SQLiteDatabase openDatabase() {
        if (helper != null) {
            // 并发引用数累加
            if (refCount.incrementAndGet() == 1) {
                try {
                    database = helper.getWritableDatabase();
                } catch (RuntimeException e) {
                    // 打开失败不计入引用数，下次重新打开
                    refCount.decrementAndGet();
                    throw e;
                }
            }
            return database;
        }
        VADLog.w(StringDecoder.decode("", "") , StringDecoder.decode("", ""));
        return null;
    }

    private ContentValues toContentValues(CacheRecord record) {
        ContentValues value = new ContentValues();
        value.put(StringDecoder.decode("", ""), record.getKey());
        value.put(StringDecoder.decode("", ""), record.getType());
        value.put(StringDecoder.decode("", ""), record.getTimestamp());
        value.put(StringDecoder.decode("", ""), record.getState());
        value.put(StringDecoder.decode("", ""), record.getValue());
        value.put(StringDecoder.decode("", ""), record.getTag());
        value.put(StringDecoder.decode("", ""), record.getToken());
        value.put(StringDecoder.decode("", ""), record.getPriority());
        value.put(StringDecoder.decode("", ""), record.getSendCount());
        if (!TextUtils.isEmpty(record.getExtraData())) {
            value.put(StringDecoder.decode("", ""), record.getExtraData());
        }
        return value;
    }

    /**
     * 关闭数据库
     */
    private synchronized void closeDatabase() {
        if (helper == null) {
            // 打印警告级别日志
            VADLog.w(StringDecoder.decode("", ""), StringDecoder.decode("", "")) ;
            return;
        } else {
            if (database == null) {
                VADLog.w(StringDecoder.decode("", ""), StringDecoder.decode("", "")) ;
                return;
            }
            if (refCount.decrementAndGet() == 0) {
                database.close();
                database = null;
            }
        }
    }

    public synchronized void init(Context context) {
        helper = new DatabaseHelper(context.getApplicationContext());
        handlerThread = new HandlerThread(StringDecoder.decode("", ""));
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * 插入CacheRecord
     */
    public void insertRecord(final CacheRecord record) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (record == null) {
                    return;
                }
                try {
                    VADLog.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + record.getKey() + StringDecoder.decode("", "")  + record.getValue() + StringDecoder.decode("", "") + record.getExtraData());
                    // 打开数据库
                    SQLiteDatabase database = openDatabase();
                    long rowId = database.insert(StringDecoder.decode("", ""), null, toContentValues(record));
                    record.setRowId(rowId);
                } catch (Exception e) {
                    VADLog.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e);
                } finally {
                    closeDatabase();
                }
            }
        });
    }

    /**
     * 获取数据库记录信息列表
     */
    public List<CacheRecord> getAllRecords() {
        List<CacheRecord> records = new ArrayList<>();
        Cursor cursor = null;
        try {
            // 打开数据库
            SQLiteDatabase database = openDatabase();
            cursor = queryRecords(database);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int state = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode("", ""))) ;
                    if (state < 0) {
                        state = 5;
                    }
                    long rowIndex = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode("", ""))) ;
                    String key = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("", ""))) ;
                    String value = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("", ""))) ;
                    long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode("", ""))) ;
                    int type = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode("", ""))) ;
                    String tag = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("", ""))) ;
                    String token = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("", ""))) ;
                    String extraData = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("", ""))) ;
                    int priority = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode("", ""))) ;
                    int sendCount = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode("", ""))) ;

                    CacheRecord record = new CacheRecord(key, value, timestamp, type, state, rowIndex);
                    record.setTag(tag);
                    record.setToken(token);
                    record.setExtraData(extraData);
                    record.setPriority(priority);
                    record.setSendCount(sendCount);
                    records.add(record);
                }
            } else {
                VADLog.e(StringDecoder.decode("", ""), StringDecoder.decode("", "")) ;
            }
        } catch (Exception e) {
            VADLog.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") , e);
        } finally {
            if (cursor != null) {
                try {
                    // 游标关闭
                    cursor.close();
                } catch (Exception ex) {
                    VADLog.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") , ex);
                }
            }
            // 关闭数据库
            closeDatabase();
        }
        VADLog.d(StringDecoder.decode("", ""), StringDecoder.decode("", "")  + records.size());
        return records;
    }

    public void updateRecord(final CacheRecord record) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (record == null) {
                    return;
                }
                try {
                    VADLog.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + record.getKey() + StringDecoder.decode("", "")  + record.getValue() + StringDecoder.decode("", "") + record.getRowId() + StringDecoder.decode("", "") + record.getState());
                    SQLiteDatabase database = openDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(StringDecoder.decode("", ""), record.getState());
                    String whereClause = StringDecoder.decode("", "")  + record.getRowId();
                    int affect = database.update(StringDecoder.decode("", ""), contentValues, whereClause, null);
                    VADLog.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + record.getRowId() + StringDecoder.decode("", "") + (affect > 0));
                } catch (Exception e) {
                    VADLog.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e);
                } finally {
                    closeDatabase();
                }
            }
        });
    }

    public void deleteRecord(final CacheRecord record) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (record == null) {
                    return;
                }
                try {
                    VADLog.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + record.getKey() + StringDecoder.decode("", "")  + record.getValue() + StringDecoder.decode("", "") + record.getRowId() + StringDecoder.decode("", "") + record.getState());
                    SQLiteDatabase database = openDatabase();
                    // 构造的值未被使用，记录直接删除
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(StringDecoder.decode("", ""), 2);
                    String whereClause = StringDecoder.decode("", "")  + record.getRowId();
                    int affect = database.delete(StringDecoder.decode("", ""), whereClause, null);
                    VADLog.d(StringDecoder.decode("", ""), StringDecoder.decode("", "")  + record.getRowId() + StringDecoder.decode("", "") + (affect > 0));
                } catch (Exception e) {
                    VADLog.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e);
                } finally {
                    closeDatabase();
                }
            }
        });
    }
}
