/*
 * Maps CreditCard objects to and from rows of the creditCards table for the generic
 * SQLiteRepository base, which gets the table name and the CreditCardColumns set through the two
 * small overrides. createObjectFromCursor and createContentValuesFromObject mirror each other:
 * every column written from the object is read back into the same property, and the owner gender
 * is converted between its enum and a text value.
 */
package com.ixnerex.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.domain.mydespegar.user.CreditCard;
import com.ixnerex.domain.mydespegar.user.Gender;

public class CreditCardRepository extends SQLiteRepository<CreditCard> {

	static final String CREDIT_CARDS = "creditCards";

	public CreditCardRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
	}

	@Override
	protected String getTableName() {
		return CREDIT_CARDS;
	}

	@Override
	protected Column[] getColumns() {
		return CreditCardColumns.values();
	}

	/**
	 * Rebuilds a card from the cursor's current row. The constructor takes the card and owner
	 * fields, while the id, description and parent id are applied through setters afterwards.
	 */
	@Override
	protected CreditCard createObjectFromCursor(Cursor cursor) {
		String id = CreditCardColumns.ID.readValue(cursor);
		String cardNumber = CreditCardColumns.CARD_NUMBER.readValue(cursor);
		String cardCode = CreditCardColumns.CARD_CODE.readValue(cursor);
		String cardDescription = CreditCardColumns.CARD_DESCRIPTION.readValue(cursor);
		String expireDate = CreditCardColumns.EXPIRE_DATE.readValue(cursor);
		String bank = CreditCardColumns.BANK.readValue(cursor);
		String ownerName = CreditCardColumns.OWNER_NAME.readValue(cursor);
		String ownerIdNumber = CreditCardColumns.OWNER_ID_NUMBER.readValue(cursor);
		String ownerIdType = CreditCardColumns.OWNER_ID_TYPE.readValue(cursor);
		// readValue is generic, so the cast fixes its result to String for Gender.lookup. The
		// value read is the text written by createContentValuesFromObject.
		Gender ownerGender = Gender.lookup((String) CreditCardColumns.OWNER_GENDER.readValue(cursor));
		CreditCard creditCard = new CreditCard(cardNumber,cardCode,expireDate,bank,ownerName,
				ownerIdNumber,ownerIdType,ownerGender);
		creditCard.setId(id);
		creditCard.setCardDescription(cardDescription);
	    creditCard.setParentId(CreditCardColumns.PARENT_ID.<String> readValue(cursor));
		return creditCard;
	}

	@Override
	protected ContentValues createContentValuesFromObject(CreditCard item) {
		ContentValues values = new ContentValues();
		CreditCardColumns.ID.addValue(values, item.getId());
		CreditCardColumns.PARENT_ID.addValue(values, item.getParentId());
		CreditCardColumns.CARD_NUMBER.addValue(values, item.getCardNumber());
		CreditCardColumns.CARD_CODE.addValue(values, item.getCardCode());
		CreditCardColumns.CARD_DESCRIPTION.addValue(values, item.getCardDescription());
		CreditCardColumns.EXPIRE_DATE.addValue(values, item.getExpireDate());
		CreditCardColumns.BANK.addValue(values, item.getBank());
		CreditCardColumns.OWNER_NAME.addValue(values, item.getOwnerName());
		CreditCardColumns.OWNER_ID_NUMBER.addValue(values, item.getOwnerIdNumber());
		CreditCardColumns.OWNER_ID_TYPE.addValue(values, item.getOwnerIdType());
		// Gender is stored by its enum constant name. A missing gender is written as null rather
		// than dereferenced.
		CreditCardColumns.OWNER_GENDER.addValue(values, item.getOwnerGender() != null ? item.getOwnerGender().name() : null);
		return values;
	}

}
