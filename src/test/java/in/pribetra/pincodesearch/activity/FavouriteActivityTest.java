/*
 * Checks the favourites screen: it lists what the store holds, opens details for a tapped row, and
 * on delete all asks first and then shows the empty text; with nothing stored, delete all shows
 * only a toast.
 */
package in.pribetra.pincodesearch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.pribetra.pincodesearch.AppRun;
import in.pribetra.pincodesearch.R;
import in.pribetra.pincodesearch.utils.Tools;

@RunWith(RobolectricTestRunner.class)
public class FavouriteActivityTest {

    /**
     * Triggers the toolbar's delete all action as a menu tap would.
     */
    private static void deleteAll(FavouriteActivity screen) {
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_delete, 0);
    }

    @Test
    public void listsTheFavouritesOpensOneAndDeletesAllAfterConfirming() throws Exception {
        // Stored before the screen opens, so its first load already holds this one row.
        Tools.addToFavourite(RuntimeEnvironment.getApplication(), "7", "Mysore H.O", "570001", "H.O", "Delivery",
                "Mysore", "Mysore", "KARNATAKA", "0821-2417306", "NA", "NA");
        final FavouriteActivity screen = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        final RecyclerView list = screen.findViewById(R.id.favRV);
        // The list fills after the screen loads its data, so the looper is run until one row
        // shows.
        AppRun.waitUntil(() -> list.getChildCount() == 1);

        list.getChildAt(0).performClick();
        assertEquals("Mysore H.O", shadowOf(screen).getNextStartedActivity().getStringExtra("officename"));

        deleteAll(screen);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitUntil(() -> screen.findViewById(R.id.no_favTV).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void deleteAllWithNoneStoredGivesTheToastAndNoDialog() throws Exception {
        final FavouriteActivity screen = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        // Waits for the empty text, which shows only after the load finds no rows.
        AppRun.waitUntil(() -> screen.findViewById(R.id.no_favTV).getVisibility() == View.VISIBLE);

        deleteAll(screen);
        assertEquals("No Favorites", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
