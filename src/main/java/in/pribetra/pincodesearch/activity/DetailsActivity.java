/*
 * Shows one post office record that arrives as intent extras, builds a plain-text summary from it,
 * and renders that summary as a QR code. The user can share the summary, copy the pincode, or open
 * the dialer on the telephone number. Favourite state is looked up in the favourites content
 * provider by the record's _id each time the options menu is built. The favourite action adds or
 * removes that row through Tools, then invalidates the menu so the lookup runs again and the heart
 * icon changes. onCreate must run before any handler, since every handler reads the fields it
 * fills.
 */
package in.pribetra.pincodesearch.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import in.pribetra.pincodesearch.R;
import in.pribetra.pincodesearch.database.fav.FavContract;
import in.pribetra.pincodesearch.utils.Tools;

public class DetailsActivity extends AppCompatActivity {

    /**
     * Key of this record in the favourites provider, used as the only selection argument in both
     * favourite lookups.
     */
    String _id;

    String officeName;
    String pincode;
    String officeType;
    String deliveryStatus;
    String telephone;
    String relatedSubOffice;
    String districtName;
    String relatedHeadOffice;

    String talukName;
    String stateName;

    FloatingActionButton shareButton;

    ImageView qrCode;
    ImageView copyPincode;
    ImageView dialNumber;
    TextView tvOfficeName;
    TextView tvPincode;
    TextView tvOfficeType;
    TextView tvDeliveryStatus;
    TextView tvTalukName;
    TextView tvDistrictName;
    TextView tvStateName;
    TextView tvTelephone;
    TextView tvRelatedSubOffice;
    TextView tvRelatedHeadOffice;

    /**
     * The same text is the share body and the QR payload, so any change to its format changes
     * both.
     */
    String shareStr;

    /**
     * Set only inside onCreateOptionsMenu, so it is valid only after the menu has been built.
     */
    private MenuItem menu_saved;

    Cursor checkCursor;

    Intent intent;

