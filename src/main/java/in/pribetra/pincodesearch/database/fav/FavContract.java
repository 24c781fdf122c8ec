package in.pribetra.pincodesearch.database.fav;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Names of the favourites store. Its rows copy an office row of the pincodes table, under the
 * same _id and column names, plus a flag.
 */
public final class FavContract {

    private FavContract() {}

    /** Must equal the authority FavProvider is registered under in the manifest. */
    public static final String CONTENT_AUTHORITY = "in.pribetra.pincodesearch.fav";
    public static final String PATH_FAVOURITES = "favourites";

    public static final class FavEntry implements BaseColumns {

        public static final Uri CONTENT_URI =
                Uri.parse("content://" + CONTENT_AUTHORITY + "/" + PATH_FAVOURITES);

        public static final String TABLE_NAME = "favourites";

        public static final String COLUMN_OFFICE_NAME = "officename";
        public static final String COLUMN_PINCODE = "pincode";
        public static final String COLUMN_OFFICE_TYPE = "officeType";
        public static final String COLUMN_DELIVERY_STATUS = "deliverystatus";
        public static final String COLUMN_TALUK = "taluk";
        public static final String COLUMN_DISTRICT_NAME = "districtname";
        public static final String COLUMN_STATE_NAME = "statename";
        public static final String COLUMN_TELEPHONE = "telephone";
        public static final String COLUMN_RELATED_SUB_OFFICE = "related_suboffice";
        public static final String COLUMN_RELATED_HEAD_OFFICE = "related_headoffice";

        /** 1 for every stored row: the row is a favourite. */
        public static final String COLUMN_FLAG = "flag";
    }
}
