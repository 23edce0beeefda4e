/*
 * List fragment for the packing list. On resume it registers a loader use case; when the loader
 * finishes, onFinishUseCase keeps the loaded Luggage and saved sort mode, builds the adapter on
 * the UI thread, sorts the list and updates the progress bar. From then on the same Luggage is
 * shared by the adapter, the comparators and the synchronize use case. User actions change that
 * Luggage directly and refresh the list. The synchronize use case runs on stop and after an added
 * item, and its own listener re-sorts when it finishes. The instance is retained, so the luggage
 * and adapter survive configuration changes.
 */
package com.ixnerex.travelkit.ui.myluggage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.dialog.ChoiceItemListener;
import com.ixnerex.commons.android.fragment.AbstractChoiceItemDialogFragment;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.Util.TravelKitResouceLocator;
import com.ixnerex.travelkit.application.TravelKitAppModule;
import com.ixnerex.travelkit.domain.myluggage.Luggage;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;
import com.ixnerex.travelkit.usecase.myluggage.MyLuggageLoaderUseCase;
import com.ixnerex.travelkit.usecase.myluggage.SynchronizeLuggageUseCase;

import java.util.Collections;
import java.util.List;

/**
 * The packing list: a tap checks or unchecks an item, the menu sorts the list or asks the activity
 * for a new item (returned to onActivityResult), and a long press removes one. Changes are stored
 * when the screen stops and after each added item.
 */
public class MyLuggageFragment extends AbstractListFragment<LuggageItem> implements ChoiceItemListener<LuggageSortingType> {

	/**
	 * onActivityResult accepts a new item only for this request code.
	 */
	public static final int REQUEST_CODE = 1;

	private MyLuggageAdapter adapter;
	private ProgressBar progress;
	private TextView progressTextView;
	private Luggage luggage;
	private TravelKitResouceLocator resourcesLocator;
	/**
	 * Used until the loader reports a saved sort type; a null saved type keeps this default.
	 */
	private LuggageSortingType currentSortingMode = LuggageSortingType.ALPHABETICALLY;
	private MyLuggageLoaderUseCase myLuggageLoaderUseCase;
	private SynchronizeLuggageUseCase synchronizeLuggageUseCase;
	/**
	 * A listener separate from the loader's, so that a finished synchronization only re-sorts and
	 * refreshes progress, without repeating the loader's first-time setup.
	 */
	private AndroidUseCaseListener synchronizeLuggageUseCaseListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps luggage, adapter and both use cases across configuration
		// changes. onFinishUseCase relies on this to skip reloading once luggage is set.
		setRetainInstance(true);
		setHasOptionsMenu(true);
		resourcesLocator = TravelKitAppModule.get().createResourceLocator();
		myLuggageLoaderUseCase = new MyLuggageLoaderUseCase();
		synchronizeLuggageUseCase = new SynchronizeLuggageUseCase();
		synchronizeLuggageUseCaseListener = new AndroidUseCaseListener() {

			@Override
			public void onFinishUseCase() {
				executeOnUIThread(new Runnable() {

					@Override
					public void run() {
						// This skips the refresh when synchronization finishes before the loader
						// has created the adapter, since both sortLuggageItems and updateProgress
						// use the adapter.
						if (adapter != null) {
							sortLuggageItems();
							updateProgress();
						}
					}
				});
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.kit_my_luggage_fragment, container, false);
		progress = (ProgressBar) view.findViewById(R.id.kitLuggageProgress);
		progressTextView = (TextView) view.findViewById(R.id.kitLuggageProgressText);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Without this registration a long press would never reach onCreateContextMenu and the
		// remove action.
		registerForContextMenu(getListView());
	}

