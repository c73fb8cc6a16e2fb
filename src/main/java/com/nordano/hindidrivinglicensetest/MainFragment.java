/*
 * Runs a multiple-choice quiz of total_questions (ten) random questions on one screen. Starting
 * the loader in onActivityCreated launches FetchQuizTask to seed the table and queries ten random
 * rows. onLoadFinished copies those rows into question_array and shows the first question.
 * setQuizView renders the question at question_counter with its four options shuffled and records
 * which button holds the correct text. An answer click goes to check_answer, which marks the
 * buttons and counts correct answers. Next then advances, or after the last question shows the
 * score and an interstitial ad.
 */
package com.nordano.hindidrivinglicensetest;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nordano.hindidrivinglicensetest.data.QuizContract;

public class MainFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener  {

    /**
     * Id passed to initLoader; this fragment runs a single loader.
     */
    private static final int QUIZ_LOADER = 0;

    /**
     * Projection for the query. Its order must match the COL_ constants, which index both
     * QuizAdapter's cursor and the seven slots of each question_array row.
     */
    private static final String[] QUIZ_COLUMNS = {
            "_id",
            "question",
            "correct_answer",
            "optional_answer_1",
            "optional_answer_2",
            "optional_answer_3",
            "image"
    };

    /**
     * These positions serve twice: as cursor column indexes in QuizAdapter and as the second index
     * into question_array.
     */
    public static final int COL_QUIZ_ID = 0;
    public static final int COL_QUIZ_QUESTION = 1;
    public static final int COL_QUIZ_CORRECT_ANSWER = 2;
    public static final int COL_QUIZ_OPTIONAL_ANSWER1 = 3;
    public static final int COL_QUIZ_OPTIONAL_ANSWER2 = 4;
    public static final int COL_QUIZ_OPTIONAL_ANSWER3 = 5;
    public static final int COL_QUIZ_IMAGE = 6;

    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Zero-based index of the question on screen; only the Next click advances it.
     */
    private Integer question_counter = 0;

    /**
     * Incremented in check_answer on a correct pick. The answer buttons are made unclickable after
     * any pick, so each question adds at most one.
     */
    private Integer correct_answer_count = 0;

    /**
     * Used three times: as the LIMIT in the query, as the row count of question_array, and to
     * detect the last question (question_counter == total_questions - 1).
     */
    private Integer total_questions = 10;

    /**
     * Filled by onLoadFinished. Row i holds the i-th random question's columns as strings, with
     * the image field prefixed by "i".
     */
    public String[][] question_array;

    private QuizAdapter mMainAdapter;

    View rootView;

    private TextView questionView;

    private TextView result;

    private ImageView  questionImageView;

    private ImageView  loadingImageView;

    private Button answer1Button;

    private Button answer2Button;

    private Button answer3Button;

    private Button answer4Button;

    /**
     * Set by setQuizView to whichever button received the correct text after shuffling.
     * check_answer marks it when the user picks wrong.
     */
    private Button correct_button;

    private Button nextButton;

    private Button restartButton;

    /**
     * Correct answer text for the current question, compared against the clicked button's text.
     */
    private String currect_answer;

    private LinearLayout questionLayout;

    private LinearLayout loadingLayout;

    private LinearLayout resultLayout;

    private AdView adView;

    private InterstitialAd interstitial;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader calls onCreateLoader, which also starts the seeding task.
        getLoaderManager().initLoader(QUIZ_LOADER, null, this);

