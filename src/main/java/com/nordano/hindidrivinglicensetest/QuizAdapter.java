/*
 * Binds quiz rows from a cursor to the fragment_main views: the question text, four answer buttons
 * and image. newView inflates the layout and caches its child lookups in a ViewHolder stored as
 * the view's tag. bindView reads that holder and fills it from the current row using
 * MainFragment's COL_ positions, so the cursor must follow the same projection order.
 * getItemViewType reports two types, position 0 differing only while mUseTodayLayout is true, yet
 * newView inflates the same layout for both.
 */
package com.nordano.hindidrivinglicensetest;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * {@link CursorAdapter} that binds quiz questions
 * from a {@link android.database.Cursor} to question views.
 */
public class QuizAdapter extends CursorAdapter {

    /**
     * View-type ids reported to the list; newView picks its layout without consulting them.
     */
    private static final int VIEW_TYPE_TODAY = 0;
    private static final int VIEW_TYPE_FUTURE_DAY = 1;
    private static final int VIEW_TYPE_COUNT = 2;

    // Flag to determine if the first item uses a separate view type.
    private boolean mUseTodayLayout = true;

    /**
     * MainFragment constructs it with no cursor and flags 0.
     */
    public QuizAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    /*
        Remember that these views are reused as needed.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Both view types inflate fragment_main.
        int layoutId = R.layout.fragment_main;


        // attachToRoot is false because the list attaches the view itself; the parent only
        // supplies layout params.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        // Storing the holder in the tag lets bindView skip repeated findViewById calls on recycled
        // views.
        view.setTag(viewHolder);

        return view;
    }

    /*
        This is where we fill-in the views with the contents of the cursor.
     */
    @Override
    public void bindView(View view, Context context, final Cursor cursor) {
        // The view must have come from newView; any other view lacks the ViewHolder tag.
        ViewHolder viewHolder = (ViewHolder) view.getTag();

        String question = cursor.getString(MainFragment.COL_QUIZ_QUESTION);
        viewHolder.questionView.setText(question);

        String answer1 = cursor.getString(MainFragment.COL_QUIZ_CORRECT_ANSWER);
        viewHolder.answer1View.setText(answer1);

        String answer2 = cursor.getString(MainFragment.COL_QUIZ_OPTIONAL_ANSWER1);
        viewHolder.answer2View.setText(answer2);

        String answer3 = cursor.getString(MainFragment.COL_QUIZ_OPTIONAL_ANSWER2);
        viewHolder.answer3View.setText(answer3);

        String answer4 = cursor.getString(MainFragment.COL_QUIZ_OPTIONAL_ANSWER3);
        viewHolder.answer4View.setText(answer4);

        // The image column is looked up as stored, without the "i" prefix or ".png" removal that
        // MainFragment applies.
        String imageUri = cursor.getString(MainFragment.COL_QUIZ_IMAGE);
        int resourceId = context.getResources().getIdentifier(imageUri ,"drawable", context.getPackageName());
        viewHolder.imageView.setImageResource(resourceId);
    }

    public void setUseTodayLayout(boolean useTodayLayout) {
        mUseTodayLayout = useTodayLayout;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: position 0 with the flag true gives VIEW_TYPE_TODAY (0); every other case gives
        // VIEW_TYPE_FUTURE_DAY (1).
        return (position == 0 && mUseTodayLayout) ? VIEW_TYPE_TODAY : VIEW_TYPE_FUTURE_DAY;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * Cache of the children views for a quiz item.
     */
    public static class ViewHolder {

        /**
         * Looked up once per inflated view in the constructor, then reused on every bind.
         */
        public final ImageView imageView;
        public final TextView questionView;
        public final Button answer1View;
        public final Button answer2View;
        public final Button answer3View;
        public final Button answer4View;

        public ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.imageView);
            questionView = (TextView) view.findViewById(R.id.question);
            answer1View = (Button) view.findViewById(R.id.anwer1);
            answer2View = (Button) view.findViewById(R.id.anwer2);
            answer3View = (Button) view.findViewById(R.id.anwer3);
            answer4View = (Button) view.findViewById(R.id.anwer4);
        }
    }
}
