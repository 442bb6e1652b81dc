package com.valrotia.euromillionsgenerator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start in its host here, Robolectric (`mvn -B test -Dtest=StartApp`; surefire leaves it out otherwise):
 * starts the results server stand-in, runs MainActivity until its fetch has landed and writes a PNG of each screen
 * under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Process server = MainActivityTest.startResultsServer();
        try {
            MainActivity activity = MainActivityTest.launch();
            MainActivityTest.pressGenerate(activity);
            writeScreen(activity, "generator");
            MainActivityTest.show(activity, R.id.resultsTabBtn);
            writeScreen(activity, "results");
            MainActivityTest.show(activity, R.id.repetitionsTabBtn);
            writeScreen(activity, "repetitions");
        } finally {
            server.destroy();
        }
    }

    private static void writeScreen(MainActivity activity, String name) throws Exception {
        View content = activity.findViewById(android.R.id.content);
        Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        content.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written: " + file.getAbsolutePath());
    }

}
