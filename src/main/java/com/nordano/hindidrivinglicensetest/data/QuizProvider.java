/*
 * Serves the quiz table through a ContentProvider. query passes the projection, selection and sort
 * straight to the one table, and bulkInsert writes all rows in one transaction before notifying
 * observers of the given URI. The URI is never matched against a path, so every URI it receives
 * reaches the same table. insert, delete, update and getType return null or 0 without touching the
 * database.
 */
package com.nordano.hindidrivinglicensetest.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Serves the quiz table under QuizEntry.CONTENT_URI. Cursors watch that URI, so a loader reloads
 * once bulkInsert has seeded the table.
 */
public class QuizProvider extends ContentProvider {

    /**
     * Set in onCreate. The database file itself is opened only on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    private QuizDbHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        mOpenHelper = new QuizDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor cursor = mOpenHelper.getReadableDatabase().query(QuizContract.QuizEntry.TABLE_NAME,
                projection, selection, selectionArgs, null, null, sortOrder);
        // Binds the cursor to the caller's URI, so a notifyChange on that URI, such as the one
        // bulkInsert sends, reaches observers registered on this cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count = 0;
        // All rows commit together. If an exception escapes the loop, endTransaction runs without
        // setTransactionSuccessful and every row written so far is rolled back.
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                // SQLiteDatabase.insert returns -1 instead of throwing when a row fails, for
                // example on a NOT NULL violation. That row is skipped and not counted while the
                // others still commit, so five values with one missing a column return 4.
                if (db.insert(QuizContract.QuizEntry.TABLE_NAME, null, value) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Sent after the transaction has ended, even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
