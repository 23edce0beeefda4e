/*
 * Fills the home list's RecyclerViewAdapter, which the constructor creates empty and installs on
 * the fragment. Calls are chained: setStrategy picks an OfferListStrategy from the profile's last
 * activity, addBanners may add header sections, and setHomeOfferListContent appends module titles
 * and offers and registers the offer view types. setStrategy has to run before
 * setHomeOfferListContent, since strategy starts out null. offersRecyclerViewTypes records
 * registered view types by class, so each class reaches the adapter once.
 */
package com.ixnerex.home.ui.homelist;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.home.application.HomeAppModule;
import com.ixnerex.home.domain.HomeContent;
import com.ixnerex.home.domain.HomeMobileProfile;
import com.ixnerex.home.domain.HomeModuleItem;
import com.ixnerex.home.domain.OfferItemContainer;
import com.ixnerex.home.ui.homelist.viewtypes.CrossSellingViewType;
import com.ixnerex.home.ui.homelist.viewtypes.HomeSectionViewType;
import com.ixnerex.home.ui.homelist.viewtypes.MyTripsViewType;
import com.ixnerex.home.ui.homelist.viewtypes.destination.NoHistoryGenericFullColViewType;
import com.ixnerex.home.ui.homelist.viewtypes.destination.NoHistoryGenericFullRowViewType;
import com.ixnerex.home.ui.homelist.viewtypes.destination.NoHistoryGenericSingleViewType;
import com.ixnerex.home.ui.homelist.viewtypes.destservicies.HomeDestServicesFullColViewType;
import com.ixnerex.home.ui.homelist.viewtypes.destservicies.HomeDestServicesFullRowViewType;
import com.ixnerex.home.ui.homelist.viewtypes.destservicies.HomeDestServicesSingleViewType;
import com.ixnerex.home.ui.homelist.viewtypes.disabled.DisabledFullColViewType;
import com.ixnerex.home.ui.homelist.viewtypes.disabled.DisabledFullRowViewType;
import com.ixnerex.home.ui.homelist.viewtypes.disabled.DisabledSingleViewType;
import com.ixnerex.home.ui.homelist.viewtypes.farealert.FareAlertOfferViewType;
import com.ixnerex.home.ui.homelist.viewtypes.flights.HomeFlightsFullColViewType;
import com.ixnerex.home.ui.homelist.viewtypes.flights.HomeFlightsFullRowViewType;
import com.ixnerex.home.ui.homelist.viewtypes.flights.HomeFlightsSingleViewType;
import com.ixnerex.home.ui.homelist.viewtypes.hotels.HomeHotelsFullColViewType;
import com.ixnerex.home.ui.homelist.viewtypes.hotels.HomeHotelsFullRowViewType;
import com.ixnerex.home.ui.homelist.viewtypes.hotels.HomeHotelsSingleViewType;
import com.ixnerex.home.ui.homelist.viewtypes.promotions.PromotionsViewType;
import com.ixnerex.home.ui.homelist.viewtypes.simple.LogoFullColViewType;
import com.ixnerex.home.ui.homelist.viewtypes.simple.LogoFullRowViewType;
import com.ixnerex.home.ui.homelist.viewtypes.simple.LogoSingleViewType;
import com.ixnerex.home.ui.homelist.viewtypes.title.OfferTitleViewType;

import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;

public class HomeListController {

  private static final Logger LOGGER = LoggerUtils.getLogger(HomeListController.class);

  /**
   * Set by the first setHomeOfferListContent so offer view types are registered once; clear() does
   * not reset it.
   */
  private boolean                offerItemViewTypesBuilt = false;
  private OfferListStrategy      strategy;
  private AbstractRecyclerFragment abstractRecyclerFragment;
  /**
   * Tracks every view type handed to the adapter; it is used only for the duplicate check by
   * class.
   */
  private List<RecyclerViewType> offersRecyclerViewTypes;

