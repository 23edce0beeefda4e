/*
 * Builds the account navigation list for the current user. Each resume registers a use case that
 * loads the locally stored user. When it finishes, the listener moves to the UI thread, stores the
 * user and calls updateView. updateView picks the logged or guest header and rebuilds the adapter
 * from the plugables shown for that state, with Separator entries between segments. onPause
 * unregisters the listener, so results only arrive while the fragment is resumed. onViewCreated
 * must run before updateView, because updateView writes into the header container found there.
 */
package com.ixnerex.account.ui.profile.navigation;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.api.plugable.AbstractNavigationActivityPlugable;
import com.ixnerex.account.api.plugable.NavigationSegment;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.IAccountUser;
import com.ixnerex.account.domain.user.LoginCredentials;
import com.ixnerex.account.plugable.ProfilePlugablesManager;
import com.ixnerex.account.usecase.user.LoadLocalUserUseCase;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.home.HomeApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NavigationAfterSaleFragment extends AbstractRecyclerFragment {

    /**
     * Fixed value passed to the home navigation view created in onViewCreated.
     */
    private static final int POSITION = 4;

    private LoadLocalUserUseCase loadLocalUserUseCase;
    /**
     * Stays null until the first load finishes; updateView reads it only after that.
     */
    private IAccountUser user;
    private DefaultUseCaseListener loadLocalUserUseCaseListener;
    private FrameLayout header;

    private class NavigationSeparatorRecyclerViewType extends AbstractNavigationSeparatorRecyclerViewType {
        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return NavigationAfterSaleFragment.this;
        }
    }

    private class NavigationItemRecyclerViewType extends AbstractNavigationItemRecyclerViewType {
        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return NavigationAfterSaleFragment.this;
        }
    }


    public static NavigationAfterSaleFragment newInstance() {
        NavigationAfterSaleFragment fragment = new NavigationAfterSaleFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLocalUserUseCase = new LoadLocalUserUseCase();
        loadLocalUserUseCaseListener = new EmptyDefaultUseCaseListener() {

            @Override
            public void onFinishUseCase() {
                // The result is applied through executeOnUIThread because updateView changes
                // views.
                executeOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        user = loadLocalUserUseCase.getUser();
                        updateView();
                    }
                });
            }

        };
    }

    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(loadLocalUserUseCase, loadLocalUserUseCaseListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the unregister in onPause, so each return to the screen reloads the user and
        // rebuilds the list.
        UseCaseHelper.registerUseCase(loadLocalUserUseCase, loadLocalUserUseCaseListener, UseCaseTrigger.ALWAYS);
    }

    /**
     * Sorts the given list in place, then keeps modules that are enabled and meant for the current
     * login state. A Separator is inserted whenever a kept module's segment differs from the
     * previous kept one. Example: kept A(seg1), B(seg1), C(seg2) gives [A, B, Separator, C]. Empty
     * input gives an empty list. isUserLogged is unboxed, so it must not be null.
     */
    private List<Object> getItemsToshow(List<AbstractNavigationActivityPlugable> modules, Boolean isUserLogged) {
        // Sorting groups each segment together, so each segment change produces exactly one
        // separator.
        Collections.sort(modules, new NavigationPlugablesComparator());
        List<Object> itemsToShow = new ArrayList<Object>();
        NavigationSegment lastSegment = null;
        for (AbstractNavigationActivityPlugable currentModule : modules) {
            if (currentModule.isEnabled() && (isUserLogged ? currentModule.hasToShowLogged() : currentModule.hasToShowUnlogged())) {
                // The first kept module seeds the segment, so no separator comes before the first
                // item.
                if (lastSegment == null){
                    lastSegment = currentModule.getSegment();
                }

                // A separator goes between items of different segments
                if (!lastSegment.equals(currentModule.getSegment())){
                    itemsToShow.add(new Separator());
                }
                lastSegment = currentModule.getSegment();
                itemsToShow.add(currentModule);
            }
        }
        return itemsToShow;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        header = (FrameLayout) view.findViewById(R.id.headerContainer);
        Toolbar toolbar = getAppBar();
        if(toolbar != null){
            toolbar.setVisibility(View.GONE);
        }
        // The home navigation view is added only when HomeApi is available; otherwise the
        // container stays empty.
        if (HomeApi.isAvailable()) {
            FrameLayout frameLayout = (FrameLayout)view.findViewById(R.id.navigationContainer);
            frameLayout.addView(HomeApi.get().getNavigationView(frameLayout, POSITION));
        }
    }

    private void updateView() {
        Boolean isUserLogged = AccountDespegarUserManager.get().isUserLogged(user);
        List<Object> itemsToShow = getItemsToshow(ProfilePlugablesManager.get().getAll(), isUserLogged);
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // The old header is cleared first because updateView runs after every load; without this,
        // headers would pile up.
        header.removeAllViews();
        if (isUserLogged) {
            LinearLayout loggedHeader = (LinearLayout) layoutInflater.inflate(R.layout.acc_navigation_logged_header, null);
            // An empty full name is shown as an empty string.
            String userFullName = StringUtils.isEmpty(user.getFullName()) ? "" : user.getFullName();

            ((TextView) loggedHeader.findViewById(R.id.profileName)).setText(userFullName);
            ((TextView) loggedHeader.findViewById(R.id.profileEmail)).setText(getEmailForShowing(user));

            ImageLoaderUtils.displayCircularImage(user.getPictureUrl(), (ImageView) loggedHeader.findViewById(R.id.profileImage), R.drawable.acc_user_default_avatar, true,
                    true, AbstractApplication.get().getResources());

            header.addView(loggedHeader);
        } else {
            header.addView(layoutInflater.inflate(R.layout.acc_navigation_not_logged_header, null));
        }
        // A new adapter is built on each update with both row types. The item type serves the
        // plugables and the separator type serves Separator entries.
        List<RecyclerViewType> recyclerViewTypes = new ArrayList<RecyclerViewType>();
        recyclerViewTypes.add(new NavigationItemRecyclerViewType());
        recyclerViewTypes.add(new NavigationSeparatorRecyclerViewType());
        setAdapter(new RecyclerViewAdapter(recyclerViewTypes, itemsToShow));
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.acc_navigation_account_fragment;
    }

    private String getEmailForShowing(IAccountUser user) {
        String emailForShowing;
        // The primary email is preferred. Without one, a warning is logged and the login username
        // is shown, or an empty string when there are no credentials.
        if (user.getPrimaryEmail() != null) {
            emailForShowing = user.getPrimaryEmail().getEmail();
        } else {
            AbstractApplication.get().getExceptionHandler()
                    .logWarningException("Error trying to show AfterSale Activity: User must have a primary email. " + this);
            LoginCredentials loginCredentials = user.getLoginCredentials();
            emailForShowing = loginCredentials != null ? loginCredentials.getUsername() : "";
        }
        return emailForShowing;
    }
}
