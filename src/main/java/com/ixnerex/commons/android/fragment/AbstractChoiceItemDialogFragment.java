/*
 * Base for single-choice dialogs. The static show method calls getInstance, which creates the
 * given subclass by reflection and stores the items, current item, title resource and optional
 * module name in its arguments, with the calling fragment as target. onCreateDialog reads these
 * back and lists the items by title with the current one checked. A tap notifies the target
 * fragment, calls the subclass's tracking hook and dismisses the dialog.
 */
package com.ixnerex.commons.android.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.ixnerex.commons.android.dialog.ChoiceItem;
import com.ixnerex.commons.android.dialog.ChoiceItemListener;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.java.utils.ReflectionUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Clase base para los dialog fragment que pueden elegir un item.
 * 
 * @param <E>
 *            Tipo que representa al item.
 */
public abstract class AbstractChoiceItemDialogFragment<E extends ChoiceItem> extends AbstractDialogFragment {

	public static final String ITEMS_EXTRA = "itemsExtra";
	public static final String CURRENT_ITEM_EXTRA = "currentItemExtra";
	public static final String RESOURCE_TITLE_ID_EXTRA = "resourceTitleId";
	private static final String MODULE_NAME = "module_name";

	private List<? extends E> values;
	private E selectedItem;
	private int resourceTitleId;

	/**
	 * Muestra el dialog a partir de una lista de valores y el item actual.
	 */
	protected static <V extends ChoiceItem, T extends Fragment & ChoiceItemListener<? super V>> void show(T targetFragment, List<? extends V> values,
			V currentItem, int resourceTitleId, AppModule moduleConfig, Class<? extends AbstractChoiceItemDialogFragment> clazz) {
		// A null or empty list shows nothing. A dialog already registered under the subclass's
		// simple name is not shown a second time.
		if (values != null && !values.isEmpty()) {
			FragmentManager fm = targetFragment.getFragmentManager();
			if (fm.findFragmentByTag(clazz.getSimpleName()) == null) {
				DialogFragment fragment = getInstance(targetFragment, values, currentItem, resourceTitleId, moduleConfig, clazz);
				fragment.show(fm, clazz.getSimpleName());
			}
		}
	}

	protected static <V extends ChoiceItem, T extends Fragment & ChoiceItemListener<? super V>> AbstractChoiceItemDialogFragment getInstance(T targetFragment,
			List<? extends V> values, V currentItem, int resourceTitleId, AppModule moduleConfig, Class<? extends AbstractChoiceItemDialogFragment> clazz) {
		AbstractChoiceItemDialogFragment dialog = ReflectionUtils.newInstance(clazz);
		Bundle bundle = new Bundle();
		// The cast needs a list whose runtime class is Serializable, such as ArrayList. Any other
		// list fails here with ClassCastException.
		bundle.putSerializable(ITEMS_EXTRA, (Serializable) values);
		bundle.putSerializable(CURRENT_ITEM_EXTRA, currentItem);
		bundle.putInt(RESOURCE_TITLE_ID_EXTRA, resourceTitleId);
		if (moduleConfig != null) {
			bundle.putString(MODULE_NAME, moduleConfig.getName());
		}
		dialog.setArguments(bundle);
		// onCreateDialog casts the target fragment to ChoiceItemListener to deliver the selection,
		// which the type bound on T guarantees.
		dialog.setTargetFragment(targetFragment, 0);
		return dialog;
	}

	@SuppressWarnings("unchecked")
	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		values = (List<? extends E>) getArgument(ITEMS_EXTRA);
		selectedItem = (E) getArgument(CURRENT_ITEM_EXTRA);
		resourceTitleId = (int) getArgument(RESOURCE_TITLE_ID_EXTRA);
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
		builder.setTitle(resourceTitleId);
		// indexOf compares with equals. If the current item is not in the list it returns -1, and
		// no row starts checked.
		builder.setSingleChoiceItems(getAvailableItems(), values.indexOf(selectedItem), new DialogInterface.OnClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ChoiceItemListener<? super E> listener = (ChoiceItemListener<? super E>) getTargetFragment();
				// Tapping the already current item reports onCurrentItemSelected. Any other row
				// reports onNewItemSelected with that row's value. Either way the reported item is
				// then passed to the tracking hook.
				if (values.get(which).equals(selectedItem)) {
					listener.onCurrentItemSelected(selectedItem);
					doTrackOnSelect(selectedItem);
				} else {
					listener.onNewItemSelected(values.get(which));
					doTrackOnSelect(values.get(which));
				}
				dismiss();
			}

		});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	protected abstract void doTrackOnSelect(E item);

	/**
	 * Titles are built in list order, so the click position which maps straight back to
	 * values.get(which). This reads values, so it only works after onCreateDialog has set them.
	 */
	protected CharSequence[] getAvailableItems() {
		CharSequence[] availableModes = new CharSequence[values.size()];
		for (int i = 0; i < values.size(); i++) {
			availableModes[i] = values.get(i).getTitle(getActivity());
		}
		return availableModes;
	}

    /**
     * The module name is stored only when getInstance received a non-null module.
     */
    public String getModuleName(){
        return (String) getArgument(MODULE_NAME);
    }

}
