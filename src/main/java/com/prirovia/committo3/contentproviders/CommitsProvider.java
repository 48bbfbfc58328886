/*
 * Exposes the commits table to content resolvers through three URI forms: the whole table, one row
 * by numeric id, and a row count. Every operation first maps the URI to one of these codes with
 * sUriMatcher and then hands the table name and clauses to DBHelper. A URI an operation does not
 * handle throws IllegalArgumentException. Writes notify the URI they touched, and query cursors
 * watch their URI, so observers learn of changes. The public methods are synchronized, so calls on
 * one provider instance run one at a time.
 */
package com.prirovia.committo3.contentproviders;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.prirovia.committo3.database.DBHelper;

import java.util.HashMap;

public class CommitsProvider extends ContentProvider {

    private static final String TAG = "CommitsProvider";
    public static final String AUTHORITY = "com.prirovia.committo3.contentproviders.commits";
    public static final String PATH = "commits";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/" + PATH);
    /**
     * These are the MIME types returned by getType: the dir type for the list URI and the item
     * type for one row.
     */
    public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/vnd.committo3.commits";
    public static final String CONTENT_TYPE_ONE = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/vnd.committo3.commits";
    /**
     * These are the column names a caller may request in query; each maps to itself through
     * sDataProjectionMap.
     */
    public static final String[] FIELD_LIST = new String[]{
            "_id", "commitId", "firstCommitDescription", "secondCommitDescription", "thirdCommitDescription", "isFirstCommitCompleted", "isSecondCommitCompleted", "isThirdCommitCompleted", "timestamp"};

