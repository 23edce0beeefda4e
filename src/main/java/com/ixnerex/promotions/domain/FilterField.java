/*
 * Turns named filter definitions into calls on a filter container, where each constant converts
 * its string values into the type that its container method takes. findByName matches names
 * case-insensitively. Single-value fields read only the first list entry and add nothing when it
 * is missing or blank. List fields pass every value on, some after mapping or numeric conversion.
 */
package com.ixnerex.promotions.domain;

import com.ixnerex.checkout.domain.filter.IFilterContainer;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.java.utils.NumberUtils;
import com.ixnerex.commons.utils.StringUtils;

import java.util.Date;
import java.util.List;

public enum FilterField {

	PRODUCT_TYPES(){
		@Override
		public void addFilter(IFilterContainer filterContainer, List<String> filterValues) {
			filterContainer.addProductTypesFilter(PromotionsProductTypeMapper.getInstance().findByAliases(filterValues));
		}
	},
	
	PROFILE_COMPLETE(){
		@Override
		public void addFilter(IFilterContainer filterContainer, List<String> filterValues) {
			String stringValue = safeGetFirst(filterValues);
			if (StringUtils.isNotBlank(stringValue)) {
				filterContainer.addProfileCompleteFilter(getBooleanValue(stringValue));
			}
		}
		
		private Boolean getBooleanValue(String value){
			// Only "false", in any case, gives FALSE; any other non-blank value, such as "no" or
			// "0", becomes TRUE.
			return "false".equalsIgnoreCase(value) ? Boolean.FALSE : Boolean.TRUE;
		}
	},
	
	PAYMENT_QUANTITIES(){
		@Override
		public void addFilter(IFilterContainer filterContainer, List<String> filterValues) {
			filterContainer.addPaymentQuantitiesFilter(NumberUtils.getIntegers(filterValues));
		}
	},
	
	CARD_COMPANY_CODES() {
		@Override
		public void addFilter(IFilterContainer filterContainer, List<String> filterValues) {
			filterContainer.addCardCompanyCodesFilter(filterValues);
		}
	},

	BANK_CODES() {
		@Override
		public void addFilter(IFilterContainer filterContainer, List<String> filterValues) {
			filterContainer.addBankCodesFilter(filterValues);
		}
	},

	CARD_NUMBER_REGEXES() {
		@Override
		public void addFilter(IFilterContainer filterContainer, List<String> filterValues) {
			filterContainer.addCardNumberRegexesFilter(filterValues);
		}
	},

	BOOKING_START_DATE() {
		@Override
		public void addFilter(IFilterContainer filterContainer, List<String> filterValues) {
			String stringValue = safeGetFirst(filterValues);
			if (StringUtils.isNotBlank(stringValue)) {
				filterContainer.addBookingStartDateFilter(getDateValue(stringValue));
			}
		}
	},
	
	BOOKING_END_DATE() {
	 @Override
	 public void addFilter(IFilterContainer filterContainer, List<String> filterValues) {
	  String stringValue = safeGetFirst(filterValues);
	  if (StringUtils.isNotBlank(stringValue)) {
	   filterContainer.addBookingEndDateFilter(getDateValue(stringValue));
	  }
	  
	 }
	},
	
	DESTINATION_TYPE() {
        @Override
        public void addFilter(IFilterContainer filterContainer, List<String> filterValues) {
            String stringValue = safeGetFirst(filterValues);
            if (StringUtils.isNotBlank(stringValue)) {
                filterContainer.addInternationalDestinationFilter(getBooleanValue(stringValue));
            }
        }
        
        public Boolean getBooleanValue(String value){
            // "LOCAL", in any case, means not international and gives FALSE; any other non-blank
            // value, such as "INTERNATIONAL" or "abroad", gives TRUE.
            return "LOCAL".equalsIgnoreCase(value) ? Boolean.FALSE : Boolean.TRUE;
        }
    },
	FLIGHT_VALIDATING_CARRIERS() {
		@Override
		public void addFilter(IFilterContainer filterContainer, List<String> filterValues) {
			filterContainer.addFlightValidatingCarriersFilter(filterValues);
		}
	},
	HOTEL_IDS() {
		@Override
		public void addFilter(IFilterContainer filterContainer, List<String> filterValues) {
			filterContainer.addHotelIdsFilter(NumberUtils.getLongs(filterValues));
		}
	},

	DESTINATION_CITY_IATAS() {
		@Override
		public void addFilter(IFilterContainer filterContainer, List<String> filterValues) {
			filterContainer.addDestinationCityIatasFilter(filterValues);
		}
    };

	public abstract void addFilter(IFilterContainer filterContainer, List<String> filterValues);

	/**
	 * Linear scan over all constants that returns the first case-insensitive match; an unknown
	 * name or null gives null, so callers must check the result before calling addFilter.
	 */
	public static FilterField findByName(String name) {
		FilterField type = null;
		for (FilterField each : values()) {
			if (each.name().equalsIgnoreCase(name)) {
				type = each;
				break;
			}
		}
		return type;
	}

	protected Date getDateValue(String value) {
		Date date;
		if (value == null) {
			date = null;
		} else {
			// A value with exactly four, two and two digits separated by dashes uses the date-only
			// pattern; anything else goes to the pattern with a space-separated time, so a value
			// that has a time must follow that form.
			String shortDateFormat = "\\d{4}-\\d{2}-\\d{2}";
			date = value.matches(shortDateFormat) ? DateUtils.parse(value, "yyyy-MM-dd") : DateUtils.parse(value, "yyyy-MM-dd HH:mm:ss");
		}
		return date;
	}
	
	/**
	 * A null or empty list gives null, which the callers' blank check then skips, so no filter is
	 * added.
	 */
	private static <T> T safeGetFirst(List<T> list) {
		return list != null && !list.isEmpty() ? list.get(0) : null;
	}
	
}
