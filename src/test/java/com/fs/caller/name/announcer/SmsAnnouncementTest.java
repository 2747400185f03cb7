/*
 * Checks how an incoming SMS becomes a spoken announcement. receive sends an SMS_RECEIVED
 * broadcast carrying one 3gpp PDU, drains the main looper so the app's receiver runs, and takes
 * the service start that receiver asked for. spoken runs that start through StartedService and
 * reads the last text the engine spoke. Before each test PhoneProvider is registered and Bob is
 * added, so the sender lookup finds a name for one number and not for the other. The tests set
 * flags in the "setting" preferences to choose which announcement, if any, is made.
 */
package com.fs.caller.name.announcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Telephony;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PhoneProvider;

/** Job 8: an incoming SMS announced. */
@RunWith(RobolectricTestRunner.class)
public class SmsAnnouncementTest {
    /** GSM SMS-DELIVER from +15551234567: "Hello from Bob". */
    private static final String FROM_BOB =
            "00040B915155214365F70000621152210000000EC8329BFD0699E5EF3648F81603";
    /** GSM SMS-DELIVER from +31641600986: "How are you?". */
    private static final String FROM_UNKNOWN =
            "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07";

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The preferences file the app reads; tests write flags here before the broadcast so the
     * receiver sees them.
     */
    private final SharedPreferences setting = app.getSharedPreferences("setting", Context.MODE_PRIVATE);

    @Before
    public void bobInContacts() {
        // Registered before any contact is added, so contact inserts and the receiver's lookups
        // reach PhoneProvider.
        Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
        ContactScreensTest.addContact("Bob", "+15551234567");
    }

    /**
     * Turns each pair of hex digits into one byte, so a string of length 2n gives n bytes: "0A1F"
     * gives {10, 31}. The cast wraps values above 0x7F, so "FF" becomes -1.
     */
    private static byte[] bytes(String hex) {
        byte[] pdu = new byte[hex.length() / 2];
        for (int i = 0; i < pdu.length; i++) {
            pdu[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return pdu;
    }

    /**
     * The pdus extra holds an array with a single PDU, as the platform sends it. Idling the main
     * looper runs the queued receiver before the started service is read. The result is null when
     * the receiver started nothing.
     */
    private Intent receive(String pdu) {
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new byte[][] { bytes(pdu) }).putExtra("format", "3gpp"));
        shadowOf(Looper.getMainLooper()).idle();
        return StartedService.next();
    }

    private static String spoken(Intent start) {
        return shadowOf(StartedService.speak(start)).getLastSpokenText();
    }

    @Test
    public void smsFromContactSpeaksNameAndText() {
        Intent start = receive(FROM_BOB);
        assertEquals(CallAnnouncerService.class.getName(), start.getComponent().getClassName());
        // The double space after "is" and the trailing space are part of what the service speaks
        // and must match exactly.
        assertEquals("Message From Bob and the message is  Hello from Bob ", spoken(start));
    }

    @Test
    public void senderNotInContactsIsSpokenAsTheNumber() {
        assertEquals("Message From +31641600986 and the message is  How are you? ", spoken(receive(FROM_UNKNOWN)));
    }

    @Test
    public void senderFlaggedOnTheSmsContactsScreenGivesOnlyMessageReceived() {
        // The sender's number used as a preference key and set to true turns the announcement into
        // a generic text, with no name or body.
        setting.edit().putBoolean("+15551234567", true).commit();
        assertEquals("Message Received", spoken(receive(FROM_BOB)));
    }

    @Test
    public void nothingStartsWhenSmsAnnouncingIsOff() {
        // With LauncherScreen.ANNOUNCE_MSG false, the receiver starts no service, so receive
        // returns null.
        setting.edit().putBoolean(LauncherScreen.ANNOUNCE_MSG, false).commit();
        assertNull(receive(FROM_BOB));
    }
}
