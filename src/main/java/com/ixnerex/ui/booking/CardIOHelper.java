/*
 * Static helpers around the card.io scanner: a request code and token for launching a scan, a
 * lookup from card.io card types to short card codes, and a guarded check of whether the device
 * can scan cards with its camera.
 */
package com.ixnerex.ui.booking;

import com.ixnerex.commons.android.AbstractApplication;

import io.card.payment.CardIOActivity;
import io.card.payment.CardType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CardIOHelper {

    public final static int CREDIT_CARD_SCAN_REQUEST_CODE = 3377;
    public final static String CARDIO_TOKEN = "YOUR_CARDIO_TOKEN";
    private final static Map<CardType, String> CARD_MAP= createMap();

    private static Map<CardType, String> createMap(){
            Map<CardType, String> result = new HashMap<CardType, String>();
            result.put(CardType.AMEX,"AX");
            result.put(CardType.MASTERCARD,"CA");
            result.put(CardType.VISA,"VI");
            return Collections.unmodifiableMap(result);
    }
    
    public static String getCardCodeByCardIOCardType(CardType cardType){
        // Types other than AMEX, MASTERCARD and VISA, and null, map to the empty string.
        return  CARD_MAP.containsKey(cardType) ? CARD_MAP.get(cardType) : "";
    }
    
    public static Boolean isSupported(){
        Boolean isSupported = false;
        try {
            // Any exception from the capability check is logged as a warning, and the method
            // reports the scanner as unsupported.
            isSupported = CardIOActivity.canReadCardWithCamera();
        } catch (Exception e) {
            AbstractApplication.get().getExceptionHandler().logWarningException("Error when detecting if cardIO is supported", e);
        }
        return isSupported;
        
    }

}
