/*
 * Parses timestamps in the MAPI_CREATION pattern into Date objects through the inherited
 * CoreDateUtils.parse helper.
 */
package com.ixnerex.promotions.util;

import com.ixnerex.core.util.CoreDateUtils;

import java.util.Date;

public class PromotionDateUtils extends CoreDateUtils {

    public static Date parseMapiCreationDate(String date) {
        return parse(date, PromotionDateTimeFormat.MAPI_CREATION, true);
    }

}
