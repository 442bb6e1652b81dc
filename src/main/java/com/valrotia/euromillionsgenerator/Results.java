/*
 * Shows draws read through the hosting MainActivity's databaseHelper. The first of up to 21
 * results fills the seven number views and the date label, and the rest go to a ListView through
 * CustomResultsAdapter. onCreateView binds every view field and sets up the ad-removal prompt
 * before calling getViewData, which depends on those fields being assigned. When ads are flagged
 * as removed in the default shared preferences, the prompt is hidden instead of made clickable.
 */
package com.valrotia.euromillionsgenerator;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class Results extends Fragment {

    private static final String TAG = "Results";
    /**
     * Assigned in onCreateView and then written by getViewData, which must run after them.
     */
    private TextView rln1, rln2, rln3, rln4, rln5, rln6, rln7, lastResultDateTV;
    private ListView resultsView;

    public Results() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_results, container, false);
        // Get UI elements
        rln1 = rootView.findViewById(R.id.rln1);
        rln2 = rootView.findViewById(R.id.rln2);
        rln3 = rootView.findViewById(R.id.rln3);
        rln4 = rootView.findViewById(R.id.rln4);
        rln5 = rootView.findViewById(R.id.rln5);
        rln6 = rootView.findViewById(R.id.rln6);
        rln7 = rootView.findViewById(R.id.rln7);
        lastResultDateTV = rootView.findViewById(R.id.lastResultDateTV);
        resultsView = rootView.findViewById(R.id.resultsView);
        // SharedPreferences
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        // Set view logic
        LinearLayout considerRemoveAdsLayout = rootView.findViewById(R.id.considerRemoveAdsLayout);
        // Check if ads are removed
        if (!sharedPreferences.getBoolean("SP_BILLING_KEY_ADS_REMOVED", false)) {
            // Add OnClick listener
            considerRemoveAdsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click may arrive after the fragment is detached; getActivity is then
                    // null and no dialog is shown.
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
        getViewData();

        return rootView;
    }


    /**
     * Display results
     */
    private void getViewData() {

        // Without an attached activity there is no databaseHelper to query, so nothing is
        // displayed. With an empty result list, the number views keep their layout text and no
        // adapter is set on the list.
        if (getActivity() != null) {

            // Get 21 results
            ArrayList<Result> results = ((MainActivity) getActivity()).databaseHelper.getResults(21);

            // If data is available to be displayed...
            if (results.size() > 0) {
                // Set most recent result
                rln1.setText(results.get(0).getResultNumber1ToString());
                rln2.setText(results.get(0).getResultNumber2ToString());
                rln3.setText(results.get(0).getResultNumber3ToString());
                rln4.setText(results.get(0).getResultNumber4ToString());
                rln5.setText(results.get(0).getResultNumber5ToString());
                rln6.setText(results.get(0).getResultNumber6ToString());
                rln7.setText(results.get(0).getResultNumber7ToString());
                // Index 0 is shown as the latest draw, and its time string goes into the label
                // without any formatting.
                lastResultDateTV.setText(results.get(0).getResultTime()); // Set last result time
                // Remove most recent result from arraylist
                results.remove(0);

                // Add ArrayList with results to listView
                CustomResultsAdapter customResultsAdapter = new CustomResultsAdapter(getActivity(), results);
                // The adapter gets the results left after the first is removed. So 21 fetched
                // results give at most 20 rows, and a single result leaves the list empty.
                resultsView.setAdapter(customResultsAdapter);
            }
        }

    }

}
