/*
 * Shows a lottery-style draw of five main numbers and two extra numbers, and refills it each time
 * the generate button is tapped, using whichever of three radio-button methods is checked. The
 * random method draws from 1–50 and 1–12 and redraws on any repeat. The compare method takes one
 * value from each of several fixed bands. The predict method reuses numbers from past results that
 * are loaded once when the view is created. Every method writes into the shared randomNumbers and
 * randomExtraNumbers lists and then calls setNumbers, whose flip animations read those lists back
 * by index as each flip turns edge-on.
 */
package com.valrotia.euromillionsgenerator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

public class Generator extends Fragment {

    private static final String TAG = Generator.class.getSimpleName();

    // Main numbers
    private TextView num1, num2, num3, num4, num5;

    // Extra numbers
    private TextView extraNum1, extraNum2;

    // Random
    private Random rand = new Random();

    // Number format
    private NumberFormat format = new DecimalFormat("0.#");

    // Generate button
    private Button generateBtn;
    /**
     * Base flip length in milliseconds; setNumbers adds 50 per view, so the seven flips last 400
     * to 700 ms and end in order from num1 to extraNum2.
     */
    private static final int FLIP_DURATION = 400;

    // Radio buttons
    private RadioButton random, compare, predict;
    private TextView generatorMethodHelpText;

    // Arraylist for generated numbers
    private ArrayList<Integer> randomNumbers = new ArrayList<>();
    /**
     * Together with randomNumbers, this holds the draw on display; each generator must leave five
     * main and two extra entries before calling setNumbers, because setNumbersAfterAnimation reads
     * indexes 0–4 and 0–1.
     */
    private ArrayList<Integer> randomExtraNumbers = new ArrayList<>();

    // Counter for interstials
    private int generatingClicks = 0;

    // Gesture detector for motion events
    private GestureDetector gestureDetector;

    // Results list array for predicting results
    private ArrayList<Result> resultArrayList = new ArrayList<>();

    // Button press animation millis
    private Integer buttonAnimationMillis = 80;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout is inflated without attaching it, since the returned view is added to the
        // container by the fragment framework.
        View view = inflater.inflate(R.layout.fragment_generator, container, false);

        num1 = view.findViewById(R.id.number1);
        num2 = view.findViewById(R.id.number2);
        num3 = view.findViewById(R.id.number3);
        num4 = view.findViewById(R.id.number4);
        num5 = view.findViewById(R.id.number5);

        extraNum1 = view.findViewById(R.id.extranumber1);
        extraNum2 = view.findViewById(R.id.extranumber2);

        random = view.findViewById(R.id.randomradiobutton);
        compare = view.findViewById(R.id.compareradiobutton);
        predict = view.findViewById(R.id.predictradiobutton);

        generateBtn = view.findViewById(R.id.generateBtn);

        generatorMethodHelpText = view.findViewById(R.id.generatorMethodHelpText);

        // Listeners are attached to the fields bound above, so this call must come after every
        // findViewById.
        initControls();

        // Past results are loaded once per view creation; the predict method only reads this
        // cached list.
        generateNumbersPredictInit();

