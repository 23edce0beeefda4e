/*
 * Base fragment for a wizard step that shows the anonymous user's items in a checkable list and
 * lets the user tick any of them. The list is filled when the step resumes or becomes visible, at
 * most once per created view. On the first fill every item is pre-checked; later fills restore
 * whatever is currently selected. A row click toggles the item through the subclass's adapter and
 * then calls onItemSelected. Subclasses supply the items, the adapter, the message text and the
 * way selected items are read.
 */
package com.ixnerex.ui.mydespegar.anonimoususermigration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.domain.mydespegar.user.User;
import com.gm.despegar.R;

import java.util.List;

public abstract class MyDespegarMultipleSelectionMigrationFragment<T> extends AbstractListFragment<T> {

    private static final String SELECTION = "selection";
    protected static final String USER_ARG = "user";
    protected ListView listView;
    /**
     * Reset by each onCreateView and set by fillList, so every new view gets its adapter and click
     * listener exactly once.
     */
    private boolean itemsCreated = false;
    private List<T> items;
    /**
     * Set once a view has been created, so visibility changes before that do nothing.
     */
    private boolean contentAlreadyCreated = false;
    /**
     * Items to check when the list is filled. It is null until the first fill, unless it was
     * restored from saved state.
     */
    private List<T> itemsToSelect;
    protected User anonymousUser;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so onCreate and its reading of the user argument
        // run once per instance.
        setRetainInstance(true);
        anonymousUser = (User) getArgument(USER_ARG);
        if (savedInstanceState != null) {
            itemsToSelect = (List<T>) savedInstanceState.get(SELECTION);
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(SELECTION, Lists.newArrayList(itemsToSelect));
    }
    
    @Override
    public void onResume() {
        super.onResume();
        onStepSelected();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only after a view exists, and refills the step and runs updateView each time it is
        // shown.
        if (isVisibleToUser && contentAlreadyCreated) {
            onStepSelected();
            updateView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentAlreadyCreated = true;
        itemsCreated = false;
        return inflater.inflate(R.layout.mydespegar_migration_anonymous_user_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = getListView();
        View footerView = inflate(R.layout.underline_grey11);
        // The footer is added before the adapter is set, so the ListView wraps the adapter in a
        // HeaderViewListAdapter. This is why subclasses unwrap it in getAdapter.
        listView.addFooterView(footerView);
        TextView messageTextView = (TextView) findView(R.id.textView1);
        messageTextView.setText(getMessageText());
        updateView();
    }

    protected void updateView() {
    }

    private void fillList() {
        // onResume and every visibility change call this. The flag keeps the adapter and click
        // listener from being installed more than once per view.
        if (!itemsCreated) {
            setListAdapter(createAdapter());
            listView.setItemsCanFocus(false);
            listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
            // Items are matched with equals through indexOf, and any item no longer in the list is
            // skipped. The null view makes the adapter build a row view itself.
            List<T> itemsSelected = getItemsToSelect();
            for (T selectedItem : itemsSelected) {
                int position = items.indexOf(selectedItem);
                if (position != -1) {
                    getAdapter(listView).setItemSelected(position, true, null);
                }
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Clicks on header or footer rows are ignored; position counts header views.
                    int headersCount = listView.getHeaderViewsCount();
                    if (position - headersCount >= 0
                            && position < listView.getCount() - listView.getFooterViewsCount()) {
                        CheckedTextView itemView = getSelectionView(view);
                        // The new state is the opposite of what the clicked row shows, and the
                        // adapter updates the item's flag before onItemSelected is called.
                        boolean checked = itemView.isChecked();
                        getAdapter(listView).setItemSelected(position, !checked, view);
                        @SuppressWarnings("unchecked")
                        T t = (T) listView.getAdapter().getItem(position);
                        onItemSelected(t);
                    }
                }
            });
            itemsCreated = true;
        }
    }

    /**
     * The first call returns all items, so every row starts checked: for three phones, all three
     * are ticked. Later calls, including the first one after a restore, read the current selection
     * from the subclass instead.
     */
    private List<T> getItemsToSelect() {
        if (itemsToSelect == null) {
            itemsToSelect = getItems();
        } else {
            itemsToSelect = getSelectedItems();
        }
        return itemsToSelect;
    }
    
    /**
     * Subclasses override this to report their selection after the refill.
     */
    protected void onStepSelected() {
        createItems();
    }
    
    private void createItems() {
        items = getItems();
        // A null item list leaves the list unfilled and the click listener uninstalled.
        if (items != null) {
            fillList();
        }
    }

    /**
     * Assumes the row view is itself the CheckedTextView; override this when the row wraps it.
     */
    protected CheckedTextView getSelectionView(View selectedItemView) {
        return (CheckedTextView) selectedItemView;
    }

    protected abstract ListAdapter createAdapter();

    protected abstract MyDespegarMultipleSelectionListAdapter<?, ?> getAdapter(ListView listView);

    protected abstract int getMessageText();

    /**
     * getItems gives the items shown, and getSelectedItems gives the ones whose flag is set.
     */
    protected abstract List<T> getItems();
    
    protected abstract List<T> getSelectedItems();

}
