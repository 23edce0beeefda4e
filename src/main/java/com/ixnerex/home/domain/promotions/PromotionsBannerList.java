/*
 * An ArrayList of PromotionBanner with no members of its own.
 */
package com.ixnerex.home.domain.promotions;

import java.util.ArrayList;

public class PromotionsBannerList extends ArrayList<PromotionBanner> {
   

}
