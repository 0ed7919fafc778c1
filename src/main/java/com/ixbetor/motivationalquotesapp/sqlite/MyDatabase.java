/*
 * Opens the SQLite database motivationaltbl.db through SQLiteAssetHelper, which copies it from the
 * app's bundled assets the first time it is opened, at version 1.
 */
package com.ixbetor.motivationalquotesapp.sqlite;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class MyDatabase extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "motivationaltbl.db";
    private static final int DATABASE_VERSION = 1;

    public MyDatabase(Context context) {
        // A null cursor factory makes queries return the default SQLite cursors.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

}
