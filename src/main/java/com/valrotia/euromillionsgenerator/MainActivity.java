/*
 * Hosts the app's screens: three tab buttons swap Generator, Results and Repetitions fragments
 * into one container, and each creation starts one background fetch of the results URL. The answer
 * comes back on the main thread through onGetResults or onGetResultsFailed. A 200 answer is
 * written to databaseHelper before the shown fragment is told to refresh. Ads and billing share
 * one preference flag: onPurchasesUpdated sets it after a successful purchase, and
 * showInterstitialAd checks it before each interstitial.
 */
package com.valrotia.euromillionsgenerator;

import android.app.AlertDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.InterstitialAd;
import com.valrotia.http.HTTPGetResults;
import com.valrotia.http.HTTPGetResultsInterface;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * Hosts the Generator, Results and Repetitions screens and fetches the latest results on start.
 */
public class MainActivity extends FragmentActivity implements HTTPGetResultsInterface, BillingClient.PurchasesUpdatedListener {

    private static final String REMOVE_ADS_PRODUCT_ID = "remove_ads";

    // Read by the fragments
    DatabaseHelper databaseHelper;

    private InterstitialAd interstitialAd;
    BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created first: fragments read it as soon as their views are made
        databaseHelper = new DatabaseHelper(this);
        // super.onCreate can recreate fragments saved by an earlier instance, which is why
        // databaseHelper is assigned above this call.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        interstitialAd = new InterstitialAd(this);
        billingClient = new BillingClient(this);

        findViewById(R.id.generatorTabBtn).setOnClickListener(view -> showFragment(new Generator()));
        findViewById(R.id.resultsTabBtn).setOnClickListener(view -> showFragment(new Results()));
        findViewById(R.id.repetitionsTabBtn).setOnClickListener(view -> showFragment(new Repetitions()));
        // After a recreation the fragment manager restores the fragment that was shown, so
        // Generator is added only on a fresh start.
        if (savedInstanceState == null) {
            showFragment(new Generator());
        }

        // Fetch the latest results
        new HTTPGetResults(this).execute(getString(R.string.results_url));
    }

    @Override
    protected void onDestroy() {
        databaseHelper.close();
        super.onDestroy();
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever fragment is in the container, so each tab click brings a new
        // fragment instance. The commit is carried out later on the main thread, not during this
        // call.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
    }

    @Override
    public void onGetResults(int httpCode, ArrayList<Result> resultsList) {
        // Any code other than 200 shows the code in a dialog and stores nothing. HTTPGetResults
        // sends an empty list in that case.
        if (httpCode != HttpURLConnection.HTTP_OK) {
            genericErrorDialog("Error", "Could not load results (HTTP " + httpCode + ")");
            return;
        }
        databaseHelper.addResults(resultsList);
        // Let the shown screen show the new results
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (shown instanceof Generator) {
            ((Generator) shown).generateNumbersPredictInit();
        } else if (shown instanceof Repetitions) {
            ((Repetitions) shown).getResults();
        } else if (shown instanceof Results) {
            // The Results screen is swapped for a new instance instead of being refreshed in
            // place, so it reads the stored draws again.
            showFragment(new Results());
        }
    }

    @Override
    public void onGetResultsFailed() {
        genericErrorDialog("Error", "Could not load results");
    }

    public void genericErrorDialog(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void showInterstitialAd() {
        // The flag is false until onPurchasesUpdated writes true, so ads show by default.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("SP_BILLING_KEY_ADS_REMOVED", false)) {
            interstitialAd.show();
        }
    }

    public void removeAdsDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Remove ads")
                .setMessage("Remove all ads from the app with a one-time purchase?")
                .setPositiveButton("Buy", (dialog, which) -> billingClient.launchBillingFlow(REMOVE_ADS_PRODUCT_ID))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onPurchasesUpdated(int responseCode) {
        // Only BillingClient.OK stores the flag. Any other code leaves ads on and just shows a
        // toast.
        if (responseCode == BillingClient.OK) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("SP_BILLING_KEY_ADS_REMOVED", true).apply();
            Toast.makeText(this, "Ads removed", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "The purchase did not go through", Toast.LENGTH_SHORT).show();
        }
    }

}
