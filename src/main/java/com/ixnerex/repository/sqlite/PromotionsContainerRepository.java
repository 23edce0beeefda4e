/*
 * Treats the whole set of promotions as one aggregate. add replaces all promotions through the
 * registered Promotion repository, and also the used-id list and the token set, inside a single
 * database transaction. getUniqueInstance rebuilds the aggregate from those same three sources.
 * Apart from update, which simply calls add, and clearCache, which does nothing, every other
 * Repository lookup or removal throws UnsupportedOperationException. Transactions nest: one is
 * opened only when none is active, and only the call that opened it marks it successful and ends
 * it.
 */
package com.ixnerex.repository.sqlite;

import android.database.sqlite.SQLiteDatabase;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.utils.LoggerUtils;
import com.ixnerex.domain.promotions.Promotion;
import com.ixnerex.domain.promotions.PromotionsContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;

public class PromotionsContainerRepository implements Repository<PromotionsContainer>{

	private static final Logger LOGGER = LoggerUtils.getLogger(PromotionsContainerRepository.class);
	
	private SQLiteHelper dbHelper;
	private DiscountContainerUsedIdsRepository usedIdsRepository;
	private DiscountContainerTokenRepository tokenRepository;
	
	public PromotionsContainerRepository(SQLiteHelper dbHelper) {
		this.dbHelper = dbHelper;
		this.usedIdsRepository = new DiscountContainerUsedIdsRepository(dbHelper);
		this.tokenRepository = new DiscountContainerTokenRepository(dbHelper);
	}
	
	@Override
	public PromotionsContainer get(String id) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<PromotionsContainer> findByField(String field, Object... values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<PromotionsContainer> getAll(List<String> ids) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void add(PromotionsContainer container) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The flag is true only when this call opened the transaction. If a caller already holds
		// one, its outcome is left to that caller. If a step throws before successTransaction, the
		// finally block ends the transaction without marking it successful, so SQLite rolls back
		// every replacement made here.
		boolean endTransaction = beginTransaction(db);
		try{
			Repository<Promotion> discountRepository = AndroidApplication.get().getRepositoryInstance(Promotion.class);
			discountRepository.replaceAll(container.getDiscounts());
			usedIdsRepository.replaceStringChildren(container.getUsedIds());
			// The token collection is copied into a list before its stored rows are replaced.
			ArrayList<String> tokens = new ArrayList<String>();
			tokens.addAll(container.getDiscountsTokens());
			tokenRepository.replaceStringChildren(tokens);
			successTransaction(db, endTransaction);
		}finally{
			endTransaction(db, endTransaction);
		}
	}

	@Override
	public void addAll(Collection<PromotionsContainer> t) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void update(PromotionsContainer t) {
		add(t);
	}

	@Override
	public void remove(PromotionsContainer t) {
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
	public void removeAll(Collection<PromotionsContainer> t) {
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
		PromotionsContainer discountsContainer = new PromotionsContainer();

		Repository<Promotion> discountRepository = AndroidApplication.get().getRepositoryInstance(Promotion.class);
		// Promotions come back fully loaded through PromotionRepository, including banners, child
		// lists and filters.
		discountsContainer.setDiscounts(discountRepository.getAll());
		
		discountsContainer.setUsedIds(usedIdsRepository.getAllString());
		
		// Stored tokens are gathered into a HashSet, so duplicates collapse and their order is not
		// kept.
		Set<String> tokens = new HashSet<String>();
		tokens.addAll(tokenRepository.getAllString());
		discountsContainer.setDiscountsTokens(tokens);
		
		return discountsContainer;
	}
	
	@Override
	public void clearCache() {
	}
	
	/**
	 * Returns whether this call started the transaction, and that flag must be passed unchanged to
	 * successTransaction and endTransaction.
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
		if (endTransaction){
			db.setTransactionSuccessful();
			LOGGER.debug("Success transaction");
		}
	}

	private void endTransaction(SQLiteDatabase db, boolean endTransaction) {
		if (endTransaction){
			db.endTransaction();
			LOGGER.debug("End transaction");
		}
	}
	
	/**
	 * Creates only the used-id and token tables, since the promotion tables come from
	 * PromotionRepository's own getDefaultUpgradeSQL.
	 */
	public String[] getDefaultUpgradeSQL() {
		return new String[] { usedIdsRepository.getCreateTableSQL(), tokenRepository.getCreateTableSQL() };
	}
}
