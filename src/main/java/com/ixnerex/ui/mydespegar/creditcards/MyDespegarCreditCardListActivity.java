/*
 * Lists the user's saved credit cards and opens one for editing, using two layouts. On a 10-inch
 * landscape screen the edition fragment appears in a right panel beside the list, with a
 * select-card placeholder when no card is open. On other screens
 * MyDespegarCreditCardEditionActivity is started for result with request code 206. The list
 * fragment reports selection and loading through MyDespegarCardListListener, the edition side
 * reports a store or a cancel, and both paths end in refreshList or onCanceled.
 */
package com.ixnerex.ui.mydespegar.creditcards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnerex.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.mydespegar.user.CreditCard;
import com.ixnerex.account.domain.user.CreditCardDescription;
import com.ixnerex.ui.mydespegar.MyDespegarRightSlideAnimation;
import com.gm.despegar.R;

import java.util.List;

public class MyDespegarCreditCardListActivity extends DespegarAbstractFragmentActivity implements
        MyDespegarCreditCardListFragment.MyDespegarCardListListener,
        MyDespegarCreditCardEditionFragment.MyDespegarCardListener {

    public static final int EDIT_OR_ADD_CREDIT_CARD_REQUEST_CODE = 206;

    /**
     * These three fields are set only on 10-inch landscape, so every call to the panel helpers is
     * guarded by ScreenUtils.is10InchesLand(). An unguarded call would hit null.
     */
    private View selectCardView;
    private View rightContainer;
    private MyDespegarRightSlideAnimation rightSlideAnimation;

    private CurrentConfiguration currentConfiguration;

    public static void start(Context context, CurrentConfiguration currentConfiguration) {
        Intent i = getIntent(context, currentConfiguration);
        context.startActivity(i);
    }

    public static Intent getIntent(Context context, CurrentConfiguration currentConfiguration) {
        Intent i = new Intent(context, MyDespegarCreditCardListActivity.class);
        i.putExtra("currentConfiguration", currentConfiguration);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_list_activity);

        currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");

        if (ScreenUtils.is10InchesLand()) {
            selectCardView = findViewById(R.id.selectCard);
            selectCardView.setVisibility(View.GONE);
            rightContainer = findViewById(R.id.rightContainer);
            rightSlideAnimation = new MyDespegarRightSlideAnimation(rightContainer);
            rightSlideAnimation.initializeVisibility(this, false);
        }
        
        // The list fragment is added only on first creation. After recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            MyDespegarCreditCardListFragment fragment = new MyDespegarCreditCardListFragment();
            Bundle fragmentArguments = new Bundle();
            fragmentArguments.putSerializable("currentConfiguration", currentConfiguration);
            fragment.setArguments(fragmentArguments);
            addFragment(fragment, R.id.listContainer, false);
        }
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_MYDESPEGAR;
    }

    /**
     * In the split layout the edition fragment replaces the detail container's content, the
     * placeholder is hidden and the panel slides open. Otherwise the edition activity is started,
     * and its outcome comes back through onActivityResult.
     */
    @Override
    public void onCreditCardSelected(CreditCard creditCard, List<com.ixnerex.domain.booking.CreditCard> cardsConfig,
            List<CreditCardDescription> acceptedCards, List<DocumentType> documentTypes) {
        if (ScreenUtils.is10InchesLand()) {
            MyDespegarCreditCardEditionFragment fragment = MyDespegarCreditCardEditionFragment.newInstance(
                    currentConfiguration, creditCard, cardsConfig, acceptedCards,
                    documentTypes);
            replaceFragment(fragment, R.id.detailContainer, false);
            setEmptyDetailsVisibility(false);
            setRightPanelVisible(true);
        } else {
            MyDespegarCreditCardEditionActivity.start(this, currentConfiguration, creditCard,
                    EDIT_OR_ADD_CREDIT_CARD_REQUEST_CODE);
        }

    }

    /**
     * Called by the edition fragment in the split layout after a card is stored.
     */
    @Override
    public void onCreditCardStoreFinished() {
        refreshList();
    }

    /**
     * The selection is cleared in both layouts. In the split layout the placeholder returns, and
     * the panel also closes when the list holds no cards.
     */
    @Override
    public void onCanceled() {
        MyDespegarCreditCardListFragment fragment = (MyDespegarCreditCardListFragment) getFragment(MyDespegarCreditCardListFragment.class);
        fragment.clearSelection();
        
        if (ScreenUtils.is10InchesLand()) {
            setEmptyDetailsVisibility(true);
            if (fragment.getCount() == 0) {
                setRightPanelVisible(false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a back press, is handled as a cancel.
        if (requestCode == EDIT_OR_ADD_CREDIT_CARD_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                refreshList();
            } else {
                onCanceled();
            }
        }
    }

    /**
     * Reloads the list. In the split layout, showing the placeholder also removes any open edition
     * fragment.
     */
    private void refreshList() {
        MyDespegarCreditCardListFragment fragment = (MyDespegarCreditCardListFragment) getFragment(MyDespegarCreditCardListFragment.class);
        fragment.refreshList();
        if (ScreenUtils.is10InchesLand()) {
            setEmptyDetailsVisibility(true);
        }
    }

    /**
     * The panel opens only when at least one card was loaded, so an empty list keeps it closed.
     */
    @Override
    public void onCreditCardListLoaded(List<CreditCard> creditCardList) {
        if (ScreenUtils.is10InchesLand()) {
            setEmptyDetailsVisibility(true);
            setRightPanelVisible(!creditCardList.isEmpty());
        }
    }

    /**
     * Acts only when the visibility changes, so repeated calls do not restart the animation.
     * Showing removes the edition fragment and fades the placeholder in, while hiding sets it GONE
     * and runs a 250 ms fade-out.
     */
    private void setEmptyDetailsVisibility(boolean visible) {
        if (visible && selectCardView.getVisibility() != View.VISIBLE) {
            removeFragment(MyDespegarCreditCardEditionFragment.class);
            selectCardView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
            animation.setFillBefore(true);
            selectCardView.startAnimation(animation);
        } else if (!visible && selectCardView.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
            animation.setFillBefore(true);
            animation.setDuration(250);
            selectCardView.setVisibility(View.GONE);
            selectCardView.startAnimation(animation);
        }
    }

    /**
     * Closing also stops any placeholder animation and hides the placeholder.
     */
    private void setRightPanelVisible(boolean visible) {
        if (visible) {
            rightSlideAnimation.slideOpen();
        } else {
            rightSlideAnimation.slideClose();
        }
        if (!visible) {
            selectCardView.clearAnimation();
            selectCardView.setVisibility(View.GONE);
        }
    }
}
