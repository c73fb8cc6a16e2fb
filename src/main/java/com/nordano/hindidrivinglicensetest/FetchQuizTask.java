/*
 * Seeds the quiz table from a bundled asset on a background thread, and does so only when the
 * table is empty. doInBackground queries the quiz content URI. If a first row exists, it stops
 * without inserting anything. Otherwise read_file loads the asset as UTF-8 text, which is split
 * into records on "---" and each record into fields on "~~". Every record becomes one
 * ContentValues row, and all rows go to bulkInsert in a single call.
 */
package com.nordano.hindidrivinglicensetest;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.os.AsyncTask;

import com.nordano.hindidrivinglicensetest.data.QuizContract;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class FetchQuizTask extends AsyncTask<String, Void, Void> {

    /**
     * Used for both the content resolver and the asset manager; it is held for the task's
     * lifetime.
     */
    private final Context mContext;

    public FetchQuizTask(Context context) {
        mContext = context;
    }

    @Override
    protected Void doInBackground(String... params) {

        // Fetches every row and column, but only whether a first row exists matters here.
        Cursor quizCursor = mContext.getContentResolver().query(
                QuizContract.QuizEntry.CONTENT_URI,
                null,
                null,
                null,
                null
        );
        String res = "";

        // A first row means the data is already loaded. Both outcomes of the _id check end without
        // inserting, and finally closes the cursor.
        if(quizCursor.moveToFirst()) {
            try {
                long quizId = quizCursor.getLong(quizCursor.getColumnIndex("_id"));
                if(quizId != 0L){
                    // Quiz data is already stored
                    return null;
                }
            } catch (Exception e) {
            } finally {
                quizCursor.close();
            }
        } else {
            // Empty table: the cursor is closed before the slower read, parse and insert.
            quizCursor.close();
            res = read_file();
            try {
                String q_sep = "---";
                String f_sep = "~~";
                // Example: "Q~~A~~B~~C~~D---Q2~~A2~~B2~~C2~~D2~~p.png" gives two records. The
                // first gets image "" and the second gets "p.png". A record with fewer than five
                // fields throws on f_list access; the outer catch then skips the whole insert.
                String[] list = res.split(q_sep);
                final int RECORD_COUNT = list.length;
                String[] f_list;

                Vector<ContentValues> cVVector = new Vector<ContentValues>(RECORD_COUNT);
                for (int i = 0; i < RECORD_COUNT ; i++) {
                    ContentValues quizValues = new ContentValues();
                    f_list = list[i].split(f_sep);
                    quizValues.put("question", f_list[0]);
                    quizValues.put("correct_answer", f_list[1]);
                    quizValues.put("optional_answer_1", f_list[2]);
                    quizValues.put("optional_answer_2", f_list[3]);
                    quizValues.put("optional_answer_3", f_list[4]);
                    if (f_list.length >=6) {
                        quizValues.put("image", f_list[5]);
                    } else {
                        quizValues.put("image","");
                    }
                    cVVector.add(quizValues);
                }

                // add to database
                if ( cVVector.size() > 0 ) {
                    ContentValues[] cvArray = new ContentValues[cVVector.size()];
                    cVVector.toArray(cvArray);
                    mContext.getContentResolver().bulkInsert(QuizContract.QuizEntry.CONTENT_URI, cvArray);
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Reads the whole "data.res" asset into a buffer sized by available(). On IOException it
     * returns "", which splits into one empty record, so nothing gets inserted.
     */
    protected String read_file() {
        // Load the bundled quiz data asset into a string.
        byte[] buffer = null;
        AssetManager am = mContext.getAssets();
        String res = "";
        try {
            InputStream inStream = am.open("data.res");
            int size = inStream.available();
            buffer = new byte[size];
            inStream.read(buffer);
            inStream.close();
            res = new String(buffer, "utf8");
        } catch (IOException ioe){
            res = "";
        }
        return res;
    }

}
