/*
 * Checks that pressing back finishes each of the three search screens.
 */
package in.pribetra.pincodesearch;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.pribetra.pincodesearch.activity.SearchByLocationActivity;
import in.pribetra.pincodesearch.activity.SearchByPincodeActivity;
import in.pribetra.pincodesearch.activity.UniversalSearchActivity;

@RunWith(RobolectricTestRunner.class)
public class LeavingSearchScreensTest {

    @Test
    public void backLeavesEachSearchScreenWhenNoInterstitialIsServed() throws Exception {
        // Runs the launcher first so the bundled pincode database is copied before the search
        // screens open it.
        AppRun.start();
        for (Class<? extends Activity> screen : java.util.List.of(SearchByPincodeActivity.class,
                SearchByLocationActivity.class, UniversalSearchActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            activity.onBackPressed();
            // isFinishing shows that back ended the screen; the screen's name labels any failure.
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }
}
