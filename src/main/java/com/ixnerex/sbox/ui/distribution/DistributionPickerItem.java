/*
 * Compound view that shows a distribution as a tappable summary field. It shows the passenger
 * count and, in room mode, a room title and room count. It can also show an error message with an
 * error underline, and a tooltip that hides itself. updateDistribution stores the distribution and
 * redraws the texts. setRoomDistributionEnabled switches the mode and redraws the stored
 * distribution if there is one. Taps reach the DistributionPickerHandler only while the view is
 * enabled and a handler is set.
 */
package com.ixnerex.sbox.ui.distribution;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.sbox.R;
import com.ixnerex.sbox.domain.distribution.Distribution;
import com.ixnerex.sbox.ui.UnderlineView;

public class DistributionPickerItem extends LinearLayout {

    /**
     * Eight seconds pass before a shown tooltip hides itself.
     */
    private static final int DELAY_CLOSE_TOOLTIP_MILS = 8000;
    /**
     * Start offset for the tooltip's zoom-in animation.
     */
    private static final int DELAY_MILS = 200;

    private Distribution distribution;
    private DistributionPickerHandler distributionPickerHandler;

    private boolean roomDistributionEnabled = false;
    private TextView passengers;
    private TextView sboxTotalRooms;
    private TextView tooltip;
    private TextView errorText;
    private TextView titlePicker;
    private UnderlineView distributionUnderline;

    /**
     * Posted on this view's handler queue by showToolTip; tooltip may be null if the layout lacks
     * the view.
     */
    Runnable automaticHideTooltipRunnable = new Runnable() {
        @Override
        public void run() {
            if (tooltip != null)
                tooltip.setVisibility(GONE);
        }
    };

    public DistributionPickerItem(Context context) {
        super(context);
        init(context);
    }

    public DistributionPickerItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DistributionPickerItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors; the layout is inflated into this LinearLayout, so its
     * children sit directly inside it.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.sbox_distrib_picker, this);

        passengers = (TextView) findViewById(R.id.sbox_disti_input);
        titlePicker = (TextView) findViewById(R.id.titlePicker);
        sboxTotalRooms = (TextView) findViewById(R.id.sboxTotalRooms);
        distributionUnderline = (UnderlineView) findViewById(R.id.sbox_disti_underline);

        findViewById(R.id.distributionItemContainer).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnabled() && distributionPickerHandler != null)
                    distributionPickerHandler.onDistributionClick();
            }
        });

        tooltip = (TextView) findViewById(R.id.tooltipMessage);
        errorText = (TextView) findViewById(R.id.sbox_field_error_message);
    }

    public void setRoomDistributionEnabled(boolean roomDistributionEnabled) {
        this.roomDistributionEnabled = roomDistributionEnabled;
        refreshDistribution();
    }

    /**
     * Before the first updateDistribution, there is nothing to redraw, so a mode change is only
     * stored until then.
     */
    private void refreshDistribution() {
        if (this.distribution != null){
            updateDistribution(distribution);
        }
    }

    public void setDistributionPickerHandler(DistributionPickerHandler distributionPickerHandler) {
        this.distributionPickerHandler = distributionPickerHandler;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        passengers.setEnabled(enabled);
        sboxTotalRooms.setEnabled(enabled);
    }

    /**
     * A distribution without rooms counts as one room; callers must have set the distribution
     * first.
     */
    private int getTotalRooms() {
        return distribution.hasRooms() ? distribution.getRoomDistributions().size() : 1;
    }

    /**
     * Passing 0 clears the error: the text is hidden and the underline leaves its error look. Any
     * other value sets that text and shows it.
     */
    public void showDistributionError(@StringRes int errorMessage) {
        if (errorMessage != 0)
            errorText.setText(errorMessage);
        errorText.setVisibility(errorMessage == 0 ? View.GONE : View.VISIBLE);
        distributionUnderline.setError(errorMessage != 0);
    }

    public void updateDistribution(Distribution distribution) {
        this.distribution = distribution;

        if (roomDistributionEnabled) {
            titlePicker.setText(getResources().getString(R.string.sboxDistributionRoomTitle));
            sboxTotalRooms.setVisibility(VISIBLE);
            // The room count serves both as the plural selector and as the format argument, so 2
            // rooms use the plural form filled with 2.
            String text = getContext().getResources().getQuantityString(R.plurals.sboxRoomCount, getTotalRooms(), getTotalRooms());
            sboxTotalRooms.setText(text);
        } else {
            titlePicker.setText(getResources().getString(R.string.sboxDistributionFlgTitle));
            sboxTotalRooms.setVisibility(GONE);
        }

        int quantity = distribution.getPassengersCount();
        String text = getContext().getResources().getQuantityString(R.plurals.sboxPassengerCount, quantity, quantity);
        passengers.setText(text);
    }

    public void showToolTip(boolean show) {
        if (tooltip != null) {
            tooltip.setVisibility(show ? VISIBLE : GONE);
            // Any pending hide is cancelled first. Showing the tooltip again restarts the full
            // delay, and hiding it leaves no timer behind.
            removeCallbacks(automaticHideTooltipRunnable);

            if (show) {
                startToolTipAnimation(R.anim.sbox_tooltip_zoom_in);
                postDelayed(automaticHideTooltipRunnable, DELAY_CLOSE_TOOLTIP_MILS);
            }
        }
    }

    private void startToolTipAnimation(int animType) {
        Animation animation = AnimationUtils.loadAnimation(tooltip.getContext(), animType);
        animation.setStartOffset(DELAY_MILS);
        tooltip.startAnimation(animation);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending hide so it does not run after the view leaves the window.
        removeCallbacks(automaticHideTooltipRunnable);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Hiding the window also hides the tooltip and cancels its timer.
        if (visibility != VISIBLE) {
            showToolTip(false);
        }
    }

    public interface DistributionPickerHandler {

        public void onDistributionClick();
    }

}
