/*
 * Defines the authority, content URI, table name and column names that the database helper, the
 * provider and the tests share, so that they all agree on one schema. Every URI here is built from
 * the application id.
 */
package com.nordano.hindidrivinglicensetest.data;

import android.net.Uri;
import android.provider.BaseColumns;

import com.nordano.hindidrivinglicensetest.BuildConfig;

/**
 * The quiz table and the URI that QuizProvider serves it under.
 */
public class QuizContract {

    public static final String CONTENT_AUTHORITY = BuildConfig.APPLICATION_ID;

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public static final String PATH_QUIZ = "quiz";

    public static final class QuizEntry implements BaseColumns {

        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath(PATH_QUIZ).build();

        public static final String TABLE_NAME = "quiz";

        /**
         * QuizTest reads columns in this order: _id, question, correct answer, the three optional
         * answers, then image.
         */
        public static final String COLUMN_QUESTION = "question";
        public static final String COLUMN_CORRECT_ANSWER = "correct_answer";
        public static final String COLUMN_OPTIONAL_ANSWER1 = "optional_answer_1";
        public static final String COLUMN_OPTIONAL_ANSWER2 = "optional_answer_2";
        public static final String COLUMN_OPTIONAL_ANSWER3 = "optional_answer_3";
        /**
         * In the tests, an empty image value means no picture, and "name.png" is shown as drawable
         * "iname".
         */
        public static final String COLUMN_IMAGE = "image";

        /**
         * Returns the same URI on every call. The provider does not look at the path when it
         * queries.
         */
        public static Uri buildQuizUri() {
            return CONTENT_URI;
        }
    }
}
