/*
 * Shows each DrawerItem's name in a drawer list row, reusing recycled rows through a holder kept
 * in the view's tag.
 */
package com.prirovia.committo3.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prirovia.committo3.R;
import com.prirovia.committo3.adapters.models.DrawerItem;

import java.util.List;

public class CustomDrawerAdapter extends ArrayAdapter<DrawerItem> {

    private final Activity context;
    private final List<DrawerItem> drawerItemList;

    public CustomDrawerAdapter(Activity context, List<DrawerItem> listItems) {
        super(context, R.layout.list_item_drawer, listItems);
        this.context = context;
        this.drawerItemList = listItems;
    }

    /**
     * Holder class, to reduce the findViewById calls and make them more efficient.
     */
    private static class DrawerItemHolder {
        TextView mItemName;
    }

    /**
     * A fresh row is inflated and given a holder with its name TextView, while a recycled row's
     * holder is read back from its tag, so every row passed in must have come from this method.
     */
    public View getView(int position, View view, ViewGroup parent) {

        DrawerItemHolder drawerHolder;
        if (view == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            drawerHolder = new DrawerItemHolder();

            view = inflater.inflate(R.layout.list_item_drawer, null);

            drawerHolder.mItemName = (TextView) view.findViewById(R.id.drawer_item_name);
            view.setTag(drawerHolder);

        } else {
            drawerHolder = (DrawerItemHolder) view.getTag();

        }

        DrawerItem dItem = this.getItem(position);


        // The name is set on every call, overwriting the text left by a recycled row.
        drawerHolder.mItemName.setText(dItem.getItemName());

        return view;
    }
}
