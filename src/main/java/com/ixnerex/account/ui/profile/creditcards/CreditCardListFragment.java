/*
 * Shows the user's stored credit cards and drives loading and deletion through two use cases.
 * Cards arrive from the fragment arguments or from saved state and seed the load use case. Each
 * load result replaces them in onFinishUseCase, which also fills the validation and description
 * lists handed to the editor. Long-pressing a card opens RemoveCreditCardDialog; accepting it runs
 * the remove use case, whose inner listener has the host activity show loading and then forces a
 * reload. The host activity must implement CreditCardListListener, because getActivity() is cast
 * to it.
 */
package com.ixnerex.account.ui.profile.creditcards;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.CreditCardDescription;
import com.ixnerex.account.domain.user.CreditCardValidation;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.usecase.user.LoadCreditCardsUseCase;
import com.ixnerex.account.usecase.user.RemoveCreditCardUseCase;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.checkout.CheckoutModuleApi;
import com.ixnerex.checkout.v1.domain.ICreditCardBitMapManager;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.EmptyListView;

import java.io.Serializable;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreditCardListFragment extends AbstractFragment implements RemoveCreditCardDialog.RemoveCreditCardListener, MultipleCreditCardsAdapter.CreditCardAdapterListener {

	private final static Logger								LOGGER					= LoggerFactory.getLogger(CreditCardListFragment.class.getSimpleName());
	/**
	 * Key for the card list written in onSaveInstanceState and read back in onCreate.
	 */
	private static final String								CREDIT_CARDS_BUNDLE		= "creditCardsBundle";

	private FloatingActionButton							addButton;
	private MultipleCreditCardsView							multipleCreditCardsView;
	private EmptyListView									emptyListView;
	private LoadingLayout									loadingContainer;

	private LoadCreditCardsUseCase							loadCreditCardsUseCase;
	private RemoveCreditCardUseCase							removeCreditCardUseCase;
	private RemoveCreditCardUseCaseListener					removeCreditCardUseCaseListener;

	private List<CreditCard>								storedCreditCards;
	private List<CreditCardDescription>						creditCardDescriptions;
	/**
	 * Validation rules and descriptions stay null until the first load finishes; they are
	 * forwarded unchanged to the editor.
	 */
	private List<CreditCardValidation>						creditCardValidations;
	/**
	 * Created at most once, on a finished load, and reused for every later list update.
	 */
	private ICreditCardBitMapManager						cardBitmapManager;
	private CurrentConfiguration							currentConfiguration;
	private List<DocumentType>								documentTypes;

	/**
	 * Writes the same keys that CreditCardListActivity.getIntent uses, so both use one set of key
	 * names for the configuration, cards and document types.
	 */
	public static CreditCardListFragment newInstance(CurrentConfiguration currentConfiguration, List<CreditCard> creditCards, List<DocumentType> documentTypes) {
		Bundle args = new Bundle();
		args.putSerializable("currentConfiguration", currentConfiguration);
		args.putSerializable("CREDIT_CARDS_EXTRA", (Serializable) creditCards);
		args.putSerializable("DOCUMENT_TYPES_EXTRA", (Serializable) documentTypes);
		CreditCardListFragment creditCardListFragment = new CreditCardListFragment();
		creditCardListFragment.setArguments(args);
		return creditCardListFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance keeps its fields and use case objects across configuration changes
		// instead of being recreated.
		setRetainInstance(true);
		this.currentConfiguration = getArgument("currentConfiguration");
		this.documentTypes = getArgument("DOCUMENT_TYPES_EXTRA");
		// On first creation the cards come from the arguments. After a restore, the copy saved in
		// onSaveInstanceState is used, since it reflects later loads.
		if (savedInstanceState == null) {
			this.storedCreditCards = getArgument("CREDIT_CARDS_EXTRA");
		} else {
			this.storedCreditCards = (List<CreditCard>) savedInstanceState.get(CREDIT_CARDS_BUNDLE);
		}
		this.loadCreditCardsUseCase = new LoadCreditCardsUseCase();
		// The load use case receives the current cards before its first run; refreshList later
		// sets force refresh to request a reload.
		this.loadCreditCardsUseCase.setStoredCreditCards(this.storedCreditCards);
		removeCreditCardUseCase = new RemoveCreditCardUseCase();
		this.removeCreditCardUseCaseListener = new RemoveCreditCardUseCaseListener();

	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.acc_credit_cards_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.multipleCreditCardsView = findView(R.id.multipleCreditCardsView);
		this.multipleCreditCardsView.initViewComponents(this, this);
		this.emptyListView = findView(R.id.creditCardEmptyView);
		this.addButton = findView(R.id.addButton);
		this.loadingContainer = findView(R.id.loadingContainer);

		this.addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickAddButton();
			}
		});
		// With no cards, the editor opens at once in add mode (null card) with
		// hasBackToProfileHome true. The validation and description lists passed are whatever
		// onFinishUseCase has set so far.
		if (this.storedCreditCards.isEmpty()) {
			((CreditCardListListener) getActivity()).onCreditCardSelected(null, this.creditCardValidations, this.creditCardDescriptions, this.documentTypes, true);
		}
	}

	private void onClickAddButton() {
		((CreditCardListListener) getActivity()).onCreditCardSelected(null, this.creditCardValidations, this.creditCardDescriptions, this.documentTypes, hasBackToProfileHome());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each registration here is undone in onPause with the same use case and listener pair, so
		// a change on one side must be mirrored on the other.
		UseCaseHelper.registerUseCase(this.loadCreditCardsUseCase, this, UseCaseTrigger.ALWAYS);
		UseCaseHelper.registerUseCase(removeCreditCardUseCase, this.removeCreditCardUseCaseListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		UseCaseHelper.unregisterUseCase(this.loadCreditCardsUseCase, this);
		UseCaseHelper.unregisterUseCase(removeCreditCardUseCase, this.removeCreditCardUseCaseListener);
	}

	@Override
	public void onStartUseCase() {
		this.loadingContainer.showLoading(this);
	}

	@Override
	public void onFinishUseCase() {
		// Results are copied into the fields on the UI thread because updateView touches views and
		// the adapter.
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				creditCardValidations = loadCreditCardsUseCase.getCreditCardValidations();
				creditCardDescriptions = loadCreditCardsUseCase.getCreditCardDescriptions();
				storedCreditCards = loadCreditCardsUseCase.getStoredCreditCards();
				// The bitmap manager is built only once, and only when the checkout module is
				// available, from the bank drawing specifications of that load.
				if (cardBitmapManager == null && CheckoutModuleApi.isAvailable()) {
					cardBitmapManager = CheckoutModuleApi.get().getCardBitMapManager(getContext(), loadCreditCardsUseCase.getBankDrawingCardSpecifications());
				}
				updateView(storedCreditCards);
				loadingContainer.setLoading(false);
			}
		});
	}

	@Override
	public void onFinishFailedUseCase(AbstractException abstractException) {
		this.loadingContainer.dismissLoading(this);
		super.onFinishFailedUseCase(abstractException);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		removeCreditCardUseCase.markAsNotNotified();
	}

	/**
	 * An empty list shows the empty view and hides the card list; otherwise the card list is shown
	 * and updated with the current bitmap manager.
	 */
	private void updateView(List<CreditCard> storedCreditCards) {
		if (storedCreditCards.isEmpty()) {
			this.emptyListView.setVisibility(View.VISIBLE);
			this.multipleCreditCardsView.setVisibility(View.GONE);
		} else {
			this.emptyListView.setVisibility(View.GONE);
			this.multipleCreditCardsView.setVisibility(View.VISIBLE);
			this.multipleCreditCardsView.updateAdapter(this.cardBitmapManager, storedCreditCards);
		}
	}

	public void refreshList() {
		// Force refresh is set before executing. Callers are the host activity after a confirmed
		// edit and the remove listener after a deletion.
		this.loadCreditCardsUseCase.setForceRefresh(true);
		UseCaseHelper.executeUseCase(loadCreditCardsUseCase);
	}

	@Override
	public void onRemoveCreditCard(CreditCard creditCard) {
		// Reached from the adapter's long-press handler; the dialog calls onRemoveCreditCardAccept
		// when the user confirms.
		RemoveCreditCardDialog.show(this, creditCard);
	}

	@Override
	public void onRemoveCreditCardAccept(CreditCard creditCard) {
		// The card is set on the shared use case instance just before each execution.
		this.removeCreditCardUseCase.setCreditCard(creditCard);
		UseCaseHelper.executeUseCase(this.removeCreditCardUseCase);
	}

	@Override
	public void onItemSelected(CreditCard creditCard) {
		((CreditCardListListener) getActivity()).onCreditCardSelected(creditCard, this.creditCardValidations, this.creditCardDescriptions, this.documentTypes, hasBackToProfileHome());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the latest loaded cards, so that onCreate can restore them instead of the
		// original arguments.
		outState.putSerializable(CREDIT_CARDS_BUNDLE, (Serializable) this.storedCreditCards);
		super.onSaveInstanceState(outState);
	}

	public void startLoading() {
		this.loadingContainer.showLoading(this);

	}

	public void stopLoading() {
		this.loadingContainer.dismissLoading(this);

	}

	/**
	 * True exactly when no cards are stored; the value is forwarded to the editor.
	 */
	private Boolean hasBackToProfileHome() {
		return storedCreditCards.isEmpty();
	}

	/**
	 * Receives the remove use case callbacks separately from the load use case, whose callbacks go
	 * to the fragment itself.
	 */
	private class RemoveCreditCardUseCaseListener extends AndroidUseCaseListener {

		@Override
		protected FragmentIf getFragmentIf() {
			return CreditCardListFragment.this;
		}

		@Override
		public void onStartUseCase() {
			((CreditCardListListener) CreditCardListFragment.this.getActivity()).onStartDeleteCreditCard();
		}

		@Override
		public void onFinishUseCase() {
			// The reload starts before onCreditCardDeleted dismisses the loading the activity
			// showed; the load use case then shows its own loading through onStartUseCase.
			CreditCardListFragment.this.executeOnUIThread(new Runnable() {

				@Override
				public void run() {
					refreshList();
					((CreditCardListListener) CreditCardListFragment.this.getActivity()).onCreditCardDeleted();
				}
			});
		}

		@Override
		public void onFinishFailedUseCase(AbstractException abstractException) {
			loadingContainer.dismissLoading(CreditCardListFragment.this);
			super.onFinishFailedUseCase(abstractException);
		}

		@Override
		public Boolean goBackOnError(AbstractException abstractException) {
			return false;
		}
	}

	/**
	 * Implemented by the host activity; every call site casts getActivity() to it, so a host
	 * without it fails with ClassCastException.
	 */
	public interface CreditCardListListener {

		public void onCreditCardSelected(CreditCard creditCard, List<CreditCardValidation> creditCards, List<CreditCardDescription> creditCardDescription,
				List<DocumentType> documentType, Boolean hasBackToProfileHome);

		public void onStartDeleteCreditCard();

		public void onCreditCardDeleted();

	}
}
