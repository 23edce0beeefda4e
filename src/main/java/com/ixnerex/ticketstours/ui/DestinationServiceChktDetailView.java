/*
 * Checkout detail panel that inflates its layout into itself, caches the child views once, and
 * fills them from a destination service and its search in updateView. A tour fills name,
 * description, date, duration, highlights, inclusions, exclusions and pickup from the service
 * itself. Any other service fills name, description and the selected additional from the modality
 * chosen in the search. The optional image and main traveller rows are filled before that split.
 * The service and search setters only store values, updateView works from its own arguments, and
 * the image flag must be set before updateView for the image to load.
 */
package com.ixnerex.ticketstours.ui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.eva.widget.ExpandableTextView;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.Additional;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.Modality;
import com.ixnerex.ticketstours.domain.Schedule;

import java.util.List;

public class DestinationServiceChktDetailView extends LinearLayout {

    /**
     * Taken from the context's system service and used for the inflate in init.
     */
    private LayoutInflater inflater;
    private TextView detailName;
    private ExpandableTextView detailDescription;
    private ImageView detailImage;
    /*CHECKSTYLE:OFF*/
    private TextView dateTimeContent;
    /*CHECKSTYLE:ON*/
    private TextView durationContent;
    private TextView pickUpContent;
    private TextView highlightsList;    /*CHECKSTYLE:OFF*/
    private TextView inclusionsList;
    private TextView exclusionsList;
    private TextView aditionalsList;
    private TextView mainTravellerName;
    /*CHECKSTYLE:ON*/
    private DestinationService destinationService;
    /**
     * Held for the getters only; nothing in this class reads these two fields.
     */
    private DestinationServiceSearch destinationServiceSearch;
    /**
     * False by default, so no image is loaded unless the setter turns it on first.
     */
    private boolean shouldShowDestinationServiceImage = false;

    /*CHECKSTYLE:OFF*/
    private View highlights;
    private View inclusions;
    private View exclusions;
    private View aditionals;
    private View dateTime;
    private View duration;
    private View pickUp;
    private View mainTravellerView;
    /*CHECKSTYLE:ON*/

    public DestinationServiceSearch getDestinationServiceSearch() {
        return destinationServiceSearch;
    }

    public void setDestinationServiceSearch(DestinationServiceSearch destinationServiceSearch) {
        this.destinationServiceSearch = destinationServiceSearch;
    }

    public DestinationService getDestinationService() {
        return destinationService;
    }

    public void setDestinationService(DestinationService destinationService) {
        this.destinationService = destinationService;
    }

    public DestinationServiceChktDetailView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DestinationServiceChktDetailView(final Context context) {
        super(context);
        init(context);
    }

    private void init(final Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot true adds the layout's views as children of this view, which is what lets
        // the findViewById calls below find them.
        inflater.inflate(R.layout.tkt_checkout_detail, this, true);
        setOrientation(LinearLayout.VERTICAL);
        /*CHECKSTYLE:OFF*/
        setBackgroundResource(R.color.white);

        detailName = (TextView) findViewById(R.id.informationHeaderChkt);

        dateTimeContent = (TextView) findViewById(R.id.dateTimeContent);
        pickUpContent = (TextView) findViewById(R.id.pickUpContent);

        pickUp = findViewById(R.id.pickUp);
        dateTime = findViewById(R.id.dateTime);
        duration = findViewById(R.id.duration);
        aditionals = findViewById(R.id.aditionals);

        durationContent = (TextView) findViewById(R.id.durationContent);
        detailDescription = (ExpandableTextView) findViewById(R.id.informationContentChkt);
        detailDescription.setEllipsize(true);

        highlights = findViewById(R.id.highlights);
        highlightsList = (TextView) findViewById(R.id.highlightsList);

        inclusions = findViewById(R.id.inclusions);
        inclusionsList = (TextView) findViewById(R.id.inclusionsList);

        exclusions = findViewById(R.id.exclusions);
        exclusionsList = (TextView) findViewById(R.id.exclusionsList);

        aditionalsList = (TextView) findViewById(R.id.additionalsList);

        detailImage = (ImageView) findViewById(R.id.detailImage);
        
        mainTravellerView = findViewById(R.id.mainTraveller);
        mainTravellerName = (TextView) findViewById(R.id.mainTravellerName);
        /*CHECKSTYLE:ON*/
    }

    public void updateView(final DestinationService destinationService, final DestinationServiceSearch destinationServiceSearch,
        final CurrentConfiguration currentConfiguration) {
        // Passes a null traveller, so the main traveller row is skipped.
        updateView(destinationService, destinationServiceSearch, null, currentConfiguration);
    }
    
