// Stand-in for Google Analytics' hit builders (see GoogleAnalytics): each builds the parameter map of one hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	/**
	 * The library's builder also has setAll, setCampaignParamsFromUrl and the product and
	 * promotion setters, which this stub lacks.
	 */
	@SuppressWarnings("unchecked")
	protected static class HitBuilder<T extends HitBuilder<T>> {

		private final Map<String, String> params = new HashMap<>();

		/**
		 * Here set is protected, so only the builders and this package can add other parameters;
		 * in the library, set is public to any caller.
		 */
		protected T set(String key, String value) {
			params.put(key, value);
			return (T)this;
		}

		public T setCustomDimension(int index, String dimension) {
			return set("&cd" + index, dimension);
		}

		public T setNewSession() {
			return set("&sc", "start");
		}

		public T setNonInteraction(boolean nonInteraction) {
			return set("&ni", nonInteraction ? "1" : "0");
		}

		public Map<String, String> build() {
			return new HashMap<>(params);
		}
	}

	public static class EventBuilder extends HitBuilder<EventBuilder> {

		public EventBuilder(String category, String action) {
			set("&t", "event");
			set("&ec", category);
			set("&ea", action);
		}

		public EventBuilder setLabel(String label) {
			return set("&el", label);
		}

		public EventBuilder setValue(long value) {
			return set("&ev", Long.toString(value));
		}
	}

	public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {

		public ScreenViewBuilder() {
			set("&t", "screenview");
		}
	}

	public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {

		public AppViewBuilder() {
			set("&t", "screenview");
		}
	}

	public static class SocialBuilder extends HitBuilder<SocialBuilder> {

		public SocialBuilder() {
			set("&t", "social");
		}

		public SocialBuilder setNetwork(String network) {
			return set("&sn", network);
		}

		public SocialBuilder setAction(String action) {
			return set("&sa", action);
		}

		public SocialBuilder setTarget(String target) {
			return set("&st", target);
		}
	}

	public static class TransactionBuilder extends HitBuilder<TransactionBuilder> {

		public TransactionBuilder() {
			set("&t", "transaction");
		}

		public TransactionBuilder setTransactionId(String transactionId) {
			return set("&ti", transactionId);
		}

		public TransactionBuilder setRevenue(double revenue) {
			return set("&tr", Double.toString(revenue));
		}
	}

	public static class ItemBuilder extends HitBuilder<ItemBuilder> {

		public ItemBuilder() {
			set("&t", "item");
		}

		public ItemBuilder setTransactionId(String transactionId) {
			return set("&ti", transactionId);
		}

		public ItemBuilder setName(String name) {
			return set("&in", name);
		}

		public ItemBuilder setPrice(double price) {
			return set("&ip", Double.toString(price));
		}

		public ItemBuilder setQuantity(long quantity) {
			return set("&iq", Long.toString(quantity));
		}
	}
}