  public HomeListController(AbstractRecyclerFragment abstractRecyclerFragment) {
    this.abstractRecyclerFragment = abstractRecyclerFragment;
    abstractRecyclerFragment.setAdapter(new RecyclerViewAdapter(new LinkedList()));
    offersRecyclerViewTypes = new LinkedList<>();
  }

  /**
   * Only the adapter's items are cleared here; offersRecyclerViewTypes and offerItemViewTypesBuilt
   * keep their values, so a reload reuses the registered types.
   */
  public void clear(){
    abstractRecyclerFragment.getAdapter().clear();
  }

  /**
   * The item goes to the current end of the adapter, so sections appear in the order addBanners
   * adds them.
   */
  private void addSection(HomeSectionViewType homeSectionViewType, Object item) {
    addViewTypeToAdapter(homeSectionViewType);
    abstractRecyclerFragment.getAdapter().addItem(item);
  }

  private void addViewTypeToAdapter(RecyclerViewType viewType) {
    // Duplicates are judged by exact class, not instance. A MyTripsViewType built on a later load
    // is dropped, and the first instance stays registered.
    if (!existViewTypeInList(viewType.getClass())) {
      abstractRecyclerFragment.getAdapter().addRecyclerViewType(viewType);
      offersRecyclerViewTypes.add(viewType);
    }
  }

  private boolean existViewTypeInList(Class viewTypeClass){
    for(RecyclerViewType recyclerViewType : offersRecyclerViewTypes){
      if(recyclerViewType.getClass().equals(viewTypeClass)){
        return true;
      }
    }
    return false;
  }

  /**
   * lastActivity is trimmed and upper-cased to match a constant, e.g. " search " becomes SEARCH.
   * Any other value is logged and falls back to NO_HISTORY; only IllegalArgumentException is
   * caught here.
   */
  public HomeListController setStrategy(HomeMobileProfile profile) {
    try {
      strategy = OfferListStrategy.valueOf(profile.getLastActivity().trim().toUpperCase());
    } catch (IllegalArgumentException exception) {
      LoggerUtils.logHandledException(LOGGER, exception);
      strategy = OfferListStrategy.NO_HISTORY;
    }
    return this;
  }

  public HomeListController addBanners(HomeContent homeContent) {
    String buyerEmail = homeContent.getMobileProfile().getBuyerEmail();
    boolean hasBanners = !Lists.isNullOrEmpty(homeContent.getBanners());

    // With the BUY strategy and a non-null buyer email, the My Trips section is added and banners
    // are suppressed.
    if (OfferListStrategy.BUY.equals(strategy)&& buyerEmail != null) {
      HomeAppModule.get().getAnalyticsSender().trackMyTripsObjectShown();
      addSection(new MyTripsViewType(abstractRecyclerFragment), buyerEmail);
      hasBanners = false;
    }

    // A non-null getDxsCounter value adds the cross-selling section and also suppresses banners.
    // My Trips and cross-selling can both appear, in that order.
    if(homeContent.getMobileProfile().getDxsCounter() != null){
      HomeAppModule.get().getAnalyticsSender().trackCrossSellingObjectShown();
      addSection(new CrossSellingViewType(abstractRecyclerFragment), homeContent.getMobileProfile().getDxsCounter());
      hasBanners = false;
    }

    // Banners are added only when the list is non-null and non-empty and neither section above was
    // added.
    if (hasBanners) {
      HomeAppModule.get().getAnalyticsSender().trackBannersShown();
      addSection(new PromotionsViewType(abstractRecyclerFragment), homeContent.getBanners());
    }
    return this;
  }

