/*
 * Stores each recorded crash as one SQLite row and reads them all back. insertCrash turns the app
 * info map into JSON text and the date into epoch milliseconds, and getAllCrashes reverses both,
 * newest first.
 */
package com.brivania.sherlock.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivania.sherlock.core.investigation.Crash;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The crashes recorded on this device, one row each, in the app's own database "sherlock.db".
 */
class SherlockDatabase extends SQLiteOpenHelper {

    private static final String TABLE = "crashes";

    SherlockDatabase(Context context) {
        // The database file name and schema version 1; the helper runs onCreate only when the file
        // does not exist yet.
        super(context, "sherlock.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // reason may be NULL, since a throwable's localized message can be null; the other text
        // columns must always be set.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, place TEXT NOT NULL,"
                + " reason TEXT, stack_trace TEXT NOT NULL, date INTEGER NOT NULL, app_info TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    int insertCrash(String place, String reason, String stackTrace, Date date, Map<String, String> appInfo) {
        ContentValues values = new ContentValues();
        values.put("place", place);
        values.put("reason", reason);
        values.put("stack_trace", stackTrace);
        values.put("date", date.getTime());
        values.put("app_info", new JSONObject(appInfo).toString());
        // Returns the new row id narrowed to int; insertOrThrow throws SQLException rather than
        // returning -1 when the insert fails.
        return (int) getWritableDatabase().insertOrThrow(TABLE, null, values);
    }

    List<Crash> getAllCrashes() {
        List<Crash> crashes = new ArrayList<>();
        // The second sort key breaks ties: two crashes in the same millisecond with ids 4 and 5
        // come out as 5, then 4. The cursor closes when the block ends.
        try (Cursor cursor = getReadableDatabase().query(TABLE,
                new String[]{"_id", "place", "reason", "stack_trace", "date", "app_info"},
                null, null, null, null, "date DESC, _id DESC")) {
            while (cursor.moveToNext()) {
                crashes.add(new Crash(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), new Date(cursor.getLong(4)), readAppInfo(cursor.getString(5))));
            }
        }
        return crashes;
    }

    private static Map<String, String> readAppInfo(String json) {
        Map<String, String> appInfo = new LinkedHashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                appInfo.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            // One unreadable row makes getAllCrashes fail as a whole rather than skip that row.
            throw new IllegalStateException("Unreadable app info of a recorded crash", e);
        }
        return appInfo;
    }
}
