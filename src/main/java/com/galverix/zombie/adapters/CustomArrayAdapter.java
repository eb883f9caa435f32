/*
 * Adapter that shows each list entry as an image rather than text, reading items as drawable
 * resource ids. The dropdown view and the selected view are built by the same method. The layout
 * passed in must have an ImageView as its root, because the inflated view is cast to that type.
 */
package com.galverix.zombie.adapters;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * This a basic ArrayAdapter extended to have our own custom layout for the views.
 */
public class CustomArrayAdapter extends ArrayAdapter<String> {

    /**
     * Same list as given to the superclass, read here as resource ids.
     */
    List<Integer> items;
    private final Context mContext;
    private final int mResource;
    private final LayoutInflater mInflater;

    public CustomArrayAdapter(@NonNull Context context, @LayoutRes int resource,
                           @NonNull List items) {
        super(context, resource, 0, items);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        this.items = items;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public @NonNull View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    private View createItemView(int position, View convertView, ViewGroup parent){
        ImageView view;
        // convertView is ignored, so a fresh view is inflated on every call; attachToRoot false
        // leaves adding it to the parent to the list widget.
        view = (ImageView) mInflater.inflate(mResource, parent, false);
        view.setImageResource(items.get(position));
        return view;
    }

}