    /**
     * Only the row count of the lookup is used, so these columns do not affect whether the record
     * counts as a favourite.
     */
    String[] savedProjection = {
            "_id",
            "officename",
            "pincode",
            "flag"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.pincode_details));

        tvOfficeName = findViewById(R.id.tv_office_name);
        tvPincode = findViewById(R.id.tv_pincode);
        tvOfficeType = findViewById(R.id.tv_office_type);
        tvDeliveryStatus = findViewById(R.id.tv_delivery_status);
        tvTalukName = findViewById(R.id.tv_taluk);
        tvDistrictName = findViewById(R.id.tv_district);
        tvStateName = findViewById(R.id.tv_state);
        tvTelephone = findViewById(R.id.tv_telephone);
        tvRelatedSubOffice = findViewById(R.id.tv_related_sub_office);
        tvRelatedHeadOffice = findViewById(R.id.tv_related_head_office);
        qrCode = findViewById(R.id.qr_code);
        shareButton = findViewById(R.id.shareButton);
        copyPincode = findViewById(R.id.copy_pincode);
        dialNumber = findViewById(R.id.dial_telphone);


        // These keys must match the ones callers put; FavouriteActivity's item click uses the same
        // eleven keys. A missing extra comes back null, which setText shows as empty text but
        // string concatenation turns into "null".
        intent = getIntent();
        _id = intent.getStringExtra("_id");
        officeName = intent.getStringExtra("officename");
        pincode = intent.getStringExtra("pincode");
        officeType = intent.getStringExtra("officeType");
        deliveryStatus = intent.getStringExtra("deliverystatus");
        talukName = intent.getStringExtra("taluk");
        districtName = intent.getStringExtra("districtname");
        stateName = intent.getStringExtra("statename");
        telephone = intent.getStringExtra("telephone");
        relatedSubOffice = intent.getStringExtra("related_suboffice");
        relatedHeadOffice = intent.getStringExtra("related_headoffice");

        // Seven "label: value" lines joined by newlines, with no trailing newline, for example
        // "Pincode: 110001" on the second line; office type and the related sub and head offices
        // are left out.
        shareStr = getString(R.string.post_office) + ": " + officeName + "\n" +
                getString(R.string.pincode) + ": " + pincode + "\n" +
                getString(R.string.delivery_status) + ": " + deliveryStatus + "\n" +
                getString(R.string.taluk) + ": " + talukName + "\n" +
                getString(R.string.district) + ": " + districtName + "\n" +
                getString(R.string.state) + ": " + stateName + "\n" +
                getString(R.string.telephone) + ": " + telephone ;

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePincode();
            }
        });

        copyPincode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              copyPincode();
            }
        });

        dialNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialNumber();
            }
        });

        // Encodes the whole summary as a 250 by 250 QR matrix, so scanning it yields the same text
        // that is shared; on WriterException the stack trace is printed and the ImageView keeps
        // whatever image it had.
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            BitMatrix matrix = writer.encode(shareStr, BarcodeFormat.QR_CODE,250,250);
            BarcodeEncoder encoder = new BarcodeEncoder();
            Bitmap bitmap = encoder.createBitmap(matrix);
            qrCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }


        tvOfficeName.setText(officeName);
        tvPincode.setText(pincode);
        tvOfficeType.setText(officeType);
        tvDeliveryStatus.setText(deliveryStatus);
        tvTalukName.setText(talukName);
        tvDistrictName.setText(districtName);
        tvStateName.setText(stateName);
        tvTelephone.setText(telephone);
        tvRelatedSubOffice.setText(relatedSubOffice);
        tvRelatedHeadOffice.setText(relatedHeadOffice);

    }

    /** To share the pincode details using an intent **/
    void sharePincode(){
        Intent intent= new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.pincode_details));
        intent.putExtra(Intent.EXTRA_TEXT,shareStr);
        startActivity(Intent.createChooser(intent,getString(R.string.share_pincode)));
    }

    /** To Copy Pincode to Clipboard **/
    void copyPincode(){
        // The null check covers a missing clipboard service; the toast is shown either way.
        ClipboardManager clipboardManager= (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData=ClipData.newPlainText("IFSC",pincode);
        if (clipboardManager!=null)
            clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(DetailsActivity.this, getString(R.string.pincode_copied), Toast.LENGTH_SHORT).show();
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
     */
    void dialNumber(){
        Intent intent=new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:"+telephone));
        startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detail_menu, menu);

        menu_saved = menu.findItem(R.id.action_fav);

        // Count 0 means the record is not saved and gets the outline heart; any other count gets
        // the filled heart. The cursor is closed straight after, because only its count is needed.
        checkCursor = getContentResolver().query(FavContract.FavEntry.CONTENT_URI,
                savedProjection,
                "_id=?",
                new String[]{ _id },
                null);

        if (checkCursor.getCount()  == 0){
            menu_saved.setIcon(R.drawable.ic_baseline_favorite_border);
        }else {
            menu_saved.setIcon(R.drawable.ic_baseline_favorite);
        }
        checkCursor.close();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }
        if (id == R.id.action_fav) {
            // Queries again at tap time instead of trusting the icon, so the toggle follows the
            // provider's current state. With no row, all eleven fields are written as a new
            // favourite; otherwise the row with this _id is removed.
            checkCursor = getContentResolver().query(FavContract.FavEntry.CONTENT_URI,
                    savedProjection,
                    "_id=?",
                    new String[]{ _id },
                    null);

            if (checkCursor.getCount() == 0) {
                Tools.addToFavourite(DetailsActivity.this,_id,officeName,pincode,officeType,deliveryStatus,talukName,districtName,stateName,telephone,relatedSubOffice,relatedHeadOffice);
                Toast.makeText(DetailsActivity.this, getString(R.string.added_to_favourites), Toast.LENGTH_SHORT).show();
            }else{
                Tools.removeFromFavourite(DetailsActivity.this,_id);
                Toast.makeText(DetailsActivity.this, getString(R.string.removed_from_favourites), Toast.LENGTH_SHORT).show();
            }
            checkCursor.close();
            // Makes the framework call onCreateOptionsMenu again, which re-runs the lookup and
            // updates the icon to the new state.
            invalidateOptionsMenu();
        }

        // Returns the superclass result rather than true, even after the favourite action has been
        // handled.
        return super.onOptionsItemSelected(item);
    }

}
