/*
 * Maps each push message type key to the handler for that message. DespegarMessageResolver
 * registers all of these constants, reads the incoming key from the intent and calls handle on the
 * constant whose key matches. Most handlers hand the whole extras bundle to a dedicated service.
 * Cancellation instead runs a use case built from a single extra.
 */
package com.ixnerex.android.dpns;

import android.content.Intent;

import com.ixnerex.commons.android.gcm.GcmMessage;
import com.ixnerex.commons.android.service.UseCaseService;
import com.ixnerex.usecase.mydespegar.ReservationCancelledUseCase;

public enum DespegarGcmMessage implements GcmMessage {

    RESERVATION_ISSUED("reservation_issued") {
        @Override
        public void handle(final Intent intent) {
            ReservationIssuedService.start(intent.getExtras());
        }
    },
    /**
     * Only the "idCro" extra is passed on, through ReservationCancelledUseCase run by
     * UseCaseService.
     */
    RESERVATION_CANCELED("reservation_canceled") {
        @Override
        public void handle(final Intent intent) {
            ReservationCancelledUseCase reservationCancelledUseCase = new ReservationCancelledUseCase();
            reservationCancelledUseCase.setIdCro(intent.getStringExtra("idCro"));
            UseCaseService.execute(reservationCancelledUseCase);
        }
    },
    /**
     * The promotion, promotion_discount and reactivation keys are all handled the same way,
     * through PromotionService.
     */
    PROMO("promotion") {
        @Override
        public void handle(final Intent intent) {
            PromotionService.start(intent.getExtras());
        }
    },
    PROMO_DISCOUNT("promotion_discount") {
        @Override
        public void handle(final Intent intent) {
            PromotionService.start(intent.getExtras());
        }
    },
    REACTIVATION("reactivation") {
        @Override
        public void handle(final Intent intent) {
            PromotionService.start(intent.getExtras());
        }
    },
    /**
     * Hotel and flight price alerts share PriceAlertService, which gets the raw extras.
     */
    ALERT_MATCH_HOTEL("alert_match_hotel") {
        @Override
        public void handle(final Intent intent) {
            PriceAlertService.start(intent.getExtras());
        }
    },
    ALERT_MATCH_FLIGHT("alert_match_flight") {
        @Override
        public void handle(final Intent intent) {
            PriceAlertService.start(intent.getExtras());
        }
    };

    /**
     * This is the key sent in the push payload, for example "promotion" selects PROMO.
     */
    private String messageKey;

    private DespegarGcmMessage(String messageKey) {
        this.messageKey = messageKey;
    }

    @Override
    public String getMessageKey() {
        return messageKey;
    }


}
