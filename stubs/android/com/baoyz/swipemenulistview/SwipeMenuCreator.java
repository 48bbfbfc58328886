/*
 * STAND-IN for SwipeMenuListView (com.baoyz.swipemenulistview), which Maven Central does not
 * serve: only the members CommitTo3 calls, written here from its callers.
 */
package com.baoyz.swipemenulistview;

/**
 * Fills the menu that a row shows when it is swiped open.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
