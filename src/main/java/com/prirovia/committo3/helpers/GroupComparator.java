/*
 * Orders groups by comparing their ids with the id type's own compareTo, and treats any pair where
 * either id is null as equal.
 */
package com.prirovia.committo3.helpers;

import com.prirovia.committo3.models.Group;

import java.util.Comparator;

public class GroupComparator implements Comparator<Group> {
    @Override
    public int compare(Group group1, Group group2) {
        if(group1.getId() != null && group2.getId() != null) {
            return group1.getId().compareTo(group2.getId());
        }
        return 0;
    }
}