	@Override
	public void onResume() {
		super.onResume();
		// The loader is registered with this fragment as listener, so its completion calls
		// onFinishUseCase. Both registrations are undone in onPause.
		UseCaseHelper.registerUseCase(myLuggageLoaderUseCase, this, UseCaseTrigger.ONCE);
		UseCaseHelper.registerUseCase(synchronizeLuggageUseCase, synchronizeLuggageUseCaseListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		UseCaseHelper.unregisterUseCase(myLuggageLoaderUseCase, this);
		UseCaseHelper.unregisterUseCase(synchronizeLuggageUseCase, synchronizeLuggageUseCaseListener);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stopping stores the luggage with its toggles, removals and sort choice. The synchronize
		// listener was already unregistered in onPause, so no re-sort follows this run.
		UseCaseHelper.executeUseCase(synchronizeLuggageUseCase);
	}

	@Override
	public void onFinishUseCase() {
		// Only the first completion takes the loaded luggage. Later completions keep the in-memory
		// luggage, with its unsaved changes, and only rebuild the list.
		if (luggage == null) {
			luggage = myLuggageLoaderUseCase.getMyLuggage();
			// The synchronize use case must hold the same Luggage instance that the list changes;
			// otherwise it would store data that no longer matches the screen.
			synchronizeLuggageUseCase.setLuggage(luggage);
			if (myLuggageLoaderUseCase.getLuggageSortingType() != null) {
				currentSortingMode = myLuggageLoaderUseCase.getLuggageSortingType();
			}
		}
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				// The adapter is created once and reused, but it is attached again each time
				// because the retained fragment may have a new list view.
				if (adapter == null) {
					adapter = new MyLuggageAdapter(getActivity(), R.layout.kit_my_luggage_row, luggage);
				}
				setListAdapter(adapter);
				sortLuggageItems();
				updateProgress();
			}
		});
	}

	@Override
	public void onItemSelected(LuggageItem item) {
		// Only the Luggage changes here. Rows redraw with the new check mark, but the list is not
		// re-sorted. In pending-first order a just-checked item stays in place until the next
		// sort.
		luggage.toogleItemChecked(item);
		adapter.notifyDataSetChanged();
		updateProgress();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.kit_my_luggage_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.kitLuggageSort) {
			// The dialog opens with the current mode preselected and answers through
			// onNewItemSelected or onCurrentItemSelected.
			LuggageSortingDialogFragment.show(this, LuggageSortingType.getAllLuggageSortingTypes(), currentSortingMode);
			return true;
		} else if (itemId == R.id.kitLuggageAddItem) {
			((OnAddLuggageItemListener) getActivity()).onAddLuggageItem();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for REQUEST_CODE that carries data is used. The item goes to
		// the synchronize use case, and the list is rebuilt from the Luggage when that use case's
		// listener runs.
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
			LuggageItem luggageItem = (LuggageItem) data.getSerializableExtra(AddLuggageItemFragment.LUGGAGE_ITEM_ADDED);
			synchronizeLuggageUseCase.setLuggageItem(luggageItem);
			UseCaseHelper.executeUseCase(synchronizeLuggageUseCase);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getActivity().getMenuInflater().inflate(R.menu.remove_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.removeItem && adapter != null) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			// The menu position indexes the adapter, which holds the current sorted order. The
			// item is removed from both the Luggage and the adapter so they stay in step, and
			// progress is then computed from the smaller row count.
			LuggageItem luggageItem = adapter.getItem(info.position);
			luggage.removeItem(luggageItem);
			adapter.remove(luggageItem);
			updateProgress();
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onNewItemSelected(LuggageSortingType selectedItem) {
		// The synchronize use case receives the new mode so that the choice is stored with the
		// luggage on its next run.
		currentSortingMode = selectedItem;
		synchronizeLuggageUseCase.setLuggageSortingType(selectedItem);
		sortLuggageItems();
	}

	@Override
	public void onCurrentItemSelected(LuggageSortingType selectedItem) {
		// Choosing the mode already in use still re-sorts, which moves items toggled since the
		// last sort.
		sortLuggageItems();
	}

	private void sortLuggageItems() {
		// The list returned by getLuggageItems is sorted in place, then copied into the adapter
		// with a single redraw.
		List<LuggageItem> sortedList = luggage.getLuggageItems();
		Collections.sort(sortedList, currentSortingMode.getComparator(resourcesLocator, luggage));
		adapter.replaceAll(sortedList);
	}

	private void updateProgress() {
		// The bar's maximum is the row count and its progress is the checked count. For example, 3
		// packed of 10 rows gives a bar 30% full, and the text is formatted with 3 and 10.
		progress.setMax(adapter.getCount());
		progress.setProgress(luggage.getCheckCount());
		progressTextView.setText(getString(R.string.kitLuggageProgress, luggage.getCheckCount(), adapter.getCount()));
	}

	/**
	 * The host activity must implement this, because the add-item menu action casts getActivity to
	 * it.
	 */
	public interface OnAddLuggageItemListener {

		void onAddLuggageItem();
	}

	/**
	 * The sort choices (alphabetical, pending first).
	 */
	public static class LuggageSortingDialogFragment extends AbstractChoiceItemDialogFragment<LuggageSortingType> {

		static void show(MyLuggageFragment targetFragment, List<LuggageSortingType> items, LuggageSortingType current) {
			// Passes the sort-by title and the app module to the shared choice dialog, with this
			// fragment as the target that receives the choice.
			show(targetFragment, items, current, R.string.kitSortBy, TravelKitAppModule.get(), LuggageSortingDialogFragment.class);
		}

		@Override
		protected void doTrackOnSelect(LuggageSortingType item) {
			// the travel kit tracks no sorting event
		}
	}
}
