/*
 * Carries progress counts for one commit date: how many commits there were and how many were
 * completed. The date is set at construction, and both counts stay 0 until their setters are
 * called.
 */
package com.prirovia.committo3.models;

public class TeamProgress {

    private String commitDate;
    private int numberOfCommits;
    private int numberOfCommitsCompleted;

    public TeamProgress(String date) {
        commitDate = date;
    }

    public int getNumberOfCommits() {
        return numberOfCommits;
    }

    public void setNumberOfCommits(int numberOfCommits) {
        this.numberOfCommits = numberOfCommits;
    }

    public int getNumberOfCommitsCompleted() {
        return numberOfCommitsCompleted;
    }

    public void setNumberOfCommitsCompleted(int numberOfCommitsCompleted) {
        this.numberOfCommitsCompleted = numberOfCommitsCompleted;
    }

    public String getCommitDate() {
        return commitDate;
    }

    public void setCommitDate(String commitDate) {
        this.commitDate = commitDate;
    }
}
