/*
 * Lets the user pick or type a pincode, finds every post office row with that pincode through the
 * content resolver, and lists them; tapping a row opens DetailsActivity with that row's fields as
 * extras. onCreate hides the search controls and starts LoadPinCode, which fills pincodeListItems
 * in the background; its onPostExecute reveals the controls and refreshes the autocomplete adapter
 * built on that same list. The search button and the keyboard search action both run
 * performSearch, which clears searchData, refills it in loadPincodeData and notifies the list
 * adapter sharing searchData. An interstitial ad is requested at creation and shown, if loaded, on
 * back navigation.
 */
package in.pribetra.pincodesearch.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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

public class SearchByPincodeActivity extends AppCompatActivity {

    public static final String LOG_TAG = SearchByPincodeActivity.class.getSimpleName();
    AutoCompleteTextView pincodeSearchActv;
    /**
     * Filled by LoadPinCode and wrapped by reference in the autocomplete adapter, so the adapter
     * sees new entries only after notifyDataSetChanged in onPostExecute.
     */
    ArrayList<String> pincodeListItems = new ArrayList<>();
    ArrayAdapter<String> adapter;
    /**
     * Kept as a field only so the LoadPinCode task can reach it; it is closed at the end of the
     * background query.
     */
    Cursor pincodeListCursor;
    FastScrollRecyclerView RV_Universal;

    ProgressBar loading_Pincode_Data;
    LinearLayout LL_share_Pincode, LL_copy_Pincode;
    Intent intentToDetailsActivity;

    UniversalListAdapter universalListAdapter;
    /**
     * The same instance is handed to UniversalListAdapter, so performSearch clears and refills it
     * in place instead of replacing it, and the click listener indexes it by adapter position.
     */
    ArrayList<Item> searchData;

    /**
     * Scratch values overwritten for each cursor row in loadPincodeData before being packed into
     * an Item.
     */
    String _id, pincode, talukName, officeType, districtName, officeName, deliveryStatus, stateName, telephone, relatedHeadOffice, relatedSubOffice;

    /*UI*/
    private LinearLayout searchPincode;
    private LinearLayout sec_search, LL_details;

