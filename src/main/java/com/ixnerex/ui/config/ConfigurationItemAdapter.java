/*
 * Renders settings rows from ConfigurationItem constants using the configuration_item layout. Each
 * row shows the item's title resource in one text view and its value in another. The owning
 * ConfigurationFragment is kept so that each item can work out its value from the fragment's state
 * whenever a row is bound.
 */
package com.ixnerex.ui.config;

import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.gm.despegar.R;

import java.util.List;

public class ConfigurationItemAdapter extends BaseHolderArrayAdapter<ConfigurationItem, ConfigurationItemAdapter.ConfigurationItemViewHolder> {
    private ConfigurationFragment configurationFragment;

    public ConfigurationItemAdapter(ConfigurationFragment configurationFragment, List<ConfigurationItem> configurationItemTypes) {
        // The context comes from the fragment's activity, so the fragment must be attached when
        // the adapter is built.
        super(configurationFragment.getActivity(), R.layout.configuration_item, configurationItemTypes);
        this.configurationFragment = configurationFragment;
    }

    @Override
    protected void fillHolderFromItem(ConfigurationItem configurationItem, ConfigurationItemViewHolder holder) {
        holder.configurationTitle.setText(getContext().getString(configurationItem.getTitleResId()));
        // The value is read on every bind, so it reflects the fragment's current selection; a null
        // value leaves the label empty.
        holder.configurationLabel.setText(configurationItem.getValue(configurationFragment));
    }

    @Override
    protected ConfigurationItemViewHolder createViewHolderFromConvertView(View convertView) {
        ConfigurationItemViewHolder holder = new ConfigurationItemViewHolder();
        holder.configurationTitle = (TextView) convertView.findViewById(R.id.title);
        holder.configurationLabel = (TextView) convertView.findViewById(R.id.label);
        return holder;
    }

    public class ConfigurationItemViewHolder {
        public TextView configurationTitle;
        public TextView configurationLabel;
    }
}
