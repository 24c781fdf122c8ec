/*
 * Lets the user search a pincode content provider by free text and lists the matching post
 * offices; tapping a row opens a details screen carrying that row's fields as intent extras. A
 * search starts from the button or the keyboard's search action. performSearch checks the text,
 * clears the shared searchData list and starts LoadSearchData. That task queries off the main
 * thread, and its onPostExecute refills the same list and notifies the adapter. An interstitial ad
 * is requested once in onCreate and shown on leaving, whether by the up arrow or the back key, but
 * only if it has loaded by then.
 */
package in.pribetra.pincodesearch.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import in.pribetra.pincodesearch.R;
import in.pribetra.pincodesearch.adapter.UniversalListAdapter;
import in.pribetra.pincodesearch.database.PincodeContract;
import in.pribetra.pincodesearch.model.Item;
import in.pribetra.pincodesearch.utils.CustomItemClickListener;

import java.util.ArrayList;

public class UniversalSearchActivity extends AppCompatActivity {

    public static final String LOG_TAG = UniversalSearchActivity.class.getSimpleName();
    private LinearLayout searchPincode;
    Intent intentToDetailsActivity;
    /**
     * Written by performSearch on the main thread and read by the background task, both for the
     * LIKE patterns and for each Item; a new search overwrites it.
     */
    String searchText;
    /**
     * These eleven strings are scratch holders that the background task refills for each cursor
     * row, so after a query they hold the last row's values.
     */
    String _id;
    String pincode;
    String officeName;
    String officeType;
    String deliveryStatus;
    String talukName;
    String districtName;
    String stateName;
    String telephone;
    String relatedSubOffice;
    String relatedHeadOffice;
    UniversalListAdapter universalListAdapter;
    FastScrollRecyclerView RV_Universal;
    /**
     * Shared by reference with the adapter, so it is only cleared and refilled in place and never
     * reassigned; reassigning it would leave the adapter showing a stale list.
     */
    ArrayList<Item> searchData;
    private EditText searchEditText;
    TextView tv_searchResult;
    private LinearLayout searchResultsLL;
    /**
     * Stays null until a load succeeds and goes back to null after the ad is dismissed or fails to
     * show, so each loaded ad is shown at most once.
     */
    private InterstitialAd mInterstitialAd;
    ProgressBar loading_Pincode_Data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_universal_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.universal_search));
        searchPincode = findViewById(R.id.btn_search_pincode_details);
        tv_searchResult = findViewById(R.id.tv_searchResult);
        searchEditText = findViewById(R.id.universal_search_edit_text);
        searchResultsLL = findViewById(R.id.searchResultsLL);
        loading_Pincode_Data = findViewById(R.id.loading_Pincode_Data);
        // Kept hidden until a search finishes, so the result count never shows before the first
        // query.
        searchResultsLL.setVisibility(View.INVISIBLE);
        searchData = new ArrayList<>();
        RV_Universal = findViewById(R.id.RV_Universal);
        RV_Universal.setHasFixedSize(true);
        RV_Universal.setLayoutManager(new LinearLayoutManager(this));
        searchPincode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query; returning false leaves every
                // other action to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        universalListAdapter = new UniversalListAdapter(searchData, this, new CustomItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                intentToDetailsActivity = new Intent(UniversalSearchActivity.this, DetailsActivity.class);
                // position indexes searchData, the same list the adapter draws, so the tapped row
                // and its extras match.
                intentToDetailsActivity.putExtra("_id", searchData.get(position).getId());
                intentToDetailsActivity.putExtra("officename", searchData.get(position).getOfficeName());
                intentToDetailsActivity.putExtra("pincode", searchData.get(position).getPincode());
                intentToDetailsActivity.putExtra("officeType", searchData.get(position).getOfficeType());
                intentToDetailsActivity.putExtra("deliverystatus", searchData.get(position).getDeliveryStatus());
                intentToDetailsActivity.putExtra("taluk", searchData.get(position).getTaluk());
                intentToDetailsActivity.putExtra("districtname", searchData.get(position).getDistrictName());
                intentToDetailsActivity.putExtra("statename", searchData.get(position).getStateName());
                intentToDetailsActivity.putExtra("telephone", searchData.get(position).getTelephone());
                intentToDetailsActivity.putExtra("related_suboffice", searchData.get(position).getRelatedSubOffice());
                intentToDetailsActivity.putExtra("related_headoffice", searchData.get(position).getRelatedHeadOffice());
                startActivity(intentToDetailsActivity);
            }
        });
        RV_Universal.setAdapter(universalListAdapter);

        //Initialize Interstitial Ad
        loadInterstitialAd(getString(R.string.interstitial_ad_unit_id));
    }

    private void performSearch() {
        searchResultsLL.setVisibility(View.INVISIBLE);
        hideKeyboard(UniversalSearchActivity.this);
        // Trimming first means "  ab " counts as two characters and is refused with the toast.
        searchText = searchEditText.getText().toString().trim();
        if (searchText.length() >= 3) {
            loading_Pincode_Data.setVisibility(View.VISIBLE);
            // The previous results are dropped, and the adapter told, while the new query runs.
            searchData.clear();
            universalListAdapter.notifyDataSetChanged();
            // A fresh task is built each time because an AsyncTask instance can be executed only
            // once.
            new LoadSearchData().execute();
        } else {
            Toast.makeText(this, getString(R.string.enter_atleast_3), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // The ad, if one is ready, is shown first, and the activity finishes either way because
        // super.onBackPressed always runs.
        showInterstitial();
        super.onBackPressed();
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // getCurrentFocus returns null when no view has focus, so a throwaway view stands in to
        // give getWindowToken a receiver instead of throwing.
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Runs the content-provider query off the main thread into a list of its own; onPostExecute
     * puts those rows into searchData, the list the adapter was built with, and notifies it.
     */
    private final class LoadSearchData extends AsyncTask<Void, Void, ArrayList<Item>> {
        @Override
        protected ArrayList<Item> doInBackground(Void... params) {
            // The same "%text%" pattern is bound to all six placeholders, so a row matches when
            // any of the six columns contains the text anywhere. For example, "560" matches a
            // pincode of 560001 or a telephone number containing 560. Because the text is bound as
            // an argument it is not spliced into the SQL, but any % or _ it contains still act as
            // LIKE wildcards.
            Cursor cursor = getContentResolver().query(PincodeContract.PincodeEntry.CONTENT_URI,
                    null,
                    "officename like ?" + " or "
                            + "pincode like ?" + " or "
                            + "taluk like ?" + " or "
                            + "statename like ?" + " or "
                            + "districtname like ?" + " or "
                            + "telephone like ?",
                    new String[]{"%"+searchText+"%", "%"+searchText+"%", "%"+searchText+"%", "%"+searchText+"%", "%"+searchText+"%", "%"+searchText+"%"},
                    null);
            ArrayList<Item> items = new ArrayList<>();
            // On an empty result, isAfterLast is already true, so the loop is skipped and the
            // count reads zero.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if a named column is
                // absent from the provider's projection.
                _id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                officeName = cursor.getString(cursor.getColumnIndexOrThrow("officename"));
                pincode = cursor.getString(cursor.getColumnIndexOrThrow("pincode"));
                officeType = cursor.getString(cursor.getColumnIndexOrThrow("officeType"));
                deliveryStatus = cursor.getString(cursor.getColumnIndexOrThrow("deliverystatus"));
                talukName = cursor.getString(cursor.getColumnIndexOrThrow("taluk"));
                districtName = cursor.getString(cursor.getColumnIndexOrThrow("districtname"));
                stateName = cursor.getString(cursor.getColumnIndexOrThrow("statename"));
                telephone = cursor.getString(cursor.getColumnIndexOrThrow("telephone"));
                relatedSubOffice = cursor.getString(cursor.getColumnIndexOrThrow("related_suboffice"));
                relatedHeadOffice = cursor.getString(cursor.getColumnIndexOrThrow("related_headoffice"));
                // The query text is stored alongside each row's fields in every Item.
                items.add(new Item(_id, officeName, pincode, officeType,
                        deliveryStatus, talukName, districtName, stateName,
                        telephone, relatedSubOffice, relatedHeadOffice, searchText));
                cursor.moveToNext();
            }
            // The cursor is closed only after every row has been copied into items, so the
            // returned list does not depend on it.
            cursor.close();
            return items;
        }

        @Override
        protected void onPostExecute(ArrayList<Item> items) {
            // onPostExecute runs on the main thread, so views and the adapter's list can be
            // touched here.
            loading_Pincode_Data.setVisibility(View.GONE);
            searchResultsLL.setVisibility(View.VISIBLE);
            tv_searchResult.setText(getString(R.string.found) + " " + items.size() + " " + getString(R.string.results));
            // The rows replace searchData's on the main thread. The adapter shares searchData, so
            // no new list is passed; a notify is enough to redraw.
            searchData.clear();
            searchData.addAll(items);
            universalListAdapter.notifyDataSetChanged();
        }
    }


    // Initialize Interstitial Ad
    public void loadInterstitialAd(String interstitialAdUnitId) {
        // The load is asynchronous, so until a callback fires mInterstitialAd stays null and a
        // back press shows nothing.
        InterstitialAd.load(this, interstitialAdUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until an ad is loaded.
                mInterstitialAd = interstitialAd;
                Log.i(LOG_TAG, "onAdLoaded");
                // Set the full screen content callback in the interstitial ad.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // No new load is requested after dismissal, so at most one ad appears
                        // during this activity's life.
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("TAG", "The ad was shown.");
                    }
                });

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i(LOG_TAG, loadAdError.getMessage());
                // A failed load leaves the field null, so showInterstitial logs and the back press
                // proceeds without an ad.
                mInterstitialAd = null;
            }
        });
    }

    private void showInterstitial() {
        // If mInterstitialAd is not null, then show it.
        if (mInterstitialAd != null) {
            // Only called from onBackPressed, so the ad appears as the activity finishes.
            mInterstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }
}
