/*
 * Shows the results of a destination service search on a map, as marker clusters plus a pager of
 * cards, with an optional cross-selling banner and a menu item that opens the list view.
 * onViewCreated resolves isFirstView and builds the location use case from the inherited search
 * and params. When the use case finishes, onFinishUseCase stores the center city and updates the
 * menu before the base class continues. Clicking a cluster spreads out items that share one
 * position and zooms to fit them; tapping a card updates the search and opens the detail screen.
 */
package com.ixnerex.ticketstours.ui.map;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.shopping.ui.crossselling.CrossSellingPromotionBannerView;
import com.ixnerex.shopping.ui.crossselling.OnCrossSellingBannerCloseListener;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.CityLocation;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.ui.availabilities.DestinationServiceListActivity;
import com.ixnerex.ticketstours.ui.detail.DestinationServiceDetailsActivity;
import com.ixnerex.ticketstours.usecase.DestinationServiceLocationUseCase;
import com.ixnerex.ticketstours.utils.TicketsToursPromotionUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.List;

public class DestinationServiceMapSearchFragment extends AbstractDestinationServiceMapFragment<DestinationService> implements DestinationServiceMapItem.DestinationServiceMapItemInterface,
        OnCrossSellingBannerCloseListener {

    /**
     * Key for the flag read from arguments on first creation and from saved state afterwards; it
     * decides whether the list menu item shows and whether the pig deal banner is tracked.
     */
    public static final String FIRST_VIEW = "firstView";

    private DestinationServiceLocationUseCase destinationServiceLocationUseCase;
    /**
     * Stays null until the use case finishes; onPrepareOptionsMenu relies on that to keep the list
     * item hidden.
     */
    private CityLocation centerCity;
    private CrossSellingPromotionBannerView crossSellingPromotionBannerView;
    /**
     * Kept from onPrepareOptionsMenu so onFinishUseCase can change the list item's visibility
     * later.
     */
    private Menu optionsMenu;
    private boolean isFirstView;



    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.tkt_map_search_fragment_banner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        crossSellingPromotionBannerView = findView(R.id.crossSellingBannerView);

        // The argument is unboxed from the start extras, which both start methods of the activity
        // set; after recreation the saved value is used instead.
        if (savedInstanceState == null) {
            isFirstView = (boolean) getArgument(FIRST_VIEW);
        } else {
            isFirstView = savedInstanceState.getBoolean(FIRST_VIEW);
        }

        // Built here from the search and params held by the base class, so getUseCase returns null
        // before the view exists.
        destinationServiceLocationUseCase = new DestinationServiceLocationUseCase(destinationServiceSearch, params);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean(FIRST_VIEW, isFirstView);
    }

    @Override
    protected DefaultAbstractUseCase getUseCase() {
        return destinationServiceLocationUseCase;
    }

    @Override
    protected LatLng getCenterCity() {
        // Valid only after onFinishUseCase has set centerCity.
        return new LatLng(centerCity.getLatitude(), centerCity.getLongitude());
    }

    @Override
    protected AbstractClusterMapRenderer<DestinationService> getClusterMapRenderer() {
        return new ClusterMapRenderer(getContext(), getGoogleMap(), clusterManager);
    }

    @Override
    public boolean onClusterClick(Cluster<DestinationService> cluster) {
        // When every item sits at the same point, zooming alone cannot separate them, so they are
        // moved apart first. Returning true marks the click as handled.
        if (hasSamePosition(cluster)) {
            moveMarkers(cluster);
        }
        zoomCluster(cluster);
        TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesPressMarkInMap(destinationServiceSearch, tabName);
        return true;
    }

    private boolean hasSamePosition(Cluster<DestinationService> cluster) {
        // Compares each item's coordinates with the first item's using exact equality; a
        // single-item cluster always counts as same-position.
        double latitude = cluster.getItems().iterator().next().getDestinationLocation().getLatitude();
        double longitude = cluster.getItems().iterator().next().getDestinationLocation().getLongitude();
        for (DestinationService destinationService : cluster.getItems()) {
            if (latitude != destinationService.getDestinationLocation().getLatitude() ||
                    longitude != destinationService.getDestinationLocation().getLongitude()) {
                return false;
            }
        }
        return true;
    }

    // Spreads items sharing one position around it so each marker can be told apart
    private void moveMarkers(Cluster<DestinationService> cluster) {
        // Integer division spreads the items evenly around the point: 3 items give 120 degrees, at
        // headings 0, 120 and 240; 7 items give 51, leaving a slightly wider gap before the first
        // heading.
        int separation = 360 / cluster.getItems().size();
        int i = 0;
        for (DestinationService destinationService : cluster.getItems()) {
            LatLng modifiedLatLng = offsetLatLng(destinationService.getPosition(), separation * i);
            // The new coordinates are written into the item's own location. Each item is then
            // removed and re-added so the cluster manager picks up its new position, and cluster()
            // runs once after all moves.
            destinationService.getDestinationLocation().setLatitude(modifiedLatLng.latitude);
            destinationService.getDestinationLocation().setLongitude(modifiedLatLng.longitude);
            clusterManager.removeItem(destinationService);
            clusterManager.addItem(destinationService);
            i++;
        }
        clusterManager.cluster();
    }

    private void zoomCluster(Cluster<DestinationService> cluster) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (ClusterItem clusterItem : cluster.getItems()) {
            builder.include(clusterItem.getPosition());
        }
        final LatLngBounds bounds = builder.build();

        // Padding 0 fits the bounds tightly to the map edges.
        getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
    }

    private LatLng offsetLatLng(LatLng latlng, int angle) {
        // Moves the point 6 metres along the given heading, measured in degrees clockwise from
        // north.
        return SphericalUtil.computeOffset(latlng, 6, angle);
    }

    @Override
    public void onFinishUseCase() {
        // Stored before the base handler runs, so getCenterCity and the menu item see it set. The
        // menu change goes through executeOnUIThread because it touches UI state.
        centerCity = destinationServiceLocationUseCase.getCenterCity();

        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                optionsMenu.findItem(R.id.listMenu).setVisible(isFirstView);
            }
        });
        super.onFinishUseCase();
    }

    @Override
    protected void showItemsOnScreen() {
        super.showItemsOnScreen();
        // The banner appears only when a cross-selling promotion exists and its context name is a
        // pig deal; its view is tracked only on a first view.
        if (destinationServiceLocationUseCase.getCrossSellingPromotion() != null && TicketsToursPromotionUtils.hasPigDeal(destinationServiceLocationUseCase.getCrossSellingPromotion().getContextDefinition().getName())) {
            if (isFirstView) {
                TicketsToursAppModule.get().getAnalyticsSender().trackResultsPigDeal(destinationServiceLocationUseCase.getCrossSellingPromotion().getContextDefinition());
            }
            crossSellingPromotionBannerView.setVisibility(View.VISIBLE);
            crossSellingPromotionBannerView.fillBanner(destinationServiceLocationUseCase.getCrossSellingMessages().getTitle(), destinationServiceLocationUseCase.getCrossSellingMessages().getDescription(), this);
        }
    }

    @Override
    protected List<DestinationService> getClusterItems() {
        // The same list feeds both the clusters and the card pager, so a card's pager position
        // matches its index here.
        return destinationServiceLocationUseCase.getAvailability();
    }

    @Override
    protected PagerAdapter getViewPagerAdapter() {
        // Uses the child fragment manager so each card's parent is this fragment, which is what
        // their onAttach casts to the callback.
        return new DestinationServiceMapAdapter(getChildFragmentManager(), getClusterItems());
    }

    @Override
    public void onItemClick(DestinationService destinationService) {
        // Copies the card's id, type and tracking id into the shared search and marks the origin
        // before opening details. The tracked position is one-based: the third item in
        // getClusterItems is reported as 3.
        destinationServiceSearch.changeSelectedDestinationService(destinationService.getId());
        destinationServiceSearch.setDestinationServiceType(destinationService.getType());
        destinationServiceSearch.setTrackingId(destinationService.getTrackingId());
        destinationServiceSearch.setScreenOrigin("Mapa");
        TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesClickClusterMap(destinationServiceSearch, getClusterItems().indexOf(destinationService) + 1, tabName);
        DestinationServiceDetailsActivity.start(getContext(), destinationServiceSearch, null, null);
    }

    @Override
    public Integer getMenuResourceId() {
        return R.menu.tkt_menu_map_search;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Kept hidden until results arrive; after that it is shown only on a first view.
        menu.findItem(R.id.listMenu).setVisible(centerCity != null && isFirstView);
        optionsMenu = menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int i = menuItem.getItemId();
        if (i == R.id.listMenu) {
            // Opens the list screen for a result, with request code 1.
            DestinationServiceListActivity.startForResult(this, destinationServiceSearch, 1, true);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onCrossSellingBannerClose() {
        // Hides the banner when the user closes it; nothing else is reset.
        crossSellingPromotionBannerView.setVisibility(View.GONE);
    }
}
