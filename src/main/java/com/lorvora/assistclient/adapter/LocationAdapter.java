/*
 * Adapts a list of school search results to a ListView, with one platform simple_list_item_1 row
 * per entry showing getNameSchool.
 */
package com.lorvora.assistclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvora.assistclient.entity.LocationEntity;

import java.util.List;

/**
 * The schools found by a search, one row each showing the school's name. Positions are indices
 * into the list.
 */
public class LocationAdapter extends BaseAdapter {

    private Context mContext;
    private List<LocationEntity.DataEntity> mData;

    public LocationAdapter(Context context, List<LocationEntity.DataEntity> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be set before any results arrive.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public LocationEntity.DataEntity getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows are inflated from simple_list_item_1, whose root is a TextView, which makes the
        // cast below hold; a recycled row is just relabelled.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getNameSchool());
        return convertView;
    }
}
