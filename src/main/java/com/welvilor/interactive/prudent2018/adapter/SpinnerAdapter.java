/*
 * Draws both the closed spinner and its drop-down rows with one layout through a shared bindView.
 * bindView reuses a recycled row when it is given one and inflates a new row otherwise.
 */
package com.welvilor.interactive.prudent2018.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.structure.SpinnerItem;

import java.util.ArrayList;

/**
 * Shows each SpinnerItem's value in the given layout's TextView (R.id.tv_spinner), closed and in
 * the drop-down. Keeps the list it is given, so callers fill it and call notifyDataSetChanged().
 */
public class SpinnerAdapter extends ArrayAdapter<SpinnerItem> {

    Context context;
    int layout;
    ArrayList<SpinnerItem> list;

    public SpinnerAdapter(Context context, int layout, ArrayList<SpinnerItem> list) {
        // The same list goes to ArrayAdapter, so getCount and getItem follow it as well.
        super(context, layout, list);
        this.context = context;
        this.layout = layout;
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    private View bindView(int position, View convertView, ViewGroup parent) {
        // Inflated only when there is no recycled row. The layout must contain tv_spinner, or
        // findViewById returns null below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        TextView tv_spinner = convertView.findViewById(R.id.tv_spinner);
        // Only the item's value is shown, in both the closed and the drop-down views.
        tv_spinner.setText(list.get(position).getValue());
        return convertView;
    }
}
