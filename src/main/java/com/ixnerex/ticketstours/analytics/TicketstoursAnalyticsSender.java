/*
 * Fans ticket-and-tour analytics events out to trackers without calling them directly. Every event
 * method wraps a call to the same-named TicketstoursAnalyticsTracker method in an anonymous
 * TrackerRunnable and hands it to ExecutorUtils.execute. The runnable's track method receives a
 * tracker and forwards the captured arguments unchanged and in the same order. This class keeps no
 * fields of its own; the trackers go to the BaseAnalyticsSender superclass through the
 * constructor.
 */
package com.ixnerex.ticketstours.analytics;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.commons.analytics.BaseAnalyticsSender;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;
import com.ixnerex.ticketstours.domain.ContextDefinition;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.Modality;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceBookingPriceCalculator;
import com.ixnerex.ticketstours.domain.booking.PriceInfo;

/**
 * It implements the same interface it dispatches to, so callers can hold it as a single
 * TicketstoursAnalyticsTracker. Being concrete, it must implement every interface method, so any
 * event added to the interface has to be added here too, using the same wrap-and-execute shape.
 */
public class TicketstoursAnalyticsSender extends BaseAnalyticsSender<TicketstoursAnalyticsTracker> implements TicketstoursAnalyticsTracker{

    /**
     * The varargs parameter accepts zero or more trackers, and zero gives an empty array. The
     * array goes straight to the BaseAnalyticsSender constructor; nothing here checks it for nulls
     * or emptiness.
     */
    public TicketstoursAnalyticsSender(final TicketstoursAnalyticsTracker... trackers) {
        super(trackers);
    }

