/*
 * Parses four secondary toolbar items with the app's Gson and runs SecondaryItemsConditionFilter
 * over them for several web-view URLs. It compares the ids that remain, in order. A REGEX
 * condition with match_type ANY holds when one of its patterns matches, and NONE holds when none
 * does. An item needs all of its conditions. The TRIPS item, which has no conditions, is absent
 * from every expected list.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.reflect.TypeToken;
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.WebViewNavigationBarContext;
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem;
import com.ixnerex.whitelabel.navigationbar.serialization.GsonParser;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** W21: the toolbar's secondary items (partner config) show only on the pages their conditions allow. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecondaryItemsConditionFilterTest {

    /**
     * "cart" pairs ANY "/hotels/.*" with NONE "/hotels/map", so it shows on hotel pages except the
     * map.
     */
    private static final String ITEMS = "["
            + "{\"type\":\"SHARE\",\"id\":\"share\",\"conditions\":[{\"type\":\"REGEX\",\"match_type\":\"ANY\",\"regex\":[\"/hotels/.*\",\"/flights/.*\"]}]},"
            + "{\"type\":\"FAQ\",\"id\":\"help\",\"conditions\":[{\"type\":\"REGEX\",\"match_type\":\"NONE\",\"regex\":[\"/checkout/.*\"]}]},"
            + "{\"type\":\"CART\",\"id\":\"cart\",\"conditions\":[{\"type\":\"REGEX\",\"match_type\":\"ANY\",\"regex\":[\"/hotels/.*\"]},"
            + "  {\"type\":\"REGEX\",\"match_type\":\"NONE\",\"regex\":[\"/hotels/map\"]}]},"
            + "{\"type\":\"TRIPS\",\"id\":\"plain\"}]";

    @Test
    public void itemsFollowTheirPageConditions() {
        List<SecondaryItem> items = GsonParser.INSTANCE.getGson().fromJson(ITEMS, new TypeToken<List<SecondaryItem>>() { }.getType());
        SecondaryItemsConditionFilter filter = new SecondaryItemsConditionFilter(null);

        assertEquals(List.of("share", "help", "cart"), ids(filter, "https://www.site.com/hotels/12?adults=2", items));
        // Every condition of an item must hold.
        assertEquals(List.of("share", "help"), ids(filter, "https://www.site.com/hotels/map", items));
        // The checkout URL breaks help's NONE condition and matches none of share's or cart's
        // patterns.
        assertEquals(List.of(), ids(filter, "https://www.site.com/checkout/9", items));
        // While the loader page is up, NONE items stay hidden too.
        assertEquals(List.of(), ids(filter, "about:blank", items));
    }

    /**
     * Wraps the URL in a web-view context and maps the kept items to their ids in the filter's
     * order.
     */
    private static List<String> ids(SecondaryItemsConditionFilter filter, String url, List<SecondaryItem> items) {
        return filter.getSecondaryItems(new WebViewNavigationBarContext(url), items).stream()
                .map(SecondaryItem::getId).collect(Collectors.toList());
    }
}
