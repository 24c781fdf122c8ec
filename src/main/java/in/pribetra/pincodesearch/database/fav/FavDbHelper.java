package in.pribetra.pincodesearch.database.fav;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import in.pribetra.pincodesearch.database.fav.FavContract.FavEntry;

/**
 * The favourites live in a database file of their own, because SplashActivity overwrites the
 * pincode database on every launch.
 */
public class FavDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "favourites.db";

    private static final int DATABASE_VERSION = 1;

    public FavDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is the office's _id in the pincodes table, so an office is stored at most once.
        db.execSQL("CREATE TABLE " + FavEntry.TABLE_NAME + " ("
                + FavEntry._ID + " INTEGER PRIMARY KEY, "
                + FavEntry.COLUMN_OFFICE_NAME + " TEXT, "
                + FavEntry.COLUMN_PINCODE + " TEXT, "
                + FavEntry.COLUMN_OFFICE_TYPE + " TEXT, "
                + FavEntry.COLUMN_DELIVERY_STATUS + " TEXT, "
                + FavEntry.COLUMN_TALUK + " TEXT, "
                + FavEntry.COLUMN_DISTRICT_NAME + " TEXT, "
                + FavEntry.COLUMN_STATE_NAME + " TEXT, "
                + FavEntry.COLUMN_TELEPHONE + " TEXT, "
                + FavEntry.COLUMN_RELATED_SUB_OFFICE + " TEXT, "
                + FavEntry.COLUMN_RELATED_HEAD_OFFICE + " TEXT, "
                + FavEntry.COLUMN_FLAG + " INTEGER NOT NULL DEFAULT 1);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }
}
