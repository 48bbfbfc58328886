/*
 * Names of the database and of the commits table columns, shared by the schema setup, the cursor
 * mapper and the provider calls.
 */
package com.prirovia.committo3.database;

public class DatabaseConstants
{
  public static final String DBNAME = "committo3db";

  //table field names
  public static final String F__ID         = "_id";
  public static final String F_COMMIT_ID   = "commitId";
  public static final String F_FIRST_COMMIT_DESCRIPTION = "firstCommitDescription";
  public static final String F_SECOND_COMMIT_DESCRIPTION = "secondCommitDescription";
  public static final String F_THIRD_COMMIT_DESCRIPTION = "thirdCommitDescription";
  public static final String F_FIRST_COMMIT_COMPLETED ="isFirstCommitCompleted";
  public static final String F_SECOND_COMMIT_COMPLETED ="isSecondCommitCompleted";
  public static final String F_THIRD_COMMIT_COMPLETED ="isThirdCommitCompleted";
  /**
   * DBHandler matches stored commits on this column to choose between insert and update.
   */
  public static final String F_TIMESTAMP   ="timestamp";
}
