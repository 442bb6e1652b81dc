/*
 * Runs DatabaseHelper on Robolectric's SQLite. Draws are added out of time order and one of them
 * is added twice; the test then reads back the count, the limit and the order.
 */
package com.valrotia.euromillionsgenerator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void resultsComeNewestFirstLimitedAndStoredOnce() {
        DatabaseHelper databaseHelper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        databaseHelper.addResults(new ArrayList<>(Arrays.asList(
                new Result(2, 6, 7, 8, 9, 10, 3, 4, "2026-12-04"),
                new Result(3, 11, 12, 13, 14, 15, 5, 6, "2026-12-08"),
                new Result(1, 1, 2, 3, 4, 5, 1, 2, "2026-12-01"))));
        // Id 3 is added a second time. CONFLICT_REPLACE keeps it as one row, so the count below is
        // 3, not 4.
        databaseHelper.addResults(new ArrayList<>(Arrays.asList(new Result(3, 11, 12, 13, 14, 15, 5, 6, "2026-12-08"))));

        assertEquals(3, (int) databaseHelper.getAvailableWeeksCount());
        // Id 3 has the greatest time and id 1 the smallest, so a limit of 2 returns id 3 and then
        // id 2.
        ArrayList<Result> results = databaseHelper.getResults(2);
        assertEquals(2, results.size());
        assertEquals(3, (int) results.get(0).getResultId());
        assertEquals(2, (int) results.get(1).getResultId());
        assertEquals("15", results.get(0).getResultNumber5ToString());
    }

}
