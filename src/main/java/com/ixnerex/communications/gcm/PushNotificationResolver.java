package com.ixnerex.communications.gcm;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.collections.Maps;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.communications.gcm.domain.PushNotificationType;
import com.ixnerex.communications.gcm.domain.old.OldPushNotificationType;
import com.ixnerex.communications.gcm.strategy.FlightsAlertPushNotificationStrategy;
import com.ixnerex.communications.gcm.strategy.FlightsFenixCancelledPushNotificationStrategy;
import com.ixnerex.communications.gcm.strategy.FlightsFenixIssuedPushNotificationStrategy;
import com.ixnerex.communications.gcm.strategy.HotelsAlertPushNotificationStrategy;
import com.ixnerex.communications.gcm.strategy.PromotionPushNotificationStrategy;
import com.ixnerex.communications.gcm.strategy.PushNotificationStrategy;
import com.ixnerex.communications.gcm.strategy.RetriableServiceCommandStrategy;
import com.ixnerex.communications.gcm.strategy.SilentPushNotificationStrategy;
import com.ixnerex.communications.gcm.strategy.TextAndRedirectPushNotificationStrategy;
import com.ixnerex.communications.gcm.strategy.old.OldFlightAlertPushNotificationStrategy;
import com.ixnerex.communications.gcm.strategy.old.OldHotelAlertPushNotificationStrategy;
import com.ixnerex.communications.gcm.strategy.old.OldPromotionDiscountPushNotificationStrategy;
import com.ixnerex.communications.gcm.strategy.old.OldPromotionPushNotificationStrategy;
import com.ixnerex.communications.gcm.strategy.old.OldReservationCanceledPushNotificationStrategy;
import com.ixnerex.communications.gcm.strategy.old.OldReservationIssuedPushNotificationStrategy;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

/**
 * This class resolves a {@link PushNotificationStrategy} from it's constructor's and the
 * received data from GCM service.
 *
 */
public class PushNotificationResolver {

    /** Param names */
    public static final String MODULE = "module";
    /**
     * TYPE and MODULE are keys into the data map received from GCM.
     */
    public static final String TYPE = "type";

    /** The logger */
    private static final Logger LOGGER = LoggerUtils.getLogger(PushNotificationResolver.class);

    /** Push Notification Strategies */
    private Map<PushNotificationType, List<PushNotificationStrategy>> strategies = Maps.newHashMap();

    /** Old push notification strategies */
    private Map<OldPushNotificationType, RetriableServiceCommandStrategy> oldStrategies;

    /**
     * Constructor
     */
    public PushNotificationResolver() {
        // Each type maps to a list because resolve picks among several strategies by module.
        strategies.put(PushNotificationType.PROMOTION, Lists.newArrayList(new PushNotificationStrategy[]{new PromotionPushNotificationStrategy()}));
        strategies.put(PushNotificationType.FENIX_ISSUED, Lists.newArrayList(new PushNotificationStrategy[]{new FlightsFenixIssuedPushNotificationStrategy()}));
        strategies.put(PushNotificationType.FENIX_CANCELLED, Lists.newArrayList(new PushNotificationStrategy[]{new FlightsFenixCancelledPushNotificationStrategy()}));
        // ALERT is the only type with two strategies; resolve tells them apart by getModule(), so
        // their modules must differ.
        strategies.put(PushNotificationType.ALERT,
                Lists.newArrayList(
                        new PushNotificationStrategy[]{new FlightsAlertPushNotificationStrategy(), new HotelsAlertPushNotificationStrategy()})
        );
        strategies.put(PushNotificationType.TEXT_AND_REDIRECT, Lists.newArrayList(new PushNotificationStrategy[]{new TextAndRedirectPushNotificationStrategy()}));
        strategies.put(PushNotificationType.SILENT, Lists.newArrayList(new PushNotificationStrategy[]{new SilentPushNotificationStrategy()}));

        // Old types map one-to-one to a strategy and are resolved by type alone.
        oldStrategies = Maps.newHashMap();
        oldStrategies.put(OldPushNotificationType.RESERVATION_ISSUED, new OldReservationIssuedPushNotificationStrategy());
        oldStrategies.put(OldPushNotificationType.RESERVATION_CANCELED, new OldReservationCanceledPushNotificationStrategy());
        oldStrategies.put(OldPushNotificationType.PROMOTION, new OldPromotionPushNotificationStrategy());
        oldStrategies.put(OldPushNotificationType.PROMOTION_DISCOUNT, new OldPromotionDiscountPushNotificationStrategy());
        oldStrategies.put(OldPushNotificationType.ALERT_FLIGHT, new OldFlightAlertPushNotificationStrategy());
        oldStrategies.put(OldPushNotificationType.ALERT_HOTEL, new OldHotelAlertPushNotificationStrategy());
    }

