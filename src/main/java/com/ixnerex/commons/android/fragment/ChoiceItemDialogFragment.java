package com.ixnerex.commons.android.fragment;

import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.dialog.ChoiceItem;
import com.ixnerex.commons.android.dialog.ChoiceItemListener;

import java.util.List;

/**
 * Single choice dialog over any choice items, for screens of no module; the choice goes to the
 * target fragment only (the callers track it).
 */
public class ChoiceItemDialogFragment extends AbstractChoiceItemDialogFragment<ChoiceItem> {

	public static <V extends ChoiceItem, T extends Fragment & ChoiceItemListener<? super V>> void show(T targetFragment, List<? extends V> items,
			V currentItem, int dialogTitleId) {
		show(targetFragment, items, currentItem, dialogTitleId, null, ChoiceItemDialogFragment.class);
	}

	@Override
	protected void doTrackOnSelect(ChoiceItem item) {
		// No tracking of its own: the callers track the choice through their listener.
	}
}
