/*
 * Dispatches deep links for after-sale trip screens. Its URI handler accepts only URIs with 4 or 6
 * path segments and logs a warning for any other count. On creation it sets a transparent layout
 * and copies the intent data's path segments into the fragment's arguments. It then adds an
 * AftersaleUrlDispatcherFragment to the root container.
 */
package com.ixnerex.account.ui.trips;

import android.net.Uri;
import android.os.Bundle;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.ProductTypeHelper;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.uri.AbstractUriHandler;
import com.ixnerex.commons.uri.UriHandler;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarAbstractFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class AftersaleUrlDispatcherActivity extends DespegarAbstractFragmentActivity {

    /**
     * Argument key under which the path segments reach the fragment.
     */
    public static final String PATH_SEGMENTS = "deepLinkUrl";

    /**
     * These are the only two path-segment counts that matches accepts.
     */
    private final int RESERVATION_SIZE = 4;
    static final int RESCHEDULE_SIZE = 6;

    @Override
    public int getRootViewId() {
        return R.id.accUrlDispatcherFragmentContainer;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductTypeHelper.PRODUCTS_MYDESPEGAR;
    }

    @Override
    public UriHandler createUriHandler() {
        return new AbstractUriHandler() {
            @Override
            public Boolean matches(Uri uri) {
                int pathSegmentsAmount = uri.getPathSegments().size();
                // For example, a path a/b/c/d has 4 segments and matches. A path with 5 segments
                // is logged and rejected.
                if (pathSegmentsAmount != RESERVATION_SIZE && pathSegmentsAmount != RESCHEDULE_SIZE) {
                    AbstractApplication.get().getExceptionHandler().logWarningException("URL is not handled: " + uri.toString());
                    return false;
                }
                return true;
            }
        };
    }

    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);

        setContentView(R.layout.acc_url_dispatcher_transparent_activity);

        AftersaleUrlDispatcherFragment fragment = new AftersaleUrlDispatcherFragment();

        // If the intent has no data, the fragment is still added, but with no arguments set.
        if (getIntent().getData() != null) {
            List<String> pathSegments = getIntent().getData().getPathSegments();

            // The segments are copied into an ArrayList because putSerializable needs a
            // Serializable value, and the List interface does not guarantee one.
            ArrayList<String> pathSegmentsList = new ArrayList<String>(pathSegments);

            Bundle bundle = new Bundle();
            bundle.putSerializable(PATH_SEGMENTS, pathSegmentsList);

            fragment.setArguments(bundle);
        }

        addFragment(fragment, getRootViewId(), false);

    }
}
