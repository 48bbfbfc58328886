package com.prirovia.committo3.helpers;

import com.prirovia.committo3.models.Commit;

import java.util.Comparator;

/**
 * Orders commits by id ascending. A commit with a null id sorts after any with an id, and two null
 * ids compare equal.
 */
public class CommitComparator implements Comparator<Commit> {
    @Override
    public int compare(Commit commit1, Commit commit2) {

        if(commit1.getId() != null && commit2.getId() != null) {
            return commit1.getId().compareTo(commit2.getId());
        }
        // Commits without an id (empty slots) come after those with one.
        if(commit1.getId() != null) {
            return -1;
        }
        return commit2.getId() != null ? 1 : 0;
    }
}
