/*
 * Fetches results over HTTP off the main thread and hands the outcome back on the main looper,
 * through the callback given to the constructor. Each execute call starts a new thread. The thread
 * reads the status code and parses the body line by line only when the code is 200. It then posts
 * onGetResults with the code and the list, or posts onGetResultsFailed if anything on the way
 * throws.
 */
package com.valrotia.http;

import android.os.Handler;
import android.os.Looper;

import com.valrotia.euromillionsgenerator.Result;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Results request: an HTTP GET on a background thread, answered on the main thread through HTTPGetResultsInterface.
 * A 200 answer's body holds one result a line: id,number1,...,number7,time
 */
public class HTTPGetResults {

    private final HTTPGetResultsInterface callback;
    /**
     * Bound to the main looper, so the callbacks can touch views whichever thread posts them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HTTPGetResults(HTTPGetResultsInterface callback) {
        this.callback = callback;
    }

    public void execute(final String address) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                try {
                    int httpCode = connection.getResponseCode();
                    ArrayList<Result> resultsList = new ArrayList<>();
                    // For any other code the list stays empty and the body is not read.
                    if (httpCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
                        // A line with fewer than nine fields, or with a field that is not a
                        // number, throws in parseResult. That sends the whole fetch to
                        // onGetResultsFailed, not just the bad line.
                        for (String line; (line = reader.readLine()) != null; ) {
                            resultsList.add(parseResult(line.split(",")));
                        }
                    }
                    mainHandler.post(() -> callback.onGetResults(httpCode, resultsList));
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                mainHandler.post(callback::onGetResultsFailed);
            }
        }).start();
    }

    private static Result parseResult(String[] fields) {
        return new Result(Integer.valueOf(fields[0].trim()), Integer.valueOf(fields[1].trim()),
                Integer.valueOf(fields[2].trim()), Integer.valueOf(fields[3].trim()), Integer.valueOf(fields[4].trim()),
                Integer.valueOf(fields[5].trim()), Integer.valueOf(fields[6].trim()), Integer.valueOf(fields[7].trim()),
                fields[8].trim());
    }

}
