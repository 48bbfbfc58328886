/*
 * Builds and runs the side navigation drawer list from the login and subscription flags and the
 * user's teams read from session data. initViews builds the rows and adapter. selectItem decides
 * whether a tapped row may become the highlighted one, closes the drawer and reports the position
 * to a listener. setUp wires the drawer toggle to the toolbar and must run before selectItem can
 * close the drawer. The host activity must implement NavigationDrawerListener, and the selected
 * position survives recreation through the saved instance state.
 */
package com.prirovia.committo3.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prirovia.committo3.R;
import com.prirovia.committo3.adapters.CustomDrawerAdapter;
import com.prirovia.committo3.adapters.models.DrawerItem;
import com.prirovia.committo3.models.Group;
import com.prirovia.committo3.models.User;

import java.util.ArrayList;

public class NavigationDrawerFragment extends BaseFragment {
    private static final String STATE_SELECTED_POSITION = "STATE_SELECTED_POSITION";
    private static String TAG = NavigationDrawerFragment.class.getSimpleName();
    /**
     * Static, so the label array is shared by every instance and replaced by the latest initViews
     * call.
     */
    private static String[] titles = null;
    private NavigationDrawerListener drawerListener;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    private View containerView;
    /**
     * Index of the highlighted row, kept in step with the item's selected flag and the ListView
     * checked state.
     */
    private int mCurrentSelectedPosition = 0;
    private boolean mFromSavedInstanceState;
    private boolean isUserLoggedIn;
    private boolean isSubscribed;
    private ArrayList<DrawerItem> navDrawerItems;
    private CustomDrawerAdapter mAdapter;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Number of team rows, which sit at positions 1 through teamCount; it is 0 when the user is
     * not subscribed or has no group list.
     */
    private int teamCount;
    private User mUser;

