/*
 * Hosts the upselling fragment in a container activity and carries the data that fragment needs.
 * start packs the search, availability, outbound and inbound choices, selected item index and
 * upselling response into intent extras under fixed string keys, which FlightUpsellingFragment
 * reads back with getArgument using the same strings. Pressing back also reports a close event to
 * analytics.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.flights.domain.upselling.FlightUpsellingResponse;

import java.util.List;

public class FlightUpsellingActivity extends DespegarFragmentContainerActivity {

  public static void start(Context context, FlightSearchBase flightSearch, IBaseFlightAvailability flightAvailabilityBase,
      Integer outboundChoice, Integer inboundChoice, Integer selectedItemIndex, FlightUpsellingResponse flightUpselling) {

    Intent intent = FlightUpsellingActivity.getStartIntent(context, flightSearch, flightAvailabilityBase, outboundChoice, inboundChoice,
        selectedItemIndex, flightUpselling);
    context.startActivity(intent);
  }

  private static Intent getStartIntent(Context context, FlightSearchBase flightSearch, IBaseFlightAvailability flightAvailabilityBase,
      Integer outboundChoice, Integer inboundChoice, Integer selectedItemIndex, FlightUpsellingResponse flightUpselling) {
    
    Intent intent = new Intent(context, FlightUpsellingActivity.class);
    // These keys must match the strings read in FlightUpsellingFragment.onCreate;
    // "flightUpsellingExtra" equals its FLIGHT_UPSELLING_EXTRA constant, so renaming one side
    // alone leaves that argument null.
    intent.putExtra("flightSearchExtra", flightSearch);
    intent.putExtra("flightAvailability", flightAvailabilityBase);
    // An Integer argument selects the Serializable overload of putExtra, so a null choice is
    // stored as null instead of failing on unboxing, and the fragment casts it back to Integer.
    intent.putExtra("flightOutboundChoice", outboundChoice);
    intent.putExtra("flightInboundChoice", inboundChoice);
    intent.putExtra("selectedItemIndex", selectedItemIndex);
    intent.putExtra("flightUpsellingExtra", flightUpselling);
    return intent;
  }

  @Override
  protected Class<? extends Fragment> getFragmentClass() {
    // Tells the container which fragment to show, which is what turns these extras into the
    // upselling screen.
    return FlightUpsellingFragment.class;
  }

  @Override
  public List<ProductType> getRelatedProductTypes() {
    return FlightsAppModule.PRODUCTS_FLIGHTS;
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // The close event is sent after the default back handling has already run.
    FlightsAppModule.get().getAnalyticsSender().trackFlightUpsellingClose();
  }
}
