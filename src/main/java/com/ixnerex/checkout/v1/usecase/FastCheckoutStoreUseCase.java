package com.ixnerex.checkout.v1.usecase;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.account.api.domain.user.ICreditCardBuilder;
import com.ixnerex.account.api.domain.user.IGender;
import com.ixnerex.account.api.domain.user.IUpdatableUser;
import com.ixnerex.checkout.v1.domain.CardDefinition;
import com.ixnerex.checkout.v1.domain.DocumentDefinition;
import com.ixnerex.checkout.v1.domain.FastCheckoutCreditCardBuilder;
import com.ixnerex.checkout.v1.domain.InstallmentDefinition;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.utils.StringUtils;

/**
 * After a successful booking, keeps the cards the user paid with in the user's account so the
 * next checkout can offer them. A failure is only logged: the booking already went through.
 */
public class FastCheckoutStoreUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -8012780065634943589L;

	private FastCheckoutCreditCardBuilder builder;
	private String transactionId;

	@Override
	protected void doExecute() {
		try {
			storeCreditCard(builder.getCreditCard(), builder.getInstallment());
			storeCreditCard(builder.getSecondaryCardDefinition(), builder.getSecondaryInstallmentDefinition());
		} catch (RuntimeException e) {
			AbstractApplication.get().getExceptionHandler().logHandledException(e);
		}
	}

	private void storeCreditCard(CardDefinition cardDefinition, InstallmentDefinition installmentDefinition) {
		ICreditCard creditCard = buildCreditCard(cardDefinition, installmentDefinition);
		if (creditCard != null) {
			// A card the user already has (same number) is merged, as the user's own card store does.
			DespegarUserManager userManager = AccountApi.get().getDespegarUserManager();
			IUpdatableUser user = userManager.getUpdatableCurrentUser();
			user.addOrUpdateCreditCard(creditCard);
			userManager.updateUser(user);
		}
	}

	/**
	 * Null when there is no card or its number is blank. The card code is the card's own code
	 * with its bank code ("VI" and "12" give "VI_12"), or else the installment's complete code.
	 */
	private ICreditCard buildCreditCard(CardDefinition cardDefinition, InstallmentDefinition installmentDefinition) {
		if (cardDefinition == null || StringUtils.isBlank(cardDefinition.getNumber())) {
			return null;
		}
		String cardCode;
		if (StringUtils.isEmpty(cardDefinition.getCardCode()) && installmentDefinition != null) {
			cardCode = installmentDefinition.getCompleteCardCode();
		} else {
			cardCode = cardDefinition.getCardCode();
			if (StringUtils.isNotEmpty(cardDefinition.getBankCode())) {
				cardCode += "_" + cardDefinition.getBankCode();
			}
		}
		String ownerIdType = null;
		String ownerIdNumber = null;
		DocumentDefinition ownerDocument = cardDefinition.getOwnerDocumentDefinition();
		if (ownerDocument != null) {
			ownerIdType = StringUtils.isNotBlank(ownerDocument.getType()) ? ownerDocument.getType() : null;
			ownerIdNumber = ownerDocument.getNumber();
		}
		IGender ownerGender = StringUtils.isNotBlank(cardDefinition.getOwnerGender())
				? AccountApi.get().getDespegarUserManager().createTravellerGender(cardDefinition.getOwnerGender()) : null;
		ICreditCardBuilder creditCardBuilder = AccountApi.get().getDespegarUserManager().createCreditCardBuilder();
		creditCardBuilder.setData(cardDefinition.getNumber(), cardCode, cardDefinition.getDescription(), cardDefinition.getExpiration(), cardDefinition.getBank(),
				cardDefinition.getOwnerName(), ownerIdNumber, ownerIdType, ownerGender);
		return creditCardBuilder.getCreditCard();
	}

	public void setTravellerBuilder(FastCheckoutCreditCardBuilder builder) {
		this.builder = builder;
	}

	/**
	 * The booking whose cards are kept.
	 */
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getTransactionId() {
		return transactionId;
	}
}