    /**
     * This method returns all the constructor's push notification strategies
     * 
     * @return
     */
    public List<PushNotificationStrategy> getAllStrategies() {
        // Order follows the key iteration of the map, so it is not fixed. Old strategies are never
        // included.
        List<PushNotificationStrategy> allStrategies = Lists.newArrayList();
        for (PushNotificationType type : strategies.keySet()) {
            allStrategies.addAll(strategies.get(type));
        }
        return allStrategies;
    }
    
    /**
     * Resolver to find the corresponding {@link PushNotificationStrategy} from 
     * the received data.
     * 
     * Hawaii push notifications are matched by type, and then by module:
     *
     *   - PROMOTION: PromotionPushNotificationStrategy.class
     *   - FENIX_ISSUED: FlightsFenixIssuedPushNotificationStrategy.class
     *   - FENIX_CANCELLED: FlightsFenixCancelledPushNotificationStrategy.class
     *   - ALERT: FlightsAlertPushNotificationStrategy.class or HotelsAlertPushNotificationStrategy.class
     *   - TEXT_AND_REDIRECT: TextAndRedirectPushNotificationStrategy.class
     *   - SILENT: SilentPushNotificationStrategy.class
     *
     * Old push notifications (blank module and a known old type) are matched by type only:
     *
     *   - RESERVATION_ISSUED: OldReservationIssuedPushNotificationStrategy.class
     *   - RESERVATION_CANCELED: OldReservationCanceledPushNotificationStrategy.class
     *   - PROMOTION: OldPromotionPushNotificationStrategy.class
     *   - PROMOTION_DISCOUNT: OldPromotionDiscountPushNotificationStrategy.class
     *   - ALERT_FLIGHT: OldFlightAlertPushNotificationStrategy.class
     *   - ALERT_HOTEL: OldHotelAlertPushNotificationStrategy.class
     *
     * @param data
     * @return PushNotificationStrategy
     */
    public RetriableServiceCommandStrategy resolve(Map<String, String> data) {

        RetriableServiceCommandStrategy strategy = null;

        // The old path needs both a blank module and a type OldPushNotificationType recognises. A
        // blank module with an unknown type goes to the hawaii path.
        if (isOldPushNotification(data)) {
            LOGGER.info("Resolving a old push notification");

            OldPushNotificationType oldType = OldPushNotificationType.fromText(data.get(TYPE));
            strategy = resolveOldPushNotification(oldType);

        } else {
            LOGGER.info("Resolving hawaii push notification");

            PushNotificationType type = PushNotificationType.fromText(data.get(TYPE));
            String module = data.get(MODULE);
            // May return null when nothing matches; callers must handle a null strategy.
            strategy = resolve(type, module);
        }

        return strategy;
    }

    /**
     * Determine if the payload sent by GCM belongs to an old push notification.
     *
     * @param data
     * @return a {@link Boolean} value
     */
    private boolean isOldPushNotification(Map<String, String> data) {
        return StringUtils.isBlank(data.get(MODULE)) && (OldPushNotificationType.fromText(data.get(TYPE)) != null);
    }

    /**
     * Resolver method for Hawaii push notifications. It will search for the corresponding strategy from type and module 
     * received data parameters.
     * 
     * @param type
     * @param module
     * @return PushNotificationStrategy
     */
    public PushNotificationStrategy resolve(PushNotificationType type, String module) {

        PushNotificationStrategy strategy = null;
        List<PushNotificationStrategy> strategyTypes = strategies.get(type);

        /* Handle Silent push notifications
           There are cases where we don't have any extra data, so we check to see if both param
           {type, module} are null we handle them as SilentPushNotifications.
          */
        if (type == null && module == null) {
            // Relies on SILENT holding exactly one strategy, as set in the constructor.
            strategy = strategies.get(PushNotificationType.SILENT).get(0);

        } else {

            // A null module with a non-null type matches nothing, because equalsIgnoreCase(null)
            // is false, and ends in the warning below.
            if (!Lists.isNullOrEmpty(strategyTypes)) {

                // The first strategy in list order whose module matches wins.
                for (PushNotificationStrategy strategyType : strategyTypes) {
                    // Every strategy's getModule() must be non-null. The comparison ignores case,
                    // so "FLIGHTS" and "flights" match alike.
                    if (strategyType.getModule().equalsIgnoreCase(module)) {
                        strategy = strategyType;
                        break;
                    }
                }

                if (strategy == null) {
                    LOGGER.warn(String.format("Can't find PushNotificationStrategy for (type, module) = ('%s', '%s')", type, module));
                }

            } else {
                // An unmapped type logs the same warning as an unmatched module and also returns
                // null.
                LOGGER.warn(String.format("Can't find PushNotificationStrategy for (type, module) = ('%s', '%s')", type, module));
            }
        }
        return strategy;
    }

    /**
     * Resolver for old push notifications. Find the corresponding strategy for the received parameters.
     *
     * @param oldType
     * @return RetriableServiceCommandStrategy
     */
    private RetriableServiceCommandStrategy resolveOldPushNotification(OldPushNotificationType oldType) {
        // Returns null for a type with no entry. Here oldType is never null, since
        // isOldPushNotification already checked it.
        return oldStrategies.get(oldType);
    }
}
