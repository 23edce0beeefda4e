/*
 * Shows the user's stored credit cards, lets them pick a card or ask for a new one, and removes a
 * card through a long-press context menu. The load use case is registered on resume with a
 * one-time trigger, and its results fill the adapter and three lookup lists. Each selection is
 * forwarded to the hosting activity, which must implement MyDespegarCardListListener, together
 * with those lookup lists. The fragment itself handles the load use case's callbacks. The removal
 * use case has its own listener, and a successful removal starts a new load. creditCardSelectedId
 * and the add button's enabled state together record what is currently selected.
 */
package com.ixnerex.ui.mydespegar.creditcards;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.account.social.googleplus.GooglePlusHelperFragment;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.account.ui.login.FacebookHelperFragment;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.domain.mydespegar.user.CreditCard;
import com.ixnerex.account.domain.user.CreditCardDescription;
import com.ixnerex.ui.social.DespegarGooglePlusHelperFragment;
import com.ixnerex.ui.social.MyDespegarFacebookLoginHelperFragment;
import com.ixnerex.usecase.mydespegar.MyDespegarLoadCardsUseCase;
import com.ixnerex.usecase.mydespegar.RemoveCreditCardUseCase;
import com.gm.despegar.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.ixnerex.account.ui.login.GooglePlusListener;

import java.util.List;

public class MyDespegarCreditCardListFragment extends AbstractListFragment<CreditCard> implements GooglePlusListener {

    /**
     * Sentinel kept in creditCardSelectedId while a new card is requested, so further clicks on
     * either add button do nothing until the selection is cleared.
     */
    private static final String NEW_CREDIT_CARD_ID = "NEW_CREDIT_CARD_ID";

    private MyDespegarCreditCardListAdapter adapter;

    private View listContainer;
    private ListView cardList;
    private Button addButton;
    private Button addButtonEmpty;
    private LoadingLayout loadingContainer;

    /**
     * Holds the selected card's id, NEW_CREDIT_CARD_ID, or null when nothing is selected; it
     * suppresses repeat notifications for the same choice.
     */
    private String creditCardSelectedId;
    /**
     * These three lists stay null until the first load finishes in onFinishUseCase, so a selection
     * made before then passes nulls to the activity.
     */
    private List<com.ixnerex.domain.booking.CreditCard> creditCards;
    private List<CreditCardDescription> creditCardDescriptions;
    private List<DocumentType> documentTypes;

    private MyDespegarLoadCardsUseCase myDespegarLoadCardsUseCase;
    private RemoveCreditCardUseCase removeCreditCardUseCase;
    private RemoveCreditCardUseCaseListener removeCreditCardUseCaseListener;
    private CurrentConfiguration currentConfiguration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained instance keeps the use cases, adapter and loaded lists when the activity is
        // recreated.
        setRetainInstance(true);

        this.currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");

        DespegarGooglePlusHelperFragment.add(getActivity(), DespegarGooglePlusHelperFragment.class, this, currentConfiguration);
        // The Facebook helper receives the application's cached configuration, while the Google
        // helper receives the one passed in the arguments.
        FacebookHelperFragment.add((AbstractFragmentActivity) getActivity(), MyDespegarFacebookLoginHelperFragment.class, this, CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration());

        this.myDespegarLoadCardsUseCase = new MyDespegarLoadCardsUseCase();
        this.removeCreditCardUseCase = new RemoveCreditCardUseCase();
        this.removeCreditCardUseCaseListener = new RemoveCreditCardUseCaseListener();

        this.adapter = new MyDespegarCreditCardListAdapter(getActivity(), R.layout.mydespegar_data_row);

        setListAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cards_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.cardList = findView(android.R.id.list);
        this.listContainer = findView(R.id.listContainer);
        this.addButton = findView(R.id.addButton);
        this.addButtonEmpty = findView(R.id.addButtonEmpty);
        this.loadingContainer = findView(R.id.loadingContainer);
        // Only on 10-inch landscape screens does the list keep a checked row; on other screens
        // clearChoices has no checked row to clear.
        if (ScreenUtils.is10InchesLand()) {
            this.cardList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }
        this.addButton.setText(R.string.addCard);
        this.addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickAddButton();
            }
        });
        this.addButtonEmpty.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickAddButton();
            }
        });
    }

    /**
     * Both add buttons call this. It clears the selection first, which re-enables add, and only
     * then sets the sentinel and disables add. The null card tells the activity that a new card is
     * wanted.
     */
    private void onClickAddButton() {
        if (!NEW_CREDIT_CARD_ID.equals(this.creditCardSelectedId)) {
            clearSelection();
            this.creditCardSelectedId = NEW_CREDIT_CARD_ID;
            this.addButton.setEnabled(false);
            ((MyDespegarCardListListener) getActivity()).onCreditCardSelected(null, this.creditCards, this.creditCardDescriptions, this.documentTypes);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removal uses a manual trigger, so it runs only when the context menu calls
        // executeUseCase.
        onResumeUseCase(myDespegarLoadCardsUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
        onResumeUseCase(removeCreditCardUseCase, removeCreditCardUseCaseListener, FragmentHelper.UseCaseTrigger.MANUAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the same listener pairs that onResume registered.
        onPauseUseCase(myDespegarLoadCardsUseCase, this);
        onPauseUseCase(removeCreditCardUseCase, removeCreditCardUseCaseListener);
    }

    @Override
    public void onStartUseCase() {
        this.loadingContainer.startLoadingOnUIThread(getFragmentIf());
    }

    @Override
    public void onFinishUseCase() {
        // The results are read and the views changed on the UI thread. The lists are stored before
        // the activity is notified, and the loading indicator stops last.
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                creditCards = myDespegarLoadCardsUseCase.getCreditCards();
                creditCardDescriptions = myDespegarLoadCardsUseCase.getCreditCardDescriptions();
                documentTypes = myDespegarLoadCardsUseCase.getDocumentTypes();

                // A reload can drop the selected card, for example after a removal, so the stale
                // selection is reset before the new list is shown.
                clearSelection();
                updateView(myDespegarLoadCardsUseCase.getStoredCreditCards());
                ((MyDespegarCardListListener) getActivity()).onCreditCardListLoaded(myDespegarLoadCardsUseCase.getStoredCreditCards());
                loadingContainer.stopLoading();
            }
        });
    }

    @Override
    public void onFinishFailedUseCase(AbstractException abstractException) {
        this.loadingContainer.stopLoadingOnUIThread(getFragmentIf());
        super.onFinishFailedUseCase(abstractException);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.removeCreditCardUseCase.markAsNotNotified();
    }

    /**
     * A null or empty list hides listContainer; a list of two cards shows it. The adapter is
     * replaced in either case.
     */
    private void updateView(List<CreditCard> storedCreditCards) {
        this.adapter.replaceAll(storedCreditCards);
        if (Lists.isNullOrEmpty(storedCreditCards)) {
            this.listContainer.setVisibility(View.GONE);
        } else {
            this.listContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.remove_menu, menu);
    }

    /**
     * getMenuItem resolves the long-pressed row's card, and the removal use case runs for it.
     * Returning true consumes the remove item, while any other item returns false.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.removeItem:
                CreditCard creditCard = getMenuItem(item);
                this.removeCreditCardUseCase.setCreditCard(creditCard);
                executeUseCase(this.removeCreditCardUseCase);
                return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration happens here because the list view exists only after the view has been
        // created.
        registerForContextMenu(getListView());
    }

    /**
     * Choosing the same card twice notifies the activity only once. Choosing a different card
     * re-enables add, which may have been disabled by a pending new-card request. item.getId()
     * must not be null.
     */
    @Override
    public void onItemSelected(CreditCard item) {
        if (!item.getId().equals(creditCardSelectedId)) {
            this.creditCardSelectedId = item.getId();
            this.addButton.setEnabled(true);
            ((MyDespegarCardListListener) getActivity()).onCreditCardSelected(item, this.creditCards, this.creditCardDescriptions, this.documentTypes);
        }
    }

    public void refreshList() {
        executeUseCase(this.myDespegarLoadCardsUseCase);
    }

    /**
     * Returns 0 before onCreate has created the adapter.
     */
    public int getCount() {
        return this.adapter != null ? this.adapter.getCount() : 0;
    }

    /**
     * Needs the view to exist, because cardList and addButton are used without null checks.
     * notifyDataSetChanged redraws the rows without their checked state.
     */
    public void clearSelection() {
        this.cardList.clearChoices();
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        this.creditCardSelectedId = null;
        this.addButton.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the Google helper's link back to this fragment once the fragment is destroyed.
        GooglePlusHelperFragment googlePlusHelperFragment = GooglePlusHelperFragment.get(getActivity());
        if (googlePlusHelperFragment != null) {
            googlePlusHelperFragment.setTargetFragment(null, 0);
        }
    }

    /**
     * Every cast of getActivity() to this interface throws ClassCastException if the host activity
     * does not implement it.
     */
    public interface MyDespegarCardListListener {

        void onCreditCardListLoaded(List<CreditCard> storedCreditCards);

        void onCreditCardSelected(CreditCard storedCreditCard, List<com.ixnerex.domain.booking.CreditCard> creditCards, List<CreditCardDescription> cardDescriptions,
                List<DocumentType> documentTypes);

    }

    /**
     * Handles only the removal use case. Its success path hands the loading indicator over to the
     * load use case.
     */
    private class RemoveCreditCardUseCaseListener extends AndroidUseCaseListener {

        @Override
        protected ActivityIf getActivityIf() {
            return (ActivityIf) MyDespegarCreditCardListFragment.this.getActivity();
        }

        @Override
        public void onStartUseCase() {
            loadingContainer.startLoadingOnUIThread(MyDespegarCreditCardListFragment.this.getFragmentIf());
        }

        @Override
        public void onFinishUseCase() {
            // The spinner is not stopped here, because the load started next stops it in the
            // fragment's onFinishUseCase.
            executeOnUIThread(new Runnable() {

                @Override
                public void run() {
                    executeUseCase(myDespegarLoadCardsUseCase);
                }
            });
        }

        @Override
        public void onFinishFailedUseCase(AbstractException abstractException) {
            // A failed removal starts no reload, so this listener must stop the spinner itself.
            loadingContainer.stopLoadingOnUIThread(MyDespegarCreditCardListFragment.this.getFragmentIf());
            super.onFinishFailedUseCase(abstractException);
        }

        @Override
        public Boolean goBackOnError(AbstractException error) {
            return false;
        }
    }

    /**
     * The fragment registers as the Google sign-in listener but ignores all of these events.
     */
    @Override
    public void onGooglePlusSignIn(GoogleSignInAccount me) {

    }

    @Override
    public void onGooglePlusSignOut() {

    }

    @Override
    public void onGooglePlusAccessRevoked() {

    }

    @Override
    public void onGooglePlusDisconnected() {

    }

    @Override
    public void onGooglePlusConnectionFailed() {

    }

    @Override
    public void onGooglePlusSignInCanceled() {

    }
}
