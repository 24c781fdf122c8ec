/*
 * Static helpers shared by the screens: two set the status bar's look, and two add or remove a
 * favourite through the FavProvider URI, so favourite writes made here pass through the provider
 * and its change notices.
 */
package in.pribetra.pincodesearch.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import in.pribetra.pincodesearch.database.fav.FavContract.FavEntry;

public class Tools {

    /** Dark status bar icons, for a light status bar colour. */
    public static void setSystemBarLight(Activity activity) {
        // The light status bar flag exists from Android M; older versions keep their default
        // icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View view = activity.getWindow().getDecorView();
            view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * color is a colour resource id, resolved here, not a colour value. The translucent flag is
     * cleared and drawing of bar backgrounds enabled so that the colour shows.
     */
    public static void setSystemBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(activity, color));
    }

    /** Stores an office under its own _id, so it is a favourite until removeFromFavourite. */
    public static void addToFavourite(Context context, String _id, String officeName, String pincode,
                                      String officeType, String deliveryStatus, String talukName,
                                      String districtName, String stateName, String telephone,
                                      String relatedSubOffice, String relatedHeadOffice) {
        ContentValues values = new ContentValues();
        // The _id arrives as text; the INTEGER PRIMARY KEY column stores it as a number, and a
        // second add of the same _id breaks that key and is not stored, so an office is kept at
        // most once.
        values.put(FavEntry._ID, _id);
        values.put(FavEntry.COLUMN_OFFICE_NAME, officeName);
        values.put(FavEntry.COLUMN_PINCODE, pincode);
        values.put(FavEntry.COLUMN_OFFICE_TYPE, officeType);
        values.put(FavEntry.COLUMN_DELIVERY_STATUS, deliveryStatus);
        values.put(FavEntry.COLUMN_TALUK, talukName);
        values.put(FavEntry.COLUMN_DISTRICT_NAME, districtName);
        values.put(FavEntry.COLUMN_STATE_NAME, stateName);
        values.put(FavEntry.COLUMN_TELEPHONE, telephone);
        values.put(FavEntry.COLUMN_RELATED_SUB_OFFICE, relatedSubOffice);
        values.put(FavEntry.COLUMN_RELATED_HEAD_OFFICE, relatedHeadOffice);
        values.put(FavEntry.COLUMN_FLAG, 1);
        context.getContentResolver().insert(FavEntry.CONTENT_URI, values);
    }

    public static void removeFromFavourite(Context context, String _id) {
        // Removes the row with that _id; an _id that is not stored deletes nothing and sends no
        // change notice.
        context.getContentResolver().delete(FavEntry.CONTENT_URI, FavEntry._ID + "=?", new String[]{_id});
    }
}