    /*AdMob*/
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_pincode);

        searchPincode = findViewById(R.id.btn_search_pincode_details);
        loading_Pincode_Data = findViewById(R.id.loading_pincode_Data);
        LL_copy_Pincode = findViewById(R.id.LL_copy_Pincode);
        LL_share_Pincode = findViewById(R.id.LL_share_Pincode);
        sec_search = findViewById(R.id.sec_search);
        // The search button, the search section and the progress bar stay in this state until
        // LoadPinCode's onPostExecute swaps them.
        searchPincode.setVisibility(View.INVISIBLE);
        loading_Pincode_Data.setVisibility(View.VISIBLE);
        sec_search.setVisibility(View.INVISIBLE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.search_by_pincode));

        RV_Universal = findViewById(R.id.RV_Universal);
        RV_Universal.setHasFixedSize(true);
        RV_Universal.setLayoutManager(new LinearLayoutManager(SearchByPincodeActivity.this));

        searchData = new ArrayList<>();
        // Started before the suggestion adapter below is built; this works because onPostExecute
        // runs on the UI thread after onCreate returns, and the adapter wraps pincodeListItems by
        // reference.
        new LoadPinCode().execute();

        adapter = new ArrayAdapter<String>
                (SearchByPincodeActivity.this, R.layout.spinner_items_view, pincodeListItems);

        pincodeSearchActv = findViewById(R.id.edt_pincode_search);
        // Suggestions appear only once three characters are typed, so "11" shows nothing and "110"
        // lists the matching pincodes.
        pincodeSearchActv.setThreshold(3);
        pincodeSearchActv.setAdapter(adapter);

        pincodeSearchActv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action is consumed; returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }

                return false;
            }
        });


        searchPincode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                performSearch();
            }
        });


        // Copies each field of the tapped Item into extras keyed by the same column names
        // loadPincodeData reads, then opens DetailsActivity.
        universalListAdapter = new UniversalListAdapter(searchData, SearchByPincodeActivity.this, new CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                intentToDetailsActivity = new Intent(SearchByPincodeActivity.this, DetailsActivity.class);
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

        /*AdMob*/
        loadInterstitialAd(getString(R.string.interstitial_ad_unit_id));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the toolbar up arrow through onBackPressed so it also gets the interstitial.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // The ad is shown first and then super.onBackPressed finishes the activity; if no ad has
        // loaded, only the back navigation happens.
        showInterstitial();
        super.onBackPressed();
    }

    /**
     * Runs synchronously on the UI thread: the list is cleared, refilled from the provider, and
     * only then is the adapter notified, so an empty or unmatched search leaves the list empty.
     */
    private void performSearch() {
        hideKeyboard(SearchByPincodeActivity.this);
        searchData.clear();

        loadPincodeData();
        universalListAdapter.notifyDataSetChanged();
    }

    /**
     * Reads every pincode from the provider off the UI thread, adding each to pincodeListItems for
     * the autocomplete field.
     */
    private final class LoadPinCode extends AsyncTask<Void, Void, ArrayList<String>> {

        @Override
        protected ArrayList<String> doInBackground(Void... voids) {

            String[] projection = {
                    "_id",
                    "pincode"
            };

            pincodeListCursor = getContentResolver().query(PincodeContract.PincodeEntry.CONTENT_URI_DISTINCT_PINCODES,
                    projection,
                    null,
                    null,
                    null);
            // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop adds
            // nothing and the suggestion list stays empty.
            pincodeListCursor.moveToFirst();

            while (!pincodeListCursor.isAfterLast()) {

                pincodeListItems.add(pincodeListCursor.getString(pincodeListCursor.
                        getColumnIndexOrThrow("pincode")));

                pincodeListCursor.moveToNext();
            }
            pincodeListCursor.close();

            // Returns the field list itself, so the onPostExecute parameter is the same object the
            // adapter already wraps.
            return pincodeListItems;
        }

        @Override
        protected void onPostExecute(ArrayList<String> pincodeListItems) {

            // Runs on the UI thread after loading, making the search controls usable and replacing
            // the progress bar.
            loading_Pincode_Data.setVisibility(View.INVISIBLE);
            sec_search.setVisibility(View.VISIBLE);
            searchPincode.setVisibility(View.VISIBLE);

            adapter.notifyDataSetChanged();
        }
    }


    void loadPincodeData() {

        // The input is trimmed and upper-cased before use, so " 110001 " is searched as "110001".
        String searchPincode = pincodeSearchActv.getText().toString().trim().toUpperCase();
        if (searchPincode.isEmpty())

            Toast.makeText(SearchByPincodeActivity.this, getString(R.string.please_enter_pincode), Toast.LENGTH_SHORT).show();

        else {

            // The pincode is bound through the ? placeholder, so the typed text is matched as a
            // value for an exact equality test.
            String selection = "pincode = ?";

            String[] selectionArgs = {searchPincode};

            // Perform a query on the pincodes table
            Cursor cursor = getContentResolver().query(
                    PincodeContract.PincodeEntry.CONTENT_URI,   // The table to query
                    null,             // All columns
                    selection,        // Match on the pincode column
                    selectionArgs,    // The pincode the user entered
                    null);            // The sort order

            // Logs every row of the result; the loop below still begins with moveToFirst.
            DatabaseUtils.dumpCursor(cursor);

            // A null cursor and a zero-row result both show the invalid-pincode toast, and the
            // list stays empty because performSearch already cleared it.
            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    // Columns are looked up by name on every row; getColumnIndexOrThrow throws
                    // IllegalArgumentException if the provider lacks one.
                    _id = cursor.getString(cursor.
                            getColumnIndexOrThrow("_id"));

                    officeName = cursor.getString(cursor.
                            getColumnIndexOrThrow("officename"));

                    pincode = cursor.getString(cursor.
                            getColumnIndexOrThrow("pincode"));

                    officeType = cursor.getString(cursor.
                            getColumnIndexOrThrow("officeType"));

                    deliveryStatus = cursor.getString(cursor.
                            getColumnIndexOrThrow("deliverystatus"));

                    talukName = cursor.getString(cursor.
                            getColumnIndexOrThrow("taluk"));

                    districtName = cursor.getString(cursor.
                            getColumnIndexOrThrow("districtname"));

                    stateName = cursor.getString(cursor.
                            getColumnIndexOrThrow("statename"));

                    telephone = cursor.getString(cursor.
                            getColumnIndexOrThrow("telephone"));

                    relatedSubOffice = cursor.getString(cursor.
                            getColumnIndexOrThrow("related_suboffice"));

                    relatedHeadOffice = cursor.getString(cursor.
                            getColumnIndexOrThrow("related_headoffice"));


                    // The trimmed search text is passed as the last argument next to the row's own
                    // pincode.
                    searchData.add(new Item(_id, officeName, pincode, officeType,
                            deliveryStatus, talukName, districtName,
                            stateName, telephone, relatedSubOffice, relatedHeadOffice,
                            searchPincode));

                    cursor.moveToNext();
                }
            } else
                Toast.makeText(SearchByPincodeActivity.this, getString(R.string.enter_valid_pincode), Toast.LENGTH_SHORT).show();
            // Closed on both branches, including the zero-row case.
            if (cursor != null) cursor.close();
        }

    }

    /**
     * Static so any activity can use it; it needs a window token, taken from the focused view when
     * there is one.
     */
    public static void hideKeyboard(Activity activity) {

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();

        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // Hides the soft keyboard attached to the window of the chosen view's token.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /*AdMob*/

    public void loadInterstitialAd(String interstitialAdUnitId) {
// Request a new interstitial ad.

        InterstitialAd.load(this, interstitialAdUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {

            // Stores the loaded ad where showInterstitial checks for it and registers callbacks
            // that clear the reference once the ad is dismissed or fails to show.
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                Log.i(LOG_TAG, "onAdLoaded");
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                Log.i(LOG_TAG, loadAdError.getMessage());
                // A failed load leaves the field null, so showInterstitial only logs; no retry is
                // requested here.
                mInterstitialAd = null;
            }
        });
    }

    /**
     * Shows the cached interstitial if one has loaded; since the load is requested only in
     * onCreate, at most one ad is available per activity instance.
     */
    private void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

}
