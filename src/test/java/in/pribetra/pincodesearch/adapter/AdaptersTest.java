/*
 * Unit tests of two list adapters: the pincode suggestion adapter, whose filter is run both as
 * Android runs it and by direct reflective calls, and the universal-search row adapter, whose
 * binding bolds the search text inside the office name.
 */
package in.pribetra.pincodesearch.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.pribetra.pincodesearch.AppRun;
import in.pribetra.pincodesearch.R;
import in.pribetra.pincodesearch.model.Item;
import in.pribetra.pincodesearch.model.Pincode;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void autoCompleteFilterMatchesBySubstringIgnoringCaseAndKeepsTheListWhenNothingMatches() throws Exception {
        // Four entries, one with a non-numeric code, so the filter is checked on text and not only
        // on digits.
        final AutoCompleteAdapter adapter = new AutoCompleteAdapter(context, R.layout.spinner_items, R.id.tv_pincode,
                new ArrayList<>(Arrays.asList(new Pincode("560001", "Bangalore G.P.O."),
                        new Pincode("135601", "Yamunanagar H.O"), new Pincode("400001", "Mumbai G.P.O."),
                        new Pincode("DL-110001", "New Delhi G.P.O."))));

        // "560" matches 560001 and also 135601, where it sits mid-string, so matching is by
        // substring and keeps the source order.
        filter(adapter, "560");
        assertEquals(2, adapter.getCount());
        assertEquals("135601", adapter.getItem(1).getPincode());
        TextView office = adapter.getView(0, null, new FrameLayout(context)).findViewById(R.id.tv_office_name);
        assertEquals("Bangalore G.P.O.", office.getText().toString());

        // Lower-case "dl-" matches "DL-110001", so case is ignored.
        filter(adapter, "dl-");
        assertEquals(1, adapter.getCount());
        // "999" matches nothing, yet the count stays 1: the last matching list is kept rather than
        // emptied.
        filter(adapter, "999");
        assertEquals(1, adapter.getCount());
        assertEquals("DL-110001", adapter.getItem(0).getPincode());
    }

    @Test
    public void aNewFilterPassLeavesTheResultsOfTheLastOneAsTheyWere() throws Exception {
        AutoCompleteAdapter adapter = new AutoCompleteAdapter(context, R.layout.spinner_items, R.id.tv_pincode,
                new ArrayList<>(Arrays.asList(new Pincode("560001", "Bangalore G.P.O."),
                        new Pincode("400001", "Mumbai G.P.O."))));
        // performFiltering is protected, so it is reached by reflection and run twice on this
        // thread, with no publish step between the passes.
        Method pass = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        pass.setAccessible(true);

        // The filter thread may start the next pass while the main thread still publishes these.
        Object first = pass.invoke(adapter.getFilter(), "560");
        pass.invoke(adapter.getFilter(), "400");
        // After the second pass the first result's values still hold 560001, so a pass must not
        // reuse the list an earlier pass returned.
        List<Pincode> published = (List<Pincode>) first.getClass().getField("values").get(first);
        assertEquals("560001", published.get(0).getPincode());
    }

    /**
     * Filter.filter runs asynchronously; the one-element array lets the lambda set a flag once
     * results are published, and the helper waits on it.
     */
    private static void filter(AutoCompleteAdapter adapter, String text) throws InterruptedException {
        final boolean[] published = {false};
        adapter.getFilter().filter(text, count -> published[0] = true);
        AppRun.waitUntil(() -> published[0]);
    }

    @Test
    public void universalListHighlightsASearchTextHoldingARegexCharacterLiterally() {
        // The last value, "(my", has an unclosed group, so read as a regular expression it would
        // fail to compile.
        ArrayList<Item> rows = new ArrayList<>(Arrays.asList(new Item("8", "Hebbal S.O (Mysore)", "570016", "S.O",
                "Delivery", "Mysore", "Mysore", "KARNATAKA", "0821-2512280", "NA", "Mysore H.O", "(my")));
        UniversalListAdapter adapter = new UniversalListAdapter(rows, context, null);
        UniversalListAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);

        Spanned office = (Spanned) holder.text_office_name.getText();
        assertEquals("Hebbal S.O (Mysore)", office.toString());
        StyleSpan[] bold = office.getSpans(0, office.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        // The bold span covers "(My", as it appears in the text, so matching ignores case and
        // bolds the original characters.
        assertEquals("(My", office.subSequence(office.getSpanStart(bold[0]), office.getSpanEnd(bold[0])).toString());
    }
}
