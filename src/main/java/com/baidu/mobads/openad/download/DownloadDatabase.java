/*
 * SQLite store of per-segment download progress. Each row is keyed by URL, output path and segment
 * index. querySegments reads a file's segments back in index order, insertSegments writes a fresh
 * set, and updateSegments rewrites existing rows. Every access goes through synchronized methods
 * on the one helper, and each write list runs in a transaction, so a list is stored whole or not
 * at all.
 */
package com.baidu.mobads.openad.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The segments of unfinished downloads, so that a download resumes where it stopped.
 */
public class DownloadDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "segments";

    public DownloadDatabase(Context context) {
        // Schema version 1 of download_segments.db; raising it makes onUpgrade drop every saved
        // segment.
        super(context, "download_segments.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key lets two downloads share a URL when they write to different paths, and
        // keeps one row per segment.
        db.execSQL("CREATE TABLE " + TABLE + " (url TEXT NOT NULL, path TEXT NOT NULL, idx INTEGER NOT NULL,"
                + " range_start INTEGER, range_end INTEGER, downloaded INTEGER, PRIMARY KEY (url, path, idx))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards progress instead of migrating it, so interrupted downloads have no
        // segments left to resume from.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public synchronized List<DownloadSegment> querySegments(String url, String path) {
        List<DownloadSegment> segments = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE,
                new String[] {"idx", "range_start", "range_end", "downloaded"},
                "url = ? AND path = ?", new String[] {url, path}, null, null, "idx")) {
            while (cursor.moveToNext()) {
                // Columns are read by their position in the projection: idx, range_start,
                // range_end, downloaded.
                segments.add(new DownloadSegment(cursor.getInt(0), url, path, cursor.getInt(1), cursor.getInt(2),
                        cursor.getInt(3)));
            }
        }
        return segments;
    }

    public boolean containsSegments(String url, String path) {
        // Runs the full query and tests for emptiness; no rows means nothing to resume.
        return !querySegments(url, path).isEmpty();
    }

    public synchronized void insertSegments(List<DownloadSegment> segments) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (DownloadSegment segment : segments) {
                // CONFLICT_REPLACE overwrites a row with the same url, path and idx instead of
                // failing the transaction.
                db.insertWithOnConflict(TABLE, null, values(segment), SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void updateSegments(List<DownloadSegment> segments) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (DownloadSegment segment : segments) {
                // Rows that do not exist are not created here, so insertSegments must have stored
                // them first.
                db.update(TABLE, values(segment), "url = ? AND path = ? AND idx = ?",
                        new String[] {segment.getUrl(), segment.getPath(), String.valueOf(segment.getIndex())});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static ContentValues values(DownloadSegment segment) {
        ContentValues values = new ContentValues();
        values.put("url", segment.getUrl());
        values.put("path", segment.getPath());
        values.put("idx", segment.getIndex());
        values.put("range_start", segment.getRangeStart());
        values.put("range_end", segment.getRangeEnd());
        values.put("downloaded", segment.getDownloaded());
        return values;
    }
}
