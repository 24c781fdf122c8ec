/*
 * Checks that favourites written through Tools before AppRun.start() copies the database can still
 * be read back through the favourites provider afterwards, and that removing one by id leaves the
 * other.
 */
package in.pribetra.pincodesearch.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.pribetra.pincodesearch.AppRun;
import in.pribetra.pincodesearch.database.fav.FavContract.FavEntry;
import in.pribetra.pincodesearch.utils.Tools;

@RunWith(RobolectricTestRunner.class)
public class FavProviderTest {

    @Test
    public void storedFavouritesOutliveTheDatabaseCopyUntilRemoved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // These favourites are stored before the copy, so the copy must not wipe them.
        Tools.addToFavourite(context, "10", "Mumbai G.P.O.", "400001", "H.O", "Delivery", "Mumbai", "Mumbai",
                "MAHARASHTRA", "022-22620693", "NA", "NA");
        Tools.addToFavourite(context, "15", "New Delhi G.P.O.", "110001", "H.O", "Delivery", "New Delhi",
                "New Delhi", "DELHI", "011-23364111", "NA", "NA");
        AppRun.start();

        // The stored flag column reads 1 for a favourite.
        try (Cursor cursor = context.getContentResolver().query(FavEntry.CONTENT_URI,
                new String[]{"_id", "officename", "pincode", "flag"}, "_id=?", new String[]{"10"}, null)) {
            cursor.moveToFirst();
            assertEquals(1, cursor.getCount());
            assertEquals("400001", cursor.getString(2));
            assertEquals(1, cursor.getInt(3));
        }
        Tools.removeFromFavourite(context, "10");
        // A null projection returns every column, so the office name is found by column name, not
        // position.
        try (Cursor cursor = context.getContentResolver().query(FavEntry.CONTENT_URI, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals(1, cursor.getCount());
            assertEquals("New Delhi G.P.O.", cursor.getString(cursor.getColumnIndexOrThrow("officename")));
        }
    }
}
