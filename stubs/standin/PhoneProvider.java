// Stand-in for the phone's contacts and calendar providers, which Robolectric does not have: a
// small SQLite-backed provider serving what the app queries. Register it under
// ContactsContract.AUTHORITY and CalendarContract.AUTHORITY (Robolectric.setupContentProvider) and
// add contacts, their numbers and calendar alerts with insert.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

public class PhoneProvider extends ContentProvider {
    private static final int CONTACTS = 0, PHONES = 1, CALENDAR_ALERTS = 2, PHONE_LOOKUP = 3;
    /** The table, or the view, that each kind of uri reads. */
    private static final String[] TABLES = {
            "(SELECT _id, display_name, EXISTS (SELECT 1 FROM phones WHERE contact_id = contacts._id)"
                    + " AS has_phone_number FROM contacts)",
            "phones",
            "calendar_alerts",
            "(SELECT contacts._id AS _id, display_name, data1 AS number"
                    + " FROM phones JOIN contacts ON contacts._id = contact_id)" };
    /** The table that an insert on each kind of uri writes. */
    private static final String[] INSERT_TABLES = { "contacts", "phones", "calendar_alerts" };
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", PHONE_LOOKUP);
        MATCHER.addURI(CalendarContract.AUTHORITY, "calendar_alerts", CALENDAR_ALERTS);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT)");
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT)");
        db.execSQL("CREATE TABLE calendar_alerts (_id INTEGER PRIMARY KEY, title TEXT, alarmTime INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        int match = MATCHER.match(uri);
        if (match != PHONE_LOOKUP) {
            return db.query(TABLES[match], projection, selection, selectionArgs, null, null, sortOrder);
        }
        // The contacts with a number that matches the one looked up, as the phone compares them.
        Cursor rows = db.query(TABLES[PHONE_LOOKUP], null, selection, selectionArgs, null, null, sortOrder);
        String[] columns = projection != null ? projection : rows.getColumnNames();
        MatrixCursor result = new MatrixCursor(columns);
        while (rows.moveToNext()) {
            if (PhoneNumberUtils.compare(rows.getString(rows.getColumnIndexOrThrow("number")),
                    uri.getLastPathSegment())) {
                MatrixCursor.RowBuilder row = result.newRow();
                for (String column : columns) {
                    row.add(rows.getString(rows.getColumnIndexOrThrow(column)));
                }
            }
        }
        rows.close();
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(INSERT_TABLES[MATCHER.match(uri)], null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
