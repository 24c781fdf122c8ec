/*
 * Checks that each home button starts its own screen.
 */
package in.pribetra.pincodesearch.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.pribetra.pincodesearch.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachEntryOpensItsScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // entries and screens are parallel: the button at each index must open the screen at the
        // same index.
        int[] entries = {R.id.btn_search_by_pincode, R.id.btn_search_by_location, R.id.btn_universal_search, R.id.btn_favorites};
        Class<?>[] screens = {SearchByPincodeActivity.class, SearchByLocationActivity.class,
                UniversalSearchActivity.class, FavouriteActivity.class};

        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            // getNextStartedActivity also removes the intent it returns, so each click is checked
            // against its own start.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
