package com.valrotia.euromillionsgenerator;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Shows how often each number came up in the last saved number of weeks, as two bar charts: main
 * numbers and additional numbers.
 */
public class Repetitions extends Fragment {

    private static final String TAG = "Repetitions";
    private HorizontalBarChart mainNumbersChartView;
    private HorizontalBarChart additionalNumbersChartView;
    private SharedPreferences sharedPreferences;
    private TextView availableWeeksCountTV;

    public Repetitions() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_repetitions, container, false);
        // Get UI elements
        mainNumbersChartView = rootView.findViewById(R.id.mainNumbersChartView);
        additionalNumbersChartView = rootView.findViewById(R.id.additionalNumbersChartView);
        // Final so the anonymous listeners below can read them.
        final Switch sortRepetitionsSwitch = rootView.findViewById(R.id.sortRepetitionsSwitch);
        final EditText weeksCountInput = rootView.findViewById(R.id.weeksCountInput);
        Button setWeeksCountBtn = rootView.findViewById(R.id.setWeeksCountBtn);
        availableWeeksCountTV = rootView.findViewById(R.id.availableWeeksCountTV);
        // SharedPreferences
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Set toggle values
        sortRepetitionsSwitch.setChecked(sharedPreferences.getBoolean("SP_REPETITIONS_ORDER_BY_REPETITIONS", false));
        // Put weeks count in input field
        weeksCountInput.setText(String.valueOf(sharedPreferences.getInt("SP_REPETITIONS_WEEKS_COUNT", 20)));

        // Listener for sort order switch
        sortRepetitionsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Attached after setChecked above, so restoring the saved state does not fire this
            // listener.
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Put value to SP
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                edit.putBoolean("SP_REPETITIONS_ORDER_BY_REPETITIONS", isChecked);
                // apply() updates the in-memory preferences at once, so getResults below already
                // reads the new sort order.
                edit.apply();
                getResults();
            }
        });

        // Listener for set weeks count
        setWeeksCountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Empty or non-numeric text throws NumberFormatException and nothing is saved;
                    // zero and negative values parse and are saved as given.
                    Integer weeksCount = Integer.parseInt(weeksCountInput.getText().toString());
                    // Put value to SP
                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                    edit.putInt("SP_REPETITIONS_WEEKS_COUNT", weeksCount);
                    // getResults re-reads this key, and apply() makes it visible immediately.
                    edit.apply();
                    Toast.makeText(getActivity(), "Weeks count saved", Toast.LENGTH_SHORT).show();
                    getResults();
                } catch (NumberFormatException e) {
                    // The fragment may be detached when the dialog is due; the cast assumes the
                    // host is MainActivity.
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).genericErrorDialog("Error", "You have a problem with your input value. " + e.toString());
                    }
                }
            }
        });

        // Set view logic
        LinearLayout considerRemoveAdsLayout = rootView.findViewById(R.id.considerRemoveAdsLayout);
        // Check if ads are removed
        if (!sharedPreferences.getBoolean("SP_BILLING_KEY_ADS_REMOVED", false)) {
            // Add OnClick listener
            considerRemoveAdsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).removeAdsDialog();
                    }
                }
            });
        } else {
            // Ads have been removed, hide considerRemoveAdsLayout
            considerRemoveAdsLayout.setVisibility(View.GONE);
        }

        // Fetch and display results
        getResults();

        return rootView;
    }


    /**
     * Get results from database for processing
     */
    void getResults() {

        // Skipped while detached, since the database is reached through the host activity.
        if (getActivity() != null) {

            // Get maximum weeks
            Integer availableWeeksCount = ((MainActivity) getActivity()).databaseHelper.getAvailableWeeksCount();

            // Update text
            availableWeeksCountTV.setText(getString(R.string.repetitions_available_text) + " " + availableWeeksCount + " " + getString(R.string.repetitions_weeks_text));

            // Weeks
            Integer weeksCount = sharedPreferences.getInt("SP_REPETITIONS_WEEKS_COUNT", 20);
            // Get data
            ArrayList<Result> results = ((MainActivity) getActivity()).databaseHelper.getResults(weeksCount);

            // Temporary lists
            ArrayList<Integer> mainNumbers = new ArrayList<>();
            // Numbers 1–5 of each result are main numbers and 6–7 are additional, so 20 results
            // give 100 and 40 entries. With no results both stay empty, calculations is skipped
            // and the charts are emptied.
            ArrayList<Integer> additionalNumbers = new ArrayList<>();

            // Process number to temp list
            for (int i = 0; i < results.size(); i++) {
                // Main numbers
                mainNumbers.add(results.get(i).getResultNumber1());
                mainNumbers.add(results.get(i).getResultNumber2());
                mainNumbers.add(results.get(i).getResultNumber3());
                mainNumbers.add(results.get(i).getResultNumber4());
                mainNumbers.add(results.get(i).getResultNumber5());
                // Additional numbers
                additionalNumbers.add(results.get(i).getResultNumber6());
                additionalNumbers.add(results.get(i).getResultNumber7());
            }

            // Continue if data is valid
            if (mainNumbers.size() > 0 && additionalNumbers.size() > 0) {
                // Set data
                calculations(mainNumbers, additionalNumbers);
            } else {
                chartSetData(new ArrayList<NumberRepetition>(), new ArrayList<NumberRepetition>());
            }


        }
    }


    /**
     * Repetitions
     *
     * @param mainNumbers
     * @param additionalNumbers
     */
    private void calculations(ArrayList<Integer> mainNumbers, ArrayList<Integer> additionalNumbers) {

        // Both maps end up as number -> occurrence count, one for main numbers and one for
        // additional numbers.
        HashMap<Integer, Integer> mainNumberCounts;
        HashMap<Integer, Integer> additionalNumberCounts;

        // Main number repetitions process
        mainNumberCounts = new HashMap<>();
        // Counts occurrences, e.g. [5, 12, 5, 30, 12, 5] gives {5=3, 12=2, 30=1}.
        Map<Integer, Integer> counts = new HashMap<Integer, Integer>();

        // Counting process for main number
        for (int num : mainNumbers) {
            Integer count = counts.get(num);
            counts.put(num, (count == null) ? 1 : count + 1);
        }

        // Clear any duplications
        Set<Integer> hs = new HashSet<>();
        // This rewrites the caller's list in place: it ends up holding each distinct number once,
        // e.g. [5, 12, 30].
        hs.addAll(mainNumbers);
        mainNumbers.clear();
        mainNumbers.addAll(hs);

        Collections.sort(mainNumbers); // Order ascending

        // After deduplication the list holds exactly the keys of counts, so both sizes match and
        // every get finds a count.
        for (int i = 0; i < counts.size(); i++) {
            mainNumberCounts.put(mainNumbers.get(i), counts.get(mainNumbers.get(i)));
        }

        // Addition number repetitions process
        additionalNumberCounts = new HashMap<>();
        // The same steps again, for the additional numbers.
        counts = new HashMap<Integer, Integer>();

        // Counting process for addition number
        for (int num : additionalNumbers) {
            Integer count = counts.get(num);
            counts.put(num, (count == null) ? 1 : count + 1);
        }

        // Clear any duplications
        hs = new HashSet<>();
        hs.addAll(additionalNumbers);
        additionalNumbers.clear();
        additionalNumbers.addAll(hs);

        Collections.sort(additionalNumbers); // Order ascending

        // The deduplicated list and counts again have the same size here.
        for (int i = 0; i < counts.size(); i++) {
            additionalNumberCounts.put(additionalNumbers.get(i), counts.get(additionalNumbers.get(i)));
        }

        // Order results
        orderingProcess(mainNumbers, mainNumberCounts, additionalNumbers, additionalNumberCounts);

    }


    /**
     * Process how -> most / least repat
     *
     * @param mainNumbers
     * @param mainNumberCounts
     * @param additionalNumbers
     * @param additionalNumberCounts
     */
    private void orderingProcess(ArrayList<Integer> mainNumbers, HashMap<Integer, Integer> mainNumberCounts, ArrayList<Integer> additionalNumbers, HashMap<Integer, Integer> additionalNumberCounts) {

        // Main numbers
        ArrayList<NumberRepetition> mainNumberRepetitions = new ArrayList<>();
        // The preference is read at draw time, so a toggle takes effect on the next getResults.
        if (sharedPreferences.getBoolean("SP_REPETITIONS_ORDER_BY_REPETITIONS", false)) {
            ArrayList<Integer> tempListRepeat = new ArrayList<>();
            ArrayList<Integer> tempNumbers = new ArrayList<>();
            ArrayList<ResultsComparator> results = new ArrayList<>();
            ArrayList<Integer> copy = new ArrayList<>();
            copy.addAll(mainNumbers);
            // Highest numbers first. Collections.sort is stable, so this order stays as the
            // tie-break among equal counts after the sort by times.
            Collections.sort(copy, Collections.reverseOrder()); // Order by numbers highest first

            // Calculate repats to new list by order
            for (int i = 0; i < copy.size(); i++) {
                tempNumbers.add(copy.get(i));
                tempListRepeat.add(mainNumberCounts.get(copy.get(i)));
            }

            for (int i = 0; i < tempNumbers.size(); i++) {
                results.add(new ResultsComparator(tempNumbers.get(i), tempListRepeat.get(i)));
            }

            // Order by repetition times
            Collections.sort(results, new Comparator<ResultsComparator>() {
                @Override
                public int compare(ResultsComparator o1, ResultsComparator o2) {
                    // Ascending by count: {5=3, 12=2, 30=1, 44=2} gives 30(1), 44(2), 12(2), 5(3).
                    // Counts are positive and bounded by the list size, so the subtraction cannot
                    // overflow.
                    return o1.getTimes() - o2.getTimes();
                }
            });
            // Put to NumberRepetition list
            for (ResultsComparator item : results) {
                mainNumberRepetitions.add(new NumberRepetition(item.getNumber(), item.getTimes()));
            }
        } else {
            // Number order only, highest first, each paired with its count.
            ArrayList<Integer> copy = new ArrayList<>();
            copy.addAll(mainNumbers);
            Collections.sort(copy, Collections.reverseOrder()); // Order by numbers highest first
            for (int i = 0; i < copy.size(); i++) {
                mainNumberRepetitions.add(new NumberRepetition(copy.get(i), mainNumberCounts.get(copy.get(i))));
            }
        }


        // Addition numbers
        ArrayList<NumberRepetition> additionalNumberRepetitions = new ArrayList<>();
        if (sharedPreferences.getBoolean("SP_REPETITIONS_ORDER_BY_REPETITIONS", false)) {
            ArrayList<Integer> tempListRepeat = new ArrayList<>();
            ArrayList<Integer> tempNumbers = new ArrayList<>();
            ArrayList<ResultsComparator> results = new ArrayList<>();
            ArrayList<Integer> copy = new ArrayList<>();
            copy.addAll(additionalNumbers);
            // Same descending tie-break order as for the main numbers.
            Collections.sort(copy, Collections.reverseOrder()); // Order by numbers highest first

            // Calculate repats to new list by order
            for (int i = 0; i < copy.size(); i++) {
                tempNumbers.add(copy.get(i));
                tempListRepeat.add(additionalNumberCounts.get(copy.get(i)));
            }
            for (int i = 0; i < tempNumbers.size(); i++) {
                results.add(new ResultsComparator(tempNumbers.get(i), tempListRepeat.get(i)));
            }

            // Order by repetition times
            Collections.sort(results, new Comparator<ResultsComparator>() {
                @Override
                public int compare(ResultsComparator o1, ResultsComparator o2) {
                    return o1.getTimes() - o2.getTimes();
                }
            });
            // Put to NumberRepetition list
            for (ResultsComparator item : results) {
                additionalNumberRepetitions.add(new NumberRepetition(item.getNumber(), item.getTimes()));
            }
        } else {
            ArrayList<Integer> copy = new ArrayList<>();
            copy.addAll(additionalNumbers);
            Collections.sort(copy, Collections.reverseOrder()); // Order by numbers highest first
            for (int i = 0; i < copy.size(); i++) {
                additionalNumberRepetitions.add(new NumberRepetition(copy.get(i), additionalNumberCounts.get(copy.get(i))));
            }
        }

        // Set data to chart
        chartSetData(mainNumberRepetitions, additionalNumberRepetitions);


    }


    /**
     * Set getting main numbers and addison numbers to chart. This is after both calculation processes are ready
     *
     * @param mainNumberRepetitions
     * @param additionalNumberRepetitions
     */
    private void chartSetData(ArrayList<NumberRepetition> mainNumberRepetitions, ArrayList<NumberRepetition> additionalNumberRepetitions) {

        // isMain selects the legend label and bar color for each chart.
        setChart(mainNumbersChartView, mainNumberRepetitions, true);
        setChart(additionalNumbersChartView, additionalNumberRepetitions, false);

    }


    /**
     * Chart logic
     *
     * @param chartView
     * @param numberRepetitions
     * @param isMain
     */
    private void setChart(HorizontalBarChart chartView, ArrayList<NumberRepetition> numberRepetitions, Boolean isMain) {

        // Check
        if (getActivity() != null) {

            // This configures whichever chart is passed in, on every refresh, including the
            // animation.
            chartView.setDrawBarShadow(false);
            chartView.setDrawValueAboveBar(true);
            chartView.setDescription("");
            // Value labels above bars are drawn only while no more than 60 entries are visible.
            chartView.setMaxVisibleValueCount(60);
            chartView.setPinchZoom(true);
            chartView.setDrawGridBackground(false);

            XAxis xAxis = chartView.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawAxisLine(true);
            xAxis.setDrawGridLines(true);
            xAxis.setGridLineWidth(0.3f);
            xAxis.setTextColor(Color.GRAY);

            YAxis yAxis = chartView.getAxisLeft();
            yAxis.setDrawAxisLine(true);
            yAxis.setDrawGridLines(true);
            yAxis.setGridLineWidth(0.3f);
            // Both axes start at zero, so bar lengths are proportional to the counts.
            yAxis.setAxisMinValue(0f);
            yAxis.setTextColor(Color.GRAY);

            YAxis rightAxis = chartView.getAxisRight();
            rightAxis.setDrawAxisLine(true);
            rightAxis.setDrawGridLines(false);
            rightAxis.setAxisMinValue(0f);
            rightAxis.setTextColor(Color.GRAY);

            chartView.animateY(2500);

            Legend legend = chartView.getLegend();
            legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
            legend.setFormSize(8f);
            legend.setXEntrySpace(4f);
            legend.setTextColor(Color.GRAY);

            ArrayList<String> numbers = new ArrayList<>();
            ArrayList<BarEntry> bars = new ArrayList<>();
            for (int i = 0; i < numberRepetitions.size(); i++) {
                numbers.add(numberRepetitions.get(i).getNumberToString());
                // The bar value is the count and the index is i, which ties each bar to the label
                // at numbers.get(i).
                bars.add(new BarEntry(numberRepetitions.get(i).getRepetition(), i));
            }

            BarDataSet barDataSet = new BarDataSet(bars, getString(isMain ? R.string.repetitions_main_numbers : R.string.repetitions_additional_numbers));
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(barDataSet);

            // Bar colors
            if (isMain) {
                barDataSet.setColor(ContextCompat.getColor(getActivity(), R.color.mainNumberColor));
            } else {
                barDataSet.setColor(ContextCompat.getColor(getActivity(), R.color.additionalNumberColor));
            }

            // Labels and entries line up by index, so both lists must be built in the same loop.
            BarData data = new BarData(numbers, dataSets);
            data.setValueTextSize(10f);
            data.setValueTextColor(Color.GRAY);
            // Replaces whatever data the chart showed before.
            chartView.setData(data);

        } // if end

    }


}
