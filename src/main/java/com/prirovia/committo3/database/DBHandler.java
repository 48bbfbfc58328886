/*
 * Saves a PersonalCommit through the commits content provider, using its timestamp as the match
 * key: loadDB queries for rows with that timestamp, then either inserts through doInsert or
 * updates each match through doUpdate.
 */
package com.prirovia.committo3.database;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.prirovia.committo3.contentproviders.CommitsProvider;
import com.prirovia.committo3.models.PersonalCommit;

public class  DBHandler
{

  /**
   * Returns the new row id after an insert, or the _id of the last matched row after updates; if
   * two rows share a timestamp, both are updated and the second id is returned.
   */
  public static int loadDB(Context ctx, PersonalCommit personalCommit)
  {
    String       whereClause  = DatabaseConstants.F_TIMESTAMP + "=?";
    String[]     whereArgs    = {personalCommit.getTimestamp() + ""};
    Cursor       c            = ctx.getContentResolver().query(CommitsProvider.CONTENT_URI, null, whereClause, whereArgs, null);
    int          row          = 0;
    if (c == null || (c != null && c.getCount() == 0)) // insert the record
    {
      row = doInsert(ctx, personalCommit);
    }
    else
    {
      while (c.moveToNext())
      {//update the record
        row = c.getInt(c.getColumnIndexOrThrow(DatabaseConstants.F__ID));
        doUpdate(ctx, personalCommit, row);
      }
    }
    if (c != null)
    {
      c.close();
    }
    return row;
  }

  public static int doInsert(Context ctx, PersonalCommit personalCommit)
  {
    Uri   uriRules = ctx.getContentResolver().insert(CommitsProvider.CONTENT_URI, personalCommit.createContentValues());
    long  rowId  = ContentUris.parseId(uriRules);
    Log.e("uri",uriRules+"");
    return (int)rowId ;
  }

  public static int doUpdate(Context ctx, PersonalCommit personalCommit, int row)
  {
    int rowsUpdated = 0;
    // The row is addressed by appending its id to the content URI, so row 7 gives CONTENT_URI/7
    // and no where clause is passed.
    Uri sURI        = Uri.withAppendedPath(CommitsProvider.CONTENT_URI, "" + row);
    rowsUpdated     = ctx.getContentResolver().update(sURI, personalCommit.createContentValues(), null, null);
    return rowsUpdated;
  }
}
