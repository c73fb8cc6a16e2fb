package com.nordano.hindidrivinglicensetest;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric, its host here: {@code mvn -q test -Dtest=StartApp}. It prints
 * what the screen shows and writes target/screen.png. With {@code -Dtaps=1,3,...} it taps those
 * options (1 to 4) on the questions in turn, and Next after each, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    static final int[] OPTIONS = {R.id.anwer1, R.id.anwer2, R.id.anwer3, R.id.anwer4};

    /** Starts MainActivity from the intent (null: the launcher's) and lets background work finish. */
    static MainActivity start(Intent intent) {
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        do {
            background.runAll();
            shadowOf(getMainLooper()).idle();
        } while (background.hasQueuedTasks());
        return activity;
    }

    /** A finger's tap: it goes through onTouchEvent, which honours clickability. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(getMainLooper()).idle();
    }

    /** The mark drawn left of an option: the resource id of check, wrong, dot or graydot. */
    static int mark(TextView option) {
        Drawable left = option.getCompoundDrawables()[0];
        return left == null ? 0 : shadowOf(left).getCreatedFromResId();
    }

    private static void print(MainActivity activity) {
        if (activity.findViewById(R.id.resultLayout).getVisibility() == View.VISIBLE) {
            System.out.println(((TextView) activity.findViewById(R.id.result)).getText());
            return;
        }
        System.out.println(((TextView) activity.findViewById(R.id.question)).getText());
        for (int i = 0; i < OPTIONS.length; i++) {
            TextView option = activity.findViewById(OPTIONS[i]);
            int mark = mark(option);
            System.out.println("  " + (i + 1) + ") " + option.getText()
                    + (mark == R.drawable.check ? "   [check]" : mark == R.drawable.wrong ? "   [wrong]" : ""));
        }
    }

    @Test
    public void run() throws Exception {
        MainActivity activity = start(null);
        for (String option : System.getProperty("taps", "").split(",")) {
            if (option.isBlank()) {
                continue;
            }
            print(activity);
            System.out.println("tap " + option.trim());
            tap(activity.findViewById(OPTIONS[Integer.parseInt(option.trim()) - 1]));
            print(activity);
            System.out.println("tap Next");
            tap(activity.findViewById(R.id.next));
        }
        print(activity);
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }
}