        // The interstitial starts loading now so it can be shown when the score appears. Any
        // failure is swallowed, and displayInterstitial then shows nothing.
        try {
            //Create the interstitial.
            interstitial = new InterstitialAd(getActivity());
            interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
            //Create ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Begin loading your interstitial.
            interstitial.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mMainAdapter = new QuizAdapter(getActivity(), null, 0);

        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        questionView = (TextView) rootView.findViewById(R.id.question);

        // result view
        result = (TextView) rootView.findViewById(R.id.result);

        questionImageView = (ImageView) rootView.findViewById(R.id.imageView);
        loadingImageView = (ImageView) rootView.findViewById(R.id.loadingImageView);

        answer1Button = (Button) rootView.findViewById(R.id.anwer1);
        answer2Button = (Button) rootView.findViewById(R.id.anwer2);
        answer3Button = (Button) rootView.findViewById(R.id.anwer3);
        answer4Button = (Button) rootView.findViewById(R.id.anwer4);
        nextButton  = (Button) rootView.findViewById(R.id.next);
        restartButton  = (Button) rootView.findViewById(R.id.restart);

        questionLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout);

        resultLayout = (LinearLayout) rootView.findViewById(R.id.resultLayout);

        // Initial state: only the loading image is visible. The question and result layouts stay
        // hidden until onLoadFinished has data.
        restartButton.setText("Restart");

        answer1Button.setOnClickListener(this);
        answer2Button.setOnClickListener(this);
        answer3Button.setOnClickListener(this);
        answer4Button.setOnClickListener(this);
        restartButton.setOnClickListener(this);

