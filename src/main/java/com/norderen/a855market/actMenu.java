/*
 * Shows the signed-in user's menu as a white dialog with no title. The session token is read once
 * when the view is built and appended to the web pages that actDetail opens for new post, my posts
 * and profile, each with sharing turned off through "no_share". The other buttons open the
 * notification topic dialog, open the change-password screen with the stored phone, or log out and
 * restart at the startup screen.
 */
package com.norderen.a855market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

public class actMenu extends DialogFragment {

    Context context;

    /**
     * Plain factory that puts no arguments in a bundle, so all the fragment needs is read from
     * SessionManager in onCreateView.
     */
    public static actMenu newInstance() {
        return new actMenu();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // getDialog() is null when the fragment is embedded rather than shown as a dialog, and
        // then the window styling is skipped. requestFeature has to run before the window content
        // is set, so it comes before the view is returned.
        if (getDialog() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.white);
        }
        View root = inflater.inflate(R.layout.activity_menu, container, false);

        context = getActivity().getApplicationContext();

        final SessionManager sm = new SessionManager(context);
        // Read only once, so a token that changes while the menu is open is not picked up by the
        // three page buttons.
        final String token = sm.UserInfo().get("TOKEN");

        Button btnNewPost = (Button)root.findViewById(R.id.btnNewPost);
        btnNewPost.setOnClickListener(new  View.OnClickListener() {

            public void onClick(View v) {
                Intent i = new Intent(context, actDetail.class);
                // The token goes straight into the query string; for example, a token abc gives
                // "...new?app=1&token=abc".
                i.putExtra("url", "https://www.shop.example/en/m-posting/new?app=1&token=" + token);
                i.putExtra("no_share", "1");
                startActivity(i);
            }

        });
        Button btnMyPost = (Button)root.findViewById(R.id.btnMyPosts);
        btnMyPost.setOnClickListener(new  View.OnClickListener() {

            public void onClick(View v) {
                Intent i = new Intent(context, actDetail.class);
                i.putExtra("url", "https://www.shop.example/en/m-my-posts?app=1&token=" + token);
                i.putExtra("no_share", "1");
                startActivity(i);
            }

        });
        Button btnProfile = (Button)root.findViewById(R.id.btnManageProfile);
        btnProfile.setOnClickListener(new  View.OnClickListener() {

            public void onClick(View view) {
                Intent i = new Intent(context, actDetail.class);
                i.putExtra("url", "https://www.shop.example/en/m-manage-profile?app=1&token=" + token);
                i.putExtra("no_share", "1");
                startActivity(i);
            }

        });
        Button btnNotif= (Button)root.findViewById(R.id.btnNotif);
        btnNotif.setOnClickListener(new  View.OnClickListener() {

            public void onClick(View view) {
                actNotification dialog = new actNotification();
                // Shown with the activity's fragment manager, so it opens as a second dialog
                // alongside this menu.
                dialog.show(getActivity().getSupportFragmentManager(), "actNotification");
            }

        });
        Button btnChPass= (Button)root.findViewById(R.id.btnChangePassword);
        btnChPass.setOnClickListener(new  View.OnClickListener() {

            public void onClick(View view) {
                Intent i = new Intent(context, actChangePassword.class);
                // Unlike the token, the phone number is looked up at the moment of the click.
                i.putExtra("phone", sm.UserInfo().get("PHONE_NUMBER"));
                startActivity(i);
            }

        });
        Button btnLogout= (Button)root.findViewById(R.id.btnLogout);
        btnLogout.setOnClickListener(new  View.OnClickListener() {

            public void onClick(View view) {
                // The session is cleared before the startup screen is started, and the intent
                // carries "logout" = "1" for that screen to read.
                sm.logoutUser();

                Intent i = Globals.StartupIntent(context);
                i.putExtra("logout", "1");
                // CLEAR_TOP drops any screens stacked above an existing startup activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }

        });

        return root;
    }

}
