/*
 * Opens the office details screen from intent extras and checks the shown fields, the QR image,
 * the share, copy and dial actions, and the favourite toggle in the toolbar menu, which must both
 * write the favourites store and switch the heart icon. Favourites are read back through the
 * provider URI, as any other reader would.
 */
package in.pribetra.pincodesearch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import in.pribetra.pincodesearch.R;
import in.pribetra.pincodesearch.database.fav.FavContract;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    /**
     * Pairs of extra key and value; the keys are the favourites column names, and the office is
     * the one the location search test saves under _id 4.
     */
    private static final String[][] OFFICE = {{"_id", "4"}, {"officename", "Malleswaram S.O"}, {"pincode", "560003"},
            {"officeType", "S.O"}, {"deliverystatus", "Delivery"}, {"taluk", "Bangalore North"},
            {"districtname", "Bangalore"}, {"statename", "KARNATAKA"}, {"telephone", "080-23342351"},
            {"related_suboffice", "NA"}, {"related_headoffice", "Bangalore G.P.O."}};

    private DetailsActivity screen;

    /**
     * Runs pending main-looper work first, so the icon read is the one set after the latest
     * toggle, and returns the drawable resource it was built from.
     */
    private int favIcon() {
        shadowOf(screen.getMainLooper()).idle();
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        return shadowOf(toolbar.getMenu().findItem(R.id.action_fav).getIcon()).getCreatedFromResId();
    }

    /**
     * Counts every stored favourite; the test expects the store to start empty, since each test
     * runs with fresh app data.
     */
    private int storedFavourites() {
        try (Cursor cursor = screen.getContentResolver().query(FavContract.FavEntry.CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void showsTheOfficeAndSharesCopiesDialsAndTogglesTheFavourite() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        for (String[] extra : OFFICE) {
            intent.putExtra(extra[0], extra[1]);
        }
        screen = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        assertEquals("Bangalore G.P.O.", ((TextView) screen.findViewById(R.id.tv_related_head_office)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.qr_code)).getDrawable()).getBitmap());

        screen.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The chooser wraps the real share intent, whose text must hold the pincode and telephone
        // lines.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("Pincode: 560003") && shared.contains("Telephone: 080-23342351"));

        screen.findViewById(R.id.copy_pincode).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("560003", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(screen.getString(R.string.pincode_copied), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.dial_telphone).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:080-23342351", dial.getDataString());

        // Not a favourite at first; the first tap stores one row and fills the heart, and the
        // second removes it and empties the heart again.
        assertEquals(R.drawable.ic_baseline_favorite_border, favIcon());
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_fav, 0);
        assertEquals(1, storedFavourites());
        assertEquals(R.drawable.ic_baseline_favorite, favIcon());
        toolbar.getMenu().performIdentifierAction(R.id.action_fav, 0);
        assertEquals(0, storedFavourites());
        assertEquals(R.drawable.ic_baseline_favorite_border, favIcon());
    }
}
