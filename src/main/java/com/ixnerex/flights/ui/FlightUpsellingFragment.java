/*
 * Shows the upselling fares as swipeable cards, keeps track of which fare is selected and passes
 * that choice on to booking. onCreate reads the arguments and takes the selection from saved
 * state, or else from the first item. onViewCreated sizes the pager so neighbouring cards peek in,
 * then builds an adapter that asks this fragment for the selection on every bind and calls back
 * into onItemSelected when a card's select button is tapped. onItemSelected refreshes the price
 * box and rebuilds the pages, and the price box button tags the availability with the chosen fare
 * and opens booking. A short swipe hint plays on the first two openings, counted in shared
 * preferences.
 */
package com.ixnerex.flights.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.commons.viewpagerindicator.CirclePageIndicator;
import com.ixnerex.flights.R;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.flights.domain.upselling.FlightUpselling;
import com.ixnerex.flights.domain.upselling.FlightUpsellingResponse;
import com.ixnerex.flights.ui.booking.FlightBookingActivity;

import java.util.List;

import org.slf4j.Logger;

public class FlightUpsellingFragment extends AbstractFragment
    implements FlightUpsellingPagerAdapter.SelectedFlightUpsellingProvider, FlightUpsellingPagerAdapter.OnItemSelectedListener {

  public static final String FLIGHT_UPSELLING_EXTRA = "flightUpsellingExtra";
  /**
   * Each page is 80% of the screen width in dp, capped by MAX_PAGE_WIDTH_DP in
   * calculatePageWithDp.
   */
  private static final float PAGE_WIDTH_RATIO = 0.8f;
  private static final int MAX_PAGE_WIDTH_DP = 480;
  private static final Logger LOGGER = LoggerUtils.getLogger(FlightUpsellingFragment.class);
  public static final String SELECTED_FLIGHT_UPSELLING = "selectedFlightUpselling";
  /**
   * Shared-preference key holding how many times the swipe hint has played so far.
   */
  private static final String FLG_DEMO_STEPS_COUNT = "flg_demo_steps_count";
  private static final int STEPS_COUNT_UNTIL_HIDE_ANIMATION = 2;
  private FlightUpsellingResponse flightUpsellingResponse;
  private FlightUpselling selectedFlightUpselling;
  private FlightUpsellingPriceBoxView priceBoxView;
  private TextView legalesTextView;
  private FlightUpsellingPagerAdapter pagerAdapter;
  private FlightSearchBase flightSearchBase;
  private IBaseFlightAvailability flightAvailabilityBase;
  private Integer outboundChoice;
  private Integer inboundChoice;
  private Integer selectedItemIndex;
  private static final int DEMO_PAGER_ANIM_OFFSET = 50;
  private static final int DEMO_PAGER_ANIM_DURATION = 400;
  private static final int DEMO_PAGER_ANIM_DELAY_DURATION = 500;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.flightSearchBase = (FlightSearchBase) getArgument("flightSearchExtra");
    this.flightAvailabilityBase = (IBaseFlightAvailability) getArgument("flightAvailability");
    this.outboundChoice = (Integer) getArgument("flightOutboundChoice");
    this.inboundChoice = (Integer) getArgument("flightInboundChoice");
    this.selectedItemIndex = (Integer) getArgument("selectedItemIndex");
    this.flightUpsellingResponse = (FlightUpsellingResponse) getArgument("flightUpsellingExtra");
    // A saved selection wins over the default, so the chosen fare survives recreation of the
    // fragment.
    if (savedInstanceState != null) {
      this.selectedFlightUpselling = (FlightUpselling) savedInstanceState.getSerializable(SELECTED_FLIGHT_UPSELLING);
    }
    else {
      // Index 0 is the default selection, matching the adapter's labelling of index 0 as the
      // current fare.
      this.selectedFlightUpselling = flightUpsellingResponse.getItems().get(0);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ViewPager viewPager = findView(R.id.viewPager);
    final List<FlightUpselling> flightUpsellings = flightUpsellingResponse.getItems();

    // Side padding that centers a page of the calculated width on screen
    float paddingDp = (ScreenUtils.getScreenWidthDp() - calculatePageWithDp()) / 2.0f;

    // On a 360 dp wide screen the page is 288 dp and each side gets (360 - 288) / 2 = 36 dp; on an
    // 800 dp screen the page is capped at 480 dp and each side gets 160 dp.
    int padding = ScreenUtils.convertDpToPixel(paddingDp, getContext());
    // Without clipping to padding, the neighbouring cards are drawn inside the side padding and
    // peek in at the edges.
    viewPager.setClipToPadding(false);
    viewPager.setPadding(padding, 0, padding, 0);
    viewPager.setPageMargin(ScreenUtils.convertDpToPixel(10.0f, getContext()));

    // An offscreen limit equal to the item count keeps every card created at once, so swiping
    // never rebuilds a card.
    viewPager.setOffscreenPageLimit(flightUpsellings.size());
    // The adapter is built only after selectedFlightUpselling is set, because binding each card
    // queries it for price differences and button state.
    pagerAdapter = new FlightUpsellingPagerAdapter(this, flightUpsellings);
    viewPager.setAdapter(pagerAdapter);
    CirclePageIndicator pageIndicator = findView(R.id.pageIndicator);
    pageIndicator.setViewPager(viewPager);

    this.legalesTextView = findView(R.id.legals);
    this.priceBoxView = findView(R.id.priceBox);
    this.priceBoxView.updateView(selectedFlightUpselling.getPriceDetail());
    this.priceBoxView.setButtonListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        startFlightBookingActivity();
      }

    });

    // indexOf relies on equals, so a selection restored from saved state must equal its list entry
    // to be found.
    viewPager.setCurrentItem(flightUpsellings.indexOf(selectedFlightUpselling));
    updateLegales(flightUpsellingResponse);
    FlightsAppModule.get().getAnalyticsSender().trackFlightUpsellingOpen(flightUpsellingResponse.getDifferencePercentages());
    initPagerAnimationDemo(viewPager);
  }

  private void initPagerAnimationDemo(ViewPager viewPager) {
    Integer currentStepInteger = SharedPreferencesUtils.loadPreferenceAsInteger(FLG_DEMO_STEPS_COUNT);
    // A missing preference, as on the very first opening, counts as zero plays.
    int currentStep = (currentStepInteger == null) ? 0 : currentStepInteger.intValue();
    // With a limit of 2 the hint plays on the first and second openings; once the count reaches 2
    // it is no longer incremented and the hint never plays again.
    if (currentStep < STEPS_COUNT_UNTIL_HIDE_ANIMATION) {
      currentStep++;
      SharedPreferencesUtils.savePreference(FLG_DEMO_STEPS_COUNT, currentStep);

      // The left move starts after 500 ms and shifts the pager 50 px over 400 ms; the right move
      // starts at 900 ms and returns it to 0 by 1300 ms.
      ObjectAnimator moveLeftAnimation = ObjectAnimator.ofFloat(viewPager, "translationX", -DEMO_PAGER_ANIM_OFFSET);
      moveLeftAnimation.setDuration(DEMO_PAGER_ANIM_DURATION);
      moveLeftAnimation.setStartDelay(DEMO_PAGER_ANIM_DELAY_DURATION);
      ObjectAnimator moveRightAnimation = ObjectAnimator.ofFloat(viewPager, "translationX", 0);
      moveRightAnimation.setDuration(DEMO_PAGER_ANIM_DURATION);
      moveRightAnimation.setStartDelay(DEMO_PAGER_ANIM_DELAY_DURATION + DEMO_PAGER_ANIM_DURATION);

      AnimatorSet demoAnimationSet = new AnimatorSet();
      // Both animators start together, but their staggered start delays make them run one after
      // the other.
      demoAnimationSet.playTogether(moveLeftAnimation, moveRightAnimation);
      demoAnimationSet.start();
    }
  }

  private int calculatePageWithDp() {
    // The int cast truncates, so a 411 dp screen gives 328.8, which becomes a 328 dp page.
    return Math.min(((int) (ScreenUtils.getScreenWidthDp() * PAGE_WIDTH_RATIO)), MAX_PAGE_WIDTH_DP);
  }

  @Override
  public Integer getContentFragmentLayout() {
    return R.layout.flg_upselling_fragment;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved under the same key that onCreate reads, so the selection is restored after recreation.
    outState.putSerializable(SELECTED_FLIGHT_UPSELLING, selectedFlightUpselling);
  }

  @Override
  public FlightUpselling getSelectedFlightUpselling() {
    return this.selectedFlightUpselling;
  }

  @Override
  public void onItemSelected(FlightUpselling flightUpselling) {
    this.selectedFlightUpselling = flightUpselling;
    this.priceBoxView.updateView(this.selectedFlightUpselling.getPriceDetail());
    this.pagerAdapter.notifyDataSetChanged();
    ViewPager viewPager = (ViewPager) getView().findViewById(R.id.viewPager);
    // Setting the adapter again rebuilds every page, so each card recomputes its price difference
    // and button state against the new selection; the current item is then set again to keep the
    // chosen card in view.
    viewPager.setAdapter(this.pagerAdapter);
    viewPager.setCurrentItem(flightUpsellingResponse.getItems().indexOf(selectedFlightUpselling));
    // The first flag is true when the chosen fare is not the current fare.
    FlightsAppModule.get().getAnalyticsSender().trackFlightUpsellingFareSelection(!selectedFlightUpselling.isCurrentFare(), selectedFlightUpselling.getTitle());
  }

  private void updateLegales(FlightUpsellingResponse flightUpsellingResponse) {
    String legals = flightUpsellingResponse.getFullLegales();
    // Blank legal text hides the view with GONE, so it takes no space in the layout.
    if (StringUtils.isBlank(legals)) {
      legalesTextView.setText(null);
      legalesTextView.setVisibility(View.GONE);
    }
    else {
      legalesTextView.setText(legals);
      legalesTextView.setVisibility(View.VISIBLE);
    }
  }

  private void startFlightBookingActivity() {
    FlightsAppModule.get().getAnalyticsSender().trackFlightUpsellingBuy(!selectedFlightUpselling.isCurrentFare(), selectedFlightUpselling.getTitle());
    // The chosen fare's id is written onto the availability before booking starts, so the booking
    // screen receives the selected itinerary.
    flightAvailabilityBase.setSelectedItineraryId(selectedFlightUpselling.getId());
    FlightBookingActivity.start(getActivity(), flightSearchBase, flightAvailabilityBase, outboundChoice, inboundChoice, this.selectedItemIndex);
  }
}