    /**
     * Used when a query gives no sort order, so rows come back with the highest _id first.
     */
    private static final String DEFAULT_SORT_ORDER = "_id DESC";
    private final String TABLE_NAME = "commits";
    private static final UriMatcher sUriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);
    private static final int ALL_ROWS = 1;
    private static final int SINGLE_ROW = 2;
    private static final int COUNT_ROWS = 3;

    private DBHelper mDBHelper;

    private static final HashMap<String, String> sDataProjectionMap;

    static {
        sUriMatcher.addURI(AUTHORITY, PATH, ALL_ROWS);
        // The # wildcard matches digits only, so commits/COUNT reaches the count code rather than
        // the single-row one.
        sUriMatcher.addURI(AUTHORITY, PATH + "/#", SINGLE_ROW);
        sUriMatcher.addURI(AUTHORITY, PATH + "/COUNT", COUNT_ROWS);

        sDataProjectionMap = new HashMap<String, String>();
        final int sDataProjectionMapLength = FIELD_LIST.length;
        for (int i = 0; i < sDataProjectionMapLength; i++) {
            sDataProjectionMap.put(FIELD_LIST[i], FIELD_LIST[i]);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onCreate() {
        // Every other method uses mDBHelper, so it must be created here before any call.
        mDBHelper = new DBHelper(getContext());
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized int delete(Uri uri, String where, String[] whereArgs) {
        int count;
        switch (sUriMatcher.match(uri)) {
            case ALL_ROWS:
                // For the whole-table URI, the caller's where clause and args pass through as
                // given.
                count = mDBHelper.deleteFromTable(TABLE_NAME, where, whereArgs);
                break;
            case SINGLE_ROW:
                // The path segments of commits/5 are [commits, 5], so index 1 is the row id. The
                // caller's where clause is not used for a single row.
                String rowId = uri.getPathSegments().get(1);
                count = mDBHelper.deleteFromTable(TABLE_NAME, "_id = " + rowId,
                        null);
                break;
            default:
                throw new IllegalArgumentException(
                        " Check trace log for more information, perhaps a sql error?  Unknown URI: "
                                + uri);
        }
        // Observers of the given URI are notified even when no row was removed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getType(Uri uri) {
        String contentType;
        switch (sUriMatcher.match(uri)) {
            case ALL_ROWS:
                contentType = CONTENT_TYPE_LIST;
                break;
            case SINGLE_ROW:
                contentType = CONTENT_TYPE_ONE;
                break;
            default:
                // Only the list and single-row URIs have a type. The count URI lands here and
                // throws like any unknown URI.
                throw new IllegalArgumentException(
                        " Check trace log for more information, perhaps a sql error?  Unknown URI: "
                                + uri);
        }
        return contentType;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // Rows can only be inserted through the list URI; an id-based or count URI throws.
        if (sUriMatcher.match(uri) != ALL_ROWS) {
            throw new IllegalArgumentException(
                    "[Insert](01)  Check trace log for more information, perhaps a sql error?  Unknown URI: "
                            + uri);
        }

        // Create a new record and return the new URI
        // No child tables to consider here
        long new_id = mDBHelper.createRecord(TABLE_NAME, values);
        if (new_id > 0) {
            Uri insertUri = ContentUris.withAppendedId(CONTENT_URI, new_id);
            getContext().getContentResolver().notifyChange(insertUri, null);
            return insertUri;
        }

        throw new IllegalArgumentException(
                "[Insert](02) Check trace log for more information, perhaps a sql error? Unknown URI: "
                        + uri);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection,
                                     String selection, String[] selectionArgs, String sortOrder) {

        Cursor queryCursor = null;
        String rowId;

        if (sortOrder == null) {
            sortOrder = DEFAULT_SORT_ORDER;
        }

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        // Setup the table and projection for the matched URI
        switch (sUriMatcher.match(uri)) {
            case ALL_ROWS:
                qb.setTables(TABLE_NAME);
                // With a projection map set, the builder rejects any requested column not in
                // FIELD_LIST.
                qb.setProjectionMap(sDataProjectionMap);
                break;
            case SINGLE_ROW:
                qb.setTables(TABLE_NAME);
                qb.setProjectionMap(sDataProjectionMap);
                rowId = uri.getPathSegments().get(1);
                // The builder joins this id clause with the caller's selection using AND.
                qb.appendWhere("_id = " + rowId);
                break;
            case COUNT_ROWS:  //Case to return the number of rows in the table.
                qb.setTables(TABLE_NAME);

                HashMap<String, String> row_count_projection = new HashMap<String, String>();
                // Only the column name "count" is accepted here, and it is rewritten to count(*),
                // so a caller passes {"count"} as its projection.
                row_count_projection.put("count", "count(*)");
                qb.setProjectionMap(row_count_projection);
                break; //Add/Overwrite a calculated field to the query.
            default:
                throw new IllegalArgumentException(
                        " Check trace log for more information, perhaps a sql error?  Unknown URI: "
                                + uri);
        }

        // We have the query setup and any and all where clause criteria
        // from above.  Call the runQueryBuilder method to actually query the
        // database and return the Cursor
        queryCursor = mDBHelper.runQueryBuilder(qb, projection, selection,
                selectionArgs, null, null, sortOrder);
        // Ties the cursor to this URI, so a notifyChange on it tells the cursor's observers to
        // reload.
        queryCursor.setNotificationUri(getContext().getContentResolver(), uri);
        return queryCursor;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized int update(Uri uri, ContentValues values,
                                   String where, String[] whereArgs) {
        int count;
        String rowId;

        switch (sUriMatcher.match(uri)) {
            case ALL_ROWS:
                count = mDBHelper.updateRecords(TABLE_NAME, values, where,
                        whereArgs);
                break;
            case SINGLE_ROW:
                rowId = uri.getPathSegments().get(1);
                // For commits/5 with where "done = 1", the clause becomes "_id = 5 AND (done =
                // 1)". An empty or null where leaves just the id test, and whereArgs still fill
                // the caller's placeholders.
                count = mDBHelper.updateRecords(TABLE_NAME, values, "_id = " + rowId +
                                (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                        whereArgs);
                break;
            default:
                throw new IllegalArgumentException(
                        " Check trace log for more information, perhaps a sql error?  Unknown URI: "
                                + uri);
        }
        // As in delete, the URI is notified whatever the count.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

}