        return view;
    }


    // Init view controllers
    private void initControls() {

        // Gesture detector for generate button
        gestureDetector = new GestureDetector(getContext(), new SingleTapDetector());
        // The raw touch is handled here so that the button shrinks to 90% on press and returns to
        // full size on release or cancel, each over buttonAnimationMillis (80 ms).
        generateBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The detector sees every event once; it reports true on the up of a tap only.
                boolean tapped = gestureDetector.onTouchEvent(event);
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // Scale animator for button
                        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(generateBtn,
                                "scaleX", 0.9f);
                        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(generateBtn,
                                "scaleY", 0.9f);
                        scaleDownX.setDuration(buttonAnimationMillis);
                        scaleDownY.setDuration(buttonAnimationMillis);
                        AnimatorSet scaleDown = new AnimatorSet();
                        scaleDown.play(scaleDownX).with(scaleDownY);
                        scaleDown.start();
                        // The pressed state is set by hand so the button's pressed look matches
                        // the scale animation.
                        generateBtn.setPressed(true);

                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:

                        // Scale animator for button
                        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(generateBtn,
                                "scaleX", 1f);
                        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(generateBtn,
                                "scaleY", 1f);
                        scaleUpX.setDuration(buttonAnimationMillis);
                        scaleUpY.setDuration(buttonAnimationMillis);
                        AnimatorSet scaleUp = new AnimatorSet();
                        scaleUp.play(scaleUpX).with(scaleUpY);
                        scaleUp.start();
                        generateBtn.setPressed(false);

                        if (tapped) {
                            generateNumbersClick();
                        }

                        break;
                }

                // Generation runs only on a tap's ACTION_UP; a cancelled or dragged-off touch just
                // restores the button.
                return tapped;

            }
        });

        // Random method radio button onclick
        random.setOnClickListener(view -> {
            // Clearing the other two buttons leaves only the clicked method checked, which matters
            // because generateNumbersClick tests each button separately and would run every
            // checked method in turn.
            compare.setChecked(false);
            predict.setChecked(false);
            generatorMethodHelpText.setText(R.string.random_method_description);
        });

        // Compare method radio button onclick
        compare.setOnClickListener(view -> {
            random.setChecked(false);
            predict.setChecked(false);
            generatorMethodHelpText.setText(R.string.compate_method_description);
        });

        // Predict method radio button onclick
        predict.setOnClickListener(view -> {
            random.setChecked(false);
            compare.setChecked(false);
            generatorMethodHelpText.setText(R.string.predict_method_description);
        });

    }


    // Click generate number button
    private void generateNumbersClick() {
        // The counter only ever grows, so every click from the second one onward asks MainActivity
        // for an interstitial before any numbers are generated.
        generatingClicks++;
        if(generatingClicks >= 2){
            ((MainActivity) requireActivity()).showInterstitialAd();
        }
        // These are three independent checks; if no button is checked, nothing is drawn, but the
        // click still counts toward the ad.
        if(random.isChecked()){
            generateRandomNumbers();
            Log.i(TAG, "Running random method");
        }
        if(compare.isChecked()) {
            generateCompareNumbers();
            Log.i(TAG, "Running compare method");
        }
        if(predict.isChecked()) {
            generateNumbersPredict();
            Log.i(TAG, "Running predict method");
        }
    }


    // Generate numbers - solution: 1
    private void generateRandomNumbers() {

        randomNumbers.clear();
        randomExtraNumbers.clear();

        // nextInt(50) returns 0–49, so adding 1 gives 1–50; in the same way, nextInt(12)+1 gives
        // 1–12 for the extras.
        randomNumbers.add(rand.nextInt(50) + 1);
        randomNumbers.add(rand.nextInt(50) + 1);
        randomNumbers.add(rand.nextInt(50) + 1);
        randomNumbers.add(rand.nextInt(50) + 1);
        randomNumbers.add(rand.nextInt(50) + 1);
        Collections.sort(randomNumbers);

        randomExtraNumbers.add(rand.nextInt(12) +1);
        randomExtraNumbers.add(rand.nextInt(12) +1);
        Collections.sort(randomExtraNumbers);

        boolean noDuplicates = true;

        int[] numbers = {randomNumbers.get(0),randomNumbers.get(1),randomNumbers.get(2),
                randomNumbers.get(3),randomNumbers.get(4)};
        Arrays.sort(numbers);
        // Duplicates in a sorted array sit side by side, so comparing neighbours finds any repeat;
        // on a repeat the whole draw is rolled again, and noDuplicates keeps this call from
        // showing its own rejected values.
        for(int i = 1; i < numbers.length; i++){
            if(numbers[i] == (numbers[i - 1])) {
                noDuplicates = false;
                generateRandomNumbers();
            }
        }

        int[] extraNumbers = {randomExtraNumbers.get(0), randomExtraNumbers.get(1)};
        Arrays.sort(extraNumbers);

        // Two sorted extras repeat only when they are equal, for example 5 and 5, which also
        // triggers a fresh draw.
        if(extraNumbers[1] == extraNumbers[0]) {
            noDuplicates = false;
            generateRandomNumbers();
        }

        // Only the call whose draw passed both checks updates the display; calls that found a
        // repeat return without touching it.
        if(noDuplicates) {
            setNumbers();
        }

    }


    // Generate numbers - solution: 2
    private void generateCompareNumbers() {

        randomNumbers.clear();
        randomExtraNumbers.clear();

        // One number from each range
        int r1 = rand.nextInt(12) + 1;
        // The bands are 1–12, 14–23, 25–34, 36–42 and 44–49, with extras from 1–4 and 6–9; for
        // example, nextInt(10)+14 gives 14–23. Because the bands do not overlap and rise in order,
        // the lists come out sorted and free of repeats without any check, and values such as 13,
        // 24 or 50 are never produced.
        int r2 = rand.nextInt(10) + 14;
        int r3 = rand.nextInt(10) + 25;
        int r4 = rand.nextInt(7) + 36;
        int r5 = rand.nextInt(6) + 44;
        int t1 = rand.nextInt(4) + 1;
        int t2 = rand.nextInt(4)+6;

        randomNumbers.add(r1);
        randomNumbers.add(r2);
        randomNumbers.add(r3);
        randomNumbers.add(r4);
        randomNumbers.add(r5);

        randomExtraNumbers.add(t1);
        randomExtraNumbers.add(t2);

        setNumbers();

    }


    // Predict numbers init - Called on view create to load results from databasehelper
    void generateNumbersPredictInit() {

        // getActivity returns null when the fragment is not attached; the cached list then stays
        // as it was, which is empty on first creation, and predict shows an error.
        if(getActivity() != null) {
            // The host activity is cast to MainActivity, and the list returned by getResults(10)
            // replaces the cached one.
            resultArrayList = ((MainActivity) getActivity()).databaseHelper.getResults(10);
        }

    }


    // Generate numbers - Predict most likely
    // based on past results (not much weighting advantage)
    private void generateNumbersPredict() {

        // When nothing was loaded, an error dialog is shown instead of drawing.
        if(resultArrayList.size() > 0) {

            boolean noDuplicates = true;

            int[] tempNumbers = new int[5];

            // Lets get 7 random past results
            int i1 = rand.nextInt(resultArrayList.size());
            // The seven indexes are drawn independently and may repeat. Each main slot takes the
            // number at its own position from its chosen result: slot three always comes from
            // getResultNumber3 of result i3, and the extras come from fields six and seven.
            int i2 = rand.nextInt(resultArrayList.size());
            int i3 = rand.nextInt(resultArrayList.size());
            int i4 = rand.nextInt(resultArrayList.size());
            int i5 = rand.nextInt(resultArrayList.size());
            int i6 = rand.nextInt(resultArrayList.size());
            int i7 = rand.nextInt(resultArrayList.size());

            int p1 = resultArrayList.get(i1).getResultNumber1();
            tempNumbers[0] = p1;
            int p2 = resultArrayList.get(i2).getResultNumber2();
            tempNumbers[1] = p2;
            int p3 = resultArrayList.get(i3).getResultNumber3();
            tempNumbers[2] = p3;
            int p4 = resultArrayList.get(i4).getResultNumber4();
            tempNumbers[3] = p4;
            int p5 = resultArrayList.get(i5).getResultNumber5();
            tempNumbers[4] = p5;
            int pt1 = resultArrayList.get(i6).getResultNumber6();
            int pt2 = resultArrayList.get(i7).getResultNumber7();

            // Only the copy in tempNumbers is sorted, so neighbouring values can be compared. On a
            // repeat the method recurses and this call skips the display, as in
            // generateRandomNumbers.
            Arrays.sort(tempNumbers);

            for(int i = 1; i < tempNumbers.length; i++){
                if(tempNumbers[i] == (tempNumbers[i - 1])) {
                    noDuplicates = false;
                    generateNumbersPredict();
                }
            }

            int[] tempExtraNumbers = {pt1, pt2};
            Arrays.sort(tempExtraNumbers);

            if(tempExtraNumbers[1] == tempExtraNumbers[0]) {
                noDuplicates = false;
                generateNumbersPredict();
            }

            // The shared lists are cleared only here, so a rejected draw leaves the previous
            // values in place until an accepted call refills them.
            if(noDuplicates) {
                randomNumbers.clear();
                randomExtraNumbers.clear();

                randomNumbers.add(p1);
                randomNumbers.add(p2);
                randomNumbers.add(p3);
                randomNumbers.add(p4);
                randomNumbers.add(p5);
                Collections.sort(randomNumbers);

                randomExtraNumbers.add(pt1);
                randomExtraNumbers.add(pt2);
                Collections.sort(randomExtraNumbers);

                setNumbers();
            }
        } else {
            // The dialog needs an attached MainActivity, so a detached fragment shows nothing.
            if(getActivity() != null) {
                ((MainActivity) getActivity()).genericErrorDialog("Error", "Could not load results for predict method function");
            }
        }

    }


    // Set numbers with animation
    public void setNumbers() {

        // 1
        flip(num1, num1, FLIP_DURATION, 0);

        // 2
        flip(num2, num2, FLIP_DURATION + 50, 1);

        // 3
        flip(num3, num3, FLIP_DURATION + 100, 2);

        // 4
        flip(num4, num4, FLIP_DURATION + 150, 3);

        // 5
        flip(num5, num5, FLIP_DURATION + 200, 4);

        // Extra 1
        flip(extraNum1, extraNum1, FLIP_DURATION + 250, 5);

        // Extra 2
        flip(extraNum2, extraNum2, FLIP_DURATION + 300, 6);

    }


    // Flip animation
    public void flip(final View v1, final View v2, final int duration, int x){

        // The first half turns the view edge-on (rotationY 90) in duration/2, for example 200 ms
        // for num1 or 350 ms for extraNum2. When it ends, the text is swapped while the view is
        // edge-on, and the second half turns it from -90 back to 0. setNumbers passes the same
        // view as both arguments, so GONE followed by VISIBLE leaves it shown.
        v1
                .animate()
                .rotationY(90)
                .setDuration(duration / 2)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        v1.setVisibility(View.GONE);
                        v2.setRotationY(-90);
                        v2.setVisibility(View.VISIBLE);
                        // animate() returns the view's single ViewPropertyAnimator, which keeps
                        // its listener between runs. setListener(null) stops the end of this
                        // second half from calling onAnimationEnd again and restarting the flip.
                        v2.animate()
                                .rotationY(0)
                                .setDuration(duration / 2)
                                .setListener(null);

                        // Set values
                        setNumbersAfterAnimation(x);

                    }
                });
    }


    // Set numbers after animation function
    public void setNumbersAfterAnimation(int x) {
        // x selects both the view and the list index: 0–4 map to num1–num5 and randomNumbers 0–4,
        // while 5 and 6 map to the extras and randomExtraNumbers 0–1. The lists are read when each
        // half-flip ends, so the views show what the lists hold at that moment. The "0.#" format
        // prints whole numbers without a decimal point, so 7 shows as 7.
        if(x == 0) {
            num1.setText(format.format(randomNumbers.get(0)));
        }
        if(x == 1) {
            num2.setText(format.format(randomNumbers.get(1)));
        }
        if(x == 2) {
            num3.setText(format.format(randomNumbers.get(2)));
        }
        if(x == 3) {
            num4.setText(format.format(randomNumbers.get(3)));
        }
        if(x == 4) {
            num5.setText(format.format(randomNumbers.get(4)));
        }
        if(x == 5) {
            extraNum1.setText(format.format(randomExtraNumbers.get(0)));
        }
        if(x == 6) {
            extraNum2.setText(format.format(randomExtraNumbers.get(1)));
        }
    }


}
