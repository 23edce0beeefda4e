package com.ixnerex.core.commons.ui;

import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.dialog.ChoiceItem;
import com.ixnerex.commons.android.dialog.ChoiceItemListener;
import com.ixnerex.commons.android.fragment.AbstractChoiceItemDialogFragment;
import com.ixnerex.commons.application.AppModule;

import java.util.List;

/**
 * Single choice dialog over any choice items; the choice goes to the target fragment only (the
 * caller tracks what it needs).
 */
public class DefaultChoiceItemDialogFragment extends AbstractChoiceItemDialogFragment<ChoiceItem> {

	public static <V extends ChoiceItem, T extends Fragment & ChoiceItemListener<? super V>> void show(T targetFragment, List<? extends V> items,
			V currentItem, int dialogTitleId, AppModule module) {
		show(targetFragment, items, currentItem, dialogTitleId, module, DefaultChoiceItemDialogFragment.class);
	}

	@Override
	protected void doTrackOnSelect(ChoiceItem item) {
		// No tracking of its own: the callers track the choice through their listener.
	}
}
