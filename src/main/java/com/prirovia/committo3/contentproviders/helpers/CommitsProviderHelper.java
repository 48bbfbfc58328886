/*
 * Turns the rows of a commits cursor into PersonalCommit objects, one per row, reading each column
 * by its DatabaseConstants name. processCursor consumes and closes the cursor, so callers hand it
 * over and must not read it again.
 */
package com.prirovia.committo3.contentproviders.helpers;

import android.database.Cursor;

import com.prirovia.committo3.database.DatabaseConstants;
import com.prirovia.committo3.models.PersonalCommit;

import java.util.ArrayList;

public class CommitsProviderHelper
{
  private static final String TAG="CommitProviderHelper";

  /**
   * A null or empty cursor yields an empty list, never null. getColumnIndexOrThrow throws
   * IllegalArgumentException if the cursor's projection lacks any of these columns.
   */
  public static ArrayList<PersonalCommit> processCursor(Cursor c)
  {
    ArrayList<PersonalCommit> al=new ArrayList<PersonalCommit>();
    if (c!=null)
    {
      if (c.moveToFirst())
      {
        do
        {
          PersonalCommit personalCommit=new PersonalCommit();
          personalCommit.set_id(c.getInt(c.getColumnIndexOrThrow(DatabaseConstants.F__ID)));
          personalCommit.setCommitId(c.getString(c.getColumnIndexOrThrow(DatabaseConstants.F_COMMIT_ID)));
          personalCommit.setFirstCommitDescription(c.getString(c.getColumnIndexOrThrow(DatabaseConstants.F_FIRST_COMMIT_DESCRIPTION)));
          personalCommit.setSecondCommitDescription(c.getString(c.getColumnIndexOrThrow(DatabaseConstants.F_SECOND_COMMIT_DESCRIPTION)));
          personalCommit.setThirdCommitDescription(c.getString(c.getColumnIndexOrThrow(DatabaseConstants.F_THIRD_COMMIT_DESCRIPTION)));
          // The completed flags are stored as integers and copied over as ints.
          personalCommit.setIsFirstCommitCompleted(c.getInt(c.getColumnIndexOrThrow(DatabaseConstants.F_FIRST_COMMIT_COMPLETED)));
          personalCommit.setIsSecondCommitCompleted(c.getInt(c.getColumnIndexOrThrow(DatabaseConstants.F_SECOND_COMMIT_COMPLETED)));
          personalCommit.setIsThirdCommitCompleted(c.getInt(c.getColumnIndexOrThrow(DatabaseConstants.F_THIRD_COMMIT_COMPLETED)));
          personalCommit.setTimestamp(c.getLong(c.getColumnIndexOrThrow(DatabaseConstants.F_TIMESTAMP)));
          al.add(personalCommit);
        } while(c.moveToNext());
      }
      // Reached for every non-null cursor, including one with no rows.
      c.close();
    }
    return(al);
  }
}
