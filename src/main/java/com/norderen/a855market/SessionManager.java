package com.norderen.a855market;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Keeps the login flag, phone number and token in the "855MarketPref" file, which is separate from
 * AppSetting's file.
 */
public class SessionManager {

    // Shared Preferences
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Sharedpref file name
    private static final String PREF_NAME = "855MarketPref";

    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IS_LOGIN";

    // Phone number (make variable public to access from outside)
    public static final String PHONE_NUMBER = "PHONE_NUMBER";

    // Token (make variable public to access from outside)
    public static final String TOKEN = "TOKEN";

    // Constructor
    public SessionManager(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is created per instance and reused by every write.
        editor = pref.edit();
    }

    //Create login session
    public void createLoginSession(String phone_number, String token){
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);

        // Storing phone number in pref
        editor.putString(PHONE_NUMBER, phone_number);

        // Storing token in pref
        editor.putString(TOKEN, token);

        // commit changes
        editor.commit();
    }

    /**
     * Get stored session data
     * */
    public HashMap<String, String> UserInfo(){
        // Both values are null before createLoginSession has run and after logout.
        HashMap<String, String> user = new HashMap<String, String>();
        // phone number
        user.put(PHONE_NUMBER, pref.getString(PHONE_NUMBER, null));

        // token
        user.put(TOKEN, pref.getString(TOKEN, null));

        // return user
        return user;
    }

    /**
     * Clear session details
     * */
    public void logoutUser(){
        // Clearing all data from Shared Preferences
        editor.clear();
        // clear removes every key in this file, not only the session keys, before the login screen
        // is started.
        editor.commit();

        // After logout redirect user to Loing Activity
        Intent i = new Intent(_context, actLogin.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Staring Login Activity
        _context.startActivity(i);
    }

    /**
     * Quick check for login
     * **/
    // Get Login State
    public boolean isLoggedIn(){
        // False until createLoginSession has run, and false again after logout.
        return pref.getBoolean(IS_LOGIN, false);
    }
}
