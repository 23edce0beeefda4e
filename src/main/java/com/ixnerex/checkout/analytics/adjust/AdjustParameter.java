/*
 * Defines the Spanish-language parameter keys used for analytics events in this package and builds
 * the principal passenger's display name from a traveller's names.
 */
package com.ixnerex.checkout.analytics.adjust;

import android.support.annotation.NonNull;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.commons.utils.StringUtils;

public class AdjustParameter {

    public static final String CREDIT_CARD = "tarjeta_de_credito";
    public static final String PASSENGERS_COUNT = "pasajeros";
    public static final String PASSENGER_NAME = "nombre";
    public static final String PAYMENT_METHOD = "medio_de_pago";
    public static final String DESTINATION_TYPE = "tipo_de_destino";
    public static final String STARS = "estrellas";

    /**
     * Appends the first name plus a space, then the last name, skipping either part when blank; a
     * first name alone leaves a trailing space, and blank names or a null traveller give an empty
     * string.
     */
    public static String buildPrincipalPassengerName(@NonNull ITraveller principalPassenger) {
        final StringBuilder passengerName = new StringBuilder();

        if (principalPassenger != null) {
            if (StringUtils.isNotBlank(principalPassenger.getFirstName())) {
                passengerName.append(principalPassenger.getFirstName()).append(" ");
            }

            if (StringUtils.isNotBlank(principalPassenger.getLastName())) {
                passengerName.append(principalPassenger.getLastName());
            }
        }

        return passengerName.toString();
    }
}