    public void setDrawerListener(NavigationDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Select either the default item (0) or the last selected item.
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            mFromSavedInstanceState = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        mDrawerListView = (ListView) layout.findViewById(R.id.drawer_listview);

        //Initiate Lists
        initViews();

        //Initiate content.
        if (savedInstanceState == null) {
            // Runs only on a fresh creation: the position resets to 0 and item 0 is selected,
            // which also notifies the listener. After recreation the restored position is kept and
            // the listener is not called here.
            initContentViews();
        }

        //onItemClick Listener
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });

        return layout;
    }

    private void initViews() {
        // Rows are rebuilt from scratch on every call, so refreshDrawerItems picks up changed
        // login, subscription or team data.
        navDrawerItems = new ArrayList<DrawerItem>();
        isUserLoggedIn = getSessionData().getBooleanPreference("IS_USER_LOGGED_IN");
        isSubscribed = getSessionData().getBooleanPreference("IS_SUBSCRIBED");
        mUser = User.parse(getSessionData().getPreference("LOGGED_IN_USER_DATA"));
        teamCount = 0;

        if (isUserLoggedIn) {
            titles = getActivity().getResources().getStringArray(R.array.nav_drawer_labels_with_login);

            DrawerItem navItem = new DrawerItem(titles[0]);
            navDrawerItems.add(navItem);
            //TEAMS
            if (isSubscribed) {
                if (mUser.getGroupArrayList() != null) {
                    for (Group group : mUser.getGroupArrayList()) {
                        navItem = new DrawerItem("TEAM: " + group.getName().toUpperCase());
                        navDrawerItems.add(navItem);
                    }
                    teamCount = mUser.getGroupArrayList().size();
                }
            }

            // Pads the logged-in list to four rows, taking each label at its padding index, so
            // labels behind the team rows are skipped. With 2 teams the list is titles[0], two
            // TEAM rows, then titles[3]. Without a subscription it is titles 0 to 3, and with 3 or
            // more teams nothing is added.
            int count = navDrawerItems.size();
            if (count < 4) {
                for (int c = count; c < 4; c++) {
                    navItem = new DrawerItem(titles[c]);
                    navDrawerItems.add(navItem);
                }
            }
        } else {
            // When logged out, every label in the array becomes a row.
            titles = getActivity().getResources().getStringArray(R.array.nav_drawer_labels_without_login);
            for (int x = 0; x < titles.length; x++) {
                DrawerItem navItem = new DrawerItem(titles[x]);
                navDrawerItems.add(navItem);
            }
        }

        mAdapter = new CustomDrawerAdapter(getActivity(), navDrawerItems);
        mDrawerListView.setAdapter(mAdapter);
        // When refreshDrawerItems shrinks the list past the selected row, Home is selected.
        if (mCurrentSelectedPosition >= navDrawerItems.size()) {
            mCurrentSelectedPosition = 0;
        }
        mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);
    }

    void initContentViews() {
        mCurrentSelectedPosition = 0;
        // initViews must run first, since this step needs the adapter and a non-empty item list.
        navDrawerItems.get(mCurrentSelectedPosition).setSelected(true);
        mAdapter.notifyDataSetChanged();

        selectItem(mCurrentSelectedPosition);
    }

    /**
     * Only row 0, and for a subscribed user the team rows 1 to teamCount, may become the
     * highlighted row. Any other tap re-marks the current row, so the highlight stays where it
     * was. Whenever the position is in range the drawer closes. The listener hears every position,
     * even refused or out-of-range ones, so the host decides what those rows open. Example:
     * subscribed with 2 teams, tapping 3 keeps the old highlight yet still reports 3.
     */
    public void selectItem(int position) {

        if (navDrawerItems != null && position < navDrawerItems.size()) {
            //User is not logged In.
            if ((!isUserLoggedIn) && (position > 0)) {
                navDrawerItems.get(mCurrentSelectedPosition).setSelected(true);
                mAdapter.notifyDataSetChanged();

                if (mDrawerListView != null) {
                    mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);
                }
            }
            //User is logged In, but not subscribed
            else if (isUserLoggedIn && ((position > 0) && !isSubscribed)) {
                navDrawerItems.get(mCurrentSelectedPosition).setSelected(true);
                mAdapter.notifyDataSetChanged();

                if (mDrawerListView != null) {
                    mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);
                }
            }
            //User is logged In and Subscribed.
            else if (isUserLoggedIn && (position > 0) && isSubscribed && position > teamCount) {
                navDrawerItems.get(mCurrentSelectedPosition).setSelected(true);
                mAdapter.notifyDataSetChanged();

                if (mDrawerListView != null) {
                    mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);
                }
            } else {
                navDrawerItems.get(mCurrentSelectedPosition).setSelected(false);//Unselect previous selected value.
                mCurrentSelectedPosition = position;
                navDrawerItems.get(position).setSelected(true);//Mark selected
                mAdapter.notifyDataSetChanged();

                if (mDrawerListView != null) {
                    mDrawerListView.setItemChecked(position, true);
                }
            }

            if (mDrawerLayout != null) {
                // containerView and mDrawerLayout are set only by setUp, so before setUp runs the
                // drawer is not closed.
                mDrawerLayout.closeDrawer(containerView);
            }
        }

        if (drawerListener != null) {
            drawerListener.onDrawerItemSelected(position);
        }
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        // fragmentId identifies the drawer's own view in the activity layout, which closeDrawer
        // later needs.
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                //Hide keyboard when drawer is open
                if (getActivity().getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }

                getActivity().invalidateOptionsMenu();//calls onPrepareOptionsMenu()
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();//calls onPrepareOptionsMenu()
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Fades the toolbar as the drawer opens. slideOffset runs from 0 (closed) to 1
                // (open), so alpha goes from 1 down to 0.5; for example, 0.6 gives 0.7.
                float moveFactor = (slideOffset / 2);
                toolbar.setAlpha(1 - moveFactor);
            }
        };

        //Listen for the changes.
        mDrawerLayout.setDrawerListener(mDrawerToggle);  //calls onDrawerOpened(or closed)

        //When created
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();  //syncs the drawer indicator state
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement the listener, otherwise attaching fails with a
            // ClassCastException. A later setDrawerListener call replaces this listener.
            drawerListener = (NavigationDrawerListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that selectItem calls after detachment skip the callback.
        drawerListener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreate; initViews then falls back to 0 if the rebuilt list is shorter.
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    /**
     * Does not call selectItem, so the listener is not notified and the highlighted row stays
     * unless it no longer exists.
     */
    public void refreshDrawerItems() {
        //Re-reads session data and rebuilds the drawer items
        initViews();
    }
    public void itemSelected(int index) {
        //Called when item is selected/clicked from an activity on the drawer list.
        selectItem(index);
    }

    ///////////////////////////////
    // INTERFACES
    ///////////////////////////////

    public interface NavigationDrawerListener {
        void onDrawerItemSelected(int position);
    }
}
