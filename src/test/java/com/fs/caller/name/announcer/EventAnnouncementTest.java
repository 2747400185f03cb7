/*
 * Checks event announcements. Two calendar alerts an hour apart (1700003600000 − 1700000000000 =
 * 3,600,000 ms) are put in the provider. A reminder whose data URI ends in one alarm time is sent
 * straight to FSEventReceiver. The matching alert alone must start the service with "from" set to
 * "event" and have its title spoken. A time with no alert, or the event flag turned off, starts
 * nothing.
 */
package com.fs.caller.name.announcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PhoneProvider;

/** Job 10: a calendar event announced when its reminder fires. */
@RunWith(RobolectricTestRunner.class)
public class EventAnnouncementTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Only the title and alarm time are stored: the two columns FSEventReceiver reads and matches
     * on.
     */
    private void addAlert(String title, long alarmTime) {
        ContentValues alert = new ContentValues();
        alert.put(CalendarContract.CalendarAlerts.TITLE, title);
        alert.put(CalendarContract.CalendarAlerts.ALARM_TIME, alarmTime);
        app.getContentResolver().insert(CalendarContract.CalendarAlerts.CONTENT_URI, alert);
    }

    @Before
    public void twoEventsAtDifferentTimes() {
        Robolectric.setupContentProvider(PhoneProvider.class, CalendarContract.AUTHORITY);
        addAlert("Team meeting", 1700000000000L);
        addAlert("Dentist", 1700003600000L);
    }

    /** The system delivers the reminder to the receiver that its filter matches. */
    private Intent remind(long alarmTime) {
        // setClass makes the broadcast explicit. The URI's last path segment is the alarm time the
        // receiver matches.
        app.sendBroadcast(new Intent(CalendarContract.ACTION_EVENT_REMINDER,
                Uri.parse("content://com.android.calendar/" + alarmTime)).setClass(app, FSEventReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        return StartedService.next();
    }

    @Test
    public void reminderSpeaksTheEventsTitle() {
        Intent start = remind(1700000000000L);
        assertEquals("event", start.getStringExtra("from"));
        assertEquals("Today's event is Team meeting", shadowOf(StartedService.speak(start)).getLastSpokenText());
        // The Dentist alert is at another time, so no second start follows.
        assertNull(StartedService.next());
    }

    @Test
    public void nothingStartsWithoutAnEventAtThatTimeOrWhenEventAnnouncingIsOff() {
        // One millisecond off matches no alert, because the receiver compares alarm times for
        // equality.
        assertNull(remind(1700000000001L));
        app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean(LauncherScreen.ANNOUNCE_EVENT, false).commit();
        assertNull(remind(1700000000000L));
    }
}
