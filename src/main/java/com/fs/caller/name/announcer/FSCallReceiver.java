/*
 * Listens for phone-state broadcasts. When the phone starts ringing and call announcing is on (the
 * default), it looks up the caller's contact name and starts CallAnnouncerService with the name,
 * the number and "from" set to "call".
 */
package com.fs.caller.name.announcer;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;

public class FSCallReceiver extends BroadcastReceiver {

    Context context ;
    SharedPreferences sharedread;
    String number,name;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // getContactName reads the context from this field, so it has to be set before any lookup.
        this.context=context;
        sharedread=context.getSharedPreferences("setting",Context.MODE_PRIVATE);
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

        // Only the ringing state is handled; other phone states do nothing.
        if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)){
            if(sharedread.getBoolean("announce_call",true)){
            Log.i("call", "call coming");
                Log.i("call", "number" + intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
                number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                Log.i("call", "name  " + getContactName(number));
        Intent intentToSpeak = new Intent(context, CallAnnouncerService.class);
        // The name is null for numbers not in contacts; the service then speaks the number.
        intentToSpeak.putExtra("name", getContactName(number));
        intentToSpeak.putExtra("callernumberToSpeak", number);
        intentToSpeak.putExtra("from","call");
        intentToSpeak.putExtra("number", number);

        context.startService(intentToSpeak);
    }
        }



}
    /**
     * Asks the contacts provider's phone lookup for the display name of the first matching
     * contact. Returns null when nothing matches, and closes the cursor in the finally block.
     */
    public String getContactName(String phoneNumber) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber));
        String[] projection = new String[] { ContactsContract.Contacts.DISPLAY_NAME };

        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = cr.query(uri, projection, null, null, null );
            if (!cursor.moveToFirst()) {
                return null;
            }
            int index = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            return cursor.getString(index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
