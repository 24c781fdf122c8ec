/*
 * Tests of the pincode content provider over the copied database: distinct-value URIs, the list
 * URI, single-row URIs with appended ids, MIME types and rejected URIs. AppRun.start() runs before
 * each test, so every test begins from the bundled rows, and the column() helper turns one column
 * of any query into a list of strings.
 */
package in.pribetra.pincodesearch.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.pribetra.pincodesearch.AppRun;
import in.pribetra.pincodesearch.database.PincodeContract.PincodeEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PincodeProviderTest {

    private ContentResolver resolver;

    @Before
    public void copyDatabase() throws Exception {
        AppRun.start();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Projects _id plus the wanted column and reads index 1, collecting values in cursor order; no
     * rows give an empty list.
     */
    private List<String> column(Uri uri, String column, String selection, String... args) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = resolver.query(uri, new String[]{"_id", column}, selection, args, null)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(1));
            }
        }
        return values;
    }

    @Test
    public void distinctUrisGiveOneRowPerValueAscendingAndOfficesByName() {
        // Each distinct URI returns one row per value, sorted ascending.
        assertEquals(Arrays.asList("DELHI", "KARNATAKA", "MAHARASHTRA"),
                column(PincodeEntry.CONTENT_URI_DISTINCT_STATE, "statename", null));
        // The caller's LIKE selection is applied: "MAHA%" keeps only Maharashtra's districts,
        // Mumbai and Pune.
        assertEquals(Arrays.asList("Mumbai", "Pune"),
                column(PincodeEntry.CONTENT_URI_DISTINCT_DISTRICT, "districtname", "statename like ?", "MAHA%"));
        assertEquals(Arrays.asList("Bangalore North", "Bangalore South"),
                column(PincodeEntry.CONTENT_URI_DISTINCT_TALUK, "taluk", "districtname like ?", "%Bangalore%"));
        // Pincodes are text, so they sort as strings; twelve values remain from the sixteen rows.
        assertEquals(Arrays.asList("110001", "400001", "411002", "411024", "411025", "560001", "560003",
                        "560004", "560011", "570001", "570016", "570017"),
                column(PincodeEntry.CONTENT_URI_DISTINCT_PINCODES, "pincode", null));
        // Offices for one pincode come back ordered by office name.
        assertEquals(Arrays.asList("Bangalore G.P.O.", "Rajbhavan S.O (Bangalore)", "Vidhana Soudha S.O"),
                column(PincodeEntry.CONTENT_URI_OFFICE, "officename", "pincode = ?", "560001"));
    }

    @Test
    public void rowUriUsesItsOwnIdNotTheCallersSelection() {
        Uri second = ContentUris.withAppendedId(PincodeEntry.CONTENT_URI, 2);
        // The selection names the Mysore H.O row, but the row URI still returns row 2, so the id
        // in the URI wins.
        assertEquals(Arrays.asList("Vidhana Soudha S.O"), column(second, "officename", "officename = ?", "Mysore H.O"));

        ContentValues values = new ContentValues();
        values.put(PincodeEntry.COLUMN_TELEPHONE, "NA");
        // Both update and delete touch row 2 only, though the selection names _id 7, which the
        // last check shows still holds Mysore H.O.
        assertEquals(1, resolver.update(second, values, "_id = ?", new String[]{"7"}));
        assertEquals(Arrays.asList("NA"), column(second, "telephone", null));
        assertEquals(1, resolver.delete(second, "_id = ?", new String[]{"7"}));
        assertEquals(Arrays.asList("Mysore H.O"), column(PincodeEntry.CONTENT_URI, "officename", "_id = ?", "7"));
    }

    @Test
    public void writesOnTheListUri() {
        ContentValues values = new ContentValues();
        values.put(PincodeEntry.COLUMN_OFFICE_NAME, "Chanakyapuri S.O");
        values.put(PincodeEntry.COLUMN_PINCODE, "110021");
        values.put(PincodeEntry.COLUMN_STATE_NAME, "DELHI");
        // Insert returns a row URI carrying the new id, which column() then queries.
        Uri inserted = resolver.insert(PincodeEntry.CONTENT_URI, values);
        assertEquals(Arrays.asList("110021"), column(inserted, "pincode", null));

        values.put(PincodeEntry.COLUMN_DELIVERY_STATUS, "Delivery");
        // On the list URI the selection is honoured, matching the one inserted row.
        assertEquals(1, resolver.update(PincodeEntry.CONTENT_URI, values, "pincode = ?", new String[]{"110021"}));
        // Three DELHI rows are deleted, the inserted one included, so DELHI drops out of the
        // distinct states.
        assertEquals(3, resolver.delete(PincodeEntry.CONTENT_URI, "statename = ?", new String[]{"DELHI"}));
        assertEquals(Arrays.asList("KARNATAKA", "MAHARASHTRA"), column(PincodeEntry.CONTENT_URI_DISTINCT_STATE, "statename", null));
    }

    @Test
    public void typesAndUnsupportedUris() {
        assertEquals(PincodeEntry.CONTENT_LIST_TYPE, resolver.getType(PincodeEntry.CONTENT_URI));
        assertEquals(PincodeEntry.CONTENT_ITEM_TYPE, resolver.getType(ContentUris.withAppendedId(PincodeEntry.CONTENT_URI, 3)));
        // Distinct URIs have no MIME type and throw IllegalStateException.
        assertThrows(IllegalStateException.class, () -> resolver.getType(PincodeEntry.CONTENT_URI_DISTINCT_STATE));

        ContentValues values = new ContentValues();
        values.put(PincodeEntry.COLUMN_PINCODE, "110021");
        // Inserting on a row URI is rejected.
        assertThrows(IllegalArgumentException.class,
                () -> resolver.insert(ContentUris.withAppendedId(PincodeEntry.CONTENT_URI, 3), values));
        // A non-numeric segment after "pincodes" matches no pattern, so query, insert, update and
        // delete each throw IllegalArgumentException.
        Uri unknown = Uri.withAppendedPath(PincodeContract.BASE_CONTENT_URI, "pincodes/abc");
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(unknown, values));
        assertThrows(IllegalArgumentException.class, () -> resolver.update(unknown, values, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(unknown, null, null));
    }
}
