/*
 * Picks a fiscal invoice view for the configured country. Each constant holds a CountryType and
 * overrides createFiscalInvoice to build its country's AbstractBookingInvoiceView subclass.
 * getFiscalInvoiceFactory matches the current configuration's country against the constants and
 * falls back to FISCAL_INVOICE_DEFAULT. The caller then calls createFiscalInvoice on the result,
 * either with a product type or through the four-argument overload, which passes null. The Peru
 * and default constants can return null when the booking configuration says no invoice view should
 * be shown, so callers must handle a null view.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;

import com.ixnerex.checkout.v1.domain.AbstractInvoiceDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public enum FiscalInvoiceFactory {

	FISCAL_INVOICE_ARG(CountryType.ARGENTINA){
		@Override
		public AbstractBookingInvoiceView createFiscalInvoice(Context context, CurrentConfiguration currentConfiguration, BookingConfiguration bookingConfiguration, AbstractInvoiceDefinitionMetadata abstractInvoiceDefinitionMetadata, ProductType productType){
			return new BookingInvoiceArgentinaView(context);
		};
	},
	
	FISCAL_INVOICE_BR(CountryType.BRASIL){
		@Override
		public AbstractBookingInvoiceView createFiscalInvoice(Context context, CurrentConfiguration currentConfiguration, BookingConfiguration bookingConfiguration, AbstractInvoiceDefinitionMetadata abstractInvoiceDefinitionMetadata, ProductType productType){
			return new BookingInvoiceBrasilView(context);
		};
	},

	FISCAL_INVOICE_CO(CountryType.COLOMBIA){
		@Override
		public AbstractBookingInvoiceView createFiscalInvoice(Context context, CurrentConfiguration currentConfiguration, BookingConfiguration bookingConfiguration, AbstractInvoiceDefinitionMetadata abstractInvoiceDefinitionMetadata, ProductType productType){
			return new BookingInvoiceColombiaView(context);
		};
	},
	
	FISCAL_INVOICE_MX(CountryType.MEXICO){
		@Override
		public AbstractBookingInvoiceView createFiscalInvoice(Context context, CurrentConfiguration currentConfiguration, BookingConfiguration bookingConfiguration, AbstractInvoiceDefinitionMetadata abstractInvoiceDefinitionMetadata, ProductType productType){
			return new BookingInvoiceMexicoView(context);
		};
	},
	
	FISCAL_INVOICE_CL(CountryType.CHILE){
		@Override
		public AbstractBookingInvoiceView createFiscalInvoice(Context context, CurrentConfiguration currentConfiguration, BookingConfiguration bookingConfiguration, AbstractInvoiceDefinitionMetadata abstractInvoiceDefinitionMetadata, ProductType productType){
			return new BookingInvoiceChileView(context);
		};
	},
	
	FISCAL_INVOICE_PE(CountryType.PERU){
		@Override
		public AbstractBookingInvoiceView createFiscalInvoice(Context context, CurrentConfiguration currentConfiguration, BookingConfiguration bookingConfiguration,
				AbstractInvoiceDefinitionMetadata abstractInvoiceDefinitionMetadata, ProductType productType){
			// For Peru, a null or non-flight product, or a flight whose metadata has
			// identification, gets the Peru view. A flight without identification falls back to
			// the generic view, or to null if the booking configuration hides it.
			return this.isInvoiceEnabled(abstractInvoiceDefinitionMetadata, productType) ? new BookingInvoicePeruView(context)
			: bookingConfiguration.shouldDisplayInvoiceView() ? new BookingInvoiceView(context) : null;
		};
		
		/**
		 * Se valida si el product type no es vuelo, o si siendo vuelo los datos
		 * de identificación contienen los facets necesarios para la facturación.
		 * */
		private boolean isInvoiceEnabled(AbstractInvoiceDefinitionMetadata invoiceDefinitionMetadata, ProductType productType){
			// The result is true for null or any non-flight product; for FLIGHT it is true only
			// when hasIdentification() returns true. FLIGHT.equals(null) is false, so a null
			// product type counts as non-flight.
			return !ProductType.FLIGHT.equals(productType) || 
					(ProductType.FLIGHT.equals(productType) && invoiceDefinitionMetadata.hasIdentification());
		}
	},
	
	FISCAL_INVOICE_EC(CountryType.ECUADOR){
		@Override
		public AbstractBookingInvoiceView createFiscalInvoice(Context context, CurrentConfiguration currentConfiguration, BookingConfiguration bookingConfiguration, AbstractInvoiceDefinitionMetadata abstractInvoiceDefinitionMetadata, ProductType productType){
			return new BookingInvoiceEcuadorView(context);
		};
	},
	
	/**
	 * The default constant has a null country, so neither lookup below ever matches it by country;
	 * it is reached only as the fallback.
	 */
	FISCAL_INVOICE_DEFAULT(null){
		@Override
		public AbstractBookingInvoiceView createFiscalInvoice(Context context, CurrentConfiguration currentConfiguration, BookingConfiguration bookingConfiguration, AbstractInvoiceDefinitionMetadata abstractInvoiceDefinitionMetadata, ProductType productType){
			return bookingConfiguration.shouldDisplayInvoiceView() ? new BookingInvoiceView(context) : null;
		};
	};
	
	private CountryType countryType;
	
	private FiscalInvoiceFactory(CountryType countryType) {
		this.countryType = countryType;
	}
	
	public CountryType getCountryType() {
		return countryType;
	}
	
	/**
	 * Returns true only when a country-specific constant exists for the given country, so CHILE
	 * gives true. A null country gives false, and so does any country without its own constant.
	 */
	public static boolean shouldDisplayInvoiceForThisCountry(CountryType currentCountry){
		boolean shouldDisplayInvoice = false;
		for(FiscalInvoiceFactory fiscalInvoiceFactory : FiscalInvoiceFactory.values()){
			if(currentCountry != null && currentCountry.equals(fiscalInvoiceFactory.getCountryType())){
				shouldDisplayInvoice = true;
				break;
			}
		}
		
		return shouldDisplayInvoice;
	}
	
	public static FiscalInvoiceFactory getFiscalInvoiceFactory(CurrentConfiguration currentConfiguration){
		FiscalInvoiceFactory currentFiscalInvoiceFactory = null;
		// The loop has no break, so if two constants shared a country the last one would win. The
		// configuration's country type is dereferenced, so it must not be null.
		for(FiscalInvoiceFactory fiscalInvoiceFactory : FiscalInvoiceFactory.values()){
			if(currentConfiguration.getCountryType().equals(fiscalInvoiceFactory.getCountryType())){
				currentFiscalInvoiceFactory = fiscalInvoiceFactory;
			}
		}
		
		if(currentFiscalInvoiceFactory == null){
			return FISCAL_INVOICE_DEFAULT;
		}
		
		return currentFiscalInvoiceFactory;
	}
	
	public AbstractBookingInvoiceView createFiscalInvoice(Context context, CurrentConfiguration currentConfiguration, 
			BookingConfiguration configuration, AbstractInvoiceDefinitionMetadata invoiceDefinitionMetadata) {
		// Passing a null product type means Peru treats the booking as non-flight and returns its
		// own view.
		return createFiscalInvoice(context, currentConfiguration, configuration, invoiceDefinitionMetadata, null);
	}
	
	public abstract AbstractBookingInvoiceView createFiscalInvoice(Context context, CurrentConfiguration currentConfiguration,
			BookingConfiguration configuration, AbstractInvoiceDefinitionMetadata invoiceDefinitionMetadata, ProductType productType);
	
}
