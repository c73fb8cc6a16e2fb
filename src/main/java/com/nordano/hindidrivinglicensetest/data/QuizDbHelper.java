/*
 * Creates the SQLite file with a single quiz table, with an autoincrement id and six required text
 * columns. SQLiteOpenHelper runs onCreate only when the file does not exist yet. It compares
 * DATABASE_VERSION with the stored version to decide whether onUpgrade is called. The provider
 * obtains readable and writable databases through this helper.
 */
package com.nordano.hindidrivinglicensetest.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nordano.hindidrivinglicensetest.data.QuizContract.QuizEntry;

/**
 * Creates the local database that holds the quiz table.
 */
public class QuizDbHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper compares this with the version stored in the file to choose between
     * onCreate and onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;

    static final String DATABASE_NAME = "quiz.db";

    public QuizDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Because every answer column and the image are NOT NULL, a row that lacks any of them is
        // rejected. Rows with no picture must therefore store an empty string rather than null.
        sqLiteDatabase.execSQL("CREATE TABLE " + QuizEntry.TABLE_NAME + " (" +
                QuizEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                QuizEntry.COLUMN_QUESTION + " TEXT NOT NULL, " +
                QuizEntry.COLUMN_CORRECT_ANSWER + " TEXT NOT NULL, " +
                QuizEntry.COLUMN_OPTIONAL_ANSWER1 + " TEXT NOT NULL, " +
                QuizEntry.COLUMN_OPTIONAL_ANSWER2 + " TEXT NOT NULL, " +
                QuizEntry.COLUMN_OPTIONAL_ANSWER3 + " TEXT NOT NULL, " +
                QuizEntry.COLUMN_IMAGE + " TEXT NOT NULL);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
