/*
 * Shows an abstract dialog for choosing several items, with an optional "all" entry. show stores
 * copied items, the optional all entry and a title resource as arguments, then shows the dialog
 * unless one with the shared tag is already showing. onCreateDialog rebuilds the working list with
 * the all entry at index 0 and wires clicks that keep that entry and the real items exclusive.
 * Apply strips the all entry and passes the edited items to the target fragment; Cancel or an
 * outside touch discards them.
 */
package com.ixnerex.ui.car;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.utils.CopyUtils;
import com.gm.despegar.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

abstract public class MultipleChoiceDialogFragment extends AbstractDialogFragment {

	private static final String TITLE_EXTRA = "titleExtra";
	private static final String ITEMS_EXTRA = "itemsArgument";
	private static final String ALL_OPTION_ITEM_EXTRA = "allOptionItemExtra";
	
	/**
	 * The all entry placed at index 0 of the working list, or null when the caller asked for none.
	 */
	private AllOptionItem allOptionItem;
	/**
	 * The items the user toggles; the target fragment sees them only through the listener on
	 * apply.
	 */
	private List<MultipleChoiceItem> multipleChoiceClonedItems;
	
	private static void show( Fragment targetFragment, List<? extends MultipleChoiceItem> items, 
			AllOptionItem allOptionItem, int titleResId, MultipleChoiceDialogFragment fragment ) {
		FragmentManager fm = targetFragment.getFragmentManager();
		Bundle bundle = new Bundle();
		@SuppressWarnings("unchecked")
		Serializable cloneSearch = CopyUtils.cloneSerializable(Lists.<MultipleChoiceItem>newArrayList(items));
		bundle.putSerializable(ITEMS_EXTRA, cloneSearch);
		bundle.putSerializable(ALL_OPTION_ITEM_EXTRA, allOptionItem);
		bundle.putInt(TITLE_EXTRA, titleResId);
		fragment.setArguments(bundle);
		// The target fragment gets the apply callback and must implement
		// MultipleChoiceDialogListener, or the cast on apply fails.
		fragment.setTargetFragment(targetFragment, 0);
		
		// Every subclass uses this same tag, so a call made while any such dialog is showing shows
		// nothing.
		if(fm.findFragmentByTag(MultipleChoiceDialogFragment.class.getSimpleName()) == null) {
			fragment.show( fm, MultipleChoiceDialogFragment.class.getSimpleName() );
		}
	}
	
	protected static void show( Fragment fragment, List<? extends MultipleChoiceItem> items, int allOptionDescriptionResId, int titleResId, MultipleChoiceDialogFragment multipleChoiceDialogFragment ) {
		AllOptionItem allOptionItem = new AllOptionItem( fragment.getString( allOptionDescriptionResId ) );
		show(fragment, items, allOptionItem, titleResId, multipleChoiceDialogFragment);
	}
	
	protected static void show( Fragment fragment, List<? extends MultipleChoiceItem> items, int titleResId, MultipleChoiceDialogFragment multipleChoiceDialogFragment ) {
		show(fragment, items, null, titleResId, multipleChoiceDialogFragment);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Dialog onCreateDialog( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		// Retained so the working list and the all entry survive rotation along with their checked
		// states.
		setRetainInstance( true );
		multipleChoiceClonedItems = new ArrayList<MultipleChoiceItem>((List<MultipleChoiceItem>) getArgument(ITEMS_EXTRA));
		allOptionItem = (AllOptionItem) getArgument(ALL_OPTION_ITEM_EXTRA);
		if(allOptionItem != null) {
			// A caller list that already holds an all entry is rejected instead of getting a
			// second one.
			if(hasAllItemOption()) throw new RuntimeException("You already had it in the list one allOptionsItem");
			
			// With nothing checked the all entry starts checked: unchecked [A, B] becomes [All
			// checked, A, B].
			if(!isAnyItemChecked()) allOptionItem.setChecked(true);
			
			multipleChoiceClonedItems.add(0, allOptionItem);
		}
		
		View view = getActivity().getLayoutInflater().inflate( R.layout.multiple_choice_filters, null, false );
		ListView listView = ( ListView ) view.findViewById( R.id.listview );
		
		BaseAdapter adapter = 	getAdapterForList(multipleChoiceClonedItems);
		listView.setAdapter( adapter );
		
		setOnListItemClick(listView);

		AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
		builder.setView( view );
		Integer titleResId = getArgument(TITLE_EXTRA);
		// A title resource id of 0 means the dialog has no title.
		if(titleResId != 0)
			builder.setTitle( titleResId );
		builder.setPositiveButton( R.string.apply, new DialogInterface.OnClickListener() {

			@SuppressWarnings("unchecked")
			public void onClick( DialogInterface dialog, int whichButton ) {
				// The all entry is removed first, so the listener receives only the caller's items
				// in their original order.
				removeAllOptionItem();
				((MultipleChoiceDialogListener<MultipleChoiceItem>)getTargetFragment()).onApplyMultipleChoiceSelection(multipleChoiceClonedItems);
				dialog.dismiss();
			}

		} );
		builder.setNegativeButton( R.string.cancel, new DialogInterface.OnClickListener() {

			public void onClick( DialogInterface dialog, int whichButton ) {
				dialog.dismiss();
			}
		} );
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside( true );
		return dialog;
	}


	private void removeAllOptionItem() {
		// When no all entry was added the field is null and nothing is removed.
		multipleChoiceClonedItems.remove(allOptionItem);
	}

	protected boolean hasAllItemOption() {
		// Also called before the all entry is inserted, so it then detects only entries the caller
		// supplied.
		for(MultipleChoiceItem item : multipleChoiceClonedItems)
			if(item.isAllItemsOption()) return true;
		
			return false;
	}

	protected boolean isAnyItemChecked() {
		for(MultipleChoiceItem item : multipleChoiceClonedItems)
			if(item.isChecked()) return true;
		
		return false;
	}

	protected void setOnListItemClick(final ListView listView) {
		listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
				// The position indexes straight into the working list because the adapter shows
				// that same list.
				MultipleChoiceItem item = multipleChoiceClonedItems.get( position );
				item.toggle();

				// Tapping A in [All checked, A, B] checks A and clears All. Tapping A again leaves
				// nothing checked, so All is checked again. Tapping a checked All unchecks it, and
				// this first rule restores it, so All cannot be cleared directly.
				if(!isAnyItemChecked() && hasAllItemOption()) {
					setCheckedAllItemOption(true);
				} else if(item.isChecked() && item.isAllItemsOption()) {
					uncheckAllItems();
					item.setChecked(true);
				} else if ( item.isChecked() && !item.isAllItemsOption()) {
					setCheckedAllItemOption(false);
				}
				
				((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
			}
		} );
	}

	protected void uncheckAllItems() {
		for(MultipleChoiceItem item : multipleChoiceClonedItems)
			item.setChecked(false);
	}

	/**
	 * Changes only the first all entry found, then stops.
	 */
	protected void setCheckedAllItemOption(boolean isChecked) {
		for(MultipleChoiceItem choiceItem : multipleChoiceClonedItems)
			if(choiceItem.isAllItemsOption()) {
				choiceItem.setChecked(isChecked);
				break;
			}
	}

	/**
	 * Subclasses may return another adapter, but it must keep list order because clicks index into
	 * the same list.
	 */
	protected BaseAdapter getAdapterForList(List<MultipleChoiceItem> multipleChoiceClonedItems) {
		return new MultipleChoiceFilterAdapter( getActivity(), multipleChoiceClonedItems );
	}

}
