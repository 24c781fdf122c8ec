/*
 * Serves the favourites table of FavDbHelper through a content URI, for Tools and the tests that
 * read favourites back. Only the bare favourites URI is matched; any other URI, including the id
 * URI that insert returns, makes query, insert and delete throw. Writes that change rows notify
 * that URI, and query registers its cursor on it, so cursors and loaders over the favourites learn
 * of each change. update always throws.
 */
package in.pribetra.pincodesearch.database.fav;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

/**
 * Content provider over the favourites table: query, insert and delete on FavEntry.CONTENT_URI.
 */
public class FavProvider extends ContentProvider {

    public static final String LOG_TAG = "FavProvider";

    /**
     * Code the matcher returns for the favourites path; its value only has to differ from
     * NO_MATCH.
     */
    private static final int FAVOURITES = 200;

    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sUriMatcher.addURI(FavContract.CONTENT_AUTHORITY, FavContract.PATH_FAVOURITES, FAVOURITES);
    }

    FavDbHelper mDbHelper;

    @Override
    public boolean onCreate() {
        // Only builds the helper; the database file is opened lazily on the first read or write.
        mDbHelper = new FavDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (sUriMatcher.match(uri) != FAVOURITES) {
            throw new IllegalArgumentException("Cannot query unknown URI " + uri);
        }
        Cursor cursor = mDbHelper.getReadableDatabase().query(FavContract.FavEntry.TABLE_NAME,
                projection, selection, selectionArgs, null, null, sortOrder);
        // Registered so that a loader over this cursor reloads after each write.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (sUriMatcher.match(uri) != FAVOURITES) {
            throw new IllegalArgumentException("Insertion is not supported for " + uri);
        }
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // SQLiteDatabase.insert returns -1 on failure, for example when a row with the same _id is
        // already stored, since _id is the primary key.
        long id = db.insert(FavContract.FavEntry.TABLE_NAME, null, values);
        if (id == -1) {
            Log.e(LOG_TAG, "Failed to insert row for " + uri);
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (sUriMatcher.match(uri) != FAVOURITES) {
            throw new IllegalArgumentException("Deletion is not supported for " + uri);
        }
        // A null selection deletes every favourite.
        int rowsDeleted = mDbHelper.getWritableDatabase().delete(FavContract.FavEntry.TABLE_NAME,
                selection, selectionArgs);
        // Skipped when nothing matched, so deleting an absent favourite causes no reload.
        if (rowsDeleted != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new IllegalArgumentException("Update is not supported for " + uri);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