    @Override
    public void trackDestinationServicesHome() {
        // The event is not delivered inside this method. It is wrapped in a TrackerRunnable and
        // passed to ExecutorUtils.execute, so when and on which thread track runs depends on that
        // executor.
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(TicketstoursAnalyticsTracker tracker) {
                // TrackerRunnable calls track with a tracker instance. This override only
                // forwards, so any filtering or per-tracker logic belongs in the tracker
                // implementations, not here.
                tracker.trackDestinationServicesHome();
                
            }
        });
    }

    @Override
    public void trackDestinationServicesResults(final DestinationServiceSearch destinationServiceSearch, final String typeUser) {
        // The parameters are final so the anonymous runnable can capture them. Objects are
        // captured by reference, not copied, so if the caller changes the DestinationServiceSearch
        // before the runnable runs, the tracker sees the changed state.
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(TicketstoursAnalyticsTracker tracker) {
                // typeUser is forwarded as given; a null reaches the tracker as null.
                tracker.trackDestinationServicesResults(destinationServiceSearch, typeUser);
                
            }
        });
    }

    @Override
    public void trackDestinationServicesNoResults(final DestinationServiceSearch destinationServiceSearch) {
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(TicketstoursAnalyticsTracker tracker) {
                tracker.trackDestinationServicesNoResults(destinationServiceSearch);
                
            }
        });
    }

    @Override
    public void trackDestinationServicesDetails(final DestinationServiceSearch destinationServiceSearch, final String tabName, final boolean hasComments, final boolean hasMap) {
        // hasComments and hasMap are both boolean, so swapping them in the forwarded call would
        // still compile and silently mislabel the event. Keep the interface's order: tabName, then
        // hasComments, then hasMap.
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(TicketstoursAnalyticsTracker tracker) {
                tracker.trackDestinationServicesDetails(destinationServiceSearch, tabName,hasComments, hasMap);
                
            }
        });
    }

    @Override
    public void trackDestinationServicesClickViewMap(final DestinationServiceSearch destinationServiceSearch) {
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(TicketstoursAnalyticsTracker tracker) {
                tracker.trackDestinationServicesClickViewMap(destinationServiceSearch);
                
            }
        });
    }

    @Override
    public void trackDestinationServicesDescriptionExpanded(final DestinationServiceSearch destinationServiceSearch) {
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(TicketstoursAnalyticsTracker tracker) {
                tracker.trackDestinationServicesDescriptionExpanded(destinationServiceSearch);
                
            }
        });
    }

    @Override
    public void trackDestinationServicesModalityConditionsOpened(final DestinationServiceSearch destinationServiceSearch, final Modality item) {
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(TicketstoursAnalyticsTracker tracker) {
                // The Modality is forwarded unchanged as the second argument, after the search.
                tracker.trackDestinationServicesModalityConditionsOpened(destinationServiceSearch, item);
                
            }
        });        
    }

    @Override
    public void trackDestinationServicesTravelDateInfo() {
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(TicketstoursAnalyticsTracker tracker) {
                // Events without parameters capture nothing, so the runnable carries only the call
                // itself.
                tracker.trackDestinationServicesTravelDateInfo();
                
            }
        });
        
    }

    @Override
    public void trackDestinationServicesCheckoutDetailsOpen() {
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(TicketstoursAnalyticsTracker tracker) {
                tracker.trackDestinationServicesCheckoutDetailsOpen();
                
            }
        });
        
    }

    @Override
    public void trackDestinationServicesCancelationPoliciesOpen() {
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(TicketstoursAnalyticsTracker tracker) {
                tracker.trackDestinationServicesCancelationPoliciesOpen();
                
            }
        });
        
    }

    @Override
    public void trackDestinationServicesBuyConditionsOpen() {
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(TicketstoursAnalyticsTracker tracker) {
                tracker.trackDestinationServicesBuyConditionsOpen();
                
            }
        });
        
    }

    @Override
    public void trackPressBuy(final DestinationServiceSearch destinationServiceSearch) {
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(TicketstoursAnalyticsTracker tracker) {
                // Unlike most events, this name has no DestinationServices prefix. It still
                // forwards to the tracker method of exactly the same name, which is the rule every
                // method here keeps.
                tracker.trackPressBuy(destinationServiceSearch);
                
            }
        });
        
    }

    @Override
    public void trackDestinationServicesCheckout(final DestinationServiceSearch destinationServiceSearch, final PriceInfo priceInfo) {
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(TicketstoursAnalyticsTracker tracker) {
                // Neither the search nor the PriceInfo is checked or copied before forwarding;
                // what the tracker gets is whatever the objects hold when the runnable runs.
                tracker.trackDestinationServicesCheckout(destinationServiceSearch,priceInfo);
                
            }
        });
    }

    @Override
    public void trackDestinationServicesThanks(final String idCro, final DestinationServiceSearch destinationServiceSearch, final DestinationService destinationService, final DestinationServiceBookingPriceCalculator priceCalculator,
            final NormalizedPayment selectedPayment, final ITraveller principalPassenger) {
        // Six arguments are captured and forwarded in declaration order. None of them, including
        // idCro, is inspected here, so a null passed in reaches the tracker as null.
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(TicketstoursAnalyticsTracker tracker) {
                tracker.trackDestinationServicesThanks(idCro,destinationServiceSearch, destinationService, priceCalculator,selectedPayment,principalPassenger);
                
            }
        });
    }

    @Override
    public void trackDestinationServicesPressBuyDetail(final DestinationServiceSearch destinationServiceSearch, final DestinationService destinationService) {
        // This is a separate event from trackPressBuy: it also carries the DestinationService and
        // calls trackDestinationServicesPressBuyDetail. The two must not be merged or cross-wired.
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(TicketstoursAnalyticsTracker tracker) {
                tracker.trackDestinationServicesPressBuyDetail(destinationServiceSearch,destinationService);
                
            }
        });
        
    }

    @Override
    public void trackDestinationServicesPressMap(final DestinationServiceSearch destinationServiceSearch, final String tabName) {
        // This event and the next three map events (mark, my location, swipe) share the signature
        // search plus tabName. A copied block that keeps the wrong tracker method name would
        // therefore compile and report the wrong event.
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(TicketstoursAnalyticsTracker tracker) {
                tracker.trackDestinationServicesPressMap(destinationServiceSearch,tabName);
                
            }
        });
        
    }

    @Override
    public void trackDestinationServicesPressMarkInMap(final DestinationServiceSearch destinationServiceSearch, final String tabName) {
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(TicketstoursAnalyticsTracker tracker) {
                tracker.trackDestinationServicesPressMarkInMap(destinationServiceSearch, tabName);      
            }
        });
        
    }

    @Override
    public void trackDestinationServicesPressMyLocation(final DestinationServiceSearch destinationServiceSearch, final String tabName) {
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(TicketstoursAnalyticsTracker tracker) {
                tracker.trackDestinationServicesPressMyLocation(destinationServiceSearch, tabName);                
            }
        });
        
    }

    @Override
    public void trackDestinationServicesSwipeMap(final DestinationServiceSearch destinationServiceSearch, final String tabName) {
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(TicketstoursAnalyticsTracker tracker) {
                tracker.trackDestinationServicesSwipeMap(destinationServiceSearch,tabName);                
            }
        });
        
    }

    @Override
    public void trackDestinationServicesClickClusterMap(final DestinationServiceSearch destinationServiceSearch, final int position,final String tabName) {
        // position is an int, so its value is copied into the runnable when the runnable is built.
        // Unlike the search object, it cannot change before delivery.
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(TicketstoursAnalyticsTracker tracker) {
                tracker.trackDestinationServicesClickClusterMap(destinationServiceSearch, position, tabName);                
            }
        });
        
    }

    @Override
    public void trackDestinationServicesClickCluster(final DestinationServiceSearch destinationServiceSearch, final int position,final String tabName) {
        // It takes the same arguments as trackDestinationServicesClickClusterMap but sends a
        // different tracker event. Each must keep forwarding to its own name.
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(TicketstoursAnalyticsTracker tracker) {
                tracker.trackDestinationServicesClickCluster(destinationServiceSearch, position, tabName);                
            }
        });
        
    }

    @Override
    public void trackDestinationServicesChangeTab(final DestinationServiceSearch destinationServiceSearch, final String tabName) {
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(TicketstoursAnalyticsTracker tracker) {
                tracker.trackDestinationServicesChangeTab(destinationServiceSearch, tabName);                
            }
        });
        
    }

    @Override
    public void trackDestinationServicesPagination(final DestinationServiceSearch destinationServiceSearch, final String page, final String tabName) {
        // page and tabName are both Strings, so the forwarded call must keep the interface's
        // order; the compiler would not catch a swap.
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(TicketstoursAnalyticsTracker tracker) {
                tracker.trackDestinationServicesPagination(destinationServiceSearch, page,tabName);                
            }
        });
        
    }

    @Override
    public void trackDestinationServicesError(final String tabName) {
        // This is the only event here whose sole argument is tabName, with no search captured.
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(TicketstoursAnalyticsTracker tracker) {
                tracker.trackDestinationServicesError(tabName);                
            }
        });
        
    }

    @Override
    public void trackDestinationServicesExpandDetailPoi(final DestinationServiceSearch destinationServiceSearch, final String idPoi) {
        // Each of the four POI events takes the search and an idPoi String and forwards both
        // unchanged. No parsing or lookup of idPoi happens before delivery.
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(TicketstoursAnalyticsTracker tracker) {
                tracker.trackDestinationServicesExpandDetailPoi(destinationServiceSearch, idPoi);                
            }
        });
        
    }
    
    @Override
    public void trackDestinationServicesClickClusterPoi(final DestinationServiceSearch destinationServiceSearch, final String idPoi) {
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(TicketstoursAnalyticsTracker tracker) {
                tracker.trackDestinationServicesClickClusterPoi(destinationServiceSearch, idPoi);                
            }
        });
        
    }

    @Override
    public void trackDestinationServicesClickCommentPoi(final DestinationServiceSearch destinationServiceSearch, final String idPoi) {
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(TicketstoursAnalyticsTracker tracker) {
                tracker.trackDestinationServicesClickCommentPoi(destinationServiceSearch, idPoi);                
            }
        });
        
    }
    
    @Override
    public void trackDestinationServicesShowDetailPoi(final DestinationServiceSearch destinationServiceSearch, final String idPoi) {
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(TicketstoursAnalyticsTracker tracker) {
                tracker.trackDestinationServicesShowDetailPoi(destinationServiceSearch, idPoi);                
            }
        });
        
    }
    
    @Override
    public void trackResultsPigDeal(final ContextDefinition contextDefinition) {
        // The two PigDeal events carry a ContextDefinition instead of a DestinationServiceSearch,
        // forwarded as is.
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(TicketstoursAnalyticsTracker tracker) {
                tracker.trackResultsPigDeal(contextDefinition);                
            }
        });
        
    }
    
    @Override
    public void trackDetailPigDeal(final ContextDefinition contextDefinition) {
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(TicketstoursAnalyticsTracker tracker) {
                tracker.trackDetailPigDeal(contextDefinition);                
            }
        });
        
    }
    
    @Override
    public void trackDestinationServicesClickViewComments(final DestinationServiceSearch destinationServiceSearch) {
        // This method sits last here but early in the interface. Its place in this class has no
        // effect, since the override is matched by name and parameter types.
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(TicketstoursAnalyticsTracker tracker) {
                tracker.trackDestinationServicesClickViewComments(destinationServiceSearch);                
            }
        });
        
    }
}
