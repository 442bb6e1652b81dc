/*
 * Callback contract for a results request: an HTTP status code with a Result list, or failure.
 */
package com.valrotia.http;

import com.valrotia.euromillionsgenerator.Result;

import java.util.ArrayList;

public interface HTTPGetResultsInterface {
    void onGetResults(int httpCode, ArrayList<Result> resultsList);
    void onGetResultsFailed();
}
