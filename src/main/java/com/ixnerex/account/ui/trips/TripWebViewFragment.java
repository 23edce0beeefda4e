/*
 * Web view fragment for trip pages. Its factory stores the URL, title and authentication flag in
 * arguments under the same keys as the activity's extras, and its toolbar navigation button acts
 * as back.
 */
package com.ixnerex.account.ui.trips;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.ixnerex.account.ui.commons.AccountWebViewFragment;

public class TripWebViewFragment extends AccountWebViewFragment {

    public static TripWebViewFragment newInstance( String url, String title, Boolean isAuthenticated ) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("isAuthenticated", isAuthenticated);
        args.putString("title", title);

        TripWebViewFragment fragment = new TripWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean shouldOverrideUrlLoading( String originalUrl, String nextUrl, WebView view ) {
        // Returns false for every URL pair, so this class intercepts no URL loads itself.
        return false;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated(view, savedInstanceState);
        // Routes the toolbar button to the activity's back handling, so TripWebViewActivity's
        // tracking and transition also run for it.
        getAppBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                getActivity().onBackPressed();
            }
        });
    }
}