    public void updateView(final DestinationService destinationService, final DestinationServiceSearch destinationServiceSearch, 
            final ITraveller mainTraveller, final CurrentConfiguration currentConfiguration) {

        if (shouldShowDestinationServiceImage) {
            showImage(destinationService, currentConfiguration);
        }
        
        // A null traveller or blank name leaves the row as it was; otherwise the name is shown as
        // a one-item bulleted list.
        if (mainTraveller != null && StringUtils.isNotBlank(mainTraveller.getFullName())) {
            displayItemsAsList(Lists.newArrayList(mainTraveller.getFullName()), mainTravellerName, mainTravellerView);
        }

        // Tours read from the service itself; other services read from the selected modality.
        if (destinationService.isTour()) {
            detailName.setText(destinationService.getName());

            if (destinationService.getDescription() != null) {
                detailDescription.setText(Html.fromHtml(destinationService.getDescription()));
            }

            // The date, duration and pickup rows here are only ever made visible, so a later call
            // with less data keeps rows from an earlier call showing.
            if (destinationServiceSearch.getSelectedDate() != null) {
                dateTime.setVisibility(View.VISIBLE);
                updateDatesView(destinationServiceSearch);
                // Underlines are looked up on each call rather than cached, and are shown together
                // with their rows.
                findViewById(R.id.dateTimeUnderline).setVisibility(View.VISIBLE);
            }

            if (destinationService.getDuration() != null) {
                duration.setVisibility(View.VISIBLE);
                durationContent.setText(destinationService.getDuration());
                findViewById(R.id.durationUnderline).setVisibility(View.VISIBLE);
            }

            // These sections, unlike the rows above, are hidden when their list is null or empty.
            displayItemsAsList(destinationService.getHighlights(), highlightsList, highlights);
            displayItemsAsList(destinationService.getInclusions(), inclusionsList, inclusions);
            displayItemsAsList(destinationService.getExclusions(), exclusionsList, exclusions);

            if (destinationService.getPickup()) {
                pickUp.setVisibility(View.VISIBLE);
                findViewById(R.id.pickUpUnderline).setVisibility(View.VISIBLE);
                pickUpContent.setText(R.string.tktTourDetailPickUp);
            }
        } else {
            // Expects the selected modality id to match a modality of the service, since the
            // result is dereferenced right away.
            Modality selectedModality = destinationService.getModality(destinationServiceSearch.getSelectedModalityId());

            detailName.setText(selectedModality.getName());
            if (selectedModality.getDescription() != null) {
                detailDescription.setText(Html.fromHtml(selectedModality.getDescription()));
            }

            String selectedAdditionalId = destinationServiceSearch.getSelectedAdditionalId();
            // The additional is shown as a one-item bulleted list only when an id is selected;
            // this branch does not touch any of the tour rows.
            if (selectedAdditionalId != null) {
                aditionals.setVisibility(View.VISIBLE);
                Additional aditionalSelected = selectedModality.getAdditional(selectedAdditionalId);
                aditionalsList.setText(StringUtils.formatBulletedList(Lists.newArrayList(aditionalSelected.getName())));
            }
        }
    }

    private void showImage(final DestinationService destinationService, final CurrentConfiguration currentConfiguration) {
        // An empty URL list leaves the image as it was; otherwise only the first URL is used.
        if (destinationService.getImagesUrls().size() > 0) {
            detailImage.setVisibility(View.VISIBLE);
            int imageSize = getContext().getResources().getDimensionPixelSize(R.dimen.tktListItemSize);
            // Requests a square image of tktListItemSize pixels on each side.
            String imageUrl = ShoppingImageUtils.getUrlWithSize(destinationService.getImagesUrls().get(0), imageSize, imageSize);
            ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(imageUrl, detailImage, R.drawable.tkt_tickets_default, true, true);
        }
    }

    /**
     * Public so callers can refresh just the date row; it writes the formatted date, then " - "
     * and the schedule time when a schedule is set, so a schedule whose time is 10:00 gives the
     * date followed by " - 10:00", and no schedule gives the date alone.
     */
    public void updateDatesView(final DestinationServiceSearch destinationServiceSearch) {
        StringBuilder builder = new StringBuilder();
        String selectedDate = CoreDateUtils.formatFormLabel(destinationServiceSearch.getSelectedDate());
        Schedule schedule = destinationServiceSearch.getSchedule();
        builder.append(selectedDate);
        if (schedule != null) {
            builder.append(" ");
            builder.append("-");
            builder.append(" ");
            builder.append(schedule.getTime());
        }
        dateTimeContent.setText(builder.toString());
    }

    /**
     * Shows the container with the items as a bulleted list, or sets it GONE for a null or empty
     * list so it takes no space.
     */
    private void displayItemsAsList(final List<String> items, final TextView listTextView, final View container) {
        if (items != null && !items.isEmpty()) {
            container.setVisibility(View.VISIBLE);
            listTextView.setText(StringUtils.formatBulletedList(items));
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Only affects later updateView calls.
     */
    public void setShouldShowDestinationServiceImage(boolean shouldShowDestinationServiceImage) {
        this.shouldShowDestinationServiceImage = shouldShowDestinationServiceImage;
    }
}
