package in.pribetra.pincodesearch.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

/**
 * Content provider over the single pincodes table. The distinct lists and the office list are
 * read-only, while writes go through the pincodes path or pincodes/<id>.
 */
public class PincodeProvider extends ContentProvider {

    public static final String LOG_TAG = "PincodeProvider";


    PincodeDbHelper mDbHelper;

    /**
     * Match codes returned by sUriMatcher. They only need to differ from each other and from
     * UriMatcher.NO_MATCH (-1).
     */
    private static final int PINCODES = 100;
    private static final int DISTINCT_PINCODES = 101;
    private static final int DISTINCT_STATE = 102;
    private static final int DISTINCT_DISTRICT = 103;
    private static final int DISTINCT_TALUK = 104;
    private static final int OFFICE = 105;

    private static final int PINCODE_ID = 110;

    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);


    static {

        sUriMatcher.addURI(PincodeContract.CONTENT_AUTHORITY, PincodeContract.PATH_PINCODES, PINCODES);
        sUriMatcher.addURI(PincodeContract.CONTENT_AUTHORITY, PincodeContract.PATH_DISTINCT_PINCODES, DISTINCT_PINCODES);
        sUriMatcher.addURI(PincodeContract.CONTENT_AUTHORITY, PincodeContract.PATH_DISTINCT_STATE, DISTINCT_STATE);
        sUriMatcher.addURI(PincodeContract.CONTENT_AUTHORITY, PincodeContract.PATH_DISTINCT_DISTRICT, DISTINCT_DISTRICT);
        sUriMatcher.addURI(PincodeContract.CONTENT_AUTHORITY, PincodeContract.PATH_DISTINCT_TALUK, DISTINCT_TALUK);
        sUriMatcher.addURI(PincodeContract.CONTENT_AUTHORITY, PincodeContract.PATH_OFFICE, OFFICE);
        // "#" matches only a numeric segment, so pincodes/abc falls through to the default case
        // and throws.
        sUriMatcher.addURI(PincodeContract.CONTENT_AUTHORITY, PincodeContract.PATH_PINCODES + "/#", PINCODE_ID);
    }
    @Override
    public boolean onCreate() {

        mDbHelper = new PincodeDbHelper(getContext());
        // Returning true reports the provider as successfully loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // Get readable database
        SQLiteDatabase database = mDbHelper.getReadableDatabase();

        // This cursor will hold the result of the query
        Cursor cursor;

        // Figure out if the URI matcher can match the URI to a specific code
        int match = sUriMatcher.match(uri);
        switch (match){

            case PINCODES:
                cursor = database.query(PincodeContract.PincodeEntry.TABLE_NAME,
                        projection, selection, selectionArgs, null,
                        null, sortOrder);
                break;

            // Grouping by pincode gives one row per pincode. For other projected columns, SQLite
            // picks a value from one of that pincode's rows. The caller's sortOrder is ignored
            // here.
            case DISTINCT_PINCODES:
                cursor = database.query(true,
                        PincodeContract.PincodeEntry.TABLE_NAME,
                        projection,
                        selection,
                        selectionArgs,
                        PincodeContract.PincodeEntry.COLUMN_PINCODE,
                        null,
                        PincodeContract.PincodeEntry.COLUMN_PINCODE + " ASC",
                        null);
                break;

            // Same pattern keyed on state name. The result is ascending and the caller's sortOrder
            // is not used.
            case DISTINCT_STATE:
                cursor = database.query(true,
                        PincodeContract.PincodeEntry.TABLE_NAME,
                        projection,
                        selection,
                        selectionArgs,
                        PincodeContract.PincodeEntry.COLUMN_STATE_NAME,
                        null,
                        PincodeContract.PincodeEntry.COLUMN_STATE_NAME + " ASC",
                        null);
                break;

            // District and taluk follow the same grouped, ascending pattern, each keyed on its own
            // column.
            case DISTINCT_DISTRICT:
                cursor = database.query(true,
                        PincodeContract.PincodeEntry.TABLE_NAME,
                        projection,
                        selection,
                        selectionArgs,
                        PincodeContract.PincodeEntry.COLUMN_DISTRICT_NAME,
                        null,
                        PincodeContract.PincodeEntry.COLUMN_DISTRICT_NAME + " ASC",
                        null);
                break;

            case DISTINCT_TALUK:
                cursor = database.query(true,
                        PincodeContract.PincodeEntry.TABLE_NAME,
                        projection,
                        selection,
                        selectionArgs,
                        PincodeContract.PincodeEntry.COLUMN_TALUK,
                        null,
                        PincodeContract.PincodeEntry.COLUMN_TALUK + " ASC",
                        null);
                break;

            // Not grouped, so offices sharing a name all appear. The result is always ordered by
            // office name and ignores sortOrder.
            case OFFICE:
                cursor = database.query(PincodeContract.PincodeEntry.TABLE_NAME,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        PincodeContract.PincodeEntry.COLUMN_OFFICE_NAME + " ASC");
                break;

            case PINCODE_ID:
                // Any selection the caller passed is replaced by a match on the id taken from the
                // URI.
                selection = PincodeContract.PincodeEntry._ID + "=?";
                selectionArgs = new String[] { String.valueOf(ContentUris.parseId(uri)) };

                // Query the pincodes table for the row whose _id is given in the URI
                cursor = database.query(PincodeContract.PincodeEntry.TABLE_NAME, projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;

            default:
                // Unmatched URIs throw here, so callers never receive a null cursor from this
                // method.
                throw new IllegalArgumentException("Cannot query unknown URI " + uri);
        }

        // Set notification URI on the Cursor,
        // so we know what content URI the Cursor was created for.
        // If the data at this URI changes, then we know we need to update the Cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;

    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {

        final int match = sUriMatcher.match(uri);
        switch (match) {
            case PINCODES:
                // Inserts are accepted only on the list URI. Inserting to pincodes/<id> throws.
                return insertPincode(uri, contentValues);
            default:
                throw new IllegalArgumentException("Insertion is not supported for " + uri);
        }
    }

    /**
     * Insert a row into the database with the given content values. Return the new content URI
     * for that specific row in the database.
     */
    private Uri insertPincode(Uri uri, ContentValues values) {

        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // Insert the new row with the given values
        long id = db.insert(PincodeContract.PincodeEntry.TABLE_NAME, null, values);

        // db.insert returns -1 on failure. The caller then gets null rather than an exception, and
        // no observer is notified.
        if (id == -1) {
            Log.e(LOG_TAG, "Failed to insert row for " + uri);
            return null;
        }

        // Notify all listeners that the data at the given URI has changed
        getContext().getContentResolver().notifyChange(uri, null);

        // Return the new URI with the ID (of the newly inserted row) appended at the end
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        // Get writeable database
        SQLiteDatabase database = mDbHelper.getWritableDatabase();

        final int match = sUriMatcher.match(uri);
        int rowsDeleted;
        switch (match) {
            case PINCODES:
                // Delete all rows that match the selection and selection args
                rowsDeleted = database.delete(PincodeContract.PincodeEntry.TABLE_NAME, selection, selectionArgs);
                break;
            case PINCODE_ID:
                // Delete a single row given by the ID in the URI
                selection = PincodeContract.PincodeEntry._ID + "=?";
                // Any caller-supplied selection is discarded in favour of the id from the URI.
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
                rowsDeleted = database.delete(PincodeContract.PincodeEntry.TABLE_NAME, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Deletion is not supported for " + uri);
        }

        // If 1 or more rows were deleted, then notify all listeners that the data at the
        // given URI has changed
        if (rowsDeleted != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsDeleted;

    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {

        final int match = sUriMatcher.match(uri);
        switch (match) {
            case PINCODES:
                // A null selection updates every row in the table.
                return updatePincode(uri, contentValues, selection, selectionArgs);
            case PINCODE_ID:
                // Extract out the ID from the URI,
                // so we know which row to update.  Selection will be "_id=?" and selection
                // arguments will be a String array containing the actual ID.
                selection = PincodeContract.PincodeEntry._ID + "=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
                return updatePincode(uri, contentValues, selection, selectionArgs);
            default:
                throw new IllegalArgumentException("Update is not supported for " + uri);
        }
    }

    /**
     * Update rows in the database with the given content values. Apply the changes to the rows
     * specified in the selection and selection arguments (which could be 0 or 1 or more rows).
     * Return the number of rows that were successfully updated.
     */
    private int updatePincode(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        // Get writeable database to update the data
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // Returns the number of rows changed, which is 0 when the selection matches nothing.
        int rowUpdated = db.update(PincodeContract.PincodeEntry.TABLE_NAME, values, selection, selectionArgs);

        if (rowUpdated != 0) {
            // If 1 or more rows were updated, then notify all listeners that the data at the
            // given URI has changed
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return  rowUpdated;
    }

    @Override
    public String getType(Uri uri) {

        final int match = sUriMatcher.match(uri);
        switch (match) {
            case PINCODES:
                // Only the list and single-row URIs have a MIME type. The distinct and office URIs
                // can be queried but throw here.
                return PincodeContract.PincodeEntry.CONTENT_LIST_TYPE;
            case PINCODE_ID:
                return PincodeContract.PincodeEntry.CONTENT_ITEM_TYPE;
            default:
                throw new IllegalStateException("Unknown URI " + uri + " with match " + match);
        }
    }
}
