/*
 * Binds each choice item to a row. The row shows the item's description, a checkbox mirroring its
 * checked state and an image loaded from its URL, which falls back to showing the description text
 * if loading fails. Row views are found once per convert view and kept in a holder that the base
 * adapter reuses.
 */
package com.ixnerex.ui.car;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.gm.despegar.R;

import java.util.List;

public class MultipleChoiceFilterAdapter extends BaseHolderArrayAdapter<MultipleChoiceItem, MultipleChoiceFilterAdapter.MultipleChoiceItemHolder> {

	public MultipleChoiceFilterAdapter( FragmentActivity activity, List<MultipleChoiceItem> carProviders ) {
		super( activity, R.layout.multiple_choice_filter_item, carProviders );
	}

	@Override
	protected void fillHolderFromItem( MultipleChoiceItem item, MultipleChoiceItemHolder holder ) {
		holder.name.setText( item.getDescription() );
		// The checkbox only mirrors the model; taps are handled by the list's item listener, which
		// then refreshes the adapter.
		holder.checkBox.setChecked( item.isChecked() );
		ImageLoaderUtils.displayImageWithTextViewOnFail( item.getImageUrl(), holder.image, holder.name, item.getDescription(), true, true );
	}

	@Override
	protected MultipleChoiceItemHolder createViewHolderFromConvertView( View convertView ) {
		MultipleChoiceItemHolder holder = new MultipleChoiceItemHolder();
		holder.name = ( TextView ) convertView.findViewById( R.id.name );
		holder.image = ( ImageView ) convertView.findViewById( R.id.image );
		holder.checkBox = ( CheckBox ) convertView.findViewById( R.id.checkBox );
		return holder;
	}


	/**
	 * Its fields are private yet set by the outer adapter, which Java allows for a nested class.
	 */
	public static class MultipleChoiceItemHolder {

		private TextView name;
		private ImageView image;
		private CheckBox checkBox;

	}
	
}
