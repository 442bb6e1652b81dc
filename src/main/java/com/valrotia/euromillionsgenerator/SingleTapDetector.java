package com.valrotia.euromillionsgenerator;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener that reports every single tap as handled
 */
public class SingleTapDetector extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning true makes the GestureDetector report every single tap as handled.
        return true;
    }
}
