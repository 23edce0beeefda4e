/*
 * Turns tickets-and-tours screen actions into analytics events, plus one purchase transaction, all
 * forwarded through the single AppModuleAnalyticsHelper passed to the constructor. Each public
 * track method picks an action name and builds a label by joining short pieces, mostly
 * "key:value", with " | ". Some methods also fill a map of custom dimensions. The result goes to
 * one of the sendEvent overloads, which all end in helper.sendEvent. City pieces come from
 * getCityNameLabel, so a missing city or city code is labelled "noCityResult" instead of null. The
 * helper is the only state; isEnabled defers to it, but no track method here checks it before
 * sending.
 */
package com.ixnerex.ticketstours.analytics.google;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.java.collections.Maps;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;
import com.ixnerex.core.analytics.google.CoreGoogleAnalyticsHelper;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.shopping.analytics.google.ShoppingGoogleAnalyticsHelper;
import com.ixnerex.ticketstours.analytics.TicketstoursDefaultAnalyticsTracker;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.Additional;
import com.ixnerex.ticketstours.domain.ContextDefinition;
import com.ixnerex.ticketstours.domain.ContextDefinitionDeals;
import com.ixnerex.ticketstours.domain.CrossSellingDeals;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.Modality;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceBookingPriceCalculator;
import com.ixnerex.ticketstours.domain.booking.PriceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TicketstoursGoogleAnalyticsTracker extends TicketstoursDefaultAnalyticsTracker {

	/**
	 * Set once by the constructor; every event and the transaction in this class are delegated to
	 * it.
	 */
	private AppModuleAnalyticsHelper helper;

	public TicketstoursGoogleAnalyticsTracker(AppModuleAnalyticsHelper helper) {
		this.helper = helper;
	}

	@Override
	public Boolean isEnabled() {
		// Whether tracking is on is decided entirely by the helper; this class adds no condition
		// of its own.
		return helper.isEnabled();
	}
	
	/**
	 * Empty override: reaching the home screen produces no event from this tracker.
	 */
	@Override
	public void trackDestinationServicesHome() {
		
	}

	@Override
	public void trackDestinationServicesResults(DestinationServiceSearch destinationServiceSearch, String typeUser) {
		// A fresh map per call, so dimensions from one event never leak into the next.
		Map<String, String> customDimensions = Maps.newHashMap();
		addDefaultDestinationServicesParameters(customDimensions, destinationServiceSearch);
		// The user type is appended bare, without a prefix; for example city code "MAD", search
		// type event "poi" and typeUser "new" give "d:MAD | type:poi | new".
		sendEvent("search", createResultTrackEventLabel(destinationServiceSearch,typeUser), customDimensions);
	}

	@Override
	public void trackDestinationServicesNoResults(DestinationServiceSearch destinationServiceSearch) {
		// Same label as the results event minus the user type, e.g. "d:MAD | type:poi"; dimensions
		// are the same default pair.
		String label = createNoResultTrackEventLabel(destinationServiceSearch);
		Map<String, String> customDimensions = Maps.newHashMap();
		addDefaultDestinationServicesParameters(customDimensions, destinationServiceSearch);
		sendEvent("searchNoResult", label, customDimensions);
	}

	private String createResultTrackEventLabel(DestinationServiceSearch destinationServiceSearch,String typeUser) {
		List<String> searchData = new ArrayList<String>();
		searchData.add("d:"+getCityNameLabel(destinationServiceSearch.getCity()));
		// getDestinationSearchType() is dereferenced directly, so a search without a type throws
		// NullPointerException here.
		searchData.add("type:" + destinationServiceSearch.getDestinationSearchType().getEventName());
		searchData.add(typeUser);
		return StringUtils.join(searchData, " | ");
	}
	
	private String createNoResultTrackEventLabel(DestinationServiceSearch destinationServiceSearch) {
		List<String> searchData = new ArrayList<String>();
		searchData.add("d:"+getCityNameLabel(destinationServiceSearch.getCity()));
		searchData.add("type:" + destinationServiceSearch.getDestinationSearchType().getEventName());
		return StringUtils.join(searchData, " | ");
	}
	
	private String getCityNameLabel(CityMapi city) {
		// Both the city and its code must be non-null to be used; otherwise the fixed text
		// "noCityResult" keeps the "d:" piece readable.
		return (city != null && city.getCode() != null) ? city.getCode() : "noCityResult";
	}

	/**
	 * Default dimension pair used by the results, no-results, checkout, press-buy and thanks
	 * events; keys are the enum constant names, not custom strings.
	 */
	private void addDefaultDestinationServicesParameters( Map<String, String> customDimensions, DestinationServiceSearch destinationServiceSearch) {
		// Anticipation is derived only when a date is selected; with no date a null value is still
		// put under the ANTICIPATION key rather than leaving the key out.
		String anticipation = destinationServiceSearch.getSelectedDate() != null ? ShoppingGoogleAnalyticsHelper.getAnticipation(destinationServiceSearch.getSelectedDate()) : null;
		customDimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.ANTICIPATION.name(), anticipation);
		customDimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.DESTINATION_CITY.name(), destinationServiceSearch.getCityFullName());
	}
	
	/**
	 * Detail-screen variant: the same two default dimensions plus the tracking id and screen
	 * origin under plain string keys; only trackDestinationServicesDetails uses it.
	 */
	private void addDefaultDestinationServicesParametersDetails(Map<String, String> customDimensions, DestinationServiceSearch destinationServiceSearch) {
		String anticipation = destinationServiceSearch.getSelectedDate() != null ? ShoppingGoogleAnalyticsHelper.getAnticipation(destinationServiceSearch.getSelectedDate()) : null;
		customDimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.ANTICIPATION.name(), anticipation);
		customDimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.DESTINATION_CITY.name(), destinationServiceSearch.getCityFullName());
		customDimensions.put("tracker_id",destinationServiceSearch.getTrackingId());
		customDimensions.put("screen_origin",destinationServiceSearch.getScreenOrigin());
		
	}
	
	/**
	 * Lighter variant without anticipation, used when a section of the detail screen is expanded
	 * or opened: destination city and tracking id only.
	 */
	private void addDefaultDestinationServicesParametersDetailsExpands(Map<String, String> customDimensions, DestinationServiceSearch destinationServiceSearch) {
		customDimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.DESTINATION_CITY.name(), destinationServiceSearch.getCityFullName());
		customDimensions.put("tracker_id",destinationServiceSearch.getTrackingId());
	}

	@Override
	public void trackDestinationServicesDetails(DestinationServiceSearch destinationServiceSearch, String tabName, boolean hasComments, boolean hasMap) {
		Map<String, String> customDimensions = Maps.newHashMap();
		addDefaultDestinationServicesParametersDetails(customDimensions, destinationServiceSearch);
		// The label carries the detail context, while the dimensions repeat the tracking id and
		// screen origin as separate keys.
		sendEvent("showDetail", createResultTrackEventLabelShowDetail(destinationServiceSearch, tabName, hasComments, hasMap),customDimensions);
	}
	
	@Override
	public void trackDestinationServicesClickViewMap(DestinationServiceSearch destinationServiceSearch) {
		// No custom dimensions here, and the label holds raw values without "d:" or "track_id:"
		// prefixes.
		sendEvent("clickViewMap", createResultTrackEventLabelDetailClickMap(destinationServiceSearch));
	}

	@Override
	public void trackDestinationServicesCheckoutDetailsOpen() {
		sendEvent("open", "checkoutDetail");
	}

	@Override
	public void trackDestinationServicesTravelDateInfo() {
		sendEvent("open", "travelDateInfo");
	}
	
	@Override
	public void trackDestinationServicesDescriptionExpanded(DestinationServiceSearch destinationServiceSearch) {
		Map<String, String> customDimensions = Maps.newHashMap();
		addDefaultDestinationServicesParametersDetailsExpands(customDimensions, destinationServiceSearch);
		sendEvent("expand", "description",customDimensions);
	}
	
	@Override
	public void trackDestinationServicesModalityConditionsOpened(DestinationServiceSearch destinationServiceSearch, Modality item) {
		Map<String, String> customDimensions = Maps.newHashMap();
		addDefaultDestinationServicesParametersDetailsExpands(customDimensions, destinationServiceSearch);
		// Adds the modality name under the key "modalidad"; item must be non-null or getName
		// throws.
		customDimensions.put("modalidad", item.getName());
		sendEvent("open", "modalityConditions",customDimensions);
	}
	
	@Override
	public void trackDestinationServicesCancelationPoliciesOpen() {
		sendEvent("open", "cancelationPolicies");
	}
	

	
	@Override
	public void trackDestinationServicesBuyConditionsOpen() {
		sendEvent("open", "termsOfPurchase");
	}
	
	@Override
	public void trackDestinationServicesCheckout(DestinationServiceSearch destinationServiceSearch, PriceInfo priceInfo) {
		Map<String, String> customDimensions = Maps.newHashMap();
		addDefaultDestinationServicesParameters(customDimensions, destinationServiceSearch );
		// Action and label are both "showCheckout"; only the dimensions vary between calls.
		sendEvent("showCheckout", "showCheckout",customDimensions);
	}
	
	@Override
	public void trackPressBuy(DestinationServiceSearch destinationServiceSearch) {
		Map<String, String> customDimensions = Maps.newHashMap();
		addDefaultDestinationServicesParameters(customDimensions, destinationServiceSearch );
		// Generic press-buy event with a fixed label; trackDestinationServicesPressBuyDetail sends
		// the same action with a descriptive label instead.
		sendEvent("pressBuy", "pressBuy",customDimensions);
	}
	
	@Override
	public void trackDestinationServicesThanks(String idCro,DestinationServiceSearch destinationServiceSearch, DestinationService destinationService, DestinationServiceBookingPriceCalculator priceCalculator, NormalizedPayment selectedPayment, ITraveller principalPassenger) {
		Map<String, String> customDimensions = Maps.newHashMap();
		// One map is shared by the transaction and the following checkout event, so both carry
		// identical dimensions.
		addDefaultDestinationServicesParameters(customDimensions, destinationServiceSearch );
		// Revenue is the calculator's USD total, and the order id is the passed idCro; the
		// transaction is sent before any event.
		sendTransaction(idCro,TicketsToursAppModule.get(), priceCalculator.getTotalPriceUSD(),customDimensions);
		sendEvent("checkout", "checkout",customDimensions);
		
		// The selected modality id must match one of the service's modalities; the result is
		// dereferenced without a null check.
		Modality selectedModality = destinationService.getModality(destinationServiceSearch.getSelectedModalityId());
		// changeModality fires only when the booked modality is not the hot one; its label is the
		// modality id.
		if (!selectedModality.isHot()) {
			sendEvent("changeModality", selectedModality.getId());
		}
		String selectedAdditionalId = destinationServiceSearch.getSelectedAdditionalId();
		Additional defaultAdditional = selectedModality.getDefaultAdditional();
		// Fires only when both ids are known and differ; e.g. selected "A2" against default "A1"
		// sends changeAdditionals, while a null selection sends nothing.
		if (selectedAdditionalId != null && defaultAdditional != null
				&& !selectedAdditionalId.equals(defaultAdditional.getId())) {
			sendEvent("changeAdditionals", selectedModality.getId());
		}
	}

	/**
	 * Thin wrapper so transaction sending goes through the same helper as events.
	 */
	private void sendTransaction(String checkoutId,AppModule appModule,Double revenue,Map<String, String> customDimensions) {
		helper.sendTransaction(checkoutId, appModule, revenue,customDimensions);
	}

	/**
	 * Shortest overload: no numeric value and no dimensions; it and the three-argument one both
	 * funnel into the four-argument form.
	 */
	private void sendEvent(String action, String label) {
		sendEvent(action, label, null, null);
	}
	
	private void sendEvent(String action, String label, Map<String, String> customDimensions) {
		sendEvent(action, label,null,customDimensions);
	}
	
	/**
	 * Single exit point to the helper; no caller in this class passes a non-null value.
	 */
	private void sendEvent(String action, String label, Long value,Map<String, String> customDimensions) {
		helper.sendEvent(action, label, value, customDimensions);
	}
	
	@Override
	public void trackDestinationServicesPressBuyDetail(DestinationServiceSearch destinationServiceSearch, DestinationService destinationService) {

		// Label lists every modality of the service, not only the selected one.
		sendEvent("pressBuy", createResultTrackEventLabelPressBuy(destinationServiceSearch, destinationService));
	}

	@Override
	public void trackDestinationServicesPressMap(DestinationServiceSearch destinationServiceSearch, String tabName) {

		// The map-related actions (viewMap, clickMarcador, clickMyLocation, swipeClusterMap) and
		// changeTab share one "tab | d" label and differ only in action.
		sendEvent("viewMap", createResultTrackEventLabelTabAndDest(destinationServiceSearch, tabName));
	}

	@Override
	public void trackDestinationServicesPressMarkInMap(DestinationServiceSearch destinationServiceSearch, String tabName) {

		sendEvent("clickMarcador", createResultTrackEventLabelTabAndDest(destinationServiceSearch, tabName));
	}

	@Override
	public void trackDestinationServicesPressMyLocation(DestinationServiceSearch destinationServiceSearch, String tabName) {

		sendEvent("clickMyLocation", createResultTrackEventLabelTabAndDest(destinationServiceSearch, tabName));
	}

	@Override
	public void trackDestinationServicesSwipeMap(DestinationServiceSearch destinationServiceSearch, String tabName) {

		sendEvent("swipeClusterMap", createResultTrackEventLabelTabAndDest(destinationServiceSearch, tabName));
	}

	@Override
	public void trackDestinationServicesClickClusterMap(DestinationServiceSearch destinationServiceSearch, int position, String tabName) {

		// clickClusterMap and clickCluster share the same label builder, including the list
		// position.
		sendEvent("clickClusterMap", createResultTrackEventLabelClickCluster(destinationServiceSearch, position, tabName));
	}
	
	@Override
	public void trackDestinationServicesClickCluster(DestinationServiceSearch destinationServiceSearch,	int position, String tabName) {

		sendEvent("clickCluster", createResultTrackEventLabelClickCluster(destinationServiceSearch, position, tabName));
	}

	@Override
	public void trackDestinationServicesChangeTab(DestinationServiceSearch destinationServiceSearch, String tabName) {

		sendEvent("changeTab", createResultTrackEventLabelTabAndDest(destinationServiceSearch, tabName));
	}
	
	@Override
	public void trackDestinationServicesPagination(DestinationServiceSearch destinationServiceSearch, String page, String tabName) {

		sendEvent("pagination", createResultTrackEventLabelPagination(destinationServiceSearch, page, tabName));
	}
	
	@Override
	public void trackDestinationServicesExpandDetailPoi(DestinationServiceSearch destinationServiceSearch, String idPoi) {

		// expandPoi and clickSeeComments share the same "d | id_POI" label.
		sendEvent("expandPoi", createResultTrackEventLabelExpand(destinationServiceSearch, idPoi));
	}
	
	@Override
	public void trackDestinationServicesClickClusterPoi(DestinationServiceSearch destinationServiceSearch, String idPoi) {

		// Unlike the expand label, this one also appends the tracking id.
		sendEvent("clickClusterPoi", createResultTrackEventLabelclickClusterPoi(destinationServiceSearch, idPoi));
	}
	
	@Override
	public void trackDestinationServicesClickCommentPoi(DestinationServiceSearch destinationServiceSearch, String idPoi) {

		sendEvent("clickSeeComments", createResultTrackEventLabelExpand(destinationServiceSearch, idPoi));
	}
	
	@Override
	public void trackDestinationServicesShowDetailPoi(DestinationServiceSearch destinationServiceSearch, String idPoi) {
		// Label starts with the literal piece "showDetail", mirroring the service detail label.
		sendEvent("showDetailPoi", createResultTrackEventLabelShowDetailPoi(destinationServiceSearch,idPoi));
	}
	
	@Override
	public void trackDestinationServicesClickViewComments(DestinationServiceSearch destinationServiceSearch) {
		sendEvent("clickViewComments", createResultTrackEventLabelClickViewComments(destinationServiceSearch));
		
	}
	
	/**
	 * Label is "d:<city> | track_id:<tracking id>".
	 */
	private String createResultTrackEventLabelClickViewComments(DestinationServiceSearch destinationServiceSearch) {
		List<String> searchData = new ArrayList<String>();
		searchData.add("d:" + getCityNameLabel(destinationServiceSearch.getCity()));
		searchData.add("track_id:" + destinationServiceSearch.getTrackingId());
		return StringUtils.join(searchData, " | ");
	}
	
	/**
	 * Example: city "MAD", idPoi "p7", tracking id "t1" give "d:MAD | id_POI:p7 | track_id:t1".
	 */
	private String createResultTrackEventLabelclickClusterPoi(DestinationServiceSearch destinationServiceSearch, String idPoi) {
		List<String> searchData = new ArrayList<String>();
		searchData.add("d:" + getCityNameLabel(destinationServiceSearch.getCity()));
		searchData.add("id_POI:" + idPoi);
		searchData.add("track_id:" + destinationServiceSearch.getTrackingId());
		return StringUtils.join(searchData, " | ");
	}
	
	private String createResultTrackEventLabelExpand(DestinationServiceSearch destinationServiceSearch, String idPoi) {
		List<String> searchData = new ArrayList<String>();
		searchData.add("d:" + getCityNameLabel(destinationServiceSearch.getCity()));
		searchData.add("id_POI:" + idPoi);
		return StringUtils.join(searchData, " | ");
	}
	
	private String createResultTrackEventLabelShowDetailPoi(DestinationServiceSearch destinationServiceSearch, String idPoi) {
		List<String> searchData = new ArrayList<String>();
		searchData.add("showDetail");
		searchData.add("d:" + getCityNameLabel(destinationServiceSearch.getCity()));
		searchData.add("id_POI:" + idPoi);
		return StringUtils.join(searchData, " | ");
	}

	@Override
	public void trackDestinationServicesError(String tabName) {
		// A one-piece list, so the join just returns "serviceName:<tabName>"; the tab name is
		// reported as the service name.
		List<String> searchData = new ArrayList<String>();
		searchData.add("serviceName:" + tabName);
		sendEvent("serviceError",StringUtils.join(searchData, " | "));
	}
	
	@Override
	public void trackResultsPigDeal(ContextDefinition contextDefinition) {
		// Search and detail banners share the deal label and differ only in action.
		sendEvent("showBannerSearch", createPigDealLabel(contextDefinition));
	}
	
	@Override
	public void trackDetailPigDeal(ContextDefinition contextDefinition) {
		sendEvent("showBannerDetail", createPigDealLabel(contextDefinition));
	}
	
	private String createPigDealLabel(ContextDefinition contextDefinition) {
		List<String> pigDealLabel = new ArrayList<String>();
		// The first piece is always the track name of the PIG_DEAL cross-selling entry.
		pigDealLabel.add(CrossSellingDeals.PIG_DEAL.getTrackName());
		// The contains check guards valueOf, so a window with no matching ContextDefinitionDeals
		// entry is reported as its raw text instead.
		pigDealLabel.add(ContextDefinitionDeals.contains(contextDefinition.getWindow()) ? ContextDefinitionDeals.valueOf(contextDefinition.getWindow()).getTrackName() : contextDefinition.getWindow());
		return StringUtils.join(pigDealLabel, " | ");
	}

	private String createResultTrackEventLabelPressBuy(DestinationServiceSearch destinationServiceSearch, DestinationService destinationService) {

		List<String> searchData = new ArrayList<String>();
		searchData.add("d:" + getCityNameLabel(destinationServiceSearch.getCity()));
		searchData.add("track_id:" + destinationServiceSearch.getTrackingId());

		// One "modality:<name>" piece per modality in list order; an empty list leaves just the
		// city and tracking pieces.
		for (Modality modality : destinationService.getModalities()) {
			searchData.add( "modality:" + modality.getName() );
		}

		return StringUtils.join(searchData, " | ");
	}

	private String createResultTrackEventLabelTabAndDest(DestinationServiceSearch destinationServiceSearch, String tabName) {

		List<String> searchData = new ArrayList<String>();
		// String concatenation turns a null tab name into "tab:null" rather than failing; e.g.
		// "map" and city "MAD" give "tab:map | d:MAD".
		searchData.add("tab:" + tabName);
		searchData.add("d:" + getCityNameLabel(destinationServiceSearch.getCity()));

		return StringUtils.join(searchData, " | ");
	}

	private String createResultTrackEventLabelClickCluster(DestinationServiceSearch destinationServiceSearch, int position, String tabName) {

		List<String> searchData = new ArrayList<String>();
		searchData.add("tab:" + tabName);
		searchData.add("d:" + getCityNameLabel(destinationServiceSearch.getCity()));
		// Uses the key "tracker_id" here, while the POI and press-buy labels use "track_id";
		// whatever reads these labels depends on the exact text.
		searchData.add("tracker_id:" + destinationServiceSearch.getTrackingId());
		// Example: tab "list", city "MAD", tracking id "t1", position 3 give "tab:list | d:MAD |
		// tracker_id:t1 | Order:3".
		searchData.add("Order:" + position);

		return StringUtils.join(searchData, " | ");
	}
	
	private String createResultTrackEventLabelPagination(DestinationServiceSearch destinationServiceSearch, String page, String tabName) {

		List<String> searchData = new ArrayList<String>();
		searchData.add("tab:" + tabName);
		searchData.add("d:" + getCityNameLabel(destinationServiceSearch.getCity()));
		// The page arrives as a string and is appended unchanged after the tab and city.
		searchData.add("page:" + page);

		return StringUtils.join(searchData, " | ");
	}
	
	private String createResultTrackEventLabelShowDetail(DestinationServiceSearch destinationServiceSearch, String tabName, boolean hasComments, boolean hasMap) {
		List<String> searchData = new ArrayList<String>();
		searchData.add("showDetail");
		searchData.add("d:" + getCityNameLabel(destinationServiceSearch.getCity()));
		searchData.add("tracker_id:" + destinationServiceSearch.getTrackingId());
		searchData.add("screen:" + destinationServiceSearch.getScreenOrigin());
		// The tab piece is omitted entirely when null, so labels from screens without tabs have
		// one fewer piece.
		if ( tabName != null ) {
			searchData.add("tab:" + tabName);			
		}
		// Both flags always add a piece; e.g. comments and no map with tab "info" end in "tab:info
		// | withComments | withoutMap".
		searchData.add( hasComments ? "withComments" : "withoutComments" );
		searchData.add( hasMap ? "withMap" : "withoutMap" );
		return StringUtils.join(searchData, " | ");
	}
	
	private String createResultTrackEventLabelDetailClickMap(DestinationServiceSearch destinationServiceSearch) {
		List<String> searchData = new ArrayList<String>();
		// Bare city label and tracking id in that order, with no key prefixes.
		searchData.add(getCityNameLabel(destinationServiceSearch.getCity()));
		searchData.add(destinationServiceSearch.getTrackingId());
		return StringUtils.join(searchData, " | ");
	}



}
