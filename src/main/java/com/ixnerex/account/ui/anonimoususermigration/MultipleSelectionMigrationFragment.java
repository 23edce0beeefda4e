/*
 * Base for the wizard steps that show one of the anonymous user's lists with a check per row. The
 * view is inflated with a message and a footer. The list is filled once per created view, starting
 * from a saved or default selection, and a click toggles a row through the subclass adapter and
 * then calls onItemSelected. onStepSelected runs on resume, and whenever the step becomes visible
 * once its view exists, so subclasses report the current selection there. The instance is
 * retained, and the selection to restore also survives in saved state.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.java.collections.Lists;

import java.util.List;

public abstract class MultipleSelectionMigrationFragment<T> extends AbstractListFragment<T> {

    private static final String SELECTION = "selection";

    protected static final String USER_ARG = "user";

    /**
     * Reset in onCreateView so that fillList attaches a fresh adapter to each new view.
     */
    private boolean itemsCreated = false;

    /**
     * Set once a view exists; visibility hints that arrive earlier are ignored.
     */
    private boolean contentAlreadyCreated = false;

    protected User anonymousUser;

    private List<T> items;

    /**
     * Null on a first start, which makes getItemsToSelect preselect every item.
     */
    private List<T> itemsToSelect;

    protected ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so fields such as itemsToSelect
        // survive even without saved state.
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

        // Visibility hints can arrive before onCreateView, when listView is not set, so the step
        // is refreshed only once content exists.
        if (isVisibleToUser && contentAlreadyCreated) {
            onStepSelected();
            updateView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentAlreadyCreated = true;
        itemsCreated = false;
        return inflater.inflate(R.layout.acc_migration_anonymous_user_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = getListView();
        View footerView = inflate(R.layout.underline_grey11);
        // Adding the footer before setListAdapter makes the ListView wrap the adapter in a
        // HeaderViewListAdapter, which subclasses unwrap in getAdapter.
        listView.addFooterView(footerView);
        TextView messageTextView = (TextView) findView(R.id.textView1);
        messageTextView.setText(getMessageText());
        // Only updateView runs here; the list itself is filled by onStepSelected, from onResume or
        // a visibility hint.
        updateView();
    }

    private void fillList() {
        if (!itemsCreated) {
            setListAdapter(createAdapter());
            listView.setItemsCanFocus(false);
            // With choice mode none, the ListView keeps no selection state of its own; checks are
            // set through the adapter.
            listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
            List<T> itemsSelected = getItemsToSelect();
            for (T selectedItem : itemsSelected) {
                // Matches by equals against the current list and skips items no longer present.
                // For example, a saved selection [A, C] over items [A, B, C] selects positions 0
                // and 2.
                int position = items.indexOf(selectedItem);
                if (position != -1) {
                    getAdapter(listView).setItemSelected(position, true, null);
                }
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
                    int headersCount = listView.getHeaderViewsCount();
                    // Positions count header and footer rows, so only clicks past the headers and
                    // before the footers are toggled and reported as items.
                    if ((position - headersCount) >= 0
                            && position < listView.getAdapter().getCount() - listView.getFooterViewsCount()) {
                        // The row's current check state decides the new one, so each click flips
                        // it.
                        boolean selected = getSelectionView(view).isChecked();
                        getAdapter(listView).setItemSelected(position, !selected, view);
                        T t = (T) listView.getAdapter().getItem(position);
                        onItemSelected(t);
                    }
                }
            });
            itemsCreated = true;
        }
    }

    // Without a saved selection every item starts selected; otherwise the current selection is kept.
    private List<T> getItemsToSelect() {
        if (itemsToSelect == null) {
            itemsToSelect = getItems();
        } else {
            itemsToSelect = getSelectedItems();
        }

        return itemsToSelect;
    }

    protected void onStepSelected() {
        createItems();
    }

    protected void updateView() {}

    private void createItems() {
        // A null list leaves the step without an adapter.
        items = getItems();
        if (items != null) {
            fillList();
        }
    }

    protected CheckedTextView getSelectionView(View view) {
        // By default the whole row is assumed to be a CheckedTextView; subclasses with other row
        // layouts override this.
        return (CheckedTextView) view;
    }

    protected abstract ListAdapter createAdapter();

    /**
     * Must return the adapter behind the ListView's header wrapper, since fillList and the click
     * handler set selection on it by position.
     */
    protected abstract MultipleSelectionListAdapter<?, ?> getAdapter(ListView listView);

    protected abstract List<T> getItems();

    protected abstract List<T> getSelectedItems();

    protected abstract int getMessageText();
}
