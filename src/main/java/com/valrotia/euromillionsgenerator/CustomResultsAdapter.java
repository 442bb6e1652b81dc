/*
 * Binds a list of Result objects to rows of the results_row layout. The ArrayAdapter base holds
 * the list and the row count, and getView fills the row for each position with the seven numbers
 * as text and the draw time.
 */
package com.valrotia.euromillionsgenerator;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each past result as a row of its seven numbers and its date
 */
public class CustomResultsAdapter extends ArrayAdapter<Result> {

    public CustomResultsAdapter(Activity activity, ArrayList<Result> results) {
        super(activity, R.layout.results_row, results);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row from the list is reused as it is. A new row is inflated with attachToRoot
        // false because the list, not the inflater, adds it to the parent.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.results_row, parent, false);
        // Every field is set on each call, so a reused row never keeps text from the position it
        // showed before.
        Result result = getItem(position);
        ((TextView) row.findViewById(R.id.rn1)).setText(result.getResultNumber1ToString());
        ((TextView) row.findViewById(R.id.rn2)).setText(result.getResultNumber2ToString());
        ((TextView) row.findViewById(R.id.rn3)).setText(result.getResultNumber3ToString());
        ((TextView) row.findViewById(R.id.rn4)).setText(result.getResultNumber4ToString());
        ((TextView) row.findViewById(R.id.rn5)).setText(result.getResultNumber5ToString());
        ((TextView) row.findViewById(R.id.rn6)).setText(result.getResultNumber6ToString());
        ((TextView) row.findViewById(R.id.rn7)).setText(result.getResultNumber7ToString());
        ((TextView) row.findViewById(R.id.resultDateTV)).setText(result.getResultTime());
        return row;
    }

}
