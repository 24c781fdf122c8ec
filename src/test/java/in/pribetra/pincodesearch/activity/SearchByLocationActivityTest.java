/*
 * Drives the location screen through its chain of pick lists, state then district then taluk then
 * office, against the bundled pincode data, and checks the office card it fills. It also checks
 * that typing in a pick list narrows it, that a pick limits the next list, and that names are
 * matched whole. Each test first runs the launcher so the database is in place, then opens a fresh
 * screen.
 */
package in.pribetra.pincodesearch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.pribetra.pincodesearch.AppRun;
import in.pribetra.pincodesearch.R;
import in.pribetra.pincodesearch.database.PincodeContract.PincodeEntry;
import in.pribetra.pincodesearch.database.fav.FavContract;

@RunWith(RobolectricTestRunner.class)
public class SearchByLocationActivityTest {

    private SearchByLocationActivity screen;

    @Before
    public void open() throws Exception {
        AppRun.start();
        screen = Robolectric.buildActivity(SearchByLocationActivity.class).setup().get();
    }

    /**
     * Each pick opens the next dialog, so the latest dialog holds the list now offered.
     */
    private static ListView shownList() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.list);
    }

    /** Taps the row of the latest pick-list dialog that shows the text. */
    private static void pick(String text) {
        ListView list = shownList();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i))) {
                // Passes the position as the id too, and no row view; the dialog's listener reads
                // only the position.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Failing here, rather than tapping nothing, names the entry the list lacked.
        fail(text + " is not offered");
    }

    private int visibility(int id) {
        return screen.findViewById(id).getVisibility();
    }

    /**
     * Counts favourites stored under one _id, read through the provider.
     */
    private int storedFavourites(String id) {
        try (Cursor cursor = screen.getContentResolver().query(FavContract.FavEntry.CONTENT_URI, null, "_id=?", new String[]{id}, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void drillsDownToAnOfficeAndActsOnItsCard() {
        // Only the state pick is shown at first; the district pick and the office card appear as
        // choices are made.
        assertEquals(View.GONE, visibility(R.id.selectAnyDistrictCV));
        assertEquals(View.GONE, visibility(R.id.CV_pincodedata));
        screen.findViewById(R.id.selectAnyStateCV).performClick();
        pick("KARNATAKA");
        assertEquals(View.VISIBLE, visibility(R.id.selectAnyDistrictCV));
        pick("Bangalore");
        pick("Bangalore North");
        // The bundled data has four offices in Bangalore North, and the office list shows all
        // four.
        assertEquals(4, shownList().getCount());
        pick("Malleswaram S.O");

        assertEquals(View.VISIBLE, visibility(R.id.CV_pincodedata));
        assertEquals("560003", ((TextView) screen.findViewById(R.id.tv_pincode)).getText().toString());
        assertEquals("Delivery", ((TextView) screen.findViewById(R.id.tv_address)).getText().toString());

        screen.findViewById(R.id.LL_copy_Pincode).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("560003", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        screen.findViewById(R.id.LL_share_Pincode).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("Malleswaram S.O") && shared.contains("560003"));

        screen.findViewById(R.id.LL_details).performClick();
        assertEquals("Malleswaram S.O", shadowOf(screen).getNextStartedActivity().getStringExtra("officename"));

        ImageView heart = screen.findViewById(R.id.favIMG);
        heart.performClick();
        // The heart stores the office under its _id 4, and a second tap removes it with a toast.
        assertEquals(1, storedFavourites("4"));
        assertEquals(R.drawable.ic_baseline_favorite, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        assertEquals(0, storedFavourites("4"));
        assertEquals(screen.getString(R.string.removed_from_favourites), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_baseline_favorite_border, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void typingInAPickListNarrowsItAndThePickFiltersTheNextList() throws Exception {
        screen.findViewById(R.id.selectAnyStateCV).performClick();
        final ListView states = shownList();
        // Three states are offered; typing maha leaves MAHARASHTRA alone once the adapter's
        // background filter publishes.
        assertEquals(3, states.getCount());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.searchBox)).setText("maha");
        AppRun.waitUntil(() -> states.getCount() == 1);
        pick("MAHARASHTRA");

        ListView districts = shownList();
        // Only MAHARASHTRA's districts follow, in the order Mumbai then Pune.
        assertEquals(2, districts.getCount());
        assertEquals("Mumbai", districts.getAdapter().getItem(0));
        assertEquals("Pune", districts.getAdapter().getItem(1));
    }

    /**
     * Adds a KARNATAKA office to the pincode table through its provider, with no other columns
     * set.
     */
    private void addOffice(String office, String pincode, String taluk, String district) {
        ContentValues values = new ContentValues();
        values.put(PincodeEntry.COLUMN_OFFICE_NAME, office);
        values.put(PincodeEntry.COLUMN_PINCODE, pincode);
        values.put(PincodeEntry.COLUMN_TALUK, taluk);
        values.put(PincodeEntry.COLUMN_DISTRICT_NAME, district);
        values.put(PincodeEntry.COLUMN_STATE_NAME, "KARNATAKA");
        screen.getContentResolver().insert(PincodeEntry.CONTENT_URI, values);
    }

    @Test
    public void picksMatchWholeNamesNotNamesThatHoldThem() {
        // Bogadi Hinkal B.O holds the name Hinkal B.O inside it, and Yelahanka S.O lies in a taluk
        // named Bangalore North but in district Bangalore Rural, whose name starts with Bangalore.
        addOffice("Bogadi Hinkal B.O", "570026", "Mysore", "Mysore");
        addOffice("Yelahanka S.O", "560064", "Bangalore North", "Bangalore Rural");
        screen.findViewById(R.id.selectAnyStateCV).performClick();
        pick("KARNATAKA");
        // The first Mysore is the district, the second the taluk of the same name.
        pick("Mysore");
        pick("Mysore");
        pick("Hinkal B.O");
        // 570017 is the bundled Hinkal B.O, not the added office's 570026, so the office pick
        // matched the whole name.
        assertEquals("570017", ((TextView) screen.findViewById(R.id.tv_pincode)).getText().toString());

        // The state stays KARNATAKA, so the district list can be reopened directly.
        screen.findViewById(R.id.selectAnyDistrictCV).performClick();
        pick("Bangalore");
        pick("Bangalore North");
        // Still four: the office in Bangalore Rural is not taken for district Bangalore.
        assertEquals(4, shownList().getCount());
    }
}
