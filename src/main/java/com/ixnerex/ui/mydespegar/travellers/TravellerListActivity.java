/*
 * Screen listing the user's travellers and routing a selection to the edit form. On 10-inch
 * landscape the form is embedded in a right panel that slides open, with a placeholder view shown
 * whenever no traveller is being edited; elsewhere TravellerEditionActivity is started for a
 * result and the list is refreshed on RESULT_OK. The placeholder and the slide animation exist
 * only in that tablet layout, so every call to setEmptyDetailsVisibility or setRightPanelVisible
 * is guarded by is10InchesLand.
 */
package com.ixnerex.ui.mydespegar.travellers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnerex.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.ui.mydespegar.MyDespegarRightSlideAnimation;
import com.gm.despegar.R;

import java.util.List;

public class TravellerListActivity extends DespegarAbstractFragmentActivity implements TravellerListFragment.MyDespegarPassengerListListener, TravellerEditionFragment.MyDespegarPassengerListerner {

    private MyDespegarRightSlideAnimation rightSlideAnimation;
    private View rightContainer;
    private CurrentConfiguration currentConfiguration;
    /**
     * Identifies results from TravellerEditionActivity in onActivityResult.
     */
    private static final int REQUEST_CODE = 204;

    /** Launch activity */
    public static void start(Context caller, CurrentConfiguration currentConfiguration) {
        final Intent intent = getIntent(caller, currentConfiguration);
        caller.startActivity(intent);
    }

    public static Intent getIntent(Context context, CurrentConfiguration currentConfiguration) {
        final Intent intent = new Intent(context, TravellerListActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        return intent;
    }

    @Override
    public void onStartUseCase() {
    }

    private View selectPassengerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passenger_list_activity);
        currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
        // Tablet only: the placeholder starts hidden and the right panel starts closed until the
        // list reports its contents.
        if (ScreenUtils.is10InchesLand()) {
            selectPassengerView = findViewById(R.id.selectPassenger);
            selectPassengerView.setVisibility(View.GONE);
            rightContainer = findViewById(R.id.rightContainer);
            rightSlideAnimation = new MyDespegarRightSlideAnimation(rightContainer);
            rightSlideAnimation.initializeVisibility(this, false);
        }
        // Added only on first creation; after recreation the fragment manager restores the
        // existing list fragment, so adding it again would duplicate it.
        if (savedInstanceState == null) {
            addFragment(TravellerListFragment.newInstance(currentConfiguration), R.id.listContainer, false);
        }
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_MYDESPEGAR;
    }

    @Override
    public void onPassengerSelected(Traveller traveller, List<Country> countries, List<DocumentType> documentTypes) {
        if (ScreenUtils.is10InchesLand()) {
            // The lists received with the selection are passed on; if both are non-null, the form
            // skips loading them.
            final TravellerEditionFragment detailFragment = TravellerEditionFragment.newInstance(currentConfiguration, traveller, countries, documentTypes);
            replaceFragment(detailFragment, R.id.detailContainer, false);
            setEmptyDetailsVisibility(false);
            setRightPanelVisible(true);
        } else {
            // The phone path passes only the traveller, so the form then loads the lists itself.
            TravellerEditionActivity.start(this, REQUEST_CODE, currentConfiguration, traveller);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // Any other result, such as RESULT_CANCELED from a back press or a cancel, is treated
            // as a cancel.
            if (resultCode == RESULT_OK) {
                refreshList();
            } else {
                onCanceled();
            }
        }
    }

    @Override
    public void onPassengerStoreFinished() {
        refreshList();
    }

    /**
     * Clears the list selection; on tablets it shows the placeholder, which also removes the form,
     * and closes the panel when the list is empty.
     */
    @Override
    public void onCanceled() {
        final TravellerListFragment listFragment = (TravellerListFragment) getFragment(TravellerListFragment.class);
        listFragment.clearSelection();
        if (ScreenUtils.is10InchesLand()) {
            setEmptyDetailsVisibility(true);
            if (listFragment.getCount() == 0) {
                setRightPanelVisible(false);
            }
        }
    }

    /**
     * Reloads the list; on tablets the form is replaced by the placeholder after a store.
     */
    public void refreshList() {
        final TravellerListFragment listFragment = (TravellerListFragment) getFragment(TravellerListFragment.class);
        listFragment.refreshList();
        if (ScreenUtils.is10InchesLand()) {
            setEmptyDetailsVisibility(true);
        }
    }

    @Override
    public void onPassengerListLoaded(List<Traveller> travellers) {
        if (ScreenUtils.is10InchesLand()) {
            setEmptyDetailsVisibility(true);
            // The panel stays open only while there is at least one traveller; with zero it slides
            // closed.
            setRightPanelVisible(!travellers.isEmpty());
        }
    }

    private void setEmptyDetailsVisibility(boolean visible) {
        // Acts only on a change of state, so repeated calls do not restart animations or remove
        // the form twice. Showing removes the form fragment and fades the placeholder in; hiding
        // sets it GONE at once and plays a 250 ms fade-out.
        if (visible && selectPassengerView.getVisibility() != View.VISIBLE) {
            removeFragment(TravellerEditionFragment.class);
            selectPassengerView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
            animation.setFillBefore(true);
            selectPassengerView.startAnimation(animation);
        } else if (!visible && selectPassengerView.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
            animation.setFillBefore(true);
            animation.setDuration(250);
            selectPassengerView.setVisibility(View.GONE);
            selectPassengerView.startAnimation(animation);
        }
    }

    private void setRightPanelVisible(boolean visible) {
        if (visible) {
            rightSlideAnimation.slideOpen();
        } else {
            rightSlideAnimation.slideClose();
        }
        // Closing also stops any placeholder animation and hides the placeholder, so it stays
        // hidden while the panel is closed.
        if (!visible) {
            selectPassengerView.clearAnimation();
            selectPassengerView.setVisibility(View.GONE);
        }
    }
}
