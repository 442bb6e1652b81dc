/*
 * Keeps draws in one SQLite table keyed by draw id. addResults writes a batch in one transaction
 * and replaces any row whose id is already there; getResults and getAvailableWeeksCount read the
 * table back. The helper opens the database on the first getWritableDatabase or
 * getReadableDatabase call, and onCreate builds the table when the file is first made.
 */
package com.valrotia.euromillionsgenerator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Stores the fetched results (draws), one row per draw id
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "results.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_RESULTS = "results";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is INTEGER PRIMARY KEY, which makes it the row key, so a second insert
        // with the same id is a conflict.
        db.execSQL("CREATE TABLE " + TABLE_RESULTS + " (id INTEGER PRIMARY KEY, number1 INTEGER, number2 INTEGER, "
                + "number3 INTEGER, number4 INTEGER, number5 INTEGER, number6 INTEGER, number7 INTEGER, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION drops every stored draw and recreates an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RESULTS);
        onCreate(db);
    }

    /**
     * Stores fetched results; a result already stored (same id) is replaced, so it stays one row.
     */
    void addResults(ArrayList<Result> results) {
        SQLiteDatabase db = getWritableDatabase();
        // The whole batch is one transaction. If an insert throws, endTransaction runs without
        // setTransactionSuccessful and the whole batch is rolled back. An empty list commits
        // nothing.
        db.beginTransaction();
        try {
            for (Result result : results) {
                ContentValues values = new ContentValues();
                values.put("id", result.getResultId());
                values.put("number1", result.getResultNumber1());
                values.put("number2", result.getResultNumber2());
                values.put("number3", result.getResultNumber3());
                values.put("number4", result.getResultNumber4());
                values.put("number5", result.getResultNumber5());
                values.put("number6", result.getResultNumber6());
                values.put("number7", result.getResultNumber7());
                values.put("time", result.getResultTime());
                // CONFLICT_REPLACE deletes the row with the same id and inserts the new values. A
                // draw fetched twice therefore stays one row, holding the fields of the latest
                // fetch.
                db.insertWithOnConflict(TABLE_RESULTS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * At most count results, the most recent first
     */
    ArrayList<Result> getResults(int count) {
        ArrayList<Result> results = new ArrayList<>();
        // time is compared as text, and id breaks ties between equal times. count is bound as a
        // string and SQLite applies it as the LIMIT, so 0 gives an empty list and a negative count
        // gives no limit.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id, number1, number2, number3, number4, number5, "
                + "number6, number7, time FROM " + TABLE_RESULTS + " ORDER BY time DESC, id DESC LIMIT ?",
                new String[]{String.valueOf(count)})) {
            while (cursor.moveToNext()) {
                results.add(new Result(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3),
                        cursor.getInt(4), cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getString(8)));
            }
        }
        return results;
    }

    /**
     * Number of stored results, offered by Repetitions as weeks
     */
    Integer getAvailableWeeksCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_RESULTS);
    }

}
