/*
 * Checks that starting the app copies the bundled pincode database to its database path and then
 * opens MainActivity.
 */
package in.pribetra.pincodesearch.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.pribetra.pincodesearch.AppRun;
import in.pribetra.pincodesearch.database.PincodeDbHelper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void copiesTheBundledDatabaseThenOpensTheHomeScreen() throws Exception {
        // AppRun.start() returns the intent the splash screen starts, which is read here to check
        // the next screen.
        Intent home = AppRun.start();

        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        Context context = RuntimeEnvironment.getApplication();
        // The copied file is opened read-only and directly, not through the provider, so the check
        // is on what is on disk.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                context.getDatabasePath(PincodeDbHelper.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The bundled table holds 16 rows.
        assertEquals(16, DatabaseUtils.queryNumEntries(db, "pincodes"));
        db.close();
    }
}
