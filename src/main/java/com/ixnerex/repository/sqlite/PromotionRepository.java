/*
 * Maps promotions to the "discounts" table and coordinates their dependent data. Related-discount
 * ids and home product types go to two string-child repositories, filters go to
 * PromotionFilterRepository keyed by parent id, and banners go through the application's Banner
 * repository. A row read from the cursor carries each banner only as an id placeholder, and
 * onLoaded swaps these for full banners before attaching related ids, product types and filters.
 * Saving runs in stages: onPreStored adds each present banner, the row keeps only banner ids, and
 * onStored replaces the child lists under the promotion id. getDefaultUpgradeSQL returns the main
 * table's create statement followed by the three child tables'.
 */
package com.ixnerex.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.domain.filter.Filter;
import com.ixnerex.domain.filter.FilterContainer;
import com.ixnerex.domain.promotions.Banner;
import com.ixnerex.domain.promotions.Disclaimer;
import com.ixnerex.domain.promotions.Promotion;

import java.util.List;

public class PromotionRepository extends SQLiteRepository<Promotion> {
	
	static final String DISCOUNTS = "discounts";
	private DiscountRelatedDiscountRepository relatedDiscountRepository;
	private DiscountHomeProductTypeRepository homeProductTypeRepository;

	/**
	 * Exposes the same product-type child repository instance that this class reads and writes
	 * through.
	 */
	public DiscountHomeProductTypeRepository getHomeProductTypeRepository() {
		return homeProductTypeRepository;
	}

	private PromotionFilterRepository filterRepository;

