package com.prirovia.committo3.helpers;

import com.prirovia.committo3.models.Commit;

import java.util.Comparator;

public class CommitComparator implements Comparator<Commit> {
    @Override
    public int compare(Commit commit1, Commit commit2) {

        if(commit1.getId() != null && commit2.getId() != null) {
            return commit1.getId().compareTo(commit2.getId());
        }
        return 0;
    }
}
