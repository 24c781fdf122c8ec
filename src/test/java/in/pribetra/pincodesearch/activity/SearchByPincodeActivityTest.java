/*
 * Robolectric tests of the search-by-pincode screen, checking its suggestion list, the rows it
 * shows for a searched pincode, the details screen a row opens, and the toasts for blank and
 * unknown input. Each test first runs AppRun.start() so the bundled database is in place, then
 * builds the activity and waits for its search section to become visible before finding the input
 * and the result list.
 */
package in.pribetra.pincodesearch.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.pribetra.pincodesearch.AppRun;
import in.pribetra.pincodesearch.R;

@RunWith(RobolectricTestRunner.class)
public class SearchByPincodeActivityTest {

    private SearchByPincodeActivity screen;
    private AutoCompleteTextView input;
    private RecyclerView results;

    @Before
    public void openWithSuggestionsLoaded() throws Exception {
        AppRun.start();
        screen = Robolectric.buildActivity(SearchByPincodeActivity.class).setup().get();
        AppRun.waitUntil(() -> screen.findViewById(R.id.sec_search).getVisibility() == View.VISIBLE);
        input = screen.findViewById(R.id.edt_pincode_search);
        results = screen.findViewById(R.id.RV_Universal);
    }

    @Test
    public void suggestsPincodesAndListsEveryOfficeOfTheSearchedOne() throws Exception {
        final ListAdapter suggestions = input.getAdapter();
        // Twelve suggestions, the same twelve distinct pincodes the provider lists.
        assertEquals(12, suggestions.getCount());
        assertEquals(3, input.getThreshold());
        input.setText("5600");
        // "5600" leaves 560001, 560003, 560004 and 560011, so the suggestions narrow to four.
        AppRun.waitUntil(() -> suggestions.getCount() == 4);

        // The spaces around the pincode must not stop the search, which still finds the three
        // offices of 560001.
        input.setText(" 560001 ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.waitUntil(() -> results.getChildCount() > 0);
        assertEquals(3, results.getAdapter().getItemCount());

        // Row 1 is clicked, so any of the three rows must carry the searched pincode into
        // DetailsActivity.
        results.getChildAt(1).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("560001", details.getStringExtra("pincode"));
    }

    @Test
    public void blankAndUnknownPincodesGiveTheirToastAndNoRows() throws Exception {
        View search = screen.findViewById(R.id.btn_search_pincode_details);
        input.setText("  ");
        search.performClick();
        assertEquals(screen.getString(R.string.please_enter_pincode), ShadowToast.getTextOfLatestToast());

        input.setText("400001");
        search.performClick();
        // 400001 is searched first so that two rows are showing, which makes the later wait for
        // zero rows prove the unknown pincode clears them.
        AppRun.waitUntil(() -> results.getChildCount() == 2);
        input.setText("999999");
        search.performClick();
        assertEquals(screen.getString(R.string.enter_valid_pincode), ShadowToast.getTextOfLatestToast());
        AppRun.waitUntil(() -> results.getChildCount() == 0);
    }
}
