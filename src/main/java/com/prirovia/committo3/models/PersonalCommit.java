/*
 * Holds one record of three commit descriptions, each with an int completion flag, plus a commitId
 * and a long timestamp, and turns that record into ContentValues for an Android database write.
 * Callers fill the fields through the setters, then call createContentValues. The keys it writes
 * match the field names, so they must stay in step with the column names of the table that
 * receives them.
 */
package com.prirovia.committo3.models;

import android.content.ContentValues;

public class PersonalCommit {


    /**
     * Row key. A value of 0 means the record has no key yet, and createContentValues uses that to
     * leave the key out.
     */
    private int _id;
    private String commitId;
    private String firstCommitDescription;
    private String secondCommitDescription;
    private String thirdCommitDescription;
    /**
     * Completion flags are stored as ints rather than booleans, and are written to the
     * ContentValues as those same ints.
     */
    private int isFirstCommitCompleted;
    private int isSecondCommitCompleted;
    private int isThirdCommitCompleted;
    private long timestamp;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getCommitId() {
        return commitId;
    }

    public void setCommitId(String commitId) {
        this.commitId = commitId;
    }

    public String getFirstCommitDescription() {
        return firstCommitDescription;
    }

    public void setFirstCommitDescription(String firstCommitDescription) {
        this.firstCommitDescription = firstCommitDescription;
    }

    public String getSecondCommitDescription() {
        return secondCommitDescription;
    }

    public void setSecondCommitDescription(String secondCommitDescription) {
        this.secondCommitDescription = secondCommitDescription;
    }

    public String getThirdCommitDescription() {
        return thirdCommitDescription;
    }

    public void setThirdCommitDescription(String thirdCommitDescription) {
        this.thirdCommitDescription = thirdCommitDescription;
    }

    public int getIsFirstCommitCompleted() {
        return isFirstCommitCompleted;
    }

    public void setIsFirstCommitCompleted(int isFirstCommitCompleted) {
        this.isFirstCommitCompleted = isFirstCommitCompleted;
    }

    public int getIsSecondCommitCompleted() {
        return isSecondCommitCompleted;
    }

    public void setIsSecondCommitCompleted(int isSecondCommitCompleted) {
        this.isSecondCommitCompleted = isSecondCommitCompleted;
    }

    public int getIsThirdCommitCompleted() {
        return isThirdCommitCompleted;
    }

    public void setIsThirdCommitCompleted(int isThirdCommitCompleted) {
        this.isThirdCommitCompleted = isThirdCommitCompleted;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Builds a fresh ContentValues from the current field values on each call, so later setter
     * calls don't change a map already returned.
     */
    public ContentValues createContentValues() {
        ContentValues cv = new ContentValues();

        // An _id of 0 is left out, so an insert of a new record doesn't supply a key. Any nonzero
        // _id is written and takes part in the write.
        if (get_id() != 0) {
            cv.put("_id", get_id());
        }
        cv.put("commitId",
                getCommitId());
        cv.put("firstCommitDescription",
                getFirstCommitDescription());
        cv.put("secondCommitDescription",
                getSecondCommitDescription());
        cv.put("thirdCommitDescription",
                getThirdCommitDescription());
        cv.put("isFirstCommitCompleted",
                getIsFirstCommitCompleted());
        cv.put("isSecondCommitCompleted",
                getIsSecondCommitCompleted());
        cv.put("isThirdCommitCompleted",
                getIsThirdCommitCompleted());
        cv.put("timestamp",
                getTimestamp());
        return cv;
    }

}
