/*
 * Shows a searchable list of the payment methods passed in the fragment arguments. On resume it
 * runs a use case that loads card specifications, and builds the list adapter only once they
 * arrive. Each change to the search text starts a background filter through PaymentMethodsHelper,
 * and its result replaces the adapter contents. The query survives recreation through saved state.
 * On back it is also written to shared preferences and returned in a result intent together with
 * whether the search view was open.
 */
package com.ixnerex.shopping.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.CardSpecification;
import com.ixnerex.shopping.domain.PaymentMethod;
import com.ixnerex.shopping.ui.lists.ShoppingTopBottomItemDecoration;
import com.ixnerex.shopping.ui.widgets.ShpSearchView;
import com.ixnerex.shopping.usecase.CardSpecificationLoaderUseCase;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PaymentMethodsFragment extends AbstractFragment implements SearchView.OnQueryTextListener {

    /**
     * Result extra that is added only when the final query is non-empty and differs from the
     * initial query.
     */
    public static final String LAST_NEW_QUERY = "lastQuery";
    public static final String INITIAL_QUERY = "initialQuery";
    public static final String TITLE_EXTRA = "titleExtra";
    public static final String PAYMENT_METHODS_EXTRA = "paymentMethodsExtra";
    public static final String SEARCH_OPENED = "searchOpened";
    /**
     * Key used for both the saved instance state and the shared preference that hold the current
     * query.
     */
    public static final String GLOBAL_LAST_QUERY = "paymentMethodsGlobalLastQuery";

    /**
     * Full list from the arguments; the filter reads it and TEXT_COMPARATOR takes its order from
     * it.
     */
    List<PaymentMethod> payments;
    private CardSpecificationLoaderUseCase cardSpecificationLoaderUseCase;
    private CardSpecificationUseCaseListener cardSpecificationUseCaseListener;
    private List<CardSpecification> cardSpecifications;
    private LoadingLayout loadingLayout;
    private String title;
    /**
     * Starts as the INITIAL_QUERY argument, is replaced by any restored value and is overwritten
     * by every text change.
     */
    String currentQuery;
    private ShpSearchView searchView;
    /**
     * Holds only the latest filter task; starting a new one cancels the previous one.
     */
    private AsyncTask<String, Void, List<PaymentMethod>> queryAsyncTask;

    /**
     * Stays null until card specifications load, so filter results that arrive before then are not
     * shown in the list.
     */
    PaymentMethodAdapter adapter;
    RecyclerView recyclerView;
    FrameLayout emptyViewContainer;

    // Keeps the payment methods in their original order
    private final Comparator<PaymentMethod> TEXT_COMPARATOR = new Comparator<PaymentMethod>() {

        @Override
        public int compare(PaymentMethod p1, PaymentMethod p2) {
            // indexOf does a linear scan, and an item not in payments gets -1, which sorts it
            // first. Example: with payments [A, B, C], compare(C, A) gives 2 against 0 and returns
            // 1.
            int p1Position = payments.indexOf(p1);
            int p2Position = payments.indexOf(p2);

            // Equal positions mean the same element, or two elements that are both absent.
            if (p1Position == p2Position) {
                return 0;
            }

            return p1Position < p2Position ? -1 : 1;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payments = this.<List<PaymentMethod>>getArgument(PAYMENT_METHODS_EXTRA);
        title = this.<String>getArgument(TITLE_EXTRA);
        currentQuery = this.<String>getArgument(INITIAL_QUERY);
        cardSpecificationLoaderUseCase = new CardSpecificationLoaderUseCase();
        cardSpecificationUseCaseListener = new CardSpecificationUseCaseListener(this);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The search item is looked up in the app bar's own menu, not in the menu passed to this
        // method.
        MenuItem searchItem = getAppBar().getMenu().findItem(R.id.searchMenu);

        searchView = (ShpSearchView) MenuItemCompat.getActionView(searchItem);
        // The view is given the current query so it can reopen with it, and this fragment as its
        // text listener.
        searchView.init(getActivity(), getAppBar(), searchItem, currentQuery, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(title);
        ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new ShoppingTopBottomItemDecoration(R.dimen.shpPaymentMethodsTopAndBottomMargin));

        // Touching the list hides the keyboard; returning false leaves the touch to the list so
        // scrolling still works.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                searchView.hideKeyboard();
                return false;
            }
        });
        loadingLayout = findView(R.id.loadingLayout);

        emptyViewContainer = findView(R.id.emptyViewContainer);
        // The "not found" layout is inflated into the container once and attached directly
        // (attachToRoot is true).
        LayoutInflater.from(getActivity()).inflate(R.layout.shp_payment_method_search_not_found,
                this.emptyViewContainer, true);
        // A query restored from a previous instance overrides the INITIAL_QUERY argument.
        if (savedInstanceState != null) {
            currentQuery = savedInstanceState.getString(GLOBAL_LAST_QUERY, null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The up arrow behaves like the back button.
            case android.R.id.home:
                getActivity().onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public Integer getBaseFragmentLayout() {
        return R.layout.shp_appbar_base_fragment;
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.recycler_vertical_fragment;
    }

    @Override
    public Integer getMenuResourceId() {
        return R.menu.shp_payment_methods_menu;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and unregistered on pause.
        UseCaseHelper.registerUseCase(cardSpecificationLoaderUseCase, cardSpecificationUseCaseListener, UseCaseTrigger.ONCE);
        // Runs the load only the first time, so coming back to the screen does not reload the
        // data.
        if(cardSpecificationLoaderUseCase.isNotInvoked()){
        	UseCaseHelper.executeUseCase(cardSpecificationLoaderUseCase);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(cardSpecificationLoaderUseCase, this);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to the SearchView.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        currentQuery = newText;
        // Cancels the previous filter so that results for an older query cannot overwrite newer
        // ones.
        if (queryAsyncTask != null) {
            queryAsyncTask.cancel(true);
        }

        queryAsyncTask = new AsyncTask<String, Void, List<PaymentMethod>>() {

            @Override
            protected List<PaymentMethod> doInBackground(String... params) {
                // params[0] is newText. The task passes itself in so the filter can stop and
                // return null once it is cancelled.
                return PaymentMethodsHelper.filter(payments, params[0], this);
            }

            @Override
            protected void onPostExecute(List<PaymentMethod> cardSpecifications) {

                // A null result (from a cancelled filter) or an empty result shows the "not found"
                // view instead of the list.
                if(cardSpecifications == null || cardSpecifications.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewContainer.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyViewContainer.setVisibility(View.GONE);
                }

                // Adapter contents are replaced only for a task that was not cancelled and once an
                // adapter exists.
                if (!this.isCancelled() && adapter != null) {
                    adapter.replaceAll(cardSpecifications);
                    // Jumps back to the top so the first match is visible.
                    recyclerView.scrollToPosition(0);
                }

            }
        }.execute(newText);
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onViewCreated can restore it after recreation.
        outState.putString(GLOBAL_LAST_QUERY, currentQuery);
    }

    public void onBackPressed() {
        // Tints the navigation icon white.
        getAppBar().getNavigationIcon().setColorFilter(ContextCompat.getColor(getActivity(), R.color.white),
                PorterDuff.Mode.SRC_ATOP);
        // Persists the query under the same key used for saved state.
        SharedPreferencesUtils.savePreference(GLOBAL_LAST_QUERY, currentQuery);
        Intent data = new Intent();
        data.putExtra(SEARCH_OPENED, searchView.searchViewOpened());
        // Example: with an initial query of "visa", a final query of "visa" adds no extra, while
        // "master" adds it.
        if (StringUtils.isNotEmpty(currentQuery) && !currentQuery.equals(getArguments().getString(INITIAL_QUERY))) {
            data.putExtra(LAST_NEW_QUERY, currentQuery);
        }
        // Only sets the result; this method does not finish the activity.
        getActivity().setResult(Activity.RESULT_OK, data);
    }

    /**
     * Receives the card-specification use case callbacks and posts each UI change to the UI
     * thread.
     */
    private class CardSpecificationUseCaseListener implements DefaultUseCaseListener {

        private PaymentMethodsFragment fragment;

        private CardSpecificationUseCaseListener(PaymentMethodsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFinishUseCase() {
            executeOnUIThread(new Runnable() {

                @Override
                public void run() {
                    // Reads the loaded specifications from the use case held by the fragment.
                    cardSpecifications = fragment.cardSpecificationLoaderUseCase.getCardSpecifications();

                    if (cardSpecifications != null) {
                        // With a pending query the adapter starts empty and the filter fills it;
                        // otherwise it starts with every payment method.
                        adapter = new PaymentMethodAdapter(StringUtils.isEmpty(currentQuery) ?
                                payments : new ArrayList<PaymentMethod>(), cardSpecifications, TEXT_COMPARATOR);
                        recyclerView.setAdapter(adapter);

                        if (StringUtils.isNotEmpty(currentQuery)) {
                            // Filters for the pending query now, because the adapter it needs has
                            // just been created.
                            onQueryTextChange(currentQuery);
                        }
                    } else {
                        // With no specifications the adapter stays null and only the "not found"
                        // view is shown.
                        emptyViewContainer.setVisibility(View.VISIBLE);
                    }
                    loadingLayout.setLoading(false);
                }
            });
        }

        @Override
        public void onUpdateUseCase() {
        }

        @Override
        public void onFinishFailedUseCase(AbstractException e) {
            executeOnUIThread(new Runnable() {

                @Override
                public void run() {
                    // On failure the loading spinner stops and the "not found" view is shown.
                    emptyViewContainer.setVisibility(View.VISIBLE);
                    loadingLayout.setLoading(false);
                }
            });
        }

        @Override
        public void onStartUseCase() {
            executeOnUIThread(new Runnable() {

                @Override
                public void run() {
                    loadingLayout.setLoading(true);
                }
            });
        }
    }

}
