/*
 * Lets the user narrow a post-office search through four chained pick dialogs (state, district,
 * taluk, office), each filled by a content-provider query filtered by the choices above it, and
 * then shows the chosen office's pincode. Picking an item at one level builds the next level's
 * dialog, reveals its card and opens it, so the levels can only be chosen in order.
 * loadPincodeData copies the matched row into the activity's string fields, which the favourite
 * toggle and the copy, share and details actions read afterwards. An interstitial ad is requested
 * in onCreate and shown, if one has loaded, when the user leaves by back or up.
 */
package in.pribetra.pincodesearch.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import in.pribetra.pincodesearch.R;
import in.pribetra.pincodesearch.database.PincodeContract;
import in.pribetra.pincodesearch.database.fav.FavContract;
import in.pribetra.pincodesearch.utils.CustomSpinner;
import in.pribetra.pincodesearch.utils.OnSpinerItemClick;
import in.pribetra.pincodesearch.utils.Tools;

import java.util.ArrayList;

public class SearchByLocationActivity extends AppCompatActivity {

    public static final String LOG_TAG = SearchByLocationActivity.class.getSimpleName();

    CustomSpinner stateSpinner;
    CustomSpinner districtSpinner;
    CustomSpinner talukSpinner;
    CustomSpinner officeSpinner;
    TextView selectedStateName;
    TextView selectedDistrictName;
    TextView selectedTalukName;
    TextView selectedOfficeName;
    CardView selectedStateNameCV;
    CardView selectedDistrictNameCV;
    CardView selectedTalukNameCV;
    CardView selectedOfficeNameCV;