        loadingImageView.setImageResource(R.drawable.loading);
        questionLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);

        loadingImageView.setVisibility(View.VISIBLE);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loadingLayout);

        nextButton.setOnClickListener(this);
        questionImageView.setVisibility(View.GONE);

        nextButton.setText("Next");
        // INVISIBLE rather than GONE keeps Next's space in the layout; it appears once an answer
        // is picked.
        nextButton.setVisibility(View.INVISIBLE);
        return rootView;
    }

    /**
     * Renders question_array[question_counter] and resets the answer buttons for a new pick. If
     * the loader returned fewer rows than total_questions, the later rows are null. The exception
     * raised here is then swallowed, leaving the previous question's views in place.
     */
    private void setQuizView() {
        resultLayout.setVisibility(View.GONE);
        questionImageView.setVisibility(View.GONE);
        try {
            // The display number is one-based: question_counter 0 shows as "1. ...".
            questionView.setText((question_counter + 1) + ". " +  question_array[question_counter][COL_QUIZ_QUESTION]);

            // An image field of exactly "i" means the stored image was empty. Any other value,
            // such as "isign", is resolved as a drawable of that name.
            if (!question_array[question_counter][COL_QUIZ_IMAGE].equals("i")){
                int resID = getResources().getIdentifier(question_array[question_counter][COL_QUIZ_IMAGE] , "drawable", getActivity().getApplicationContext().getPackageName());
                questionImageView.setImageResource(resID);
                questionImageView.setVisibility(View.VISIBLE);
            } else {
                questionImageView.setVisibility(View.GONE);
            }

            currect_answer = question_array[question_counter][COL_QUIZ_CORRECT_ANSWER];

            // set answer options
            String[] option_array = {
                    question_array[question_counter][COL_QUIZ_CORRECT_ANSWER],
                    question_array[question_counter][COL_QUIZ_OPTIONAL_ANSWER1],
                    question_array[question_counter][COL_QUIZ_OPTIONAL_ANSWER2],
                    question_array[question_counter][COL_QUIZ_OPTIONAL_ANSWER3]
            };
            // Shuffling moves the correct answer off the first button. The chain below finds it
            // again by text, and if two options share the same text the first matching button
            // wins.
            Utility.shuffleArray(option_array);

            answer1Button.setText(option_array[0]);
            answer2Button.setText(option_array[1]);
            answer3Button.setText(option_array[2]);
            answer4Button.setText(option_array[3]);

            // Find out correct button
            if (currect_answer.equals(option_array[0]))
                correct_button = answer1Button;
            else if (currect_answer.equals(option_array[1]))
                correct_button = answer2Button;
            else if (currect_answer.equals(option_array[2]))
                correct_button = answer3Button;
            else if (currect_answer.equals(option_array[3]))
                correct_button = answer4Button;

            // enable buttons
            enable_answer_buttons();
            nextButton.setText("Next >>");
        } catch (Exception e) {
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        try {
            // The task runs asynchronously; this method does not wait for it before returning the
            // loader.
            new FetchQuizTask(getActivity()).execute();
        } catch (Exception e) {
        }

        // Sort order: random, limited to the number of questions.
        String sortOrder = " RANDOM() LIMIT " + total_questions;

        Uri quizUri = QuizContract.QuizEntry.buildQuizUri();

        // With total_questions at 10, the sort order is " RANDOM() LIMIT 10", which asks for at
        // most ten rows in random order.
        return new CursorLoader(getActivity(),
                quizUri,
                QUIZ_COLUMNS,
                null,
                null,
                sortOrder);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The array has exactly total_questions rows, so the LIMIT must keep the cursor at or
        // under that count or the copy overflows.
        if (cursor != null) {
            Integer count = 0;
            question_array = new String[total_questions][7];
            while (cursor.moveToNext()) {
                question_array[count][COL_QUIZ_ID] = String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
                question_array[count][COL_QUIZ_QUESTION] = cursor.getString(cursor.getColumnIndex("question"));
                question_array[count][COL_QUIZ_CORRECT_ANSWER] = cursor.getString(cursor.getColumnIndex("correct_answer"));
                question_array[count][COL_QUIZ_OPTIONAL_ANSWER1] = cursor.getString(cursor.getColumnIndex("optional_answer_1"));
                question_array[count][COL_QUIZ_OPTIONAL_ANSWER2] = cursor.getString(cursor.getColumnIndex("optional_answer_2"));
                question_array[count][COL_QUIZ_OPTIONAL_ANSWER3] = cursor.getString(cursor.getColumnIndex("optional_answer_3"));
                String question_image = cursor.getString(cursor.getColumnIndex("image"));
                // Example: "sign.png" becomes "isign", and an empty image becomes just "i", which
                // setQuizView reads as no image.
                question_image = question_image.replace(".png", "");
                question_array[count][COL_QUIZ_IMAGE] = "i" +  question_image;
                count++;
            }
            // Shows question 0, then swaps the loading image for the question layout.
            setQuizView();
            questionLayout.setVisibility(View.VISIBLE);
            loadingImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {

            case R.id.next:
                // Check for last question
                if (question_counter == total_questions - 1) {
                    loadingLayout.setVisibility(View.GONE);
                    questionLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                    result.setText("Congratulations! Your score is " + correct_answer_count + ".");
                    displayInterstitial();
                    return;
                }
                // Advancing redraws the question and re-enables the buttons through setQuizView.
                question_counter++;
                setQuizView();
                break;

            case R.id.anwer1:
                // Code to check answer based on button
                check_answer(view);
                break;

            case R.id.anwer2:
                // Code to check answer based on button
                check_answer(view);
                break;

            case R.id.anwer3:
                // Code to check answer based on button
                check_answer(view);
                break;

            case R.id.anwer4:
                // Code to check answer based on button
                check_answer(view);
                break;

            case R.id.restart:
                // Restart activity
                Intent intent = getActivity().getIntent();
                getActivity().finish();
                startActivity(intent);
                break;

        }
    }

    /**
     * Calls disable_answer_buttons first, which turns all four buttons gray and unclickable. It
     * then marks the picked button with a check or a cross, and on a wrong pick also marks
     * correct_button. The cast of getText to String holds because the texts are set from plain
     * strings.
     */
    private void check_answer(View view) {
        disable_answer_buttons();
        Button selectedButton = (Button) view;
        String selected_answer = (String) selectedButton.getText();
        if (selected_answer.equals(currect_answer)) {
            selectedButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check, 0, 0, 0);
            selectedButton.setTextColor(getResources().getColor(R.color.black));
            correct_answer_count++;
        } else {
            selectedButton.setTextColor(getResources().getColor(R.color.black));
            selectedButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wrong, 0, 0, 0);
            correct_button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check, 0, 0, 0);
            correct_button.setTextColor(getResources().getColor(R.color.black));
        }
        nextButton.setVisibility(View.VISIBLE);
    }

    /**
     * Freezes the current question after a pick: gray dots, no clicks, Next shown, and muted
     * colours through set_default_color.
     */
    private void disable_answer_buttons() {
        answer1Button.setClickable(false);
        answer2Button.setClickable(false);
        answer3Button.setClickable(false);
        answer4Button.setClickable(false);

        answer1Button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.graydot, 0, 0, 0);
        answer2Button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.graydot, 0, 0, 0);
        answer3Button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.graydot, 0, 0, 0);
        answer4Button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.graydot, 0, 0, 0);

        nextButton.setVisibility(View.VISIBLE);

        // change colors
        set_default_color();
    }

    /**
     * Reverses disable_answer_buttons for each new question. It hides Next until the next pick,
     * restores the dots and applies the active colours.
     */
    private void enable_answer_buttons() {
        answer1Button.setClickable(true);
        answer2Button.setClickable(true);
        answer3Button.setClickable(true);
        answer4Button.setClickable(true);

        nextButton.setVisibility(View.INVISIBLE);

        answer1Button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot, 0, 0, 0);
        answer2Button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot, 0, 0, 0);
        answer3Button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot, 0, 0, 0);
        answer4Button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot, 0, 0, 0);

        // change colors
        set_active_color();
    }

    /**
     * Muted palette for answered state: light green backgrounds with gray text.
     */
    private void set_default_color() {
        answer1Button.setBackgroundColor(getResources().getColor(R.color.lightgreen));
        answer2Button.setBackgroundColor(getResources().getColor(R.color.lightgreen));
        answer3Button.setBackgroundColor(getResources().getColor(R.color.lightgreen));
        answer4Button.setBackgroundColor(getResources().getColor(R.color.lightgreen));

        answer1Button.setTextColor(getResources().getColor(R.color.gray));
        answer2Button.setTextColor(getResources().getColor(R.color.gray));
        answer3Button.setTextColor(getResources().getColor(R.color.gray));
        answer4Button.setTextColor(getResources().getColor(R.color.gray));

    }

    private void set_active_color() {
        // Reloads the font asset each time a question is shown.
        set_type_face();
        answer1Button.setBackgroundColor(getResources().getColor(R.color.green));
        answer2Button.setBackgroundColor(getResources().getColor(R.color.green));
        answer3Button.setBackgroundColor(getResources().getColor(R.color.green));
        answer4Button.setBackgroundColor(getResources().getColor(R.color.green));
        answer1Button.setTextColor(getResources().getColor(R.color.black));
        answer2Button.setTextColor(getResources().getColor(R.color.black));
        answer3Button.setTextColor(getResources().getColor(R.color.black));
        answer4Button.setTextColor(getResources().getColor(R.color.black));
        nextButton.setTextColor(getResources().getColor(R.color.black));
        restartButton.setTextColor(getResources().getColor(R.color.black));
        nextButton.setBackgroundColor(getResources().getColor(R.color.green));
        restartButton.setBackgroundColor(getResources().getColor(R.color.green));
    }

    /**
     * Shows the ad only if it has finished loading. A null interstitial, left when creation
     * failed, raises an exception that is swallowed here.
     */
    public void displayInterstitial() {
        try {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Applies the Hindi font from assets to the question and the four answers. If the asset can't
     * be loaded, the default typeface stays.
     */
    protected void set_type_face() {
        try {
            String fontPath = "fonts/DroidHindi.ttf";
            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
            questionView.setTypeface(tf);
            answer1Button.setTypeface(tf);
            answer2Button.setTypeface(tf);
            answer3Button.setTypeface(tf);
            answer4Button.setTypeface(tf);
        } catch (Exception e) {
        }
    }
}
