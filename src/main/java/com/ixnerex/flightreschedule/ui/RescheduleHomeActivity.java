/*
 * Hosts the reschedule home screen. On first creation it adds a RescheduleHomeFragment and, when
 * the launching URI path is long enough, passes it a flight id and a reschedule id. Pressing back
 * always finishes the activity, and first opens the app home when the referrer is not internal.
 */
package com.ixnerex.flightreschedule.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.ixnerex.commons.uri.AbstractUriHandler;
import com.ixnerex.commons.uri.UriHandler;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.flightreschedule.R;

import java.util.List;

public class RescheduleHomeActivity extends DespegarAbstractFragmentActivity {
    public final static String FLIGHT_ID = "flightId";
    public final static String RESCHEDULE_ID = "rescheduleId";

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}
	
	@Override
	public void innerOnCreate(final Bundle savedInstanceState) {
		super.innerOnCreate(savedInstanceState);
		setContentView(R.layout.fres_reschedule_home_activity);
		
		// When there is a saved state, the fragment manager restores the existing fragment, so a
		// new one is added only on first creation.
		if (savedInstanceState == null) {
			RescheduleHomeFragment rescheduleHomeFragment = new RescheduleHomeFragment();
			
			// Without URI data, or with too few path segments, the fragment gets no arguments at all.
			if(getIntent().getData() != null) {
				List<String> pathSegments = getIntent().getData().getPathSegments();

				// The ids are read from path indexes 4 and 5, so at least six segments are needed;
				// for example, /a/b/c/d/123/456 gives flight id 123 and reschedule id 456.
				if (pathSegments.size() >= 6) {
					rescheduleHomeFragment.setArguments(createFragmentBundle(pathSegments));
				}
			}
			
			addFragment(rescheduleHomeFragment, getRootViewId(), false);
		}
	}

	@Override
	public UriHandler createUriHandler() {
        // Adds no behaviour beyond what AbstractUriHandler itself provides.
        return new AbstractUriHandler() {
        };
	}

	@Override
	protected int getRootViewId() {
		return R.id.rescheduleHomeFragmentContainer;
	}

    private Bundle createFragmentBundle(final List<String> pathSegments) {

        Bundle bundle = new Bundle();

        bundle.putString(FLIGHT_ID, pathSegments.get(4));
        bundle.putString(RESCHEDULE_ID, pathSegments.get(5));

        return bundle;
    }

    @Override
    public void onBackPressed() {
        // An unknown referrer counts as external
        Uri referrer = ActivityCompat.getReferrer(this);
        boolean isInternal = referrer != null && referrer.toString().startsWith("internal://");

        if(!isInternal) {
            CoreAndroidApplication.get().startHomeActivity(this);
        }

        finish();
    }

}
