/*
 * Opens and creates the app's SQLite database and offers synchronized query, insert, update and
 * delete calls on it. Every DBHelper shares one static DatabaseHelper, which builds the schema by
 * running SQL asset files line by line when the database is created or upgraded. A version's file
 * is judged to have run by probing for a column it adds. The constructor must run before any
 * database access, since asset reading uses the static context it stores.
 */
package com.prirovia.committo3.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.prirovia.committo3.CommitTo3App;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DBHelper
{

  private static final String TAG                   = "DBHelper";
  private static final String CURRENT_DBVERSION_SQLFILE = "tabledefs_v1.sql";
  private static final int    CURRENT_DBVERSION         = 1;

  /**
   * Static so the nested DatabaseHelper can read assets; each constructor call overwrites it.
   */
  private static Context mContext;
  private static DatabaseHelper dbaseHelper;


  public DBHelper(Context context)
  {
    //get the shared database helper
    dbaseHelper = getInstance(context);
    mContext    = context;
  }


  /**
   * Creates a helper only when none exists; later contexts are not passed to the existing helper.
   */
  private static DatabaseHelper getInstance(Context context)
  {
    return  (dbaseHelper == null ? new DatabaseHelper(context) : dbaseHelper);
  }


  /**
   * Returns null if the query throws, so callers must check for a null cursor. The lock is this
   * DBHelper instance while the helper is static, so calls through separate DBHelper objects are
   * not serialized against each other.
   */
  public synchronized Cursor runQueryBuilder(SQLiteQueryBuilder sqLiteQueryBuilder, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder)
  {
    Cursor c = null;
    try
    {
      c = sqLiteQueryBuilder.query(dbaseHelper.getReadableDatabase(), projection, selection, selectionArgs, groupBy, having, sortOrder);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      if (CommitTo3App.DEBUG)
      {
        e.printStackTrace();
      }
    }
    return c;
  }


  public SQLiteDatabase getWriteableDatabase()
  {
    return(dbaseHelper.getWritableDatabase());
  }


  public SQLiteDatabase getReadableDatabase()
  {
    return(dbaseHelper.getReadableDatabase());
  }


  public synchronized long createRecord(String table, ContentValues initialValues)
  {

    // Stays -1 when the insert throws, matching the -1 that SQLiteDatabase.insert returns on
    // failure.
    long val = -1;
    try
    {
      val = dbaseHelper.getWritableDatabase().insert(table, null, initialValues);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return val;
  }


  public synchronized int deleteFromTable(String table, String key, String[] value)
  {
    int varNumberDeleted = 0;
    try
    {
      varNumberDeleted = dbaseHelper.getWritableDatabase().delete(table, key, value);
    }
    catch (Exception e)
    {
      if (CommitTo3App.DEBUG)
      {
        e.printStackTrace();
      }
    }
    return varNumberDeleted;
  }


  public synchronized int updateRecords(String table, ContentValues cv, String where, String[] whereArgs)
  {
    int numberUpdated = 0;
    // Unlike the other writes, exceptions here are not caught and reach the caller.
    numberUpdated = dbaseHelper.getWritableDatabase().update(table, cv, where, whereArgs);
    return numberUpdated;
  }


  //the class doing the heavy lifting
  private static class DatabaseHelper extends SQLiteOpenHelper
  {
    private SQLiteDatabase mDatabase;

    DatabaseHelper(Context context)
    {
      super(context, DatabaseConstants.DBNAME, null, CURRENT_DBVERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db)
    {

      // Kept so the column probe and the SQL runner use the database being created, since the
      // helper's own getWritableDatabase cannot be called from inside onCreate.
      mDatabase = db;

      //the process of checking if the db needs to be updated - goes through the default tabledefs sql

      //go through all the  changes
      doDBUpdatingCheck(1);
      // With CURRENT_DBVERSION at 1 this loop never runs; the call above covers version 1.
      for (int dbVersion = 1; dbVersion < CURRENT_DBVERSION; dbVersion++)
      {
        doDBUpdatingCheck(dbVersion);
      }

      //did the current version run
      boolean ranCur = checkDBCreation(CURRENT_DBVERSION);
      if (!ranCur)
      {
        if (CommitTo3App.DEBUG)
        {
          Log.d(TAG, "Running current: " + CURRENT_DBVERSION_SQLFILE);
        }
        this.runDatabaseUpdate(CURRENT_DBVERSION_SQLFILE);
      }
    }


    private void doDBUpdatingCheck(int i)
    {
      boolean ranV = checkDBCreation(i);

      if (ranV == false)
      {
        // Builds the versioned file name by swapping the version digit: for i = 2,
        // tabledefs_v1.sql becomes tabledefs_v2.sql.
        String fileToRun = CURRENT_DBVERSION_SQLFILE.replace(CURRENT_DBVERSION + "", "" + i);
        if (CommitTo3App.DEBUG)
        {
          Log.d(TAG, "Running: " + fileToRun);
        }
        //run the upload for this file
        this.runDatabaseUpdate(fileToRun);
      }
      else
      {
        if (CommitTo3App.DEBUG)
        {
          Log.d(TAG, "DBVersion has already run");
        }
      }
    }


    //check if the db updates have been run before
    //v1: the commits table has the _id column
    private boolean checkDBCreation(int currentVersion)
    {
      String columnName = null;
      String tableName  = null;

      // Only version 1 has a probe; for any other version the names stay null and
      // determineTableHasColumn reports true, so that version counts as already run.
      if (currentVersion == 1)
      {
        tableName  = "commits";
        columnName = DatabaseConstants.F__ID;
      }
      boolean haveChange = determineTableHasColumn(columnName, tableName);
      if (CommitTo3App.DEBUG)
      {
        Log.d(TAG, "Have Change:" + currentVersion + " " + haveChange);
      }
      return (haveChange);
    }


    public boolean determineTableHasColumn(String columnName, String tableName)
    {
      boolean hasColumn = true;

      if (columnName != null && tableName != null)
      {
        // Selecting the column throws if the table or column does not exist, and the catch turns
        // that into false.
        String    query = "select " + columnName + " from " + tableName + " limit 1 ";
        Cursor    cur;
        try
        {
          // Relies on mDatabase having been set in onCreate.
          cur = mDatabase.rawQuery(query, null);
          if (cur != null)
          {
            cur.isBeforeFirst();
            cur.close();
          }
        }
        catch (Exception e)
        {
          if (CommitTo3App.DEBUG)
          {
            e.printStackTrace();
          }
          hasColumn = false;
        }
      }
      return hasColumn;
    }


    private void runDatabaseUpdate(String fileToRun)
    {
      try
      {
        InputStream is = this.readAssetFile(fileToRun);
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String line = null;
        // Each line is executed as one statement, so every SQL statement in the asset file must
        // fit on a single line; a failing line is skipped and the rest still run.
        while ((line = br.readLine()) != null)
        {
          try
          {
            mDatabase.execSQL(line);
          }
          catch (Exception e2)
          {
            if (CommitTo3App.DEBUG)
            {
              e2.printStackTrace();
            }
          }
        }
        br.close();
      }
      catch(IOException ioe)
      {
        if (CommitTo3App.DEBUG)
        {
          ioe.printStackTrace();
        }
      }
    }


    public InputStream readAssetFile(String fileName)throws IOException
    {
      if (CommitTo3App.DEBUG)
      {
        Log.d(TAG, "Loading: " + fileName);
      }
      // Uses the static context set by the DBHelper constructor.
      AssetManager assetManager = mContext.getAssets();
      InputStream  inStream     = assetManager.open(fileName);
      return inStream;
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
      if (CommitTo3App.DEBUG)
      {
        Log.d(TAG, "OnUpgrade: oldVersion:" + oldVersion + " newVersion: " + newVersion);
        if (oldVersion == 1)
        {
          Log.d(TAG, "Old Version is 1, no need to do anything");
        }
      }
      // Upgrades reuse onCreate, whose column probes skip any file already applied.
      onCreate(db);
    }
  }
}
