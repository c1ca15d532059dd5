/*
 * Lets the user choose which listing topics to get notifications for, as a dialog of checkboxes.
 * The nine topics are built with defaults and then overridden from the "notification" app setting.
 * Each checkbox click rebuilds a comma-separated string of selected topic codes in selectedResult.
 * onDismiss writes that string back to the same setting and shows it in a toast. The adapter and
 * the dialog share selectedResult and the NotificationTopic objects, so selection state lives in
 * those objects and not in the recycled row views.
 */
package com.norderen.a855market;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class actNotification extends DialogFragment {

    /**
     * Application context, set in onCreateView and used by the adapter's inflater and the dismiss
     * toast, so onDismiss relies on onCreateView having run first.
     */
    Context context;
    /**
     * Starts as the saved setting when the list is shown, so dismissing without touching any
     * checkbox saves the earlier selection again.
     */
    String selectedResult = "";

    public static actNotification newInstance() {
        return new actNotification();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (getDialog() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.white);
        }
        View root = inflater.inflate(R.layout.activity_notification, container, false);

        context = getActivity().getApplicationContext();

        displayListView(root);

        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Written under the same key displayListView reads, so the next opening starts from this
        // selection; ticking only Motorcycles and Phones, for example, saves "20,30".
        AppSetting.setValue("notification", selectedResult);
        Toast.makeText(context, selectedResult, Toast.LENGTH_LONG).show();
    }

    private void displayListView(View v) {
        ArrayList<NotificationTopic> list = new ArrayList<NotificationTopic>();

        // Only Vehicles starts unselected. A saved setting below replaces these defaults.
        list.add(new NotificationTopic("10", "Vehicles", false));
        list.add(new NotificationTopic("20", "Motorcycles", true));
        list.add(new NotificationTopic("30", "Phones", true));
        list.add(new NotificationTopic("40", "Computers", true));
        list.add(new NotificationTopic("50", "Electronics", true));
        list.add(new NotificationTopic("60", "Houses", true));
        list.add(new NotificationTopic("70", "Land", true));
        list.add(new NotificationTopic("80", "Fashions", true));
        list.add(new NotificationTopic("90", "Services", true));

        String notification = AppSetting.getValue("notification");
        selectedResult = notification;

        // All nine codes are two digits with no commas and none contains another, so the substring
        // test below cannot match the wrong topic.
        for (int i = 0; i < list.size(); i++)
        {
            NotificationTopic t = list.get(i);
            // Substring match against the saved string, which is "true" when nothing is saved.
            // For example, saved "10,30" selects Vehicles and Phones only.
            if (!notification.equals("true")) t.setSelected(notification.indexOf(t.getCode()) >= 0);
        }

        //create an adapter from the topic list
        TopicAdapter dataAdapter = new TopicAdapter(context,
                R.layout.notification_list, list);

        ListView listView = (ListView) v.findViewById(R.id.listView1);
        // Assign adapter to ListView
        listView.setAdapter(dataAdapter);
    }

    private class TopicAdapter extends ArrayAdapter<NotificationTopic> {

        /**
         * A separate list, but it holds the same NotificationTopic objects as the adapter's
         * backing list, so a topic's new selection is seen by both.
         */
        private ArrayList<NotificationTopic> topicList = new ArrayList<NotificationTopic>();

        public TopicAdapter(Context context, int textViewResourceId,
                            ArrayList<NotificationTopic> topicList)
        {
            super(context, textViewResourceId, topicList);
            this.topicList.addAll(topicList);
        }

        /**
         * Holds a row's child views and is stored as the row's tag, so recycled rows skip
         * findViewById.
         */
        private class ViewHolder {
            TextView code;
            CheckBox name;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            Log.v("ConvertView", String.valueOf(position));

            // The click listener is attached only when a row is first inflated. It finds its topic
            // through the checkbox tag, which is reset at the end of every bind, so a recycled row
            // always acts on the topic it currently shows.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.notification_list, null);

                holder = new ViewHolder();
                holder.code = (TextView) convertView.findViewById(R.id.code);
                holder.name = (CheckBox) convertView.findViewById(R.id.checkBox1);
                convertView.setTag(holder);

                holder.name.setOnClickListener( new View.OnClickListener() {
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v ;
                        NotificationTopic topic = (NotificationTopic) cb.getTag();
                        // The checkbox has already toggled by the time onClick runs, so
                        // isChecked() gives the new state.
                        topic.setSelected(cb.isChecked());

                        // Rebuilt from the whole list in order: with Motorcycles and Houses
                        // checked it becomes "20,60,", and the trailing comma is then cut to give
                        // "20,60".
                        StringBuffer responseText = new StringBuffer();
                        for (int i = 0; i < topicList.size(); i++)
                        {
                            NotificationTopic t = topicList.get(i);
                            if (t.isSelected())
                                responseText.append(t.getCode() + ",");
                        }
                        selectedResult = responseText.toString();
                        if (selectedResult.trim().endsWith(","))
                            selectedResult = selectedResult.substring(0, selectedResult.length()-1);
                    }
                });
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            NotificationTopic topic = topicList.get(position);
            holder.code.setText(" (" + topic.getCode() + ")");
            holder.name.setText(topic.getName());
            // setChecked does not fire the click listener, so restoring state while binding never
            // rewrites selectedResult.
            holder.name.setChecked(topic.isSelected());
            holder.name.setTag(topic);

            return convertView;

        }

    }

}
