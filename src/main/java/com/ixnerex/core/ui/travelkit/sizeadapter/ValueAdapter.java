/*
 * Shows the size values for the current category and country on the size wheel, inflating one
 * TextView per string in the list on every call.
 */
package com.ixnerex.core.ui.travelkit.sizeadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.android.core.R;
import com.ixnerex.core.ui.wheel.adapters.AbstractListWheelAdapter;

import java.util.List;

public class ValueAdapter extends AbstractListWheelAdapter<String> {

    public ValueAdapter(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView valor = (TextView) inflater.inflate(R.layout.size_value_wheel_text, parent, false);

        // String.valueOf renders a null element as the text "null" instead of throwing.
        valor.setText(String.valueOf(getItems().get(index)));
        return valor;
    }

}
