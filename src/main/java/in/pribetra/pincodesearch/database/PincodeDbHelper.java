package in.pribetra.pincodesearch.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import in.pribetra.pincodesearch.database.PincodeContract.PincodeEntry;

/**
 * Opens the pincode database that SplashActivity copies out of assets under DATABASE_NAME. The
 * bundled file carries DATABASE_VERSION as its user_version, so it opens as it is; onCreate only
 * runs when no copy exists yet and then leaves an empty table.
 */
public class PincodeDbHelper extends SQLiteOpenHelper {

    /** Both the asset that SplashActivity copies and the database file it writes. */
    public static final String DATABASE_NAME = "pincode.db";

    private static final int DATABASE_VERSION = 1;

    public PincodeDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + PincodeEntry.TABLE_NAME + " ("
                + PincodeEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + PincodeEntry.COLUMN_OFFICE_NAME + " TEXT NOT NULL, "
                + PincodeEntry.COLUMN_PINCODE + " TEXT NOT NULL, "
                + PincodeEntry.COLUMN_OFFICE_TYPE + " TEXT, "
                + PincodeEntry.COLUMN_DELIVERY_STATUS + " TEXT, "
                + PincodeEntry.COLUMN_RELATED_SUB_OFFICE + " TEXT, "
                + PincodeEntry.COLUMN_RELATED_HEAD_OFFICE + " TEXT, "
                + PincodeEntry.COLUMN_TALUK + " TEXT, "
                + PincodeEntry.COLUMN_DISTRICT_NAME + " TEXT, "
                + PincodeEntry.COLUMN_STATE_NAME + " TEXT, "
                + PincodeEntry.COLUMN_TELEPHONE + " TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The bundled copy replaces the whole file on every launch, so there is nothing to migrate.
    }
}
