package com.ixnerex.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.AppLibApplication;
import com.ixnerex.AppRun;
import com.ixnerex.ClassicJobs;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.ui.CartListActivity;
import com.ixnerex.packages.ui.hotels.CartHotelDetailActivity;
import com.ixnerex.packages.ui.hotels.CartHotelRoomsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * C58–C59: packages pair the route's flight with the destination's hotels, priced for the stay and travellers; the mobile
 * site's packages search link opens them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.PHONE)
public class PackagesJobsTest {

    @Test
    public void listPairsTheRouteFlightWithTheDestinationHotelsAndOpensAHotelOfTheCart() {
        ProductJobs.start("BUE", "RIO", "MIA", "COR");
        Activity rioList = list("RIO", "Río de Janeiro");
        String rio = ProductJobs.shows(rioList, "Ipanema Inn", "Copacabana Mar Hotel");
        assertFalse(rio, rio.contains("South Beach Suites"));
        ProductJobs.shows(list("MIA", "Miami"), "South Beach Suites");
        // Córdoba has no package hotel: the list says there is nothing for it.
        ProductJobs.shows(list("COR", "Córdoba"), "We found no packages to");
        // The mobile site's packages search link opens, through the packages screen's URI handler, Cancún's carts.
        String in = DateUtils.format(DateUtils.addDays(DateUtils.today(), 40), "yyyy-MM-dd");
        String out = DateUtils.format(DateUtils.addDays(DateUtils.today(), 44), "yyyy-MM-dd");
        Activity link = ClassicJobs.open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.ixnerex.com/paquetes/search/MVD/CUN/"
                + in + "/" + out + "/" + in + "/" + out + "/1")));
        assertEquals(CartListActivity.class, link.getClass());
        Intent carts = shadowOf(link).getNextStartedActivity();
        assertEquals(CartListActivity.class.getName(), carts.getComponent().getClassName());
        Activity cancun = Robolectric.buildActivity(CartListActivity.class, carts).setup().get();
        ProductJobs.shows(cancun, "Hotel Zona Hotelera");
        // For one traveller, the hotel's detail prices per person and its rooms take one guest.
        AppRun.click(cancun.getWindow().getDecorView(), "Hotel Zona Hotelera");
        Activity cancunHotel = ClassicJobs.open(shadowOf(cancun).getNextStartedActivity());
        ProductJobs.shows(cancunHotel, "Price per person.");
        AppRun.tap(cancunHotel.findViewById(R.id.priceboxNextButton));
        ProductJobs.shows(ClassicJobs.open(shadowOf(cancunHotel).getNextStartedActivity()), "Up to 1 guest\n");

        // C59: a hotel's detail comes from its cart's form: the week's hotel and both flights for two.
        AppRun.click(rioList.getWindow().getDecorView(), "Ipanema Inn");
        Intent hotel = shadowOf(rioList).getNextStartedActivity();
        assertEquals(CartHotelDetailActivity.class.getName(), hotel.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(CartHotelDetailActivity.class, hotel).setup().get();
        ProductJobs.shows(detail, "Ipanema Inn, Habitación estándar");
        AppRun.tap(detail.findViewById(R.id.priceboxView)); // the price box opens its breakdown
        ProductJobs.shows(detail, "490.000", "474.200", "964.200");

        // The detail's rooms link lists the hotel's rooms with their regimes.
        AppRun.tap(detail.findViewById(R.id.priceboxNextButton));
        Intent rooms = shadowOf(detail).getNextStartedActivity();
        assertEquals(CartHotelRoomsListActivity.class.getName(), rooms.getComponent().getClassName());
        Activity roomList = Robolectric.buildActivity(CartHotelRoomsListActivity.class, rooms).setup().get();
        ProductJobs.shows(roomList, "Habitación estándar", "Desayuno incluido", "Habitación superior", "Media pensión");

        // C58 on site BR: the Brazilian site's search link lists São Paulo–Madrid's carts for three in reais (US$ 120 x 5.4 a
        // night, three nights), and the cart's own link, which the list answers, and the cart's rooms link keep them in reais.
        AppLibApplication.get().changeSite("BR");
        AppLibApplication.get().getConfigurationHelper().reloadCurrentConfiguration();
        String br1 = DateUtils.format(DateUtils.addDays(DateUtils.today(), 50), "yyyy-MM-dd");
        String br2 = DateUtils.format(DateUtils.addDays(DateUtils.today(), 53), "yyyy-MM-dd");
        Activity brLink = ClassicJobs.open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.ixnerex.com/pacotes/search/sao/mad/"
                + br1 + "/" + br2 + "/" + br1 + "/" + br2 + "/3")));
        Activity brList = ClassicJobs.open(shadowOf(brLink).getNextStartedActivity());
        assertEquals(CartListActivity.class, brList.getClass());
        // Each cart's price is per person, as its label says: R$ 15.141 for three is R$ 5.047 each.
        String brCarts = ProductJobs.shows(brList, "Hotel Gran Vía", "R$", "5.047", "Precio final por persona");
        assertFalse(brCarts, brCarts.contains("15.141"));
        AppRun.click(brList.getWindow().getDecorView(), "Hotel Gran Vía");
        Activity brDetail = ClassicJobs.open(shadowOf(brList).getNextStartedActivity());
        assertEquals(CartHotelDetailActivity.class, brDetail.getClass());
        ProductJobs.shows(brDetail, "Hotel Gran Vía, Habitación estándar");
        AppRun.tap(brDetail.findViewById(R.id.priceboxView));
        ProductJobs.shows(brDetail, "R$13.197", "R$1.944", "5.047", "Total\n", "15.141");
        AppRun.tap(brDetail.findViewById(R.id.priceboxNextButton));
        // C59: the superior room costs R$ 194 more per person (R$ 842 a night, not R$ 648, three nights, for three).
        ProductJobs.shows(ClassicJobs.open(shadowOf(brDetail).getNextStartedActivity()), "Habitación superior", "+\nR$\n194\n",
                "Price per person.", "Up to 3 guests");
    }

    private static Activity list(String code, String name) {
        PackageSearch2 search = new PackageSearch2();
        search.setFromId("BUE");
        search.setFromName("Buenos Aires");
        search.setDestinationId(code);
        search.setDestinationName(name);
        search.setExactCheckin(DateUtils.addDays(DateUtils.today(), 30));
        search.setExactCheckout(DateUtils.addDays(DateUtils.today(), 37));
        search.setDistribution("2");
        return Robolectric.buildActivity(CartListActivity.class,
                CartListActivity.getStartIntent(RuntimeEnvironment.getApplication(), search)).setup().get();
    }
}
