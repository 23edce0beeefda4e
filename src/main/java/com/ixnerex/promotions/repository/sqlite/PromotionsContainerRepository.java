/*
 * Persists a single PromotionsContainer by splitting it across three string repositories: used
 * coupon ids, discount tokens and disclaimers shown. add writes all three inside one SQLite
 * transaction, and update simply calls add. getUniqueInstance rebuilds a new container from the
 * three tables, and most other Repository operations throw UnsupportedOperationException. The
 * three transaction helpers share a flag, so this class begins, marks successful and ends a
 * transaction only when none was already open on the database.
 */
package com.ixnerex.promotions.repository.sqlite;

import android.database.sqlite.SQLiteDatabase;

import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.promotions.domain.PromotionsContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.slf4j.Logger;

public class PromotionsContainerRepository extends Repository<PromotionsContainer> {

	private static final Logger	LOGGER	= LoggerUtils.getLogger(PromotionsContainerRepository.class);

	private DiscountContainerUsedIdsRepository usedIdsRepository = new DiscountContainerUsedIdsRepository();
	private DiscountContainerTokenRepository    tokenRepository  = new DiscountContainerTokenRepository();
	private PromotionsContainerDisclaimersShownRepository disclaimersShownRepository = new PromotionsContainerDisclaimersShownRepository();

	public PromotionsContainerRepository() {
		this.addInternalRepository(usedIdsRepository);
		this.addInternalRepository(tokenRepository);
		this.addInternalRepository(disclaimersShownRepository);
	}

	@Override
	public PromotionsContainer get(String id) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<PromotionsContainer> findByField(String fieldName, Object... values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<PromotionsContainer> getAll(List<String> ids) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void add(PromotionsContainer item) {
		SQLiteDatabase db = getSQLiteHelper().getWritableDatabase();
		// True only when this call opened the transaction; if an outer transaction is already
		// active, the writes join it and the commit is left to whoever opened it.
		boolean endTransaction = beginTransaction(db);
		try {
			// The container's sets are copied into new lists before they are handed over; the
			// disclaimers are passed in the form the container returns them.
			usedIdsRepository.replaceStringChildren(new ArrayList<String>(item.getUsedCoupons()));
			tokenRepository.replaceStringChildren(new ArrayList<String>(item.getDiscountsTokens()));
			disclaimersShownRepository.replaceStringChildren(item.getDisclaimersShown());
			// Marked successful only after all three writes finish; if any of them throws, the
			// finally block ends the transaction without success, and SQLite rolls back every
			// write of this call.
			successTransaction(db, endTransaction);
		} finally {
			endTransaction(db, endTransaction);
		}
	}

	@Override
	public void addAll(Collection<PromotionsContainer> items) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void update(PromotionsContainer item) {
		// Update and add are the same operation because the container is stored as one whole, not
		// row by row by id.
		add(item);
	}

	@Override
	public void remove(PromotionsContainer item) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void remove(String id) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void removeAll() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void removeAll(Collection<PromotionsContainer> items) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<PromotionsContainer> getAll() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Boolean isEmpty() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void replaceAll(Collection<PromotionsContainer> items) {
		throw new UnsupportedOperationException();
	}

	@Override
	public PromotionsContainer getUniqueInstance() {
		// Each call builds a new container from the current table contents. Used coupons and
		// tokens are wrapped in HashSets, so duplicate rows collapse into one entry, while
		// disclaimers keep the list returned by the table.
		PromotionsContainer discountsContainer = new PromotionsContainer();
		discountsContainer.setUsedCoupons(new HashSet<String>(usedIdsRepository.getAllString()));
		discountsContainer.setDiscountsTokens(new HashSet<String>(tokenRepository.getAllString()));
		discountsContainer.setDisclaimersShown(disclaimersShownRepository.getAllString());
		return discountsContainer;
	}

	@Override
	public void clearCache() {
	}

	@Override
	public Class<PromotionsContainer> getItemClass() {
		return PromotionsContainer.class;
	}

	/**
	 * Returns whether this call started the transaction; the same flag must be passed to
	 * successTransaction and endTransaction, so that only the opener commits and closes it.
	 */
	private boolean beginTransaction(SQLiteDatabase db) {
		boolean endTransaction = false;
		if (!db.inTransaction()) {
			db.beginTransaction();
			endTransaction = true;
			LOGGER.debug("Begin transaction");
		}
		return endTransaction;
	}

	private void successTransaction(SQLiteDatabase db, boolean endTransaction) {
		if (endTransaction) {
			db.setTransactionSuccessful();
			LOGGER.debug("Success transaction");
		}
	}

	private void endTransaction(SQLiteDatabase db, boolean endTransaction) {
		if (endTransaction) {
			db.endTransaction();
			LOGGER.debug("End transaction");
		}
	}

	public SQLiteHelper getSQLiteHelper() {
		// The database is reached through the repository manager this repository belongs to.
		return getRepositoryManager().getSQLiteHelper();
	}

}
