/*
 * Turns a calendar reminder into spoken event announcements. It reads the "announce_event" flag
 * and looks up every calendar alert whose alarm time equals the time carried in the reminder's
 * data. For each match it starts CallAnnouncerService with that alert's title as "eventname".
 */
package com.fs.caller.name.announcer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.CalendarContract;

/**
 * When a calendar reminder fires, starts CallAnnouncerService with "from" set to "event" for each
 * event reminded at that time.
 */
public class FSEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedread=context.getSharedPreferences("setting",Context.MODE_PRIVATE);
        // A missing flag counts as on, so events are announced until false is stored.
        if(sharedread.getBoolean("announce_event",true)){
            // The reminder's data is content://com.android.calendar/<alarm time>.
            String alarmTime = intent.getData().getLastPathSegment();
            // Matches on the exact time text: two alerts at the same moment start the service
            // twice, and one a millisecond off starts nothing.
            Cursor cursor = context.getContentResolver().query(CalendarContract.CalendarAlerts.CONTENT_URI,
                    new String[] { CalendarContract.CalendarAlerts.TITLE },
                    CalendarContract.CalendarAlerts.ALARM_TIME + " = ?", new String[] { alarmTime }, null);
            // With no cursor nothing is started.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Intent intentToSpeak = new Intent(context, CallAnnouncerService.class);
                    intentToSpeak.putExtra("from","event");
                    intentToSpeak.putExtra("eventname", cursor.getString(0));
                    context.startService(intentToSpeak);
                }
                cursor.close();
            }
        }
    }
}
