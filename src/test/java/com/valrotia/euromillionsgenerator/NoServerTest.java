/*
 * Runs MainActivity with no server answering the fetch. The fetch thread throws, and
 * onGetResultsFailed shows its dialog, which also ends launch's wait. The second test calls
 * onGetResults directly to play both a 200 answer and an error code.
 */
package com.valrotia.euromillionsgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/**
 * MainActivity with no results server to answer its fetch, and answers handed to its callback.
 */
@RunWith(RobolectricTestRunner.class)
public class NoServerTest {

    private static String latestDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void failedFetchShowsTheErrorDialogAndPredictHasNoDraws() throws Exception {
        MainActivity activity = MainActivityTest.launch();
        assertEquals("Could not load results", latestDialogMessage());
        activity.findViewById(R.id.predictradiobutton).performClick();
        MainActivityTest.pressGenerate(activity);
        // With no stored draws, the predict method shows its own dialog instead of numbers.
        assertEquals("Could not load results for predict method function", latestDialogMessage());
        MainActivityTest.show(activity, R.id.resultsTabBtn);
        // The top draw views stay empty text when there is no newest draw.
        assertEquals("", ((TextView) activity.findViewById(R.id.rln1)).getText().toString());
    }

    @Test
    public void answeredFetchUpdatesTheShownScreenAndAnotherCodeShowsTheErrorDialog() throws Exception {
        MainActivity activity = MainActivityTest.launch();
        MainActivityTest.show(activity, R.id.repetitionsTabBtn);
        ArrayList<Result> results = new ArrayList<>();
        results.add(new Result(1, 1, 2, 3, 4, 5, 1, 2, "2026-12-01"));
        results.add(new Result(2, 1, 7, 8, 9, 10, 3, 4, "2026-12-04"));
        // The call runs on the test's main thread, as a posted callback would. With Repetitions
        // shown, it stores the two draws and makes that screen read them again.
        activity.onGetResults(200, results);
        TextView available = activity.findViewById(R.id.availableWeeksCountTV);
        assertEquals("Available 2 weeks", available.getText().toString());

        // Any code other than 200, here 500, stores nothing and puts the code in the dialog
        // message.
        activity.onGetResults(500, new ArrayList<>());
        assertTrue(latestDialogMessage().contains("500"));
    }

}
