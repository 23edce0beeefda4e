/*
 * Shows a multiple-choice list in an AlertDialog and hands the edited items back to the fragment
 * that opened it. A static show overload copies the items by serialization into the arguments
 * bundle, optionally with an extra "all" item and a title, and shows the subclass instance under a
 * fixed tag. onCreateDialog rebuilds the working list from those arguments, puts the "all" item
 * first, and wires the adapter and click handling. The click listener changes items in place and
 * keeps the "all" item exclusive of the others. Apply removes the "all" item and passes the list
 * to the target fragment, which must implement CarMultipleChoiceDialogListener or the cast fails.
 */
package com.ixnerex.cars.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixnerex.cars.R;
import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.utils.CopyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class CarMultipleChoiceDialogFragment extends AbstractDialogFragment {

    private static final String ITEMS_EXTRA = "itemsArgument";
    private static final String TITLE_EXTRA = "titleExtra";
    private static final String ALL_OPTION_ITEM_EXTRA = "allOptionItemExtra";

    /**
     * Working list read by the adapter, the click listener and the apply button; it holds the
     * deserialized copies, so the caller's items change only through the apply callback.
     */
    private List<CarMultipleChoiceItem> multipleChoiceClonedItems;
    /**
     * Null when show was called without an all-option description; removeAllOptionItem then has
     * nothing to remove.
     */
    private CarAllOptionItem carAllOptionItem;

    private static void show(Fragment fragment, List<? extends CarMultipleChoiceItem> items, CarAllOptionItem allOptionItem,
            int title, CarMultipleChoiceDialogFragment dialogFragment) {
        FragmentManager fm = fragment.getFragmentManager();
        Bundle bundle = new Bundle();
        // Serializing the list and reading it back gives the dialog its own item objects, so
        // toggling in the dialog does not touch the caller's list until apply.
        @SuppressWarnings("unchecked")
        List<Serializable> cloneSearch = (List<Serializable>) CopyUtils
                .cloneSerializable((Serializable) Lists.newArrayList(items));
        bundle.putSerializable(ITEMS_EXTRA, (Serializable) cloneSearch);
        bundle.putSerializable(ALL_OPTION_ITEM_EXTRA, allOptionItem);
        bundle.putInt(TITLE_EXTRA, title);
        dialogFragment.setArguments(bundle);
        dialogFragment.setTargetFragment(fragment, 0);
        // The tag is the base class name for every subclass, so while any such dialog is showing a
        // second call is ignored.
        if (fm.findFragmentByTag(CarMultipleChoiceDialogFragment.class.getSimpleName()) == null) {
            dialogFragment.show(fm, CarMultipleChoiceDialogFragment.class.getSimpleName());
        }
    }

    /**
     * Builds the "all" item from a string resource and forwards to the main show.
     */
    protected static void show(Fragment fragment, List<? extends CarMultipleChoiceItem> items, int allOptionDescriptionResource,
            int title, CarMultipleChoiceDialogFragment dialogFragment) {
        CarAllOptionItem carAllOptionItem = new CarAllOptionItem(fragment.getString(allOptionDescriptionResource));
        CarMultipleChoiceDialogFragment.show(fragment, items, carAllOptionItem, title, dialogFragment);
    }

    /**
     * Same as above without an "all" item.
     */
    protected static void show(Fragment fragment, List<? extends CarMultipleChoiceItem> items, int title,
            CarMultipleChoiceDialogFragment dialogFragment) {
        CarMultipleChoiceDialogFragment.show(fragment, items, null, title, dialogFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps the working list and its checked states across configuration
        // changes.
        setRetainInstance(true);

        multipleChoiceClonedItems = new ArrayList<CarMultipleChoiceItem>(
                (List<CarMultipleChoiceItem>) getArgument(ITEMS_EXTRA));
        carAllOptionItem = (CarAllOptionItem) getArgument(ALL_OPTION_ITEM_EXTRA);

        if ((carAllOptionItem != null)) {
            // A list that already holds an all-items entry cannot take a second one; the dialog
            // refuses to open.
            if (hasAllItemOption()) {
                throw new RuntimeException("You already had it in the list one allOptionsItem");
            }
            // With nothing checked, the "all" item starts checked so the list never opens with no
            // selection.
            if (!isAnyItemChecked()) {
                carAllOptionItem.setChecked(true);
            }
            multipleChoiceClonedItems.add(0, carAllOptionItem);
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.car_multiple_choice_filters, null, false);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(getAdapterForList(multipleChoiceClonedItems));
        setOnListItemClick(listView);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        Integer titleResId = (Integer) getArgument(TITLE_EXTRA);
        // A title of 0 means no title was given, so none is set.
        if (titleResId != 0) {
            builder.setTitle(titleResId);
        }
        builder.setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Taking the "all" item out first means the listener only ever receives the
                // caller's own items.
                removeAllOptionItem();
                ((CarMultipleChoiceDialogListener) getTargetFragment()).onApplyMultipleChoiceSelection(multipleChoiceClonedItems);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private void removeAllOptionItem() {
        multipleChoiceClonedItems.remove(carAllOptionItem);
    }

    protected boolean hasAllItemOption() {
        for (CarMultipleChoiceItem item : multipleChoiceClonedItems) {
            if (item.isAllItemsOption()) {
                return true;
            }
        }
        return false;
    }

    protected boolean isAnyItemChecked() {
        for (CarMultipleChoiceItem item : multipleChoiceClonedItems) {
            if (item.isChecked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * After each toggle the listener applies these rules, and isAnyItemChecked counts the "all"
     * item too. With [All checked, A, B]: tapping A checks A and unchecks All; tapping A again
     * leaves nothing checked, so All is rechecked; tapping All while A is checked clears every
     * item and then checks All; tapping All when it is the only checked item unchecks and
     * immediately rechecks it.
     */
    protected void setOnListItemClick(final ListView listView) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CarMultipleChoiceItem item = multipleChoiceClonedItems.get(position);
                item.toggle();
                if (!isAnyItemChecked() && hasAllItemOption()) {
                    setCheckedAllItemOption(true);
                } else if (item.isChecked() && item.isAllItemsOption()) {
                    uncheckAllItems();
                    item.setChecked(true);
                } else if (item.isChecked() && !item.isAllItemsOption()) {
                    setCheckedAllItemOption(false);
                }
                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        });
    }

    protected void uncheckAllItems() {
        for (CarMultipleChoiceItem item : multipleChoiceClonedItems) {
            item.setChecked(false);
        }
    }

    /**
     * Stops at the first all-items entry, which onCreateDialog keeps to at most one.
     */
    protected void setCheckedAllItemOption(boolean isChecked) {
        for (CarMultipleChoiceItem carMultipleChoiceItem : multipleChoiceClonedItems) {
            if (carMultipleChoiceItem.isAllItemsOption()) {
                carMultipleChoiceItem.setChecked(isChecked);
                break;
            }
        }
    }

    /**
     * Subclasses may override to supply a different adapter; it must be a BaseAdapter because the
     * click listener casts to it to refresh the rows.
     */
    protected BaseAdapter getAdapterForList(List<CarMultipleChoiceItem> multipleChoiceClonedItems) {
        return new CarMultipleChoiceFilterAdapter(getActivity(), multipleChoiceClonedItems);
    }
}
