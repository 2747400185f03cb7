/*
 * Checks the two contact screens opened from LauncherScreen: the SMS screen, reached straight from
 * its settings button, and the call exclusion screen, reached through a chooser dialog. Each test
 * starts from three contacts, one without a number, and expects lists of only the numbered
 * contacts, ordered by name. SMS flags are stored under the bare number and start unchecked. Call
 * flags are stored under the number plus "1" and start checked. KeptCursors records every cursor
 * the provider hands out, so a test can require that all were closed.
 */
package com.fs.caller.name.announcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import standin.PhoneProvider;

/** Jobs 3 and 4: the contacts not announced on calls, and those whose SMS text is not read. */
@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {

    private final SharedPreferences setting = RuntimeEnvironment.getApplication()
            .getSharedPreferences("setting", Context.MODE_PRIVATE);

    /** Adds a contact, and its number unless that is null, to the contacts stand-in. */
    static void addContact(String name, String number) {
        // The contact row is inserted first because the phone row needs the new contact's id,
        // parsed from the returned URI.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        Uri added = resolver.insert(ContactsContract.Contacts.CONTENT_URI, contact);
        if (number != null) {
            ContentValues phone = new ContentValues();
            phone.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContentUris.parseId(added));
            phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
            resolver.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);
        }
    }

    /** The contacts stand-in, keeping each cursor that it hands out. */
    public static class KeptCursors extends PhoneProvider {
        /**
         * Static so tests can reach the list whatever provider instance is created; it is cleared
         * before each test.
         */
        static final List<Cursor> handedOut = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            Cursor cursor = super.query(uri, projection, selection, args, order);
            handedOut.add(cursor);
            return cursor;
        }
    }

    @Before
    public void threeContactsOneWithoutNumber() {
        // Any AsyncTask work then runs at once on the calling thread, so the lists are filled
        // before they are read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        KeptCursors.handedOut.clear();
        Robolectric.setupContentProvider(KeptCursors.class, ContactsContract.AUTHORITY);
        // Bob is added before Alice, so Alice heading the list shows that the order is by name,
        // not by insertion.
        addContact("Bob", "555-0102");
        addContact("Alice", "555-0101");
        // Carol has no phone row and must not appear, which leaves two rows.
        addContact("Carol", null);
    }

    private LauncherScreen launcher() {
        return Robolectric.buildActivity(LauncherScreen.class).setup().get();
    }

    /** Opens the screen that the launcher started and returns its list, loaded. */
    private ListView openStarted(LauncherScreen launcher, Class<? extends Activity> screen, int listId) {
        // Taking the started intent consumes it, so each open needs a new click on the launcher.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(screen, started).setup().get();
        // Idling runs posted work, so the list is loaded when it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return opened.findViewById(listId);
    }

    private static View row(ListView list, int position) {
        // No recycled view is passed, so each call builds a fresh row from the adapter's current
        // data.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private ListView openSmsContacts() {
        LauncherScreen launcher = launcher();
        launcher.findViewById(R.id.sms_Setting).performClick();
        return openStarted(launcher, PhoneContactScreen.class, R.id.contactlist);
    }

    private ListView openCallContacts() {
        LauncherScreen launcher = launcher();
        launcher.findViewById(R.id.caller_Setting).performClick();
        // The chooser is the latest dialog. Its first entry under excludecontact opens the
        // exclusion screen and must close the chooser.
        Dialog chooser = ShadowDialog.getLatestDialog();
        ((ViewGroup) chooser.findViewById(R.id.excludecontact)).getChildAt(0).performClick();
        assertFalse(chooser.isShowing());
        return openStarted(launcher, CallerNameNotAnouncer.class, R.id.contactlist1);
    }

    @Test
    public void smsContactsListThoseWithNumbersAndStoreTheFlagUnderTheNumber() {
        ListView list = openSmsContacts();
        assertEquals(2, list.getAdapter().getCount());
        View alice = row(list, 0);
        assertEquals("Alice", text(alice, R.id.contactnameid));
        assertEquals("555-0101", text(alice, R.id.contactnumberid));
        assertEquals("Bob", text(row(list, 1), R.id.contactnameid));
        CheckBox box = alice.findViewById(R.id.checkToBlock);
        assertFalse(box.isChecked());

        box.performClick();
        // Checking the box writes true under Alice's number and nothing under Bob's.
        assertTrue(setting.getBoolean("555-0101", false));
        assertFalse(setting.contains("555-0102"));
        // Every cursor handed out during the test must be closed by now.
        for (Cursor cursor : KeptCursors.handedOut) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void smsContactsShowStoredFlagOnReopening() {
        // A stored true for Bob's number shows as a checked box when the list is built again.
        // Alice, with nothing stored, stays unchecked.
        setting.edit().putBoolean("555-0102", true).commit();
        ListView list = openSmsContacts();
        assertFalse(((CheckBox) row(list, 0).findViewById(R.id.checkToBlock)).isChecked());
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.checkToBlock)).isChecked());
    }

    @Test
    public void callContactsStartCheckedAndStoreTheFlagUnderNumberPlusOne() {
        ListView list = openCallContacts();
        assertEquals(2, list.getAdapter().getCount());
        View alice = row(list, 0);
        assertEquals("Alice", text(alice, R.id.contactnameid1));
        assertEquals("555-0101", text(alice, R.id.contactnumberid1));
        CheckBox box = alice.findViewById(R.id.checkToBlock1);
        // With nothing stored, call rows start checked, which means the contact is announced.
        assertTrue(box.isChecked());

        box.performClick();
        // Unchecking stores false under "555-01011". Reopening then shows Alice unchecked and Bob,
        // still with nothing stored, checked.
        assertFalse(setting.getBoolean("555-01011", true));

        ListView reopened = openCallContacts();
        assertFalse(((CheckBox) row(reopened, 0).findViewById(R.id.checkToBlock1)).isChecked());
        assertTrue(((CheckBox) row(reopened, 1).findViewById(R.id.checkToBlock1)).isChecked());
    }
}
