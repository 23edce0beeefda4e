/*
 * Binds each FlightUpselling to a card showing its title, its price difference from the selected
 * fare, a row per description with a check or uncheck icon and an optional superscript legal
 * reference, and either a select button or a choice message. The adapter stores no selection of
 * its own: every bind asks the provider for the current selection, and every select tap is
 * forwarded to the listener. In FlightUpsellingFragment that listener rebinds all the pages, which
 * is how the prices and buttons change.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.eva.adapter.BaseRecyclePagerAdapter;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.upselling.FlightUpselling;
import com.ixnerex.flights.domain.upselling.FlightUpsellingDescription;
import com.ixnerex.shopping.util.ShoppingPriceFormatUtils;

import java.util.List;

public class FlightUpsellingPagerAdapter extends BaseRecyclePagerAdapter<FlightUpselling, FlightUpsellingPagerAdapter.FlightUpsellingViewHolder> {

  private Context context;
  private SelectedFlightUpsellingProvider selectedFlightUpsellingProvider;
  private OnItemSelectedListener onItemSelectedListener;
  private List<FlightUpselling> items;

  public interface SelectedFlightUpsellingProvider {
    FlightUpselling getSelectedFlightUpselling();
  }

  public interface OnItemSelectedListener {
    void onItemSelected(FlightUpselling flightUpselling);
  }

  /**
   * The intersection bound means a single object, such as the hosting fragment, must supply the
   * context, the current selection and the click handling.
   */
  public <T extends AbstractFragment & SelectedFlightUpsellingProvider & OnItemSelectedListener> FlightUpsellingPagerAdapter(
      T fragment, List<FlightUpselling> items) {
    super(fragment.getContext(), items);
    this.context = fragment.getContext();
    this.onItemSelectedListener = (OnItemSelectedListener) fragment;
    this.selectedFlightUpsellingProvider = (SelectedFlightUpsellingProvider) fragment;
    // Keeps the same list passed to the base class, so the indexOf in updateSelectionViews agrees
    // with page positions.
    this.items = items;
  }

  @Override
  protected Integer getLayoutResourceId() {
    return R.layout.flg_upselling_card;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    return super.instantiateItem(container, position);
  }

  @Override
  public FlightUpsellingViewHolder createViewHolderFromView(View view) {
    FlightUpsellingViewHolder flightUpsellingViewHolder = new FlightUpsellingViewHolder(view);
    // Child views are looked up once per inflated card and reused on every later
    // fillHolderFromItem.
    flightUpsellingViewHolder.title = findView(view, R.id.title);
    flightUpsellingViewHolder.priceDifference = findView(view, R.id.priceDifference);
    flightUpsellingViewHolder.itemsContainer = findView(view, R.id.itemsContainer);
    flightUpsellingViewHolder.selectButton = findView(view, R.id.selectButton);
    flightUpsellingViewHolder.choiceMessage = findView(view, R.id.choiceMessage);
    return flightUpsellingViewHolder;
  }

  @Override
  public void fillHolderFromItem(FlightUpselling flightUpselling, FlightUpsellingViewHolder viewHolder) {
    viewHolder.title.setText(flightUpselling.getTitle());
    // The difference is computed against the selection at bind time, so it changes only when the
    // card is bound again.
    viewHolder.priceDifference.setText(buildPriceDifference(flightUpselling));
    fillUpsellingItems(flightUpselling, viewHolder.itemsContainer);
    updateSelectionViews(flightUpselling, viewHolder);
  }

  @Override
  public void onItemSelected(FlightUpselling flightUpselling, View view) {
    onItemSelectedListener.onItemSelected(flightUpselling);
  }

  private <V extends View> V findView(View view, int id) {
    return (V) view.findViewById(id);
  }

  private void fillUpsellingItems(FlightUpselling flightUpselling, ViewGroup container) {
    // A reused card may still hold the previous item's rows, so they are removed before new ones
    // are added.
    container.removeAllViews();
    List<FlightUpsellingDescription> flightUpsellingDescriptions = flightUpselling.getDescriptions();
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    for (FlightUpsellingDescription flightUpsellingDescription : flightUpsellingDescriptions) {
      TextView textView = (TextView) layoutInflater.inflate(R.layout.flg_upselling_item_description, container, false);
      textView.setText(buildDescriptionWithLegalReference(flightUpsellingDescription));
      // The icon is drawn on the left side of the text, and the zeros leave the other three sides
      // without a drawable.
      textView.setCompoundDrawablesWithIntrinsicBounds(flightUpsellingDescription.isHighlighted() ? R.drawable.flg_upselling_check_icon
          : R.drawable.flg_upselling_uncheck_icon, 0, 0, 0);
      container.addView(textView);
    }

  }

  private CharSequence buildDescriptionWithLegalReference(FlightUpsellingDescription flightUpsellingDescription) {
    String description = flightUpsellingDescription.getMessage();
    CharSequence result = description;
    if (flightUpsellingDescription.hasLegal()) {
      String descriptionWithReference = String.format("%s\u00A0(%d)", description, flightUpsellingDescription.getLegal().getIndex());
      SpannableString spannableDescription = new SpannableString(descriptionWithReference);
      result = spannableDescription;
      int spanStart = description.length() + 1;
      int spanEnd = descriptionWithReference.length();
      spannableDescription.setSpan(new SuperscriptSpan(), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableDescription.setSpan(new RelativeSizeSpan(0.75f), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableDescription.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.evaPaletteBlack6)), spanStart, spanEnd,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    return result;
  }

  private boolean isSelected(FlightUpselling flightUpselling) {
    // Selection is decided by equals against the provider's current fare, not by position.
    return flightUpselling.equals(getSelectedFlightUpselling());
  }

  private FlightUpselling getSelectedFlightUpselling() {
    return selectedFlightUpsellingProvider.getSelectedFlightUpselling();
  }

  private void updateSelectionViews(final FlightUpselling flightUpselling, final FlightUpsellingViewHolder viewHolder) {
    View selectButton = viewHolder.selectButton;
    TextView choiceMessage = viewHolder.choiceMessage;
    if (isSelected(flightUpselling)) {
      selectButton.setVisibility(View.INVISIBLE);
      // Dropping the listener as well means a reused card keeps no click handler for an item bound
      // earlier.
      selectButton.setOnClickListener(null);

      // A selected card at index 0 reads as the current fare, and any other selected card reads as
      // a great choice.
      choiceMessage.setText((items.indexOf(flightUpselling) == 0) ? R.string.flgCurrentFare : R.string.flgGreatChoice);
      choiceMessage.setVisibility(View.VISIBLE);
      viewHolder.itemView.setSelected(true);
    }
    else {
      selectButton.setVisibility(View.VISIBLE);
      selectButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The listener captures this card's item, so a tap reports that fare to the listener,
          // whatever is selected at that moment.
          onItemSelected(flightUpselling, viewHolder.itemView);
        }
      });

      choiceMessage.setVisibility(View.INVISIBLE);
      viewHolder.itemView.setSelected(false);
    }
  }

  private CharSequence buildPriceDifference(FlightUpselling flightUpselling) {
    FlightUpselling selectedFlightUpselling = getSelectedFlightUpselling();

    double priceDifference = flightUpselling.getPriceDetail().getAmount() - selectedFlightUpselling.getPriceDetail().getAmount();
    String currencyMask = flightUpselling.getPriceDetail().getCurrencyMask();
    // A zero difference gets "+", so the selected card itself shows "+" and a zero amount; a card
    // priced 120 against a selected 100 shows "+" and 20, while one priced 80 shows "-" and 20,
    // formatted with the card's own currency mask.
    String sign = (priceDifference >= 0.0) ? "+" : "-";
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
    spannableStringBuilder.append(sign + "\u00A0");
    spannableStringBuilder.append(ShoppingPriceFormatUtils.formatPrice(currencyMask, Math.abs(priceDifference)));
    return spannableStringBuilder;
  }

  /**
   * Caches one card's child views; itemView is the card root, whose selected state marks the
   * chosen fare.
   */
  protected static class FlightUpsellingViewHolder {

    private TextView title;
    private TextView priceDifference;
    private ViewGroup itemsContainer;
    private View selectButton;
    private TextView choiceMessage;
    private View itemView;

    public FlightUpsellingViewHolder(View itemView) {
      this.itemView = itemView;
    }
  }
}
