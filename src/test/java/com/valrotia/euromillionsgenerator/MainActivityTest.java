/*
 * Drives the app through Robolectric against a results server process that is started once for the
 * class, so every test begins with MainActivity fetching the served draws from the local port.
 * launch waits for that fetch by idling the main looper, because the fetch thread only posts its
 * callback there. show and pressGenerate act on the UI and idle again before the assertions run.
 * Expected values come from reading the same draws file the server serves, reversed to newest
 * first. The static package-visible helpers are reused by NoServerTest.
 */
package com.valrotia.euromillionsgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the app does, started from MainActivity, with the results server stand-in of stubs/server answering its fetch.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * View ids in screen order: the five main numbers, then the two extra numbers. shownNumbers
     * reads them by index.
     */
    private static final int[] NUMBER_IDS = {R.id.number1, R.id.number2, R.id.number3, R.id.number4, R.id.number5,
            R.id.extranumber1, R.id.extranumber2};
    /**
     * Shared by every test in the class and destroyed once, in stopServer.
     */
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = startResultsServer();
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /** Starts the results server as the README does and waits until it takes connections. */
    static Process startResultsServer() throws Exception {
        // Runs the server source file directly with the java launcher and passes it the draws
        // file. inheritIO sends the server's output to the test console. The relative paths
        // resolve from the working directory of the test run.
        Process process = new ProcessBuilder("java", "stubs/server/ResultsServer.java", "stubs/server/draws.csv")
                .inheritIO().start();
        // Polls port 8765 up to 300 times, 100 ms apart, which is about 30 seconds. A successful
        // connect means the server is listening, and the probe socket is then closed at once.
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket("localhost", 8765)) {
                return process;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("The results server did not start");
    }

    /** Starts MainActivity and idles until its fetch has answered: draws stored or an error dialog shown. */
    static MainActivity launch() throws InterruptedException {
        // setup runs create, start and resume, so onCreate has already started the fetch thread
        // when this line returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits up to 200 rounds of 50 ms, about 10 seconds. The loop stops as soon as a row is
        // stored or an alert dialog exists, which are the two ways the fetch can end. The looper
        // must be idled because the test's main looper runs nothing posted to it until it is
        // idled.
        for (int i = 0; i < 200 && activity.databaseHelper.getAvailableWeeksCount() == 0
                && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    static void show(MainActivity activity, int tabButtonId) {
        activity.findViewById(tabButtonId).performClick();
        // Fragment transactions are committed later on the main looper, so it is idled before the
        // new screen is inspected.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the generate button, which listens to touch events, then the flip animations' time. */
    static void pressGenerate(MainActivity activity) {
        View button = activity.findViewById(R.id.generateBtn);
        long now = SystemClock.uptimeMillis();
        // Both events share the same down time and the point (5, 5). The up event is stamped 50 ms
        // later, so the listener sees one tap.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // One second of looper time lets delayed steps finish before the numbers are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int[] shownNumbers(MainActivity activity) {
        int[] numbers = new int[NUMBER_IDS.length];
        for (int i = 0; i < numbers.length; i++) {
            // Each shown number must parse as an int. Blank text would throw NumberFormatException
            // and fail the test.
            numbers[i] = Integer.parseInt(((TextView) activity.findViewById(NUMBER_IDS[i])).getText().toString());
        }
        return numbers;
    }

    /**
     * Checks positions from `from` (inclusive) up to `to` (exclusive). Each value must lie in
     * [min, max] and be strictly greater than the value before it, which also rules out repeats:
     * 3, 17, 17 fails at the second 17.
     */
    private static void assertSortedDistinctIn(int[] numbers, int from, int to, int min, int max) {
        for (int i = from; i < to; i++) {
            assertTrue(numbers[i] >= min && numbers[i] <= max);
            assertTrue(i == from || numbers[i] > numbers[i - 1]);
        }
    }

    /** The served draws, newest first (the data file holds them oldest first). */
    private static List<String[]> servedDraws() throws IOException {
        List<String[]> draws = new ArrayList<>();
        // Each line splits into the id, the seven numbers and the time, the same field order
        // HTTPGetResults parses. So draw[1] to draw[7] are the numbers and draw[8] is the time.
        for (String line : Files.readAllLines(Path.of("stubs/server/draws.csv"))) {
            draws.add(line.split(","));
        }
        // Index 0 matches getResults(1) as long as the file's line order agrees with the order of
        // its time column.
        Collections.reverse(draws);
        return draws;
    }

    /**
     * Maps each bar's x label to its value rounded to an int, reading only the first data set. The
     * keys are compared with the draw fields as text, so the maps can be compared directly.
     */
    private static Map<String, Integer> chartCounts(MainActivity activity, int chartId) {
        BarData data = ((HorizontalBarChart) activity.findViewById(chartId)).getData();
        Map<String, Integer> counts = new HashMap<>();
        for (BarEntry entry : data.getDataSets().get(0).getEntries()) {
            // getXIndex indexes the label list, so each bar's label is looked up rather than taken
            // from the bar's position among the entries.
            counts.put(data.getXVals().get(entry.getXIndex()), Math.round(entry.getVal()));
        }
        return counts;
    }

    private static List<BarEntry> chartEntries(MainActivity activity) {
        return ((HorizontalBarChart) activity.findViewById(R.id.mainNumbersChartView)).getData().getDataSets().get(0).getEntries();
    }

    private static boolean adsRemoved(MainActivity activity) {
        // The same preference key MainActivity writes after a successful purchase. It reads false
        // when the key was never set.
        return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("SP_BILLING_KEY_ADS_REMOVED", false);
    }

    @Test
    public void startShowsGeneratorAndMovesBetweenTheScreens() throws Exception {
        MainActivity activity = launch();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof Generator);
        show(activity, R.id.resultsTabBtn);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof Results);
        show(activity, R.id.repetitionsTabBtn);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof Repetitions);
        // Back on the generator tab the generate button is found again, which shows the new
        // Generator's layout is attached.
        show(activity, R.id.generatorTabBtn);
        assertNotNull(activity.findViewById(R.id.generateBtn));
    }

    @Test
    public void fetchStoresTheServedDraws() throws Exception {
        MainActivity activity = launch();
        List<String[]> served = servedDraws();
        // No alert dialog means the fetch neither failed nor was answered with another code.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Each served line becomes one row, so the stored count equals the file's line count,
        // provided the ids in the file are distinct.
        assertEquals(served.size(), (int) activity.databaseHelper.getAvailableWeeksCount());
        Result newest = activity.databaseHelper.getResults(1).get(0);
        // getResults(1) gives the draw with the greatest time. It is compared with the file's last
        // line.
        assertEquals(served.get(0)[0], String.valueOf(newest.getResultId()));
        assertEquals(served.get(0)[7], newest.getResultNumber7ToString());
        assertEquals(served.get(0)[8], newest.getResultTime());
    }

    @Test
    public void genericErrorDialogShowsTitleAndMessage() throws Exception {
        MainActivity activity = launch();
        activity.genericErrorDialog("Title", "Message");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        assertEquals("Message", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void methodChoiceChecksOneAndChangesTheHelpText() throws Exception {
        MainActivity activity = launch();
        RadioButton random = activity.findViewById(R.id.randomradiobutton);
        RadioButton compare = activity.findViewById(R.id.compareradiobutton);
        RadioButton predict = activity.findViewById(R.id.predictradiobutton);
        TextView help = activity.findViewById(R.id.generatorMethodHelpText);
        // The three buttons act as one choice: each click must leave only the clicked button
        // checked and switch the help text to that method's description.
        compare.performClick();
        assertTrue(compare.isChecked() && !random.isChecked() && !predict.isChecked());
        assertEquals(activity.getString(R.string.compate_method_description), help.getText().toString());
        predict.performClick();
        assertTrue(predict.isChecked() && !random.isChecked() && !compare.isChecked());
        assertEquals(activity.getString(R.string.predict_method_description), help.getText().toString());
        random.performClick();
        assertTrue(random.isChecked() && !compare.isChecked() && !predict.isChecked());
        assertEquals(activity.getString(R.string.random_method_description), help.getText().toString());
    }

    @Test
    public void randomMethodShowsDistinctSortedNumbers() throws Exception {
        MainActivity activity = launch();
        // No method is clicked, so this checks the method chosen by default against the random
        // rules.
        pressGenerate(activity);
        int[] numbers = shownNumbers(activity);
        // Five main numbers in 1 to 50, then two extra numbers in 1 to 12, each group rising with
        // no repeats.
        assertSortedDistinctIn(numbers, 0, 5, 1, 50);
        assertSortedDistinctIn(numbers, 5, 7, 1, 12);
    }

    @Test
    public void compareMethodTakesOneNumberFromEachRange() throws Exception {
        MainActivity activity = launch();
        activity.findViewById(R.id.compareradiobutton).performClick();
        pressGenerate(activity);
        int[] numbers = shownNumbers(activity);
        // One range per position, five for the main numbers and two for the extras. For example,
        // the first number must be from 1 to 12 and the second from 14 to 23.
        int[][] ranges = {{1, 12}, {14, 23}, {25, 34}, {36, 42}, {44, 49}, {1, 4}, {6, 9}};
        for (int i = 0; i < ranges.length; i++) {
            assertTrue(numbers[i] >= ranges[i][0] && numbers[i] <= ranges[i][1]);
        }
    }

    @Test
    public void predictMethodTakesNumbersFromTheLastTenDraws() throws Exception {
        MainActivity activity = launch();
        Set<Integer> mains = new HashSet<>();
        Set<Integer> extras = new HashSet<>();
        // Pools the five main numbers and the two extra numbers of the ten newest draws. Every
        // shown number must come from its own pool.
        for (String[] draw : servedDraws().subList(0, 10)) {
            for (int i = 1; i <= 7; i++) {
                (i <= 5 ? mains : extras).add(Integer.parseInt(draw[i]));
            }
        }
        activity.findViewById(R.id.predictradiobutton).performClick();
        pressGenerate(activity);
        int[] numbers = shownNumbers(activity);
        assertSortedDistinctIn(numbers, 0, 5, 1, 50);
        assertSortedDistinctIn(numbers, 5, 7, 1, 12);
        for (int i = 0; i < numbers.length; i++) {
            assertTrue((i < 5 ? mains : extras).contains(numbers[i]));
        }
        // A null dialog shows the predict method found stored draws. Without them it shows an
        // error dialog, as NoServerTest checks.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void interstitialShowsFromTheSecondPressOn() throws Exception {
        MainActivity activity = launch();
        // A successful launch shows no dialog, so a dialog after the second press can only come
        // from the presses.
        pressGenerate(activity);
        assertNull(ShadowDialog.getLatestDialog());
        pressGenerate(activity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void resultsShowTheNewestDrawOnTopAndTwentyBeforeIt() throws Exception {
        MainActivity activity = launch();
        show(activity, R.id.resultsTabBtn);
        List<String[]> served = servedDraws();
        // The top views hold the newest draw's seven numbers, in the served field order 1 to 7.
        int[] topIds = {R.id.rln1, R.id.rln2, R.id.rln3, R.id.rln4, R.id.rln5, R.id.rln6, R.id.rln7};
        for (int i = 0; i < topIds.length; i++) {
            assertEquals(served.get(0)[i + 1], ((TextView) activity.findViewById(topIds[i])).getText().toString());
        }
        assertEquals(served.get(0)[8], ((TextView) activity.findViewById(R.id.lastResultDateTV)).getText().toString());
        ListView list = activity.findViewById(R.id.resultsView);
        // The list holds 20 draws, and its first row is served[1], the second newest, so the top
        // draw is not repeated in the list.
        assertEquals(20, list.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row for position 0.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(served.get(1)[1], ((TextView) row.findViewById(R.id.rn1)).getText().toString());
        assertEquals(served.get(1)[7], ((TextView) row.findViewById(R.id.rn7)).getText().toString());
        assertEquals(served.get(1)[8], ((TextView) row.findViewById(R.id.resultDateTV)).getText().toString());
    }

    @Test
    public void repetitionsCountTheNumbersOfTheLastTwentyDraws() throws Exception {
        MainActivity activity = launch();
        show(activity, R.id.repetitionsTabBtn);
        Map<String, Integer> mains = new HashMap<>();
        Map<String, Integer> extras = new HashMap<>();
        // Counts how often each number appears in the 20 newest draws, keeping main and extra
        // numbers apart. 20 is the default weeks count, checked in a later test.
        for (String[] draw : servedDraws().subList(0, 20)) {
            for (int i = 1; i <= 7; i++) {
                (i <= 5 ? mains : extras).merge(draw[i], 1, Integer::sum);
            }
        }
        assertEquals(mains, chartCounts(activity, R.id.mainNumbersChartView));
        assertEquals(extras, chartCounts(activity, R.id.additionalNumbersChartView));
        // 30 is the number of stored draws, which equals the line count of the draws file.
        assertEquals("Available 30 weeks", ((TextView) activity.findViewById(R.id.availableWeeksCountTV)).getText().toString());
    }

    @Test
    public void sortSwitchOrdersByRepetitionsAndIsSaved() throws Exception {
        MainActivity activity = launch();
        show(activity, R.id.repetitionsTabBtn);
        List<BarEntry> entries = chartEntries(activity);
        BarData data = ((HorizontalBarChart) activity.findViewById(R.id.mainNumbersChartView)).getData();
        // Before the switch, the labels must fall as the index rises, so a higher number comes
        // earlier in the label list.
        for (int i = 1; i < entries.size(); i++) {
            assertTrue(Integer.parseInt(data.getXVals().get(i)) < Integer.parseInt(data.getXVals().get(i - 1)));
        }
        // The click both saves the preference and redraws the chart, since the entries are read
        // again after it.
        activity.findViewById(R.id.sortRepetitionsSwitch).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("SP_REPETITIONS_ORDER_BY_REPETITIONS", false));
        entries = chartEntries(activity);
        for (int i = 1; i < entries.size(); i++) {
            assertTrue(entries.get(i).getVal() >= entries.get(i - 1).getVal());
        }
        // Requires the first and last counts to differ, so a chart with all counts equal does not
        // pass as sorted.
        assertTrue(entries.get(0).getVal() < entries.get(entries.size() - 1).getVal());
    }

    @Test
    public void weeksCountIsSavedAndABadValueIsRefused() throws Exception {
        MainActivity activity = launch();
        show(activity, R.id.repetitionsTabBtn);
        EditText input = activity.findViewById(R.id.weeksCountInput);
        // 20 is the weeks count shown before anything has been saved.
        assertEquals("20", input.getText().toString());
        input.setText("5");
        activity.findViewById(R.id.setWeeksCountBtn).performClick();
        assertEquals("Weeks count saved", ShadowToast.getTextOfLatestToast());
        int total = 0;
        for (BarEntry entry : chartEntries(activity)) {
            total += Math.round(entry.getVal());
        }
        // 5 draws with 5 main numbers each give 25 counts on the main chart.
        assertEquals(25, total);

        // An empty input must be refused with a dialog and must leave the saved count at 5. The
        // getInt default of 20 would show if the key were missing.
        input.setText("");
        activity.findViewById(R.id.setWeeksCountBtn).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("You have a problem"));
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(activity).getInt("SP_REPETITIONS_WEEKS_COUNT", 20));
    }

    @Test
    public void removeAdsAnswersUnpaidAndAdsStay() throws Exception {
        MainActivity activity = launch();
        show(activity, R.id.resultsTabBtn);
        // The remove-ads layout on the Results screen opens the purchase dialog, and its positive
        // button starts the billing flow.
        activity.findViewById(R.id.considerRemoveAdsLayout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets any posted purchase answer run before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The purchase did not go through", ShadowToast.getTextOfLatestToast());
        // The test expects the billing client's default answer to be a failure. So the flag stays
        // false, and the layout is still visible after the screen is rebuilt.
        assertFalse(adsRemoved(activity));
        show(activity, R.id.resultsTabBtn);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.considerRemoveAdsLayout).getVisibility());
    }

    @Test
    public void paidRemoveAdsHidesTheLayoutAndStopsInterstitials() throws Exception {
        MainActivity activity = launch();
        // Set before the click, so the billing flow answers OK and onPurchasesUpdated stores the
        // flag.
        activity.billingClient.setTestResponseCode(BillingClient.OK);
        show(activity, R.id.repetitionsTabBtn);
        activity.findViewById(R.id.considerRemoveAdsLayout).performClick();
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adsRemoved(activity));
        // Showing Results again builds a new fragment, which must hide the layout now that the
        // flag is set.
        show(activity, R.id.resultsTabBtn);
        assertEquals(View.GONE, activity.findViewById(R.id.considerRemoveAdsLayout).getVisibility());
        show(activity, R.id.generatorTabBtn);
        pressGenerate(activity);
        pressGenerate(activity);
        // Without the flag, the second press would show a dialog. The latest dialog is still the
        // purchase dialog, so none appeared.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

}
