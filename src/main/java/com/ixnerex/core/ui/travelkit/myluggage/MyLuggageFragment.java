/*
 * Shows the user's luggage checklist with a progress bar of checked items, and lets the user tick,
 * remove, add, sort and share items. MyLuggageLoaderUseCase loads the Luggage once, and its finish
 * builds the MyLuggageAdapter, sorts the rows and fills the bar. The same Luggage is handed to
 * SynchronizeLuggageUseCase, which runs on stop and after an item comes back from the add screen,
 * and whose own listener re-sorts and refreshes progress. Sorting goes through the
 * LuggageSortingType chosen in ChoiceItemDialogFragment; sharing fills a raw HTML template with
 * string resources and the rows in displayed order.
 */
package com.ixnerex.core.ui.travelkit.myluggage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.dialog.ChoiceItemListener;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.fragment.ChoiceItemDialogFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.utils.ShareUtils;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.utils.FileUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.travelkit.application.TravelKitAppModule;
import com.ixnerex.travelkit.domain.myluggage.Luggage;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;
import com.ixnerex.core.usecase.myluggage.MyLuggageLoaderUseCase;
import com.ixnerex.core.usecase.myluggage.SynchronizeLuggageUseCase;
import com.ixnerex.travelkit.Util.TravelKitResouceLocator;

