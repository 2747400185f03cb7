/*
 * Shows every contact that has a phone number, each with a checkbox that decides whether calls
 * from that number are announced. Contacts are read on a background task and handed one at a time
 * to the UI thread, which appends them to the list behind the adapter. Each checkbox reads and
 * writes the number plus "1" in the "setting" preferences, the same key CallAnnouncerService
 * checks before speaking a caller. A missing key counts as checked.
 */
package com.fs.caller.name.announcer;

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

public class CallerNameNotAnouncer extends PromoWrapper{
    ContactsAdapter1 adapter;
    AsyncTask<Void, PhoneContactProperty1, ArrayList<PhoneContactProperty1>> async;
    /**
     * Backing list for the adapter, appended only on the UI thread in onProgressUpdate, so
     * getCount and getView see it grow one contact at a time.
     */
    ArrayList<PhoneContactProperty1> large_contact_list1;
    ArrayList<PhoneContactProperty1> small_contact_list1;
    SharedPreferences.Editor editor;
    SharedPreferences sharedread;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allcontactsexccall);
        SharedPreferences shared= getSharedPreferences("setting",MODE_PRIVATE);
        editor=shared.edit();
        sharedread = getSharedPreferences("setting",MODE_PRIVATE);
        ListView contactlist = (ListView) findViewById(R.id.contactlist1);
        small_contact_list1 = new ArrayList<PhoneContactProperty1>();
        large_contact_list1 = new ArrayList<PhoneContactProperty1>();
        // The task starts before the adapter is assigned two lines below; this works because
        // onProgressUpdate is posted to the UI thread and cannot run until onCreate has returned.
        getAllContacts();
        loadAdmobBanner(468,60);
        adapter = new ContactsAdapter1(this, R.layout.contactbg);
        contactlist.setAdapter(adapter);
    }

    void getAllContacts() {
            async = new AsyncTask<Void, PhoneContactProperty1, ArrayList<PhoneContactProperty1>>() {
            @Override
            protected ArrayList<PhoneContactProperty1> doInBackground(Void... params) {
                String contactname;
                String contactnumber = null;
                ContentResolver cr= getContentResolver();
                Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
                                    null,
                        null, ContactsContract.Contacts.DISPLAY_NAME);



                if (cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        String id = cur.getString(
                                cur.getColumnIndex(ContactsContract.Contacts._ID));
                        contactname = cur
                                .getString(cur.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

                        if (Integer.parseInt(cur.getString(cur.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                            Cursor pCur = cr.query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                    new String[]{id}, null);
                            // Each phone row overwrites contactnumber, so a contact with several
                            // numbers is listed under the last one returned.
                            while (pCur.moveToNext()) {
                                contactnumber = pCur.getString(pCur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));

                            }
                            pCur.close();
                        }
                        if(contactnumber!=null) {
                            Log.i("call", "name " + contactname + " number " + contactnumber);
                            // The fourth argument is the stored announce flag for this number,
                            // which is true when it was never set.
                            publishProgress(new PhoneContactProperty1(id, contactname,
                                    contactnumber,sharedread.getBoolean(contactnumber+"1",true)));
                            // Reset so that the next contact, if it has no phone rows, is not
                            // published with this contact's number.
                            contactnumber=null;

                            }
                        }
                }
                cur.close();


            return small_contact_list1;
        }

            @Override
            protected void onProgressUpdate(PhoneContactProperty1... values) {
                super.onProgressUpdate(values);
                // publishProgress is called with one contact at a time, so values[0] is the whole
                // batch.
                large_contact_list1.add(values[0]);

                adapter.notifyDataSetChanged();

                small_contact_list1.clear();
            }
        }.execute();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
    class ContactsAdapter1 extends ArrayAdapter<PhoneContactProperty1> {

        Context context;
        public ContactsAdapter1(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            this.context = context;
        }

        @Override
        public int getCount(){
            // The count comes from large_contact_list1, which bindView also reads directly by
            // position.
            return large_contact_list1.size();
        }
        @Override
        public PhoneContactProperty1 getItem(int position){
            return super.getItem(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a null convertView is inflated from contactbgexc, otherwise the
            // old row is bound again, including a new click listener for the new position.
            if (convertView == null) {
                convertView = newView(parent);
            }
            bindView(position, convertView);
            return convertView;
        }
        private View newView(ViewGroup parent) {
            return (getLayoutInflater().inflate(
                    R.layout.contactbgexc, parent, false));
        }

        private void bindView(final int position, View row) {
            TextView contactnameid = (TextView) row.findViewById(R.id.contactnameid1);
            TextView contactnumberid = (TextView) row.findViewById(R.id.contactnumberid1);
            CheckBox check = (CheckBox) row.findViewById(R.id.checkToBlock1);
            final String contactnumber = large_contact_list1.get(position).getContactNumber();
            Log.d("call","contact name "+contactnumber+" "+(sharedread.getBoolean(large_contact_list1.get(position).getContactNumber()+"1",false)));

            // The state is set with a click listener rather than a change listener, so setting it
            // on a recycled row writes nothing to the preferences.
            check.setChecked(sharedread.getBoolean(large_contact_list1.get(position).getContactNumber()+"1",true));
            contactnameid.setText(large_contact_list1.get(position).getContactName());
            contactnumberid.setText(large_contact_list1.get(position).getContactNumber());


            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb=(CheckBox)v;
                    boolean isChecked = cb.isChecked();


                        Log.i("call", "check" + isChecked);

                        large_contact_list1.get(position)
                                .setCheck(isChecked);

                            // CallAnnouncerService reads this key and skips speaking a caller when
                            // it is false; commit writes synchronously on the UI thread.
                            editor.putBoolean(large_contact_list1.get(position).getContactNumber()+"1",isChecked);
                            editor.commit();

                    // Redraws the rows so that each bound checkbox reflects the stored state.
                    adapter.notifyDataSetChanged();
                    Log.i("call",large_contact_list1.get(position).getContactNumber()+"number block"+sharedread.getBoolean(large_contact_list1.get(position).getContactNumber()+"1",false));






                }
            });

        }

    }

}
