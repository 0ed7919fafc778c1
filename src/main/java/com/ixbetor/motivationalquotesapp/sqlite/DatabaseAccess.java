/*
 * Wraps a MyDatabase helper. open must be called before getQuotes, and close afterwards, on the
 * same object.
 */
package com.ixbetor.motivationalquotesapp.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the stored quotes from the bundled database that MyDatabase copies from the assets.
 */
public class DatabaseAccess {

    private final MyDatabase openHelper;
    private SQLiteDatabase database;

    private DatabaseAccess(Context context) {
        openHelper = new MyDatabase(context);
    }

    /**
     * Each call makes a new instance with its own helper, so open, getQuotes and close must all
     * use the object returned by one call.
     */
    public static DatabaseAccess getInstance(Context context) {
        return new DatabaseAccess(context);
    }

    public void open() {
        // Stores the handle that getQuotes reads from. Until this runs, the field is null.
        database = openHelper.getWritableDatabase();
    }

    public void close() {
        if (database != null) {
            database.close();
        }
    }

    public List<String> getQuotes() {
        List<String> list = new ArrayList<>();
        // Reads the quote column of every row in the quotes table. There is no ORDER BY, so the
        // order is whatever SQLite returns. Calling this before open throws NullPointerException.
        Cursor cursor = database.rawQuery("SELECT quote FROM quotes", null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }
}
