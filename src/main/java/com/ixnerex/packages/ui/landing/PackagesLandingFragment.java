/*
 * Shows a landing list of package results for a PackageSearch2, grouped under section titles, and
 * drives a PackagesLandingUseCase that reports back through the fragment's use case callbacks.
 * onCreate restores the search and builds the use cases, onViewCreated sets up the adapter and
 * loading layout, and onResume and onPause register and unregister the use cases. When the use
 * case finishes, the list and header are filled, or an empty view is shown, and the options menu
 * is refreshed from hasResults. Filter and search dialog callbacks either rerun the use case in
 * place or restart the cart list. Selecting an item sends analytics and opens either a cart list
 * for a boosted hotel or the hotel detail.
 */
package com.ixnerex.packages.ui.landing;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.exception.DialogErrorDisplayer;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.shapi.ShapiCartItem;
import com.ixnerex.packages.domain.shapi.ShapiLandingItem;
import com.ixnerex.packages.domain.shapi.ShapiLandingResponse;
import com.ixnerex.packages.domain.shapi.SimpleTitleItem;
import com.ixnerex.packages.exception.ShapiErrorCode;
import com.ixnerex.packages.sail.domain.Form;
import com.ixnerex.packages.sail.domain.Link;
import com.ixnerex.packages.sail.domain.RequestMergeData;
import com.ixnerex.packages.ui.CartListActivity;
import com.ixnerex.packages.ui.CartSearchLauncherErrorDialogStrategy;
import com.ixnerex.packages.ui.PackagesSearchDialogFragment;
import com.ixnerex.packages.ui.filter.FilterItemListener;
import com.ixnerex.packages.ui.filter.FiltersDialogFragment;
import com.ixnerex.packages.ui.hotels.CartHotelDetailActivity;
import com.ixnerex.packages.ui.pricealerts.PackagesCreatePriceAlertActivity;
import com.ixnerex.packages.usecase.PackagesLandingUseCase;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertPackage;
import com.ixnerex.shopping.ui.AnimatedLoadingLayout;
import com.ixnerex.shopping.ui.NoResultsView;
import com.ixnerex.shopping.ui.lists.ShoppingItemDecoration;
import com.ixnerex.shopping.usecase.ShoppingSearchLoaderUseCase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PackagesLandingFragment extends AbstractRecyclerFragment implements PackagesLandingRecyclerViewType.OnClickItemListener,
FilterItemListener, PackagesSearchDialogFragment.SearchLandingDialogListener {


	/**
	 * Loader name passed to loadingLayout.initLoader when the view is created.
	 */
	private static final String LOADER_PACKAGES = "loader_packages";
	/**
	 * Used both as the fragment argument key and as the saved state key, so a restored fragment
	 * reads its search from the same slot it was launched with.
	 */
	public static final String PACKAGE_SEARCH_EXTRA = "packagesSearchExtra";
	/**
	 * Rel value that marks a boosted hotel link; getBoostedHotelLink compares it with equals, so
	 * the match is exact and case sensitive.
	 */
	public static final String BOOST_HOTEL = "boostHotel";
	public static final String BOOST_HOTEL_ID = "boostHotelID";
	/**
	 * Id of the Form whose body trackABResult reads for A/B tracking.
	 */
	public static final String LANDING_FORM_ID = "pkgLandingNextStep";
	/**
	 * Body key whose value is passed separately to trackBoostedHotelAB, apart from the filtered
	 * context data.
	 */
	public static final String AB_FLOW = "fl";
	// Form body keys forwarded to the boosted hotel A/B tracking
	private static List<String> keys = Arrays.asList("ab", "tcli", "searchid");
	
    private AnimatedLoadingLayout loadingLayout;
    private PackagesLandingUseCase packagesLandingUseCase;
    private ShoppingSearchLoaderUseCase shoppingSearchLoaderUseCase;
    private EmptyDefaultUseCaseListener shoppingSearchLoaderListener; 
    private PackageSearch2 packageSearch;
    private MenuItem menuFilter;
    private MenuItem menuAlert;
    private NoResultsView noResultsView;
    /**
     * Set to true only after a response with items is rendered, and cleared on failure and on an
     * empty response; onPrepareOptionsMenu reads it.
     */
    private boolean hasResults = false;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state wins over the arguments, so a search that was replaced later survives
		// recreation instead of reverting to the launch search.
		if (savedInstanceState != null) {
			this.packageSearch = (PackageSearch2) savedInstanceState.getSerializable(PACKAGE_SEARCH_EXTRA);
		} else {
			this.packageSearch = (PackageSearch2) getArgument(PACKAGE_SEARCH_EXTRA);
		}
    	this.shoppingSearchLoaderUseCase = new ShoppingSearchLoaderUseCase();
    	this.shoppingSearchLoaderListener = new EmptyDefaultUseCaseListener ();
    	this.packagesLandingUseCase = new PackagesLandingUseCase();
    	// The use case gets the search here, before onResume first registers it.
    	this.packagesLandingUseCase.setPackageSearch(this.packageSearch);
    	setHasOptionsMenu(true);
    	
	}
    


    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.pkg_landing_fragment;
    }
    
    @Override
    public Integer getMenuResourceId() {
    	return R.menu.pkg_landing_menu;
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	inflater.inflate(getMenuResourceId(), menu);
    	// The items are cached because onPrepareOptionsMenu toggles them without looking them up
    	// again.
    	menuFilter = menu.findItem(R.id.pkgMenuFilter);
    	menuAlert = menu.findItem(R.id.pkgMenuPriceAlert);
    }
    
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    	super.onPrepareAppBarOptionsMenu(menu);
    	boolean hasFilters = packagesLandingUseCase.hasFilterFacets();
    	// The filter item needs both facets and rendered results; with facets but an empty
    	// response it stays hidden, while the alert item depends on results alone.
    	menuFilter.setVisible(hasFilters && hasResults);
    	menuAlert.setVisible(hasResults);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	int id = item.getItemId();
		if (id == R.id.pkgMenuFilter) {
			FiltersDialogFragment.show(this, PackagesAppModule.get(), packagesLandingUseCase.getFacets());
		} else if (id == R.id.pkgMenuPriceAlert) {
			PriceAlert priceAlert = null;
			// The alert is prefilled with origin and destination only when the search has an IATA
			// code; otherwise null is passed to the activity.
			if (packageSearch.hasIataCode()) {
				priceAlert = PriceAlertPackage.createPackagePriceAlertWithOriginAndDestination(CoreAndroidApplication.get().getSite(), 
						packageSearch.getFromId(), packageSearch.getFromName(), 
						packageSearch.getDestinationId(), packageSearch.getDestinationName());
			}
			PackagesCreatePriceAlertActivity.startForResult(getActivity(), 0, priceAlert);
		}
		// Returns true for every item, including ids that matched neither branch.
		return true;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    	AppCompatActivity activity = (AppCompatActivity)getActivity();
        activity.getSupportActionBar().setElevation(0);
        List<RecyclerViewType> viewTypes = new LinkedList<RecyclerViewType>();
        // Two view types share one adapter, because fillView mixes SimpleTitleItem headings with
        // the cart items of each group.
        viewTypes.add(new PackagesLandingRecyclerViewType(this, this));
        viewTypes.add(new SimpleTitleViewType(this));
        setAdapter(new RecyclerViewAdapter(viewTypes));
        loadingLayout = (AnimatedLoadingLayout)view.findViewById(R.id.loadingLayout);
        this.noResultsView = (NoResultsView)view.findViewById(R.id.pkgNoResultView);
        getRecyclerView().addItemDecoration(new ShoppingItemDecoration(R.dimen.shpListRowDividerHeight));
        // loadingLayout has to be assigned before setTitleLoading, which writes its title.
        loadingLayout.initLoader(LOADER_PACKAGES);
        setTitleLoading(packageSearch);

    }

	private void setTitleLoading(PackageSearch2 packageSearch) {
		// Falls back to the default title when there is no search or no destination name.
		if (packageSearch != null && packageSearch.getDestinationName() != null) {
    		this.loadingLayout.setTitle(getString(R.string.pkgSearchDialog, packageSearch.getDestinationName()));
    	} else {
    		this.loadingLayout.setTitle(getString(R.string.pkgSearchDefaultDialog));
    	}
	}
    
    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause limits callbacks to the time the
        // fragment is resumed; the fragment itself listens to the landing use case.
        UseCaseHelper.registerUseCase(shoppingSearchLoaderUseCase, shoppingSearchLoaderListener, UseCaseTrigger.ALWAYS);
        UseCaseHelper.registerUseCase(packagesLandingUseCase, this, UseCaseTrigger.ONCE);
    }

    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(shoppingSearchLoaderUseCase, shoppingSearchLoaderListener);
        UseCaseHelper.unregisterUseCase(packagesLandingUseCase, this);
    }
    
    @Override
    public void onSaveInstanceState(final Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// Saves the current search, which onFinishUseCase or the search dialog may have replaced.
    	outState.putSerializable(PACKAGE_SEARCH_EXTRA, packageSearch);
    }
    
    @Override
	public void onFinishFailedUseCase(final AbstractException exception) {
    	// For these seven SHAPI error codes the error dialog gets a strategy built from the
    	// current search; other errors go straight to the default handling in super.
    	if (DefaultExceptionHandler.matchAnyErrorCode(exception, ShapiErrorCode.SHAPI_FORBIDDEN_ERROR, ShapiErrorCode.SHAPI_MALFORMED_JSON_ERROR, 
    			ShapiErrorCode.SHAPI_TOO_MANY_REQUESTS_ERROR, ShapiErrorCode.SHAPI_UNAVAILABLE_PROVIDER_ERROR, ShapiErrorCode.SHAPI_UNEXPECTED_ERROR, ShapiErrorCode.SHAPI_INVALID_PROPERTY_ERROR, ShapiErrorCode.SHAPI_INVALID_DATE_ERROR)) {
    		DialogErrorDisplayer.setErrorDialogStrategy(exception, new CartSearchLauncherErrorDialogStrategy(packageSearch));
    	}
    	super.onFinishFailedUseCase(exception);
    	// Cleared after super handles the error; the menu is not invalidated here.
    	this.hasResults = false;
    }

    @Override
    public void onStartUseCase() {
        super.onStartUseCase();
        // UI work is wrapped in executeOnUIThread; invalidating the menu makes
        // onPrepareOptionsMenu run again.
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
            	loadingLayout.setLoading(true);
            	getActivity().supportInvalidateOptionsMenu();
            }
        });
    }

    @Override
    public void onFinishUseCase() {
        super.onFinishUseCase();
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
            	// The branch depends only on whether the response has items; groups whose item
            	// lists are empty are filtered later in fillView.
            	if (packagesLandingUseCase.getResponse().hasItems()) {
            		// The use case's search replaces the local one, so the analytics, the header
            		// and the saved state all use the search the response came from.
            		packageSearch = packagesLandingUseCase.getPackageSearch();
            		fillView(packagesLandingUseCase);
            		hasResults = true;
            		PackagesAppModule.get().getAnalyticsSender().trackCartListResultsSearchCart(packageSearch);
            		PackagesAppModule.get().getAnalyticsSender().trackLandingSearchResult(packageSearch.getFromName(), packageSearch.getDestinationName());
            		PackagesAppModule.get().getAnalyticsSender().trackLandingShownResults(packagesLandingUseCase.getResultsAmount(), packageSearch.getFromName(), packageSearch.getDestinationName());
                    trackAssistanceIfisNeeded();
            	} else {
            		// The empty path is handed to executeOnUIThread again instead of running
            		// inline.
            		executeOnUIThread(manageEmptyView);
            	}
            	getActivity().supportInvalidateOptionsMenu();
                dismissLoadingOnUIThread();
                // Called after packageSearch may have been replaced above, so the header shows the
                // latest destination.
                fillHeader();
            }
        });
    }
    
    private void trackAssistanceIfisNeeded() {
        // Reads the first item of the first landing group that holds items, and it must be a
        // ShapiCartItem. A null item only skips the assistance tracking.
        ShapiCartItem shapiCartItem = null;
        // Example: if the first group has no items and the second holds [A, B], A is the item
        // checked.
        for (ShapiLandingItem landingItem : packagesLandingUseCase.getResponse().getItems()) {
            if (!Lists.isNullOrEmpty(landingItem.getItems())) {
                shapiCartItem = landingItem.getItems().get(0);
                break;
            }
        }
        // includeAssistance also guards against null, so the getAssistanceItem call only runs for
        // a real item.
        if (includeAssistance(shapiCartItem)) {
            PackagesAppModule.get().getAnalyticsSender().trackLandingShowAssistance(shapiCartItem.getAssistanceItem().getId());
        }
    }
    
    private boolean includeAssistance(ShapiCartItem shapiCartItem) {
        return shapiCartItem != null && shapiCartItem.includeAssistance();
    }

    /**
     * Kept as a field so the same runnable can be handed to executeOnUIThread from
     * onFinishUseCase.
     */
    private Runnable manageEmptyView = new Runnable() {
		
		@Override
		public void run() {
            packageSearch = packagesLandingUseCase.getPackageSearch();
            fillHeader();
            String message = null;
            // A blank destination gives the generic message, otherwise the destination is put into
            // the message.
            if (StringUtils.isBlank(packageSearch.getDestination())) {
            	message = getString(R.string.pkgNoResultForYourSearch);
            } else {
            	message = getString(R.string.pkgNoResultForSearch, packageSearch.getDestination());
            }
			noResultsView.show(message);
			// Hiding the list keeps the no results view from sitting under stale rows.
			getRecyclerView().setVisibility(View.GONE);
        	hasResults = false;
        	getActivity().supportInvalidateOptionsMenu();
            // This path turns off loading directly, while the results path calls
            // dismissLoadingOnUIThread.
            loadingLayout.setLoading(false);
            PackagesAppModule.get().getAnalyticsSender().trackLandingNoResultsDestination(packageSearch.getFromName(), packageSearch.getDestinationName());
		}
	};
    

    
    private void fillHeader() {
    	FrameLayout cartListHeader = findView(R.id.packagesCartListHeader);
        cartListHeader.setVisibility(View.VISIBLE);
        // The click reads the packageSearch field when it happens, so it opens the dialog with the
        // search current at that time and not the one current when the header was filled.
        cartListHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PackagesSearchDialogFragment.show(PackagesLandingFragment.this, packageSearch);
			}
		});
        String headerTitle = null;
        if (StringUtils.isBlank(packageSearch.getDestination())) {
        	headerTitle = getString(R.string.shpDestinationDefault);
        } else {
        	// Example: with destination "Rome" the header is the pkgPackagesTo string, then a
        	// space, then "Rome".
        	headerTitle = getString(R.string.pkgPackagesTo) + " " + packageSearch.getDestination();
        }
        TextView header = findView(R.id.shpLandingHeader);
        header.setText(headerTitle);
    }
    
    private void fillView(PackagesLandingUseCase packagesLandingUseCase) {
    	// The adapter is cleared first, so rerunning after a filter change replaces the rows
    	// instead of appending to them.
    	getAdapter().clear();
    	noResultsView.setVisibility(View.GONE);
    	getRecyclerView().setVisibility(View.VISIBLE);
        ShapiLandingResponse response = packagesLandingUseCase.getResponse();
        if (response.hasItems()) {
            for (ShapiLandingItem landingItem : response.getItems()) {
            	// Groups with null or empty item lists are skipped along with their title, so no
            	// heading appears without rows under it.
            	if (!Lists.isNullOrEmpty(landingItem.getItems())) {
					getAdapter().addItem(new SimpleTitleItem(landingItem.getTitle()));
					getAdapter().addItems(landingItem.getItems());
            	}
			}
        }
    }
    
    /**
	 * @see com.ixnerex.packages.ui.filter.FilterItemListener#onApplyFilterSelected(com.ixnerex.packages.sail.domain.RequestMergeData)
	 */
	@Override
	public void onApplyFilterSelected(final RequestMergeData facets) {
		// Merges the chosen facets into the use case and runs it again; results come back through
		// the same start and finish callbacks.
		packagesLandingUseCase.onFiltersApplied(facets);
    	UseCaseHelper.executeUseCase(packagesLandingUseCase);
	}

	@Override
	public void onItemSelected(final ShapiCartItem shapiCartItem) {
		// Position and category come from the use case and are tracked before any navigation.
		PackagesAppModule.get().getAnalyticsSender().trackLandingDetail(packagesLandingUseCase.getItemPosition(shapiCartItem), packagesLandingUseCase.getItemCategory(shapiCartItem));
		Link boostedHotelLink = getBoostedHotelLink(shapiCartItem.getLinks());
		trackABResult(shapiCartItem.getForms());
		// With a boosted link the cart list opens with that link and the hotel id; otherwise the
		// hotel detail opens with the item's detail form.
		if (boostedHotelLink!= null) {
			CartListActivity.start(this, packageSearch, boostedHotelLink, shapiCartItem.getHotelItem().getId());
		} else {
			CartHotelDetailActivity.start(getActivity(), shapiCartItem.getHotelDetailForm(), packageSearch);
		}
	}



	private void trackABResult(List<Form> forms) {
		if (!Lists.isNullOrEmpty(forms)) {
			for (Form form: forms) {
				if (LANDING_FORM_ID.equals(form.getId())) {
					// Example: a body of {ab:x, fl:y, other:z} gives context data {ab:x}, with y
					// passed as the flow.
					HashMap<String, String> body = (HashMap<String, String>) form.getBody();
					Map<String, String> contextData = new HashMap<String, String>();
					for (Map.Entry<String, String> entry : body.entrySet()) {
						if (keys.contains(entry.getKey())) {
							contextData.put(entry.getKey(), entry.getValue());
						}
					}
					PackagesAppModule.get().getAnalyticsSender().trackBoostedHotelAB(contextData, body.get(AB_FLOW));
				}
			}
		}
		
	}
	

	/**
	 * Returns the first link whose rel equals BOOST_HOTEL, or null when the list is null, empty or
	 * has no match.
	 */
	public Link getBoostedHotelLink(List<Link> links) {
		if (!Lists.isNullOrEmpty(links)) {
			for (Link link: links) {
				if (BOOST_HOTEL.equals(link.getRel())) {
					return link;
				}
			}
		}
		return null;
		
	}

	@Override
	public void onDialogSearchClick(PackageSearch2 packageSearch) {
		// A search with dates is stored and the cart list restarts with clear top. A dateless
		// search reruns the landing here, and the field is updated only when onFinishUseCase or
		// manageEmptyView copies the search back from the use case.
		if (!packageSearch.isSearchWithoutDates()) {
			this.packageSearch = packageSearch;
			PackagesAppModule.get().getAnalyticsSender().trackLandingResearch();
			CartListActivity.startWithClearTop(getActivity(), packageSearch);
		} else {
			PackagesAppModule.get().getAnalyticsSender().trackCartWithoutDates(packageSearch);
			packagesLandingUseCase.setPackageSearch(packageSearch);
			UseCaseHelper.executeUseCase(packagesLandingUseCase);
		}
		
	}

}
