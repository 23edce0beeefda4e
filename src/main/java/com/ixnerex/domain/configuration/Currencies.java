/*
 * Holds the currency rules per product for cars, flights and hotels, each split into default,
 * permitted and checkout settings for domestic and international use. getCurrencyCodes flattens
 * all the defaults and permitted lists into one set of codes. Permitted lists are read from JSON
 * through PermittedDeserializer, which accepts an array, a single code or "N/A" for each side.
 */
package com.ixnerex.domain.configuration;

import com.ixnerex.commons.collections.Sets;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Encapsula las monedas permitidas por cada producto.
 * 
 */
public class Currencies implements Serializable {

	private static final long serialVersionUID = 8047942859114474005L;

	private CurrencyTypes cars;

	private CurrencyTypes flights;

	private CurrencyTypes hotels;

	public CurrencyTypes getCars() {
		return this.cars;
	}

	public void setCars(CurrencyTypes cars) {
		this.cars = cars;
	}

	public CurrencyTypes getFlights() {
		return this.flights;
	}

	public void setFlights(CurrencyTypes flights) {
		this.flights = flights;
	}

	public CurrencyTypes getHotels() {
		return this.hotels;
	}

	public void setHotels(CurrencyTypes hotels) {
		this.hotels = hotels;
	}

	/**
	 * @return todas las monedas a las que puede hacer referencia cualquiera de los tres settings
	 */
	public Set<String> getCurrencyCodes() {
		// A HashSet drops duplicates, so a code that is both a default and permitted appears once;
		// for example, defaults "A" and "B" with permitted ["A","C"] give {A,B,C}. All three
		// products, with their defaults and permitted parts, must be set, since each is
		// dereferenced directly.
		Set<String> currencyCodes = Sets.newHashSet();
		currencyCodes.add(this.cars.defaults.getDomestic());
		currencyCodes.add(this.cars.defaults.getInternational());
		currencyCodes.addAll(this.cars.permitted.getDomestic());
		currencyCodes.addAll(this.cars.permitted.getInternational());
		currencyCodes.add(this.flights.defaults.getDomestic());
		currencyCodes.add(this.flights.defaults.getInternational());
		currencyCodes.addAll(this.flights.permitted.getDomestic());
		currencyCodes.addAll(this.flights.permitted.getInternational());
		currencyCodes.add(this.hotels.defaults.getDomestic());
		currencyCodes.add(this.hotels.defaults.getInternational());
		currencyCodes.addAll(this.hotels.permitted.getDomestic());
		currencyCodes.addAll(this.hotels.permitted.getInternational());
		return currencyCodes;
	}

	/**
	 * Holds one product's currency rules: defaults pick one code per side, permitted lists the
	 * allowed codes, and checkout holds prepayment settings.
	 */
	public static class CurrencyTypes implements Serializable {
		private static final long serialVersionUID = -8792619686234684624L;

		private Defaults defaults;

		/**
		 * The custom deserializer is declared on the field, the getter and the setter alike, so
		 * Jackson uses it whichever accessor it binds.
		 */
		@JsonDeserialize(using = PermittedDeserializer.class)
		private Permitted permitted;

		private Checkout checkout;

		public Defaults getDefaults() {
			return this.defaults;
		}

		public void setDefaults(Defaults defaults) {
			this.defaults = defaults;
		}

		@JsonDeserialize(using = PermittedDeserializer.class)
		public Permitted getPermitted() {
			return this.permitted;
		}

		@JsonDeserialize(using = PermittedDeserializer.class)
		public void setPermitted(Permitted permitted) {
			this.permitted = permitted;
		}

		public Checkout getCheckout() {
			return this.checkout;
		}

		public void setCheckout(Checkout checkout) {
			this.checkout = checkout;
		}
	}

	/**
	 * Holds one default currency code for domestic use and one for international use.
	 */
	public static class Defaults implements Serializable {
		private static final long serialVersionUID = -2756960016715103693L;

		private String domestic;

		private String international;

		public String getDomestic() {
			return this.domestic;
		}

		public void setDomestic(String domestic) {
			this.domestic = domestic;
		}

		public String getInternational() {
			return this.international;
		}

		public void setInternational(String international) {
			this.international = international;
		}
	}

	/**
	 * Allowed codes per side; when built by PermittedDeserializer, both lists are non-null but may
	 * be empty.
	 */
	public static class Permitted implements Serializable {
		private static final long serialVersionUID = 1897486690829053102L;

		private List<String> domestic;

		private List<String> international;

		public List<String> getDomestic() {
			return this.domestic;
		}

		public void setDomestic(List<String> domestic) {
			this.domestic = domestic;
		}

		public List<String> getInternational() {
			return this.international;
		}

		public void setInternational(List<String> international) {
			this.international = international;
		}
	}

	/**
	 * Prepayment settings for domestic and for international checkout.
	 */
	public static class Checkout implements Serializable {
		private static final long serialVersionUID = -8639862439745084336L;

		private Domestic domestic;

		private International international;

		public Domestic getDomestic() {
			return this.domestic;
		}

		public void setDomestic(Domestic domestic) {
			this.domestic = domestic;
		}

		public International getInternational() {
			return this.international;
		}

		public void setInternational(International international) {
			this.international = international;
		}
	}

	public static class Domestic implements Serializable {
		private static final long serialVersionUID = 9020595891995799947L;

		private String prepayment;

		public String getPrepayment() {
			return prepayment;
		}

		public void setPrepayment(String prepayment) {
			this.prepayment = prepayment;
		}
	}

	public static class International implements Serializable {
		private static final long serialVersionUID = 5843683462831130955L;

		private String prepayment;

		public String getPrepayment() {
			return prepayment;
		}

		public void setPrepayment(String prepayment) {
			this.prepayment = prepayment;
		}
	}

	/**
	 * Accepts each list either as an array or as a single value, where "N/A" means an empty list.
	 */
	public static class PermittedDeserializer extends JsonDeserializer<Permitted> {

		@Override
		public Permitted deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
			// Reads the whole object as a tree, so each key can be inspected as an array or a
			// scalar before the result is built.
			ObjectCodec oc = jp.getCodec();
			ObjectNode node = (ObjectNode) oc.readTree(jp);

			Permitted permitted = new Permitted();
			// Procesamos "domestic"

			JsonNode domestic = node.get("domestic");
			List<String> domesticMonedas = new ArrayList<String>();
			// An array contributes the text of each element in order, and a scalar contributes its
			// own text unless it is "N/A", which yields an empty list. For example, ["A","B"]
			// gives [A,B], "A" gives [A] and "N/A" gives [].
			if (domestic.isArray()) {
				for (JsonNode value : domestic) {
					domesticMonedas.add(value.asText());
				}
			} else {
				if (!domestic.asText().equals("N/A")) {
					domesticMonedas.add(domestic.asText());
				}
			}
			permitted.setDomestic(domesticMonedas);

			// Procesamos "international"

			JsonNode international = node.get("international");
			// Both keys must be present, since node.get returns null for an absent key and the
			// result is dereferenced directly.
			List<String> internationalMonedas = new ArrayList<String>();
			if (international.isArray()) {
				for (JsonNode value : international) {
					internationalMonedas.add(value.asText());
				}
			} else {
				if (!international.asText().equals("N/A")) {
					internationalMonedas.add(international.asText());
				}
			}
			permitted.setInternational(internationalMonedas);
			return permitted;
		}

	}
}
