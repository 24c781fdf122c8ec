/*
 * Holds the names shared by PincodeProvider and its callers: the provider authority, the base
 * content URI, one path segment per query kind, the full URIs built from them, the MIME types and
 * the pincodes table and column names. PincodeProvider registers each path with its UriMatcher, so
 * a URI built here selects a query branch there. Keeping all the names here lets both sides change
 * together.
 */
package in.pribetra.pincodesearch.database;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

public final class PincodeContract {

    /**
     * Private constructor: the class only holds constants and is never instantiated.
     */
    private PincodeContract() {}

    public static final String CONTENT_AUTHORITY = "in.pribetra.pincodesearch";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public static final String PATH_PINCODES = "pincodes";
    /**
     * The distinct paths make PincodeProvider run a DISTINCT query grouped and sorted ascending by
     * one column, so each pincode, state, district or taluk appears once.
     */
    public static final String PATH_DISTINCT_PINCODES = "distinctpincodes";
    public static final String PATH_DISTINCT_STATE = "distinctstate";
    public static final String PATH_DISTINCT_DISTRICT = "distinctdistrict";
    public static final String PATH_DISTINCT_TALUK = "distincttaluk";
    /**
     * Office queries return full rows sorted by office name, ignoring the caller's sort order.
     */
    public static final String PATH_OFFICE = "office";

    /**
     * BaseColumns supplies the _id column name that the pincodes/# URIs use to address one row.
     */
    public static final class PincodeEntry implements BaseColumns {

        /** The content URI to access the pincode/postaloffice data in the provider */
        public static final Uri CONTENT_URI =
                Uri.withAppendedPath(BASE_CONTENT_URI, PATH_PINCODES);

        public static final Uri CONTENT_URI_DISTINCT_PINCODES = Uri.withAppendedPath(BASE_CONTENT_URI, PATH_DISTINCT_PINCODES);

        public static final Uri CONTENT_URI_DISTINCT_STATE = Uri.withAppendedPath(BASE_CONTENT_URI, PATH_DISTINCT_STATE);

        public static final Uri CONTENT_URI_DISTINCT_DISTRICT = Uri.withAppendedPath(BASE_CONTENT_URI, PATH_DISTINCT_DISTRICT);

        public static final Uri CONTENT_URI_DISTINCT_TALUK = Uri.withAppendedPath(BASE_CONTENT_URI, PATH_DISTINCT_TALUK);

        public static final Uri CONTENT_URI_OFFICE = Uri.withAppendedPath(BASE_CONTENT_URI, PATH_OFFICE);

        /**
         * The MIME type of the {@link #CONTENT_URI} for a list of pincodes.
         */
        public static final String CONTENT_LIST_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_PINCODES;
        /**
         * The MIME type of the {@link #CONTENT_URI} for a single pincode.
         */
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_PINCODES;

        /**
         * Table name used by every query, insert, update and delete in PincodeProvider.
         */
        public static final String TABLE_NAME = "pincodes";

        /**
         * Unique ID number for the record in database
         */
        public static final String _ID = BaseColumns._ID;

        /** Pincode */
        public static final String COLUMN_PINCODE = "pincode";

        /**
         * Office Name
         */
        public static final String COLUMN_OFFICE_NAME = "officename";

        public static final String COLUMN_DELIVERY_STATUS = "deliverystatus";

        public static final String COLUMN_OFFICE_TYPE = "officeType";

        public static final String COLUMN_TELEPHONE = "telephone";

        /**
         * Related Head Office
         */
        public static final String COLUMN_RELATED_HEAD_OFFICE = "related_headoffice";


        /**
         * Related Sub Office
         */
        public static final String COLUMN_RELATED_SUB_OFFICE = "related_suboffice";

        /**
         * State Name
         */
        public static final String COLUMN_STATE_NAME = "statename";

        /**
         * District Name
         */
        public static final String COLUMN_DISTRICT_NAME = "districtname";

        /**
         * Taluk
         */
        public static final String COLUMN_TALUK = "taluk";

    }
}