	public PromotionRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
		this.relatedDiscountRepository = new DiscountRelatedDiscountRepository(dbHelper);
		this.homeProductTypeRepository = new DiscountHomeProductTypeRepository(dbHelper);
		this.filterRepository = new PromotionFilterRepository(dbHelper);
	}

	@Override
	protected String getTableName() {
		return DISCOUNTS; 
	}

	@Override
	protected Column[] getColumns() {
		return PromotionColumns.values();
	}

	@Override
	protected Promotion createObjectFromCursor(Cursor cursor) {
		Promotion discount = new Promotion();
		
		discount.setId(PromotionColumns.ID.readValue(cursor));
		// The type is stored by name and resolved back through findByName.
		discount.setDiscountType(Promotion.DiscountType.findByName((PromotionColumns.TYPE.readValue(cursor))));
		discount.setDiscountPercentage(PromotionColumns.DISCOUNT_PERCENTAGE.readValue(cursor));
		discount.setDiscountValue(PromotionColumns.DISCOUNT_VALUE.readValue(cursor));
		discount.setCurrencyCode(PromotionColumns.CURRENCY_CODE.readValue(cursor));
		discount.setTermsUrl(PromotionColumns.TERMS_URL.readValue(cursor));
		discount.setPriceTableText(PromotionColumns.PRICE_TABLE_TEXT.readValue(cursor));
		discount.setTracked(PromotionColumns.IS_TRACKED.readValue(cursor));
		discount.setIsManualDiscount(PromotionColumns.IS_MANUAL_DISCOUNT.readValue(cursor));
		discount.setDisclaimerShown(PromotionColumns.DISCLAIMER_SHOWN.readValue(cursor));
		
		String disclaimerTitle = PromotionColumns.DISCLAIMER_TITLE.readValue(cursor);
		String disclaimerMessage = PromotionColumns.DISCLAIMER_MESSAGE.readValue(cursor);
		// A Disclaimer is built only if the title or the message is non-null, so a row with both
		// columns null loads with no disclaimer at all.
		if(disclaimerTitle != null || disclaimerMessage != null) {
			Disclaimer disclaimer = new Disclaimer();
			disclaimer.setTitle(disclaimerTitle);
			disclaimer.setMessage(disclaimerMessage);
			discount.setDisclaimer(disclaimer);
		}
		
		// BANNERS
		String homeBannerId = PromotionColumns.HOME_BANNER_ID.readValue(cursor);
		// Each banner column holds only an id, so a Banner carrying just that id is set as a
		// placeholder for onLoaded to replace, and a null id means the promotion has no banner of
		// that kind.
		if (homeBannerId != null) {
			Banner homeBanner = new Banner();
			homeBanner.setId(homeBannerId);
			discount.setHomeBanner(homeBanner);
		}
		
		String listBannerId = PromotionColumns.LIST_BANNER_ID.readValue(cursor);
		if (listBannerId != null) {
			Banner listBanner = new Banner();
			listBanner.setId(listBannerId);
			discount.setListBanner(listBanner);
		}
		
		String dailyDealsBannerId = PromotionColumns.DAILY_DEALS_BANNER_ID.readValue(cursor);
		if (dailyDealsBannerId != null) {
			Banner dailyDealsBanner = new Banner();
			dailyDealsBanner.setId(dailyDealsBannerId);
			discount.setDailyDealsBanner(dailyDealsBanner);
		}
		
		String discountAmountBannerId = PromotionColumns.DISCOUNT_AMOUNT_BANNER_ID.readValue(cursor);
		if (discountAmountBannerId != null) {
			Banner discountAmountBanner = new Banner();
			discountAmountBanner.setId(discountAmountBannerId);
			discount.setDiscountAmountBanner(discountAmountBanner);
		}
		
		String discountAmountThanksBannerId = PromotionColumns.DISCOUNT_AMOUNT_THANKS_BANNER_ID.readValue(cursor);
		if (discountAmountThanksBannerId != null) {
			Banner discountAmountThanksBanner = new Banner();
			discountAmountThanksBanner.setId(discountAmountThanksBannerId);
			discount.setDiscountAmountThanksBanner(discountAmountThanksBanner);
		}
		
		String thankdBannerId = PromotionColumns.THANKS_BANNER_ID.readValue(cursor);
		if (thankdBannerId != null) {
			Banner thanksBanner = new Banner();
			thanksBanner.setId(thankdBannerId);
			discount.setThanksBanner(thanksBanner);
		}
		
		return discount;
	}

	@Override
	protected void onLoaded(Promotion discount) {
		// Banners are loaded through the repository registered for Banner in the application, not
		// through this database helper directly.
		Repository<Banner> bannerRepository = AndroidApplication.get().getRepositoryInstance(Banner.class);
		
		// Both checks are needed: a missing placeholder means no banner, and a placeholder without
		// an id gives nothing to look up, so the placeholder is then left as it is.
		if (discount.getHomeBanner() != null && (discount.getHomeBanner().getId() != null)) {
			Banner homeBanner = bannerRepository.get(discount.getHomeBanner().getId());
			discount.setHomeBanner(homeBanner);
		}
		
		if (discount.getListBanner() != null && (discount.getListBanner().getId() != null)) {
			Banner listBanner = bannerRepository.get(discount.getListBanner().getId());
			discount.setListBanner(listBanner);
		}
		
		if (discount.getDailyDealsBanner() != null && (discount.getDailyDealsBanner().getId() != null)) {
			Banner dailyDealsBanner = bannerRepository.get(discount.getDailyDealsBanner().getId());
			discount.setDailyDealsBanner(dailyDealsBanner);
		}
		
		if (discount.getDiscountAmountBanner() != null && (discount.getDiscountAmountBanner().getId() != null)) {
			Banner discountAmountBanner = bannerRepository.get(discount.getDiscountAmountBanner().getId());
			discount.setDiscountAmountBanner(discountAmountBanner);
		}
		
		if (discount.getDiscountAmountThanksBanner() != null && (discount.getDiscountAmountThanksBanner().getId() != null)) {
			Banner discountAmountThanksBanner = bannerRepository.get(discount.getDiscountAmountThanksBanner().getId());
			discount.setDiscountAmountThanksBanner(discountAmountThanksBanner);
		}
		
		if (discount.getThanksBanner() != null && (discount.getThanksBanner().getId() != null)) {
			Banner thanksBanner = bannerRepository.get(discount.getThanksBanner().getId());
			discount.setThanksBanner(thanksBanner);
		}

		// Related ids and product types are both loaded as string children keyed by the promotion
		// id.
		discount.setRelatedDiscounts(relatedDiscountRepository.getStringChildren(discount.getId()));
		discount.setHomeProductTypes(homeProductTypeRepository.getStringChildren(discount.getId()));
		
		// Filters are found by matching their PARENT_ID column to this promotion's id, and they
		// are wrapped in a fresh FilterContainer on each load, so a loaded promotion always has a
		// container even when no filters match.
		List<Filter> filters = filterRepository.findByField(FilterColumns.PARENT_ID.getColumnName(), discount.getId());
		FilterContainer filterContainer = new FilterContainer();
		filterContainer.setFilters(filters);
		discount.setFilterContainer(filterContainer);

	}

	@Override
	protected ContentValues createContentValuesFromObject(Promotion discount) {
		ContentValues values = new ContentValues();
		
		PromotionColumns.ID.addValue(values, discount.getId());
		// The discount type must be set, because name() is called on it, and its name is what
		// createObjectFromCursor looks up again.
		PromotionColumns.TYPE.addValue(values, discount.getDiscountType().name());
		PromotionColumns.DISCOUNT_PERCENTAGE.addValue(values, discount.getDiscountPercentage());
		PromotionColumns.DISCOUNT_VALUE.addValue(values, discount.getDiscountValue());
		PromotionColumns.CURRENCY_CODE.addValue(values, discount.getCurrencyCode());
		PromotionColumns.TERMS_URL.addValue(values, discount.getTermsUrl());
		PromotionColumns.PRICE_TABLE_TEXT.addValue(values, discount.getPriceTableText());
		PromotionColumns.DISCLAIMER_SHOWN.addValue(values, discount.isDisclaimerShown());
		// The disclaimer columns are only put in the values when a disclaimer exists; otherwise
		// they are left out.
		if(discount.getDisclaimer() != null) {
			PromotionColumns.DISCLAIMER_TITLE.addValue(values, discount.getDisclaimer().getTitle());
			PromotionColumns.DISCLAIMER_MESSAGE.addValue(values, discount.getDisclaimer().getMessage());
		}
		PromotionColumns.IS_TRACKED.addValue(values, discount.isTracked());
		PromotionColumns.IS_MANUAL_DISCOUNT.addValue(values, discount.isManualDiscount());
		
		// BANNERS
		if (discount.getHomeBanner() != null) {
			// Only the banner id goes into the promotion row, and the banner itself is written in
			// onPreStored.
			PromotionColumns.HOME_BANNER_ID.addValue(values, discount.getHomeBanner().getId());
		}
		
		if (discount.getListBanner() != null) {
			PromotionColumns.LIST_BANNER_ID.addValue(values, discount.getListBanner().getId());
		}
		
		if (discount.getDailyDealsBanner() != null) {
			PromotionColumns.DAILY_DEALS_BANNER_ID.addValue(values, discount.getDailyDealsBanner().getId());
		}
		
		if (discount.getDiscountAmountBanner() != null) {
			PromotionColumns.DISCOUNT_AMOUNT_BANNER_ID.addValue(values, discount.getDiscountAmountBanner().getId());
		}
		
		if (discount.getDiscountAmountThanksBanner() != null) {
			PromotionColumns.DISCOUNT_AMOUNT_THANKS_BANNER_ID.addValue(values, discount.getDiscountAmountThanksBanner().getId());
		}
		
		if (discount.getThanksBanner() != null) {
			PromotionColumns.THANKS_BANNER_ID.addValue(values, discount.getThanksBanner().getId());
		}
		
		return values;
	}
	
	@Override
	protected void onPreStored(Promotion discount) {
		// Each non-null banner is added to the banner repository, so the ids that
		// createContentValuesFromObject writes refer to banners that are also saved.
		Repository<Banner> bannerRepository = AndroidApplication.get().getRepositoryInstance(Banner.class);
		if (discount.getHomeBanner() != null) {
			bannerRepository.add(discount.getHomeBanner());
        } 
		
		if (discount.getListBanner() != null) {
			bannerRepository.add(discount.getListBanner());
        } 
		
		if (discount.getDailyDealsBanner() != null) {
			bannerRepository.add(discount.getDailyDealsBanner());
        }
		
		if (discount.getDiscountAmountBanner() != null) {
			bannerRepository.add(discount.getDiscountAmountBanner());
        }
		
		if (discount.getDiscountAmountThanksBanner() != null) {
			bannerRepository.add(discount.getDiscountAmountThanksBanner());
        }
		
		if (discount.getThanksBanner() != null) {
			bannerRepository.add(discount.getThanksBanner());
        }
	}
	
	
	@Override
	protected void onStored(Promotion discount) {
		// All three child lists are replaced under the promotion id. The filter container must be
		// non-null here because it is dereferenced, and load always sets one.
		relatedDiscountRepository.replaceStringChildren(discount.getRelatedDiscounts(), discount.getId());
		homeProductTypeRepository.replaceStringChildren(discount.getHomeProductTypes(), discount.getId());
		filterRepository.replaceChildren(discount.getFilterContainer().getFilters(), discount.getId());
	}
	
	@Override
	protected void onRemoved(Promotion discount) {
		// Each banner the promotion references is removed through the banner repository;
		// promotions with no banners skip every branch.
		Repository<Banner> bannerRepository = AndroidApplication.get().getRepositoryInstance(Banner.class);
		if (discount.getHomeBanner() != null) {
			bannerRepository.remove(discount.getHomeBanner());
        } 
		
		if (discount.getListBanner() != null) {
			bannerRepository.remove(discount.getListBanner());
        } 
		
		if (discount.getDailyDealsBanner() != null) {
			bannerRepository.remove(discount.getDailyDealsBanner());
        }
		
		if (discount.getDiscountAmountBanner() != null) {
			bannerRepository.remove(discount.getDiscountAmountBanner());
        }
		
		if (discount.getDiscountAmountThanksBanner() != null) {
			bannerRepository.remove(discount.getDiscountAmountThanksBanner());
        }
		
		if (discount.getThanksBanner() != null) {
			bannerRepository.remove(discount.getThanksBanner());
        }
	}
	
	@Override
	public String[] getDefaultUpgradeSQL() {
		// The promotions table comes first, followed by the related-discount, product-type and
		// filter tables.
		return new String[] {getCreateTableSQL(), relatedDiscountRepository.getCreateTableSQL(), homeProductTypeRepository.getCreateTableSQL(),filterRepository.getCreateTableSQL()};
	}
}
