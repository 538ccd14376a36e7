package com.ixdevo.ixdevo.themapapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The device's own record of the registered user: one row whose columns 1 to 3 are name, phone
 * and email, as MainActivity and UserProfile read them.
 */
public class InternalDBClass extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "Ixdevo.db";
    public static final String TABLE_NAME = "user_details";

    public InternalDBClass(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, PHONE TEXT, EMAIL TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public boolean insertUserDetails(String name, String phone, String email) {
        ContentValues values = new ContentValues();
        values.put("NAME", name);
        values.put("PHONE", phone);
        values.put("EMAIL", email);
        return getWritableDatabase().insert(TABLE_NAME, null, values) != -1;
    }

    public Cursor getUserDetails() {
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME, null);
    }

    // The phone is the user's key at the profile service, so only name and email change.
    public void updateUserDetails(String name, String email) {
        ContentValues values = new ContentValues();
        values.put("NAME", name);
        values.put("EMAIL", email);
        getWritableDatabase().update(TABLE_NAME, values, null, null);
    }

    public void deleteUserDetails() {
        getWritableDatabase().delete(TABLE_NAME, null, null);
    }
}