    Uri currentPincodeUri;
    TextView tvOfficeName;
    TextView tvPincode;
    TextView tvAddress;
    LinearLayout LL_details;
    LinearLayout LL_copy_Pincode;
    LinearLayout LL_share_Pincode;
    ImageView favIMG;
    /**
     * Stays null until loadPincodeData finds a matching row; the details card click starts
     * whatever intent the last successful load built.
     */
    Intent intentToDetailsActivity;
    /**
     * Shared by the favourite click and loadPincodeData; each use opens it and closes it before
     * returning.
     */
    Cursor checkCursor;
    String[] savedProjection = {
            "_id",
            "officename",
            "pincode",
            "flag"
    };
    String share;
    /**
     * Key of the office currently shown; the favourite lookup, add and remove all go through it.
     */
    String _id;
    String officeName;
    String pincode;
    String officeType;
    String deliveryStatus;
    String talukName;
    String districtName;
    String stateName;
    String telephone;
    String relatedSubOffice;
    String relatedHeadOffice;
    /**
     * Holds an ad only between a successful load and the ad being dismissed or failing to show;
     * showInterstitial tests it for null.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_location);

        initViews();
        // Only the state dialog is built here; each lower dialog is built later, when the level
        // above it gets a pick.
        loadStateSpinnerData();

        favIMG = findViewById(R.id.favIMG);

        favIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles favourite status: zero rows for this _id means it is not saved yet, so
                // it is added; otherwise it is removed. The icon is set to match the new state.
                checkCursor = getContentResolver().query(FavContract.FavEntry.CONTENT_URI, savedProjection, "_id=?", new String[]{_id}, null);
                if (checkCursor.getCount() == 0) {
                    Tools.addToFavourite(SearchByLocationActivity.this, _id, officeName, pincode, officeType, deliveryStatus, talukName, districtName, stateName, telephone, relatedSubOffice, relatedHeadOffice);
                    Toast.makeText(SearchByLocationActivity.this, getString(R.string.added_to_favourites), Toast.LENGTH_SHORT).show();
                    favIMG.setImageResource(R.drawable.ic_baseline_favorite);
                } else {
                    Tools.removeFromFavourite(SearchByLocationActivity.this, _id);
                    Toast.makeText(SearchByLocationActivity.this, getString(R.string.removed_from_favourites), Toast.LENGTH_SHORT).show();
                    favIMG.setImageResource(R.drawable.ic_baseline_favorite_border);
                }
                checkCursor.close();
            }
        });

        // Requested once per activity creation; nothing loads another ad after this one is shown
        // or fails.
        loadInterstitialAd(getString(R.string.interstitial_ad_unit_id));
    }


    /*
     * Binding views and default toolbar setup
     */
    private void initViews() {
        tvPincode = findViewById(R.id.tv_pincode);
        tvOfficeName = findViewById(R.id.tv_office_name);
        tvAddress = findViewById(R.id.tv_address);
        LL_details = findViewById(R.id.LL_details);
        LL_copy_Pincode = findViewById(R.id.LL_copy_Pincode);
        LL_share_Pincode = findViewById(R.id.LL_share_Pincode);

        LL_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(intentToDetailsActivity);
            }
        });

        LL_copy_Pincode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyPincode();
            }
        });

        LL_share_Pincode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePincode();
            }
        });

        // toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.search_by_location));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // The ad is launched before super.onBackPressed finishes the activity; with no loaded ad
        // this only writes a log line.
        showInterstitial();
        super.onBackPressed();
    }

    /*
     * Load Data into state spinner
     */
    private void loadStateSpinnerData() {
        selectedStateName = findViewById(R.id.selectAnyState);
        String[] projection = {
                "_id",
                "statename"
        };
        // No selection is passed, so every distinct state is listed.
        Cursor cursor = getContentResolver().query(PincodeContract.PincodeEntry.CONTENT_URI_DISTINCT_STATE, projection, null, null, null);
        ArrayList<String> items = new ArrayList<>();
        // On an empty cursor moveToFirst leaves isAfterLast true, so the loop is skipped and the
        // dialog gets an empty list.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            items.add(cursor.getString(cursor.getColumnIndexOrThrow("statename")));
            cursor.moveToNext();
        }
        cursor.close();
        stateSpinner = new CustomSpinner(this, items, getString(R.string.select_state),getString(R.string.dismiss));
        stateSpinner.setCancellable(true);
        stateSpinner.setShowKeyboard(false);
        stateSpinner.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                // The text is set before loadDistrictSpinnerData runs because that method reads
                // this TextView as its filter.
                selectedStateName.setText(item);
                loadDistrictSpinnerData();
                // districtSpinner only exists once loadDistrictSpinnerData has run, so the dialog
                // is opened after it.
                districtSpinner.showSpinerDialog();
            }


        });

        // The state card reopens the one dialog built above, so the state list is queried only
        // once.
        findViewById(R.id.selectAnyStateCV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateSpinner.showSpinerDialog();
            }
        });
    }

    /*
     * Load Data into district spinner
     */
    private void loadDistrictSpinnerData() {

        selectedDistrictName = findViewById(R.id.selectAnyDistrict);
        selectedDistrictNameCV = findViewById(R.id.selectAnyDistrictCV);
        // The district card stays hidden until a state is picked, which keeps the levels in order.
        selectedDistrictNameCV.setVisibility(View.VISIBLE);

        String[] projection = {
                "_id",
                "statename",
                "districtname"
        };

        String selectionClause = "statename like ?";
        // State is matched as a prefix only. "Goa" becomes "Goa%", so any state name beginning
        // with the picked text also matches. The later levels match the state as a substring.
        String[] selectionArgs = {selectedStateName.getText().toString() + "%"};

        Cursor cursor = getContentResolver().query(PincodeContract.PincodeEntry.CONTENT_URI_DISTINCT_DISTRICT, projection, selectionClause, selectionArgs, null);
        ArrayList<String> items = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            items.add(cursor.getString(cursor.getColumnIndexOrThrow("districtname")));
            cursor.moveToNext();
        }
        cursor.close();
        // Each new state pick replaces the district dialog, and the card listener below is bound
        // again to the new one.
        districtSpinner = new CustomSpinner(this, items, getString(R.string.select_district),getString(R.string.dismiss));
        districtSpinner.setCancellable(true);
        districtSpinner.setShowKeyboard(false);
        districtSpinner.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                selectedDistrictName.setText(item);
                loadTalukSpinnerData();
                talukSpinner.showSpinerDialog();
            }

        });

        findViewById(R.id.selectAnyDistrictCV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                districtSpinner.showSpinerDialog();
            }
        });
    }

    /*
     * Load Data into taluk spinner
     */
    private void loadTalukSpinnerData() {
        selectedTalukName = findViewById(R.id.selectAnyTaluk);
        selectedTalukNameCV = findViewById(R.id.selectAnyTalukCV);
        selectedTalukNameCV.setVisibility(View.VISIBLE);

        String[] projection = {
                "_id",
                "statename",
                "districtname",
                "taluk"
        };
        // These locals hide the fields of the same names; the fields keep the values from the last
        // loaded office.
        String stateName = selectedStateName.getText().toString();
        String districtName = selectedDistrictName.getText().toString();
        String selectionClause = "statename like ? and "
                + "districtname like ?";
        // The state gets wildcards on each side; the picked district is matched whole, so a
        // district "North" does not also match a district containing that word.
        String[] selectionArgs = {"%" + stateName + "%", districtName};
        // The state is wrapped in wildcards, so a picked state of "Goa" becomes "%Goa%"; the
        // district is passed without wildcards.
        Cursor cursor = getContentResolver().query(PincodeContract.PincodeEntry.CONTENT_URI_DISTINCT_TALUK, projection, selectionClause, selectionArgs, null);
        ArrayList<String> items = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            items.add(cursor.getString(cursor.getColumnIndexOrThrow("taluk")));
            cursor.moveToNext();
        }
        cursor.close();
        talukSpinner = new CustomSpinner(this, items, getString(R.string.select_taluk),getString(R.string.dismiss));
        talukSpinner.setCancellable(true);
        talukSpinner.setShowKeyboard(false);
        talukSpinner.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                // Set first, since loadOfficeSpinnerData reads the taluk from this TextView.
                selectedTalukName.setText(item);
                loadOfficeSpinnerData();
                officeSpinner.showSpinerDialog();
            }

        });
        findViewById(R.id.selectAnyTalukCV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                talukSpinner.showSpinerDialog();
            }
        });
    }

    /*
     * Load Data into office spinner
     */
    void loadOfficeSpinnerData() {
        selectedOfficeName = findViewById(R.id.selectAnyOffice);
        selectedOfficeNameCV = findViewById(R.id.selectAnyOfficeCV);
        selectedOfficeNameCV.setVisibility(View.VISIBLE);

        String[] projection = {
                "_id",
                "statename",
                "districtname",
                "taluk",
                "officename"
        };
        // These locals hide the matching fields, so the fields are not changed here.
        String stateName = selectedStateName.getText().toString();
        String districtName = selectedDistrictName.getText().toString();
        String talukName = selectedTalukName.getText().toString();
        String selectionClause = "statename like ? and "
                + "districtname like ? and "
                + "taluk like ?";
        // Same matching as the taluk level: a state of "Goa" becomes "%Goa%", while district and
        // taluk are passed without wildcards.
        String[] selectionArgs = {"%" + stateName + "%", districtName, talukName};
        // This uses the office URI instead of a distinct one, so every office row that matches
        // gets its own entry in the list.
        Cursor cursor = getContentResolver().query(PincodeContract.PincodeEntry.CONTENT_URI_OFFICE, projection, selectionClause, selectionArgs, null);
        ArrayList<String> items = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            items.add(cursor.getString(cursor.getColumnIndexOrThrow("officename")));
            cursor.moveToNext();
        }
        cursor.close();
        officeSpinner = new CustomSpinner(this, items, getString(R.string.select_office),getString(R.string.dismiss));
        officeSpinner.setCancellable(true);
        officeSpinner.setShowKeyboard(false);
        officeSpinner.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                selectedOfficeName.setText(item);
                // loadPincodeData only checks that this URI is non-null; it finds the row through
                // the four selected names.
                currentPincodeUri = ContentUris.withAppendedId(PincodeContract.PincodeEntry.CONTENT_URI, position);
                loadPincodeData();
            }
        });

        findViewById(R.id.selectAnyOfficeCV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                officeSpinner.showSpinerDialog();
            }
        });
    }

    /*
     * Load Data from database into corresponding text-view
     */
    void loadPincodeData() {
        // The result card is made visible before the query, so it shows even when no row matches.
        findViewById(R.id.CV_pincodedata).setVisibility(View.VISIBLE);
        String selectedState = selectedStateName.getText().toString();
        String selectedDistrict = selectedDistrictName.getText().toString();
        String selectedTaluk = selectedTalukName.getText().toString();
        String selectedOffice = selectedOfficeName.getText().toString();
        String selectionClause = "statename like ? and "
                + "districtname like ? and "
                + "taluk like ? and "
                + "officename like ?";
        // Only the state is wrapped in wildcards, so a state of "Goa" becomes "%Goa%". District,
        // taluk and office are matched whole, so an office whose name holds the picked one is not
        // loaded instead. When several rows match, only the first one is used.
        String[] selectionArgs = {"%" + selectedState + "%", selectedDistrict, selectedTaluk, selectedOffice};
        // A null projection returns every column; the reads below need columns that the filter
        // does not name, such as pincode and telephone.
        Cursor cursor = getContentResolver().query(PincodeContract.PincodeEntry.CONTENT_URI_OFFICE, null, selectionClause, selectionArgs, null);
        // If nothing matches, the fields, text views, details intent and icon all keep their
        // values from the previous office.
        if ((currentPincodeUri != null) && (cursor != null) && (cursor.moveToFirst())) {
            _id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
            this.officeName = cursor.getString(cursor.getColumnIndexOrThrow("officename"));
            pincode = cursor.getString(cursor.getColumnIndexOrThrow("pincode"));
            officeType = cursor.getString(cursor.getColumnIndexOrThrow("officeType"));
            deliveryStatus = cursor.getString(cursor.getColumnIndexOrThrow("deliverystatus"));
            this.talukName = cursor.getString(cursor.getColumnIndexOrThrow("taluk"));
            districtName = cursor.getString(cursor.getColumnIndexOrThrow("districtname"));
            stateName = cursor.getString(cursor.getColumnIndexOrThrow("statename"));
            telephone = cursor.getString(cursor.getColumnIndexOrThrow("telephone"));
            relatedSubOffice = cursor.getString(cursor.getColumnIndexOrThrow("related_suboffice"));
            relatedHeadOffice = cursor.getString(cursor.getColumnIndexOrThrow("related_headoffice"));

            // update data on mainpage
            tvPincode.setText(pincode);
            tvOfficeName.setText(officeName);
            // The address line is filled from the delivery status column.
            tvAddress.setText(deliveryStatus);

            // intent to Details Activity
            intentToDetailsActivity = new Intent(SearchByLocationActivity.this, DetailsActivity.class);
            intentToDetailsActivity.putExtra("_id", _id);
            intentToDetailsActivity.putExtra("officename", officeName);
            intentToDetailsActivity.putExtra("pincode", pincode);
            intentToDetailsActivity.putExtra("officeType", officeType);
            intentToDetailsActivity.putExtra("deliverystatus", deliveryStatus);
            intentToDetailsActivity.putExtra("taluk", talukName);
            intentToDetailsActivity.putExtra("districtname", districtName);
            intentToDetailsActivity.putExtra("statename", stateName);
            intentToDetailsActivity.putExtra("telephone", telephone);
            intentToDetailsActivity.putExtra("related_suboffice", relatedSubOffice);
            intentToDetailsActivity.putExtra("related_headoffice", relatedHeadOffice);

            // Brings the favourite icon in line with the favourites table for the newly loaded
            // office.
            checkCursor = getContentResolver().query(FavContract.FavEntry.CONTENT_URI, savedProjection, "_id=?", new String[]{_id}, null);
            if (checkCursor.getCount() == 0) {
                favIMG.setImageResource(R.drawable.ic_baseline_favorite_border);
            } else {
                favIMG.setImageResource(R.drawable.ic_baseline_favorite);
            }
            checkCursor.close();
        }
        // Closed whether or not a row matched; the null check covers a query that returned no
        // cursor.
        if (cursor != null) cursor.close();
    }

    /*
     * Share the pincode details
     */
    void sharePincode() {
        // Built from the fields set by loadPincodeData; before any office is loaded, string
        // concatenation writes "null" for each value.
        share = getString(R.string.post_office) + ": " + officeName + "\n" +
                getString(R.string.pincode) + ": " + pincode + "\n" +
                getString(R.string.delivery_status) + ": " + deliveryStatus + "\n" +
                getString(R.string.taluk) + ": " + talukName + "\n" +
                getString(R.string.district) + ": " + districtName + "\n" +
                getString(R.string.state) + ": " + stateName + "\n" +
                getString(R.string.telephone) + ": " + telephone;

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareSub = getString(R.string.pincode_details);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, share);
        // The chooser lets the user pick which app receives the text each time.
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_pincode)));

    }

    /*
     * Copy the searched pincode to clipboard
     */
    void copyPincode() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Copies whatever pincode was last loaded; the label "Pincode" is the clip's description,
        // not its content.
        ClipData clip = ClipData.newPlainText("Pincode", pincode);
        clipboard.setPrimaryClip(clip);

        Toast.makeText(SearchByLocationActivity.this, getString(R.string.pincode_copied), Toast.LENGTH_SHORT).show();
    }

    /*
     * Load Interstitial Ad
     */

    public void loadInterstitialAd(String interstitialAdUnitId) {
        AdRequest adRequest = new AdRequest.Builder().build();


        // The load is asynchronous, so the ad only becomes available to showInterstitial once
        // onAdLoaded stores it.
        InterstitialAd.load(SearchByLocationActivity.this, interstitialAdUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // Stored here so showInterstitial can show it; the callback below clears it again
                // after use.
                mInterstitialAd = interstitialAd;
                Log.i(LOG_TAG, "onAdLoaded");

                // Clearing the field on dismissal or show failure means each loaded ad is shown at
                // most once.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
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
                // After a failed load the field stays null, so a back press only logs.
                mInterstitialAd = null;
            }
        });
    }

    /*
     * Show Interstitial Ad
     */
    private void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd != null) {
            // Showing the ad starts the dismiss/fail callbacks registered in loadInterstitialAd,
            // and those clear mInterstitialAd.
            mInterstitialAd.show(SearchByLocationActivity.this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }
}
