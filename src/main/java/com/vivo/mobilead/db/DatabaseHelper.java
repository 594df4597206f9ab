/*
 * Manages an SQLite database through SQLiteOpenHelper. The one-argument constructor uses the
 * application context, a fixed database name and version 4. onCreate creates the schema. Any
 * version change up or down drops the tables and runs onCreate again, so stored rows are lost.
 * Errors while creating or dropping tables are logged and swallowed rather than thrown.
 */
package com.vivo.mobilead.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nova.redwolf.u2e3;
import com.vivo.mobilead.util.VADLog;

public class DatabaseHelper extends SQLiteOpenHelper {


    public DatabaseHelper(Context context) {
        // The application context keeps the helper from holding on to a short-lived Activity.
        this(context.getApplicationContext(), u2e3.֏("EQEZWBpFEAVLXBQMBBkRVw==", "gho7u5uk*8"));
    }

    public DatabaseHelper(Context context, String name) {
        // Version 4 is the default. Changing it makes the framework call onUpgrade or onDowngrade,
        // which wipe the data.
        this(context, name, 4);
    }

    public DatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public DatabaseHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * A failed drop is only logged, so the onCreate that follows still runs.
     */
    private void dropTables(SQLiteDatabase db) {
        try {
            db.execSQL(u2e3.֏("IzogZ1VhNClmfUchKRcwbTw4fmtHHgZBGmoHDlpXFRwwQgdZ", "gho7u5uk*8"));

        } catch (Exception e) {
            VADLog.e(u2e3.֏("IyonUhlFEBk=", "gho7u5uk*8"), u2e3.֏("AxoARzRZGT9LWgsNQRlbGVUOWEoIGlUX", "gho7u5uk*8") + e);
        }
    }

    private void createTables(SQLiteDatabase db) {
        db.execSQL(u2e3.֏("JDoqdiFwVT9reistT34zFTskfhgiMCZkIWZVHUNOCDcdUgVaBx91TRUETx8cUVUiZGwiLyplVWUnImd5NTFPfDBsVSp/bCghIXQncDguZGxLHR1bVWEwM34UBAcAR1VDFBlJUAYaNAVFaFkIWF0GHApoAVwYDgp0KCYoGwdQBCJOGDMtN2NZRRoYY1xHPCpvIRkZDlxdC0gGWQEZAQNDSgM3HVIFWgcfClEJHENFEFQGBEQYMy03Y1lHEBtFShM3CVsUUlUdS0oEAA5FLgQoR1hdExoWaAFcGA4KcSk8KnAwZ1xQ", "gho7u5uk*8"));
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        VADLog.i(u2e3.֏("IyonUhlFEBk=", "gho7u5uk*8"), u2e3.֏("CAYsRRBUAQ4CazYkBkMQcRQfS1oGGwoXEVdc", "gho7u5uk*8"));
        try {
            // If creation throws, the exception is logged and the database opens without the
            // tables.
            createTables(db);

        } catch (Exception e) {
            VADLog.e(u2e3.֏("IyonUhlFEBk=", "gho7u5uk*8"), u2e3.֏("CAYsRRBUAQ4KfR8LCkcBXBoFBBZJ", "gho7u5uk*8") + e);
        }

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        VADLog.i(u2e3.֏("IyonUhlFEBk=", "gho7u5uk*8"), u2e3.֏("CAYrWAJbEhlLXAJIGVIHRhwERBgBGgBaVQ==", "gho7u5uk*8") + oldVersion + u2e3.֏("RxwAFw==", "gho7u5uk*8") + newVersion);
        // downgrade:drop old tables and create them again.
        if (newVersion < oldVersion) {
            dropTables(db);
            // Reusing onCreate keeps both the downgrade and upgrade paths on the same schema as a
            // fresh install.
            onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        VADLog.i(u2e3.֏("IyonUhlFEBk=", "gho7u5uk*8"), u2e3.֏("CAY6RxJHFA9PGBENHUQcWhtLTEoIBU8=", "gho7u5uk*8") + oldVersion + u2e3.֏("RxwAFw==", "gho7u5uk*8") + newVersion);
        // update:drop old tables and create newer tables.
        if (newVersion > oldVersion) {
            dropTables(db);
            onCreate(db);
        }
    }

}