import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class MyLuggageFragment extends AbstractListFragment<LuggageItem> implements ChoiceItemListener<LuggageSortingType> {
                                                                                
    /**
     * Each item is worth this many bar units, so a toggle can be animated one unit at a time: 3
     * items with 1 checked give a max of 150 and a progress of 50.
     */
    private static final int PROGRESS_MULTIPLIER = 50;
    /**
     * Keys of the map that StringUtils.replaceValues applies to the raw share template.
     */
    protected static final String ITEMS_TAG = "items";
    protected static final String FOOTER_2 = "footer2";
    protected static final String FOOTER_1 = "footer1";
    protected static final String HEADER_3 = "header3";
    protected static final String HEADER_2 = "header2";
    protected static final String HEADER_1 = "header1";
    /**
     * onActivityResult acts only on results with this request code and RESULT_OK.
     */
    public static final int REQUEST_CODE = 1;

    protected MyLuggageAdapter adapter;
    private ProgressBar progress;
    private TextView progressTextView;
    /**
     * Taken from the loader on its first finish and kept across recreation by the retained
     * instance; the adapter, the comparators and the sync use case all share it.
     */
    protected Luggage luggage;
    private MyLuggageLoaderUseCase myLuggageLoaderUseCase;
    private TravelKitResouceLocator coreResourceLocator;
    protected LuggageSortingType currentSortingMode = LuggageSortingType.ALPHABETICALLY;
    private SynchronizeLuggageUseCase synchronizeLuggageUseCase;
    /**
     * Separate from this fragment's own listener, so a finished sync only re-sorts and refreshes
     * progress instead of rebuilding the adapter.
     */
    private AndroidUseCaseListener synchronizeLuggageUseCaseListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        coreResourceLocator = TravelKitAppModule.get().createResourceLocator();
        myLuggageLoaderUseCase = new MyLuggageLoaderUseCase();
        synchronizeLuggageUseCase = new SynchronizeLuggageUseCase();
        synchronizeLuggageUseCaseListener = new AndroidUseCaseListener() {
            @Override
            public void onFinishUseCase() {
                executeOnUIThread(new Runnable() {
                    public void run() {
                        // The sync can finish before the loader has built the adapter, and sorting
                        // or progress would then have no rows to use.
                        if ( adapter != null){
                            sortLuggageItems();
                            updateProgressText();
                        }
                        dismissLoading();
                    };
                });
            }

            @Override
            public Boolean goBackOnError(AbstractException e) {
                return false;
            }

            @Override
            protected ActivityIf getActivityIf() {
                return (ActivityIf) getActivity();
            }
        };

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myluggage_fragment, null);
        progress = (ProgressBar) view.findViewById(R.id.progressBar);
        progressTextView = (TextView) view.findViewById(R.id.progressText);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loader uses the ONCE trigger and reports to this fragment; the sync use case reports
        // to its own listener.
        onResumeUseCase(myLuggageLoaderUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
        onResumeUseCase(synchronizeLuggageUseCase, synchronizeLuggageUseCaseListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(myLuggageLoaderUseCase, this);
        onPauseUseCase(synchronizeLuggageUseCase, synchronizeLuggageUseCaseListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pushes the current Luggage through the sync use case each time the fragment stops.
        executeUseCase(synchronizeLuggageUseCase);
    }

    @Override
    public void onItemSelected(LuggageItem item) {
        // toogleItemChecked returns the new state, which tells the animated progress update
        // whether to step up or down.
        boolean checked = luggage.toogleItemChecked(item);
        updateProgressText(checked);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Enables the long-press menu whose remove entry is handled in onContextItemSelected.
        registerForContextMenu(getListView());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.myluggage_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = false;
        int itemId = item.getItemId();
        if (itemId == R.id.share) {
            String body = FileUtils.toString(getResources().openRawResource(R.raw.my_luggage_template));

            Map<String, String> map = new Hashtable<String, String>();
            map.put(HEADER_1, getString(R.string.header1));
            map.put(HEADER_2, getString(R.string.header2));
            map.put(HEADER_3, getString(R.string.header3));
            map.put(FOOTER_1, getString(R.string.footer1));
            map.put(FOOTER_2, getString(R.string.footer2));

            StringBuilder builder = new StringBuilder();
            TravelKitResouceLocator resourcesLocator = TravelKitAppModule.get().createResourceLocator();
            // Reads the adapter, not the Luggage, so the shared list follows the order on screen;
            // each row becomes "<br>- name </br>".
            for (int i = 0; i < getAdapter().getCount(); i++) {
                builder.append("<br>- " + getAdapter().getItem(i).getDisplayName(resourcesLocator) + " </br>");
            }

            map.put(ITEMS_TAG, builder.toString());

            body = StringUtils.replaceValues(body, map);
            ShareUtils.shareHtmlContent(getString(R.string.share_with), getString(R.string.subjectLuggage), body);
            result = true;
        } else if (itemId == R.id.order) {
            ChoiceItemDialogFragment.show(this, LuggageSortingType.getAllLuggageSortingTypes(), currentSortingMode, R.string.sort_by);
            result = true;
        } else if (itemId == R.id.addItem) {
            ((OnAddLuggageItemListener) getActivity()).onAddLuggageItem();
            result = true;
        }

        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Stored by AddLuggageItemFragment.onItemSelected under LUGGAGE_ITEM_ADDED.
            LuggageItem luggageItem = (LuggageItem) data.getSerializableExtra(AddLuggageItemFragment.LUGGAGE_ITEM_ADDED);
             // The item is handed to the sync use case and run; when it finishes, its listener
             // rebuilds the rows from luggage.getLuggageItems().
             synchronizeLuggageUseCase.setLuggageItem(luggageItem);
             executeUseCase(synchronizeLuggageUseCase);
        }

        // Runs for every result, cancelled ones and other request codes included.
        dismissLoading();
    }

    private void sortLuggageItems() {
        if (adapter == null) {
            return;
        }
        // Sorts the list that getLuggageItems returns with the current mode's comparator, then
        // loads it into the adapter.
        List<LuggageItem> sortedList = luggage.getLuggageItems();
        Collections.sort(sortedList, currentSortingMode.getComparator(coreResourceLocator, luggage));
        adapter.replaceAll(sortedList);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        myLuggageLoaderUseCase.markAsNotNotified();
    }

    @Override
    public void onFinishUseCase() {

        // The Luggage is taken only on the first finish; later finishes keep the same instance and
        // the edits made to it.
        if (luggage == null) {
            luggage = myLuggageLoaderUseCase.getMyLuggage();
            synchronizeLuggageUseCase.setLuggage(luggage);
        }

        executeOnUIThread(new Runnable() {
            @Override
            public void run() {

                // Unlike AddLuggageItemFragment, onDetach does not clear the adapter, so the one
                // built on the first finish is reused.
                if (adapter == null) {
                    adapter = new MyLuggageAdapter(getActivity(), R.layout.myluggage_list_item, luggage);
                }

                // Set on every finish, since after recreation the list view can be a new one.
                getListView().setAdapter(adapter);

                sortLuggageItems();
                updateProgressText();
                dismissLoading();
            }
        });
    }

    public void changeProgressDrawable() {
        // Skipped while detached, because getResources needs an attached activity.
        if ( getActivity() != null){
            Rect bounds = progress.getProgressDrawable().getBounds();
            int idProgressDrawable = luggage.isAllChecked() ? R.drawable.progress_bar_my_luggage_complete : R.drawable.progress_bar_my_luggage_incomplete;
            progress.setProgressDrawable(getResources().getDrawable(idProgressDrawable));
            // The new drawable gets the old one's bounds so it draws at the same size inside the
            // bar.
            progress.getProgressDrawable().setBounds(bounds);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.remove_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;

        if (item.getItemId() == R.id.removeItem) {
            // Item behind the long-pressed row, looked up by the superclass.
            LuggageItem luggageItem = getMenuItem(item);
            luggage.removeItem(luggageItem);
            // Removed from both the Luggage and the adapter, which holds its own rows.
            adapter.deleteItem(luggageItem);
            updateProgressText();
            result = true;
        }
        
        return result;
    }

    /**
     * Redraws the bar at once: with 4 rows and 3 checked, max is 200, progress is 150 and the text
     * is formatted with 3 and 4.
     */
    protected void updateProgressText() {
        changeProgressDrawable();
        progress.setMax(adapter.getCount() * PROGRESS_MULTIPLIER);
        progress.setProgress(luggage.getCheckCount() * PROGRESS_MULTIPLIER);
        progressTextView.setText(getString(R.string.progressText, luggage.getCheckCount(), adapter.getCount()));
    }

    /**
     * Animated path for a toggle: the text changes at once, while the bar moves
     * PROGRESS_MULTIPLIER single units from a background task.
     */
    private void updateProgressText(boolean increaseProgress) {
        new UpdateProgressBarTask().execute(increaseProgress);    
        progressTextView.setText(getString(R.string.progressText, luggage.getCheckCount(), adapter.getCount()));
    }

    public class UpdateProgressBarTask extends AsyncTask<Boolean, Boolean, Void> {

        public UpdateProgressBarTask() {}

        @Override
        protected Void doInBackground(Boolean... params) {

            // Publishes 50 steps about 2 ms apart; onProgressUpdate runs each one on the UI
            // thread, per the AsyncTask contract.
            for (int i = 0; i < PROGRESS_MULTIPLIER; i++) {
                publishProgress(params);

                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            // values[0] is the flag passed to execute: true adds a unit for a newly checked item,
            // false removes one.
            if (values[0]) {
                progress.incrementProgressBy(1);
            } else {
                progress.incrementProgressBy(-1);
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread once the bar has reached its final value, so the complete or
            // incomplete drawable matches it.
            changeProgressDrawable();
        }

    }

    @Override
    public void onNewItemSelected(LuggageSortingType selectedItem) {
        // Stores the new mode before re-sorting; onCurrentItemSelected re-sorts with the mode
        // unchanged.
        currentSortingMode = selectedItem;
        sortLuggageItems();
    }

    @Override
    public void onCurrentItemSelected(LuggageSortingType selectedItem) {
        sortLuggageItems();
    }

    public MyLuggageAdapter getAdapter() {
        return adapter;
    }
    
    /**
     * Implemented by the host activity to open the add-item screen from the menu.
     */
    public interface OnAddLuggageItemListener {
        void onAddLuggageItem();
    }
}
