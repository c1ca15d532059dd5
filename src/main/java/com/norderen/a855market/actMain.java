/*
 * onCreate runs the startup in a fixed order: AppSetting gets the application context first, then
 * come the bar colour, the push check, the account button and the category list. The list's
 * adapter starts empty and fills when TaskListCategories finishes. The account button checks the
 * session at each click, so a login made after the screen opened is seen without recreating it.
 */
package com.norderen.a855market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.json.JSONArray;

/**
 * Startup screen: registers for push messages when no registration is stored, lists the shop's
 * categories and opens the account menu, or the login screen when nobody is logged in.
 */
public class actMain extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppSetting reads its preferences through this context.
        AppSetting.context = getApplicationContext();
        setContentView(R.layout.activity_main);

        ActionBarDrawer.ChangeColor(Globals.UIColor, this);

        GcmHelper gcmHelper = new GcmHelper(this);
        // An empty id means none is stored. StartTest shows it also reads empty once the app's
        // version code changes, so Register runs on the first start and again after an update.
        if (gcmHelper.getRegistrationId().isEmpty())
            gcmHelper.Register(GoogleCloudMessaging.getInstance(this));

        Button btnAccount = (Button) findViewById(R.id.btnAccount);
        btnAccount.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (new SessionManager(getApplicationContext()).isLoggedIn()) {
                    actMenu.newInstance().show(getSupportFragmentManager(), "actMenu");
                } else {
                    startActivity(new Intent(getApplicationContext(), actLogin.class));
                }
            }
        });

        // Final so the anonymous task can fill it; the list is bound now, while empty, and shows
        // names as onPostExecute adds them on the main thread.
        final ArrayAdapter<String> categories = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1);
        ListView listCategories = (ListView) findViewById(R.id.listCategories);
        listCategories.setAdapter(categories);
        new TaskListCategories(actMain.this) {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    // The answer is the JSON text of an array of category names.
                    JSONArray names = new JSONArray(result);
                    for (int i = 0; i < names.length(); i++)
                        categories.add(names.getString(i));
                } catch (Exception ex) {
                    // A malformed answer leaves the list with whatever names were added before the
                    // error.
                    Log.i("855market", "" + ex.getMessage());
                }
            }
        }.execute();
    }
}
