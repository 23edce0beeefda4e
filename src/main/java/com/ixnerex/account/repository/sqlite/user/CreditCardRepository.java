/*
 * Maps CreditCard objects to and from rows of the creditCards table for the generic
 * SQLiteRepository, which takes the table name, the CreditCardColumns set and the two conversion
 * methods from this class. Reads rebuild a card from the cursor one column at a time, and writes
 * flatten it into ContentValues. Each row carries the owning user's id in its parent id column,
 * and UserRepository uses that column to load and replace a user's cards.
 */
package com.ixnerex.account.repository.sqlite.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.Gender;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;

public class CreditCardRepository extends SQLiteRepository<CreditCard> {

    static final String CREDIT_CARDS = "creditCards";

    @Override
    protected String getTableName() {
        return CREDIT_CARDS;
    }

    @Override
    protected Column[] getColumns() {
        return CreditCardColumns.values();
    }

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
        Gender ownerGender = Gender.findByInitial((String) CreditCardColumns.OWNER_GENDER.readValue(cursor));
        // The constructor takes the nine card fields but not the id or parent id. Those two are
        // set afterwards and would stay unset without these calls.
        CreditCard creditCard = new CreditCard(cardNumber, cardCode, cardDescription, expireDate, bank, ownerName, ownerIdNumber, ownerIdType, ownerGender);
        creditCard.setId(id);
        creditCard.setParentId(CreditCardColumns.PARENT_ID.readValue(cursor));
        return creditCard;
    }

    @Override
    protected ContentValues createContentValuesFromObject(CreditCard item) {
        ContentValues values = new ContentValues();
        // Both the id and the parent id are written, so a stored card can be found again by its
        // own id and by its owning user.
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
        // A card without an owner gender writes null into the gender column; otherwise the enum
        // constant's name() is stored.
        CreditCardColumns.OWNER_GENDER.addValue(values, item.getOwnerGender() != null ? item.getOwnerGender().name() : null);
        return values;
    }

    @NonNull
    @Override
    public Class<CreditCard> getItemClass() {
        return CreditCard.class;
    }
}
