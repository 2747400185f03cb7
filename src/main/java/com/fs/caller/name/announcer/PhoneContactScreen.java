/*
 * Lists the device's contacts that have a phone number, each with a check box whose state is
 * stored in the "setting" preferences under that contact's number. onCreate opens the preferences,
 * starts getAllContacts and then attaches a ContactsAdapter. The background task hands each
 * contact to onProgressUpdate, which appends it to large_contact_list on the main thread and
 * refreshes the adapter. The adapter takes its count and row data from large_contact_list, and a
 * check box click writes the new state back to the preferences.
 */
package com.fs.caller.name.announcer;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class PhoneContactScreen extends Activity {

    /**
     * Returned by the background task and cleared on each progress update; nothing is ever added
     * to it here.
     */
    ArrayList<PhoneContactProperty> small_contact_list;
    /**
     * Holds every contact shown; it only grows, by one entry per contact the task publishes.
     */
    ArrayList<PhoneContactProperty> large_contact_list;
    AsyncTask<Void, PhoneContactProperty, ArrayList<PhoneContactProperty>> async;
    ContactsAdapter adapter;
    /**
     * editor and sharedread both point at the same "setting" file, so a value committed through
     * editor is read back through sharedread.
     */
    SharedPreferences.Editor editor;
    SharedPreferences sharedread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allcontacts);

        SharedPreferences shared = getSharedPreferences("setting", Context.MODE_PRIVATE);
        editor = shared.edit();
        sharedread = getSharedPreferences("setting", Context.MODE_PRIVATE);

        ListView contactlist = (ListView) findViewById(R.id.contactlist);
        small_contact_list = new ArrayList<PhoneContactProperty>();
        large_contact_list = new ArrayList<PhoneContactProperty>();
        // onProgressUpdate runs on the main thread, which is still inside onCreate here, so
        // adapter is assigned below before the first contact is delivered.
        getAllContacts();
        adapter = new ContactsAdapter(PhoneContactScreen.this, R.layout.contactbg);
        contactlist.setAdapter(adapter);

    }

    void getAllContacts() {
        async = new AsyncTask<Void, PhoneContactProperty, ArrayList<PhoneContactProperty>>() {

            @Override
            protected ArrayList<PhoneContactProperty> doInBackground(Void... params) {
                // Reset to null after each contact, so a contact without a number is never
                // published with the previous contact's number.
                String contactnumber = null;
                ContentResolver cr = getContentResolver();
                // A null projection fetches all columns, and rows come back sorted by display
                // name.
                Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                        null, null, null, ContactsContract.Contacts.DISPLAY_NAME);

                if (cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        String id = cur.getString(
                                cur.getColumnIndex(ContactsContract.Contacts._ID));
                        String contactname = cur.getString(cur.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                        // HAS_PHONE_NUMBER is read as a string such as "1" or "0", so it is parsed
                        // before the comparison.
                        if (Integer.parseInt(cur.getString(cur.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                            // Fetches one row per phone number of this contact, matched by its id.
                            Cursor pCur = cr.query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                    new String[]{id}, null);
                            // Each pass overwrites contactnumber, so a contact with several
                            // numbers keeps only its last one: numbers A then B leave B.
                            while (pCur.moveToNext()) {
                                contactnumber = pCur
                                        .getString(pCur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            }
                            pCur.close();
                        }
                        if (contactnumber != null) {
                            Log.i("call", "name " + contactname + " number " + contactnumber);
                            // The check state starts from the preference stored under this number,
                            // and is false if none was saved.
                            publishProgress(new PhoneContactProperty(id, contactname, contactnumber, sharedread.getBoolean(contactnumber,false)));
                        }
                        contactnumber = null;
                    }
                }
                cur.close();
                return small_contact_list;
            }

            @Override
            protected void onProgressUpdate(PhoneContactProperty... values) {
                super.onProgressUpdate(values);
                // Only the first value is used, because publishProgress is called with one contact
                // at a time.
                large_contact_list.add(values[0]);
                adapter.notifyDataSetChanged();
                small_contact_list.clear();

            }
        }.execute();
    }

    /**
     * Count and rows come from large_contact_list rather than from ArrayAdapter's own list, which
     * nothing here fills.
     */
    class ContactsAdapter extends ArrayAdapter<PhoneContactProperty> {

        Context context;

        public ContactsAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);

        }

        public int getCount() {
            return large_contact_list.size();
        }

        public PhoneContactProperty getItem(int position) {
            return super.getItem(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given and inflates a new one otherwise; either way
            // bindView fills it for this position.
            View v = convertView;
            if (v == null) {
                v = newView(parent);
            }
            bindView(position, v);
            return v;
        }

        private View newView(ViewGroup parent) {

            return (getLayoutInflater().inflate(R.layout.contactbg, parent, false));

        }

        private void bindView(final int position, View row) {
            TextView contactnameid = (TextView) row.findViewById(R.id.contactnameid);
            TextView contactnumberid = (TextView) row.findViewById(R.id.contactnumberid);
            final CheckBox check = (CheckBox) row.findViewById(R.id.checkToBlock);
            Log.d("call", "contact name " + large_contact_list.get(position).getContactNumber() + " " + sharedread.getBoolean(large_contact_list.get(position).getContactNumber(), false));
            // The box is set from the stored preference, not from the item's check field, so a
            // recycled row shows the state saved for its new number.
            check.setChecked(sharedread.getBoolean(large_contact_list.get(position).getContactNumber(), false));
            contactnameid.setText(large_contact_list.get(position).getContactName());
            contactnumberid.setText(large_contact_list.get(position).getContactNumber());
            // A new listener is set on each bind and replaces the one from the row's previous
            // position, so a click acts on the current position.
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    // The box has already toggled by the time onClick runs, so this is the new
                    // state.
                    boolean isChecked = cb.isChecked();
                    Log.i("call", "check" + isChecked);
                    large_contact_list.get(position).setCheck(isChecked);
                    editor.putBoolean(large_contact_list.get(position).getContactNumber(), isChecked);
                    // commit writes synchronously, so the read-back logged below already sees the
                    // new value.
                    editor.commit();
                    notifyDataSetChanged();
                    Log.i("call", large_contact_list.get(position).getContactNumber() + "number block" + sharedread.getBoolean(large_contact_list.get(position).getContactNumber(), false));

                }
            });


        }

    }

}