  public HomeListController setHomeOfferListContent(HomeContent homeContent) {

    // Items are appended, not replaced, so calling this again without clear() adds the modules a
    // second time.
    abstractRecyclerFragment.getAdapter().addItems(strategy.buildItemList(homeContent.getModules()));

    if (!offerItemViewTypesBuilt) {
      // No strategy constant overrides the builder, so the view type list is the same whichever
      // strategy was chosen.
      List<RecyclerViewType> recyclerViewTypeList = strategy.buildRecyclerViewTypes(abstractRecyclerFragment);
      for(RecyclerViewType recyclerViewType : recyclerViewTypeList){
        addViewTypeToAdapter(recyclerViewType);
      }

      offerItemViewTypesBuilt = true;
    }

    // A single notify after all items and types are in makes the adapter rebind against the full
    // list.
    abstractRecyclerFragment.getAdapter().notifyDataSetChanged();

    return this;
  }


  /**
   * Constant names must equal the upper-cased lastActivity values for setStrategy to select them.
   * They share every method, so all strategies build identical item lists.
   */
  private enum OfferListStrategy {

    NO_HISTORY, LAST_RSRT, SEARCH, BUY;

    List<Object> buildItemList(List<HomeModuleItem> offers) {
      List<Object> items = new LinkedList<>();
      for (HomeModuleItem moduleItem : offers) {

        // Each module contributes the value returned by setSubtitles first, then its offers in
        // order. For example, modules with 3 and 2 offers give 7 items: header, 3 offers, header,
        // 2 offers.
        items.add( moduleItem.setSubtitles());

        for(OfferItemContainer itemContainer : moduleItem.getOffers()){
          items.add(itemContainer);
        }
      }
      return items;
    }

    List<RecyclerViewType> buildRecyclerViewTypes(AbstractRecyclerFragment abstractRecyclerFragment){
      List<RecyclerViewType> viewTypes = new LinkedList<>();
      addRecyclerViewTypes(viewTypes, abstractRecyclerFragment);
      return viewTypes;
    }

    /**
     * The order here is the order in which addViewTypeToAdapter registers these types with the
     * adapter.
     */
    void addRecyclerViewTypes(List<RecyclerViewType> viewTypes, AbstractRecyclerFragment abstractRecyclerFragment){
      viewTypes.add(new OfferTitleViewType(abstractRecyclerFragment));
      viewTypes.add(new FareAlertOfferViewType(abstractRecyclerFragment));
      viewTypes.add(new HomeHotelsSingleViewType(abstractRecyclerFragment));
      viewTypes.add(new HomeHotelsFullColViewType(abstractRecyclerFragment));
      viewTypes.add(new HomeHotelsFullRowViewType(abstractRecyclerFragment));
      viewTypes.add(new DisabledSingleViewType(abstractRecyclerFragment));
      viewTypes.add(new DisabledFullColViewType(abstractRecyclerFragment));
      viewTypes.add(new DisabledFullRowViewType(abstractRecyclerFragment));
      viewTypes.add(new NoHistoryGenericSingleViewType(abstractRecyclerFragment));
      viewTypes.add(new NoHistoryGenericFullColViewType(abstractRecyclerFragment));
      viewTypes.add(new NoHistoryGenericFullRowViewType(abstractRecyclerFragment));
      viewTypes.add(new HomeFlightsFullColViewType(abstractRecyclerFragment));
      viewTypes.add(new HomeFlightsFullRowViewType(abstractRecyclerFragment));
      viewTypes.add(new HomeFlightsSingleViewType(abstractRecyclerFragment));
      viewTypes.add(new LogoFullColViewType(abstractRecyclerFragment));
      viewTypes.add(new LogoFullRowViewType(abstractRecyclerFragment));
      viewTypes.add(new LogoSingleViewType(abstractRecyclerFragment));
      viewTypes.add(new HomeDestServicesFullColViewType(abstractRecyclerFragment));
      viewTypes.add(new HomeDestServicesFullRowViewType(abstractRecyclerFragment));
      viewTypes.add(new HomeDestServicesSingleViewType(abstractRecyclerFragment));
    }

  }

}
