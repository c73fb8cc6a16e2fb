/*
 * Robolectric tests that drive MainActivity through a quiz round and check the provider beneath
 * it. Each test starts the app with StartApp.start, which runs queued background work until none
 * remains, so the table is seeded and the first question is on screen before any assertion.
 * Helpers read the question shown, strip its "n. " prefix, look that row up through the provider
 * and pick an option button by comparing its text with the row's correct_answer column. Scores are
 * asserted from the result text after all ten questions are answered.
 */
package com.nordano.hindidrivinglicensetest;

import static android.os.Looper.getMainLooper;
import static com.nordano.hindidrivinglicensetest.StartApp.OPTIONS;
import static com.nordano.hindidrivinglicensetest.StartApp.mark;
import static com.nordano.hindidrivinglicensetest.StartApp.start;
import static com.nordano.hindidrivinglicensetest.StartApp.tap;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordano.hindidrivinglicensetest.data.QuizContract.QuizEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * This projection order fixes the cursor indexes used below: 1 is the question, 2 the correct
     * answer, 3 to 5 the other answers and 6 the image.
     */
    private static final String[] QUIZ_COLUMNS = {"_id", "question", "correct_answer",
            "optional_answer_1", "optional_answer_2", "optional_answer_3", "image"};

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * The cast accepts Buttons as well, since Button extends TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The varargs become selectionArgs. With a null selection and no args, every row is returned.
     */
    private static Cursor query(Activity activity, String selection, String... args) {
        return activity.getContentResolver().query(QuizEntry.CONTENT_URI, QUIZ_COLUMNS, selection, args, null);
    }

    /** The stored row of the question on screen. */
    private static Cursor shownRow(Activity activity) {
        // The screen shows a question as "3. text". The regex removes one leading number, dot and
        // space, so the remainder equals the stored question column. If question texts were
        // duplicated, the first matching row would be used.
        Cursor row = query(activity, "question = ?", text(activity, R.id.question).replaceFirst("^\\d+\\. ", ""));
        // Fails the test when the text on screen matches no stored row.
        assertTrue(row.moveToFirst());
        return row;
    }

    /** The option button that holds the right answer, or one that holds a wrong one. */
    private static Button option(Activity activity, boolean right) {
        String correct = shownRow(activity).getString(2);
        for (int id : OPTIONS) {
            Button option = activity.findViewById(id);
            // With right set to false, this returns the first button whose text differs from the
            // correct answer.
            if (option.getText().toString().equals(correct) == right) {
                return option;
            }
        }
        // Reached when nothing matches, for example when right is true but no button carries the
        // correct answer.
        throw new AssertionError("no such option");
    }

    /** Answers each question left right or wrong, with Next after each, and returns the result. */
    private static String finishRound(Activity activity, boolean right) {
        // Next stays hidden until an option is picked. Each pass therefore clicks an option first
        // when needed, then Next, answering one question, until the result layout appears.
        while (activity.findViewById(R.id.resultLayout).getVisibility() != View.VISIBLE) {
            if (activity.findViewById(R.id.next).getVisibility() != View.VISIBLE) {
                option(activity, right).performClick();
            }
            activity.findViewById(R.id.next).performClick();
        }
        return text(activity, R.id.result);
    }

    @Test
    public void startShowsQuestionOneWithFourOptions() {
        MainActivity activity = start(null);

        // Questions are numbered from 1 and followed by their text.
        assertTrue(text(activity, R.id.question).matches("1\\. .+"));
        for (int id : OPTIONS) {
            assertFalse(text(activity, id).isEmpty());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayout).getVisibility());
        // The loading image is gone once the data has been shown.
        assertEquals(View.GONE, activity.findViewById(R.id.loadingImageView).getVisibility());
    }

    @Test
    public void firstStartSeedsEveryRecordAndSecondStartNone() throws Exception {
        MainActivity activity = start(null);
        // The asset is split into records on "---". A record counts as having an image when it has
        // exactly six "~~"-separated fields.
        String[] records = new String(activity.getAssets().open("data.res").readAllBytes(), UTF_8).split("---");
        long withImage = Arrays.stream(records).filter(record -> record.split("~~").length == 6).count();
        // Requires records both with and without an image, so that the image count below actually
        // tests something.
        assertTrue(withImage > 0 && withImage < records.length);

        assertEquals(records.length, query(activity, null).getCount());
        assertEquals(withImage, query(activity, "image LIKE ?", "%.png").getCount());

        // A second start on the same database must not seed again, so the count stays at the
        // record count instead of doubling.
        start(null);
        assertEquals(records.length, query(activity, null).getCount());
    }

    @Test
    public void bulkInsertNotifiesCursorsOfTheQuizUri() {
        // An array is used so that the anonymous observer can set the flag, since captured locals
        // must be effectively final.
        boolean[] changed = {false};
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(QuizEntry.buildQuizUri(), null, null, null, null);
        cursor.registerContentObserver(new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changed[0] = true;
            }
        });
        ContentValues row = new ContentValues();
        // Columns 1 to 6 skip _id, which autoincrement fills. Each value is its own column name,
        // so every NOT NULL column is set and the insert succeeds.
        for (String column : Arrays.copyOfRange(QUIZ_COLUMNS, 1, 7)) {
            row.put(column, column);
        }

        RuntimeEnvironment.getApplication().getContentResolver().bulkInsert(QuizEntry.CONTENT_URI, new ContentValues[]{row});
        // Runs pending main-looper work so the change dispatch has completed before the assertion.
        shadowOf(getMainLooper()).idle();

        assertTrue(changed[0]);
    }

    @Test
    public void roundShowsTenDistinctQuestionsWithTheirOwnOptionsAndImage() {
        MainActivity activity = start(null);
        Set<String> questions = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            assertTrue(text(activity, R.id.question).startsWith((i + 1) + ". "));
            Cursor row = shownRow(activity);
            questions.add(row.getString(1));
            Set<String> shown = new HashSet<>();
            for (int id : OPTIONS) {
                shown.add(text(activity, id));
                assertTrue(activity.findViewById(id).isClickable());
                assertEquals(R.drawable.dot, mark(activity.findViewById(id)));
            }
            // The options are compared as sets, since only membership is checked and not order.
            assertEquals(new HashSet<>(Arrays.asList(row.getString(2), row.getString(3), row.getString(4), row.getString(5))), shown);
            ImageView image = activity.findViewById(R.id.imageView);
            if (row.getString(6).isEmpty()) {
                assertEquals(View.GONE, image.getVisibility());
            } else {
                assertEquals(View.VISIBLE, image.getVisibility());
                // The drawable is looked up by prefixing "i" to the image name with ".png"
                // removed, so "12.png" maps to drawable i12.
                assertEquals(activity.getResources().getIdentifier("i" + row.getString(6).replace(".png", ""), "drawable", activity.getPackageName()),
                        shadowOf(image.getDrawable()).getCreatedFromResId());
            }
            // The answer is right only when i is 0, 3, 6 or 9. That makes four right answers out
            // of ten, which gives the expected score of 4.
            option(activity, i % 3 == 0).performClick();
            activity.findViewById(R.id.next).performClick();
        }

        // No question repeats within a round.
        assertEquals(10, questions.size());
        assertEquals("Congratulations! Your score is 4.", text(activity, R.id.result));
    }

    @Test
    public void rightAnswerIsMarkedCountedAndLocksTheOptions() {
        MainActivity activity = start(null);
        Button right = option(activity, true);
        right.performClick();

        assertEquals(R.drawable.check, mark(right));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.next).getVisibility());
        for (int id : OPTIONS) {
            assertFalse(activity.findViewById(id).isClickable());
        }
        // A touch event on a non-clickable button does nothing, so tapping the right option again
        // leaves the score at 1. performClick would bypass the clickable check.
        tap(right);
        // First answer right and the other nine wrong, so the score is 1.
        assertEquals("Congratulations! Your score is 1.", finishRound(activity, false));
    }

    @Test
    public void wrongAnswerMarksItAndTheRightOneAndIsNotCounted() {
        MainActivity activity = start(null);
        Button right = option(activity, true);
        Button wrong = option(activity, false);
        wrong.performClick();

        assertEquals(R.drawable.wrong, mark(wrong));
        // A wrong pick also marks the correct option with a check.
        assertEquals(R.drawable.check, mark(right));
        // First answer wrong and the other nine right, so the score is 9.
        assertEquals("Congratulations! Your score is 9.", finishRound(activity, true));
    }

    @Test
    public void restartStartsANewRoundFromItsOwnIntent() {
        MainActivity activity = start(null);
        finishRound(activity, true);
        activity.findViewById(R.id.restart).performClick();

        // Restart finishes this activity and starts a new one for the same component.
        assertTrue(activity.isFinishing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getIntent().getComponent(), intent.getComponent());
        // The new activity begins a fresh round: questions are numbered from 1 again, and
        // answering all ten wrong scores 0, not carrying over the 10 scored earlier.
        MainActivity restarted = start(intent);
        assertTrue(text(restarted, R.id.question).startsWith("1. "));
        assertEquals("Congratulations! Your score is 0.", finishRound(restarted, false));
    }

    @Test
    public void adapterBindsARowInQuizColumnsOrder() {
        MainActivity activity = start(null);
        Cursor cursor = query(activity, null);
        assertTrue(cursor.moveToFirst());
        QuizAdapter adapter = new QuizAdapter(activity, cursor, 0);

        View view = adapter.newView(activity, cursor, new LinearLayout(activity));
        adapter.bindView(view, activity, cursor);

        // The adapter binds without reordering, so button i shows column 2+i and the correct
        // answer lands on the first button.
        assertEquals(cursor.getString(1), text(view, R.id.question));
        for (int i = 0; i < 4; i++) {
            assertEquals(cursor.getString(2 + i), text(view, OPTIONS[i]));
        }
    }
}
