/*
 * Robolectric tests of the universal search screen, which matches typed text against any column.
 * They cover the result count and row click, the at-least-three-characters rule after trimming,
 * and two overlapping searches, where background tasks are held back and run by hand so only the
 * newer search may fill the list.
 */
package in.pribetra.pincodesearch.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import in.pribetra.pincodesearch.AppRun;
import in.pribetra.pincodesearch.R;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UniversalSearchActivityTest {

    private UniversalSearchActivity screen;
    private EditText input;
    private RecyclerView results;

    @Before
    public void open() throws Exception {
        AppRun.start();
        screen = Robolectric.buildActivity(UniversalSearchActivity.class).setup().get();
        input = screen.findViewById(R.id.universal_search_edit_text);
        results = screen.findViewById(R.id.RV_Universal);
    }

    @Test
    public void findsTheTextInAnyColumnCountsTheRowsAndOpensOne() throws Exception {
        input.setText("mysore");
        screen.findViewById(R.id.btn_search_pincode_details).performClick();
        // The results layout turns visible only after a search finishes, so this wait is what
        // holds the test until the query is done.
        AppRun.waitUntil(() -> screen.findViewById(R.id.searchResultsLL).getVisibility() == View.VISIBLE);

        // Two offices name Mysore, the branch office only in its district and taluk.
        assertEquals(3, results.getAdapter().getItemCount());
        // The count line gives the row count as "Found N results".
        assertEquals("Found 3 results", ((TextView) screen.findViewById(R.id.tv_searchResult)).getText().toString());
        // The adapter count can be right before any row view exists, so the click waits for a
        // laid-out child.
        AppRun.waitUntil(() -> results.getChildCount() > 0);
        results.getChildAt(0).performClick();
        assertEquals(DetailsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fewerThanThreeCharactersAfterTrimmingGiveTheToastAndNoQuery() throws Exception {
        input.setText("  ab ");
        screen.findViewById(R.id.btn_search_pincode_details).performClick();
        // The main looper is idled so the toast is posted before it is read.
        shadowOf(screen.getMainLooper()).idle();

        assertEquals(screen.getString(R.string.enter_atleast_3), ShadowToast.getTextOfLatestToast());
        // The results layout stays INVISIBLE, as it was when the screen opened, because no query
        // ran.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.searchResultsLL).getVisibility());
        assertEquals(0, results.getAdapter().getItemCount());
    }

    @Test
    public void aSearchStartedBeforeTheLastOneEndedShowsOnlyItsOwnRows() {
        List<Runnable> queries = new ArrayList<>();
        // Background tasks are added to this list instead of run, so both searches are pending at
        // once.
        ShadowPausedAsyncTask.overrideExecutor(queries::add);
        input.setText("mysore");
        screen.findViewById(R.id.btn_search_pincode_details).performClick();
        input.setText("mumbai");
        screen.findViewById(R.id.btn_search_pincode_details).performClick();
        // The queries run in the order started, "mysore" and then "mumbai"; idling the looper
        // afterwards delivers both results on the main thread.
        for (Runnable query : queries) {
            query.run();
        }
        shadowOf(screen.getMainLooper()).idle();

        // Only the "mumbai" search's two rows show, not the three from "mysore" nor both sets
        // together.
        assertEquals(2, results.getAdapter().getItemCount());
        assertEquals("Found 2 results", ((TextView) screen.findViewById(R.id.tv_searchResult)).getText().toString());
    }
}
