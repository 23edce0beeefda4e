/*
 * Lists the notification categories, each tied to a settings key string, and maps a key back to
 * its category.
 */
package com.ixnerex.commons.notifications;

public enum NotificationType {
    BOOKING_NOTIFICATIONS("notification.booking.enabled"), REVIEW_NOTIFICATIONS("notification.hotelReview.enabled"),
    CITY_GUIDES_NOTIFICATIONS("notification.cityGuides.enabled"), PROMOTION_NOTIFICATIONS(
            "notification.promotion.enabled"), PRICE_ALERT_NOTIFICATIONS("notification.priceAlert.enabled");

    private String name;

    NotificationType(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Scans linearly with a case-insensitive match. It returns null when nothing matches,
     * including for a null name, because equalsIgnoreCase(null) is false.
     */
    public static NotificationType findByName(String name) {
        NotificationType notificationType = null;

        for (NotificationType each : NotificationType.values()) {
            if (each.name.equalsIgnoreCase(name)) {
                notificationType = each;
                break;
            }
        }

        return notificationType;

    }
}
