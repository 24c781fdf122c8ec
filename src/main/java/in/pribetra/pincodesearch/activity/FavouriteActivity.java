/*
 * Lists every row of the favourites content provider in a RecyclerView. A CursorLoader fetches the
 * rows, and each cursor row is turned into a Fav held in favData, the list the adapter shares.
 * Tapping an item opens DetailsActivity with the extra keys that activity reads. A delete action,
 * after confirmation, removes all rows from the provider. The loader starts in onCreate and
 * restarts in onResume, so coming back from DetailsActivity after toggling a favourite reloads the
 * list; an empty-state text replaces the list when there are no rows.
 */
package in.pribetra.pincodesearch.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.pribetra.pincodesearch.R;
import in.pribetra.pincodesearch.adapter.FavoriteAdapter;
import in.pribetra.pincodesearch.database.fav.FavContract;
import in.pribetra.pincodesearch.model.Fav;
import in.pribetra.pincodesearch.utils.CustomItemClickListener;

import java.util.ArrayList;

public class FavouriteActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

   // Identifier for the favourites loader
   public static final int LOADER_ID = 101;

   /**
    * Used only in deleteAll to count the provider's rows before asking for confirmation.
    */
   Cursor favCursor;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private FavoriteAdapter mAdapter;

    /**
     * Shared by reference with the adapter and changed only in place (clear and add), so the
     * adapter always sees the current contents; each change needs a notifyDataSetChanged to
     * redraw.
     */
    private ArrayList<Fav> favData;
    Toolbar toolbar;
    TextView no_favTV;

    /**
     * Scratch values overwritten for each cursor row in onLoadFinished; after a load they hold the
     * last row's values.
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

    Intent intentToDetailsActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.favorites));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        recyclerView = findViewById(R.id.favRV);
        no_favTV = findViewById(R.id.no_favTV);

        favData = new ArrayList<Fav>();
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // favData is still empty here, so the empty-state text shows until the first load delivers
        // rows.
        showNoItem(favData);

        mAdapter = new FavoriteAdapter(favData, this, new CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Looks up the tapped row by adapter position in favData, so the list order must
                // match what the adapter displays.
                intentToDetailsActivity = new Intent(FavouriteActivity.this, DetailsActivity.class);
                intentToDetailsActivity.putExtra("_id", favData.get(position).getId());
                intentToDetailsActivity.putExtra("officename", favData.get(position).getOfficeName());
                intentToDetailsActivity.putExtra("pincode", favData.get(position).getPincode());
                intentToDetailsActivity.putExtra("officeType", favData.get(position).getOfficeType());
                intentToDetailsActivity.putExtra("deliverystatus", favData.get(position).getDeliveryStatus());
                intentToDetailsActivity.putExtra("taluk", favData.get(position).getTaluk());
                intentToDetailsActivity.putExtra("districtname", favData.get(position).getDistrictName());
                intentToDetailsActivity.putExtra("statename", favData.get(position).getStateName());
                intentToDetailsActivity.putExtra("telephone", favData.get(position).getTelephone());
                intentToDetailsActivity.putExtra("related_suboffice", favData.get(position).getRelatedSubOffice());
                intentToDetailsActivity.putExtra("related_headoffice", favData.get(position).getRelatedHeadOffice());

                startActivity(intentToDetailsActivity);

            }
        });

        // kick off the loader
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fav_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item, including the up arrow, falls through to the superclass.
        if (item.getItemId() == R.id.action_delete) {
            deleteAll();
        }
        return super.onOptionsItemSelected(item);
    }

    public void deleteAll() {
        // A null projection and null selection return every column of every row; only the count is
        // used, to pick between the toast and the confirmation dialog.
        favCursor = getContentResolver().query(FavContract.FavEntry.CONTENT_URI, null, null,
                null, null);

        if (favCursor.getCount() == 0){
            no_favTV.setVisibility(View.VISIBLE);
            Toast.makeText(this, "No Favorites", Toast.LENGTH_SHORT).show();
        }else {
            new AlertDialog.Builder(this)
                    .setTitle("Delete Favorites")
                    .setMessage("Are you sure you want to delete?")
                    // Specifying a listener allows you to take an action before dismissing the dialog.
                    // The dialog is automatically dismissed when a dialog button is clicked.
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Continue with delete operation
                            getContentResolver().delete(FavContract.FavEntry.CONTENT_URI, null, null);
                            // Clears the local copy so the list empties at once instead of waiting
                            // for a reload.
                            favData.clear();
                            mAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    })
                    // A null listener allows the button to dismiss the dialog and take no further action.
                    .setNegativeButton(android.R.string.no, null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
        // Closing here is fine because the dialog handler does not read this cursor; it deletes
        // through the resolver instead.
        favCursor.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // restartLoader drops the previous result and queries again, so rows added or removed in
        // DetailsActivity appear; on first launch this runs a second query right after the one
        // started in onCreate.
        LoaderManager.getInstance(this).restartLoader(LOADER_ID, null, this);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int i, @Nullable Bundle bundle) {

        // Return a new Loader instance for this id.
        return new CursorLoader(this,
                FavContract.FavEntry.CONTENT_URI, // provider content URI query
                null, // the columns to include in the resulting Cursor
                null,  // selection criteria
                null, // the selection arguments that go with selection
                null); // default sort order
    }

    /**
     * Called when a previously created loader has finished its load.
     *
     * @param loader The Loader that has finished.
     * @param pincodeCursor  The data generated by the Loader.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor pincodeCursor) {

        // Clearing first makes each load replace the list instead of appending duplicates of rows
        // already shown.
        favData.clear();
        mAdapter.notifyDataSetChanged();

        // This will update the UI with the new fav data (if any)
        if (pincodeCursor.getCount() == 0) {
            // For zero rows the list is hidden and the adapter is not attached.
            no_favTV.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else {
            no_favTV.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // Walks from the first row until isAfterLast, adding one Fav per row in cursor order,
            // so three rows give three items. getColumnIndexOrThrow throws
            // IllegalArgumentException if the provider lacks any of these columns.
            pincodeCursor.moveToFirst();

            while (!pincodeCursor.isAfterLast()) {
                _id = pincodeCursor.getString(pincodeCursor.getColumnIndexOrThrow("_id"));
                officeName = pincodeCursor.getString(pincodeCursor.getColumnIndexOrThrow("officename"));
                pincode = pincodeCursor.getString(pincodeCursor.getColumnIndexOrThrow("pincode"));
                officeType = pincodeCursor.getString(pincodeCursor.getColumnIndexOrThrow("officeType"));
                deliveryStatus = pincodeCursor.getString(pincodeCursor.getColumnIndexOrThrow("deliverystatus"));
                talukName = pincodeCursor.getString(pincodeCursor.getColumnIndexOrThrow("taluk"));
                districtName = pincodeCursor.getString(pincodeCursor.getColumnIndexOrThrow("districtname"));
                stateName = pincodeCursor.getString(pincodeCursor.getColumnIndexOrThrow("statename"));
                telephone = pincodeCursor.getString(pincodeCursor.getColumnIndexOrThrow("telephone"));
                relatedSubOffice = pincodeCursor.getString(pincodeCursor.getColumnIndexOrThrow("related_suboffice"));
                relatedHeadOffice = pincodeCursor.getString(pincodeCursor.getColumnIndexOrThrow("related_headoffice"));

                favData.add(new Fav(_id,
                        officeName,
                        pincode,
                        officeType,
                        deliveryStatus,
                        talukName,
                        districtName,
                        stateName,
                        telephone,
                        relatedSubOffice,
                        relatedHeadOffice));
                pincodeCursor.moveToNext();
            }

            // Attaching the adapter here, after the list is filled, also makes the RecyclerView
            // redraw with the new rows.
            recyclerView.setAdapter(mAdapter);
        }

    }

    /**
     * Called when a previously created loader is being reset, and thus
     * making its data unavailable. The application should at this point
     * remove any references it has to the Loader's data.
     *
     * @param loader The Loader that is being reset.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Empties the displayed list when the loader's data becomes unavailable.
        favData.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * For an empty list it shows the empty-state text and hides the RecyclerView; for a non-empty
     * list it only makes the RecyclerView visible and leaves the empty-state text as it was.
     */
    public void showNoItem(ArrayList<Fav> fav){
        if (fav == null || fav.isEmpty()){
            fav.clear();
            no_favTV.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

}
