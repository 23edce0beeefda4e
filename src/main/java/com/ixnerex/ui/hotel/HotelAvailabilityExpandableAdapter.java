/*
 * Shows a road trip as an Android expandable list with one group per RoadTripItem; a group whose
 * availability list is null renders as a single "search in this city" row, and any other group
 * renders as a city header whose children are its hotel rows plus one trailing "see more" row.
 * Rows are recycled through holder objects kept in each view's tag, so every bind rewrites the
 * text and visibility of every field it touches. Tapping a hotel row hands the chosen availability
 * to the hosting AbstractHotelListActivity. Tapping a search or see-more row goes through
 * RoadTripListener, which builds a fresh HotelSearch for that city and opens HotelListActivity.
 */
package com.ixnerex.ui.hotel;

import com.ixnerex.core.ui.StarRatingView;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.domain.commons.CityMapi;
import com.ixnerex.domain.commons.PriceMapi;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.hotel.BaseHotelMapi;
import com.ixnerex.domain.hotel.HotelAvailabilityMapi;
import com.ixnerex.domain.hotel.HotelAvailabilitySearch;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.RoadTripHotelAvailabilityMapi;
import com.ixnerex.domain.hotel.RoadTripItem;
import com.ixnerex.domain.hotel.RoadTripSearch;
import com.ixnerex.util.ScoreFormatter;
import com.ixnerex.util.Utils;
import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.gm.despegar.R;

import java.util.List;

public class HotelAvailabilityExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Group types and child types are numbered separately, so sharing the values 0 and 1 with the
     * child constants below causes no clash; type 0 marks groups with null availability.
     */
    private static final int     SEE_MORE_GROUP_TYPE   = 0;
    private static final int     CITY_NAME_GROUP_TYPE  = 1;
    /**
     * Child type 0 is the trailing see-more row, at position availability.size().
     */
    private static final int     VIEW_MORE_HOTELS_TYPE = 0;
    private static final int     HOTEL_DETAIL_TPYE     = 1;

    /**
     * Shared by every method here; group positions are indexes into this list.
     */
    private List<RoadTripItem>   roadTripItems;
    private RoadTripSearch       roadTripSearch;
    private HotelSearch          hotelSearch;
    private CurrentConfiguration currentConfiguration;
    private Context              context;
    private String               hotelImageSize;

    public Context getContext() {
        return context;
    }

    public HotelAvailabilityExpandableAdapter(Activity activity, CurrentConfiguration currentConfiguration,
            List<RoadTripItem> items, RoadTripSearch roadTripSearch, HotelSearch hotelSearch) {
        this.currentConfiguration = currentConfiguration;
        context = activity;
        roadTripItems = items;
        this.roadTripSearch = roadTripSearch;
        this.hotelSearch = hotelSearch;
        // Computed once from the row dimensions and reused for every hotel image URL built in
        // fillHolderFromItem.
        this.hotelImageSize = com.ixnerex.core.util.ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(getContext().getResources()
                .getDimension(R.dimen.hotelListItemWidth), getContext().getResources().getDimension(
                R.dimen.hotelListItemHeight), activity);
    }

    /**
     * Every optional field is set in both branches, shown or hidden, because a recycled row would
     * otherwise keep the previous hotel's state.
     */
    private void fillHolderFromItem(final HotelAvailabilityMapi item, HotelAvailabilityHolder holder) {
        BaseHotelMapi hotel = item.getHotel();
        holder.name.setText(hotel.getName());
        int distance = item.getDistance();
        // Only a positive distance is shown; zero or negative hides both the address text and the
        // optional walker icon.
        if (distance > 0) {
            holder.address.setText(Utils.formatDistance(distance));
            holder.address.setVisibility(View.VISIBLE);
            // walker can be null in a holder, so it is touched only when present.
            if (holder.walker != null) holder.walker.setVisibility(View.VISIBLE);
        } else {
            if (holder.walker != null) holder.walker.setVisibility(View.GONE);
            holder.address.setVisibility(View.GONE);
        }

        holder.rating.setStars(hotel.getStars());
        if (hotel.shouldShowRating()) {
            holder.points.setText(ScoreFormatter.formatReviewTag(hotel.getRating(), getContext()));
            holder.points.setVisibility(View.VISIBLE);
        } else {
            holder.points.setVisibility(View.GONE);
        }

        String tbUrl = getCurrentConfiguration().getHotelImageUrl(hotel.getMainPicture(), hotelImageSize);

        ImageLoaderUtils.displayOpaqueImage(tbUrl, holder.image, R.drawable.hotel_tomorrow_default, null, true, true);
        PriceMapi hotelPrice = item.getPrice();
        // INVISIBLE rather than GONE keeps the price area's space, so rows without a price keep
        // the same layout.
        if ((hotelPrice != null) && hotelPrice.hasBest()) {
            holder.discountPriceCurrency.setText(hotelPrice.getCurrency().getMask());
            // The best price is converted to int before formatting, so no decimals are shown.
            holder.discountPrice.setText(Utils.formatPrice(hotelPrice.getBest().intValue()));
            holder.discountPriceCurrency.setVisibility(View.VISIBLE);
            holder.discountPrice.setVisibility(View.VISIBLE);
        } else {
            holder.discountPriceCurrency.setVisibility(View.INVISIBLE);
            holder.discountPrice.setVisibility(View.INVISIBLE);
        }

        if ((hotelPrice != null) && hotelPrice.hasDiscount()) {
            holder.percentage.setVisibility(View.VISIBLE);
            holder.percentage.setText(Utils.formatDiscountPercentage(hotelPrice.getDiscountPercentage()));
            // When a discount tag is shown, the name gets a different right padding from the
            // nameWithTagPaddingRight dimension; the else branch restores the
            // nameNoTagPaddingRight value, so a recycled row matches its current hotel.
            holder.name.setPadding(holder.name.getPaddingLeft(), holder.name.getPaddingTop(), getContext()
                    .getResources().getDimensionPixelSize(R.dimen.nameWithTagPaddingRight), holder.name
                    .getPaddingBottom());
        } else {
            holder.name.setPadding(holder.name.getPaddingLeft(), holder.name.getPaddingTop(), getContext()
                    .getResources().getDimensionPixelSize(R.dimen.nameNoTagPaddingRight), holder.name.getPaddingBottom());
            // Any running animation on the tag is stopped before it is hidden.
            holder.percentage.clearAnimation();
            holder.percentage.setVisibility(View.INVISIBLE);
        }

        if ((hotelPrice != null) && hotelPrice.hasBase()) {
            holder.fullPrice.setVisibility(View.VISIBLE);
            holder.fullPriceCurrency.setVisibility(View.VISIBLE);
            holder.fullPrice.setText(Utils.formatPrice(hotelPrice.getBase().intValue()));
            holder.fullPriceCurrency.setText(hotelPrice.getCurrency().getMask());
            // The base price is drawn struck through by OR-ing the flag into the existing paint
            // flags.
            holder.fullPrice.setPaintFlags(holder.fullPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.fullPrice.setVisibility(View.INVISIBLE);
            holder.fullPriceCurrency.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Looks up each row view once per inflated layout; the caller stores the result in the view's
     * tag for reuse.
     */
    private HotelAvailabilityHolder createViewHolderFromConvertView(View convertView) {
        HotelAvailabilityHolder holder = new HotelAvailabilityHolder();
        holder.image = (ImageView) convertView.findViewById(R.id.image);

        holder.name = (TextView) convertView.findViewById(R.id.name);
        holder.address = (TextView) convertView.findViewById(R.id.address);
        holder.rating = (StarRatingView) convertView.findViewById(R.id.rating);
        holder.discountPrice = (TextView) convertView.findViewById(R.id.discountPrice);
        holder.discountPriceCurrency = (TextView) convertView.findViewById(R.id.discountPriceCurrency);
        holder.fullPrice = (TextView) convertView.findViewById(R.id.fullPrice);
        holder.fullPriceCurrency = (TextView) convertView.findViewById(R.id.fullPriceCurrency);
        holder.points = (TextView) convertView.findViewById(R.id.points);
        holder.percentage = (TextView) convertView.findViewById(R.id.percentage);
        return holder;

    }

    public CurrentConfiguration getCurrentConfiguration() {
        return currentConfiguration;
    }

    @Override
    public int getGroupCount() {
        return roadTripItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int ret = 0;
        List<? extends HotelAvailabilityMapi> availability = roadTripItems.get(groupPosition).getAvailability();
        if (availability != null) {
            ret = availability.size() + 1;
        }
        return ret;

    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // This is reached only for groups that have children, whose availability list is non-null.
        int ret = roadTripItems.get(groupPosition).getAvailability().size() == childPosition ? VIEW_MORE_HOTELS_TYPE
                : HOTEL_DETAIL_TPYE;
        return ret;
    }

    @Override
    public int getChildTypeCount() {
        // Two child layouts, hotel row and see-more row, keep recycled views matched to the right
        // type.
        return 2;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return roadTripItems.get(groupPosition);
    }

    @Override
    public int getGroupTypeCount() {
        // Two group layouts, city header and search row, so the list recycles each one only into
        // its own kind.
        return 2;
    }

    @Override
    public int getGroupType(int groupPosition) {
        RoadTripItem item = (RoadTripItem) getGroup(groupPosition);
        // The null test matches the one in getGroupView, so the reported type always agrees with
        // the layout built.
        return item.getAvailability() == null ? SEE_MORE_GROUP_TYPE : CITY_NAME_GROUP_TYPE;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return roadTripItems.get(groupPosition).getAvailability().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are simply the positions.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        RoadTripItem item = (RoadTripItem) getGroup(groupPosition);
        return (item.getAvailability() == null) ? buildRoadTripSearchViewByCity(roadTripSearch, item, convertView)
                : buildCityNameHeader(item, isExpanded, convertView);

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        View tempView;
        // The last child is the one at availability.size(), which getChildType also reports as the
        // see-more type.
        if (isLastChild) {
            tempView = buildSeeMoreHotelsView(groupPosition, convertView);
        } else {
            tempView = buildHotelDetailView(groupPosition, childPosition, isLastChild, convertView, parent,
                    R.layout.hotel_list_row);
        }
        return tempView;
    }

    private View buildHotelDetailView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent, int resource) {
        HotelAvailabilityHolder holder = null;
        if (convertView == null) {
            // This cast requires the context passed to the constructor to be an Activity.
            convertView = ((Activity) context).getLayoutInflater().inflate(resource, parent, false);
            holder = createViewHolderFromConvertView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HotelAvailabilityHolder) convertView.getTag();
        }
        final RoadTripItem roadTripItem = (RoadTripItem) getGroup(groupPosition);
        final HotelAvailabilityMapi availability = (HotelAvailabilityMapi) roadTripItem.getAvailability().get(
                childPosition);
        fillHolderFromItem(availability, holder);
        // A new listener is set on every bind so a recycled row opens its current hotel, not the
        // one it showed before.
        convertView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((AbstractHotelListActivity) getContext()).onHotelSelected(availability, false, hotelSearch);
                DespegarAnalyticsSender.get()
                        .trackRoadTripUserInterestedInCity(currentConfiguration, availability.getCity());
            }
        });
        return convertView;
    }

    private View buildSeeMoreHotelsView(int groupPosition, View convertView) {
        SeeMoreHolder holder;
        if (convertView == null) {
            convertView = (LayoutInflater.from(context)).inflate(R.layout.road_trip_data_row, null);
            holder = new SeeMoreHolder();
            holder.text = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (SeeMoreHolder) convertView.getTag();
        }
        holder.text.setText(context.getString(R.string.roadTripsSeeMore));
        // The see-more row carries the group's city together with the whole road trip search's
        // dates and distribution for RoadTripListener to use.
        RoadTripHotelAvailabilityMapi hotelAvailabilityMapi = new RoadTripHotelAvailabilityMapi();
        hotelAvailabilityMapi.setCity(roadTripItems.get(groupPosition).getCity());
        hotelAvailabilityMapi.setSearch(roadTripSearch);
        convertView.setOnClickListener(new RoadTripListener(hotelAvailabilityMapi));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View buildCityNameHeader(RoadTripItem item, boolean isExpanded, View convertView) {
        GroupHolder holder;
        if (convertView == null) {
            convertView = (LayoutInflater.from(getContext())).inflate(R.layout.road_trip_group, null);
            holder = new GroupHolder();
            holder.cityMapiName = (TextView) convertView.findViewById(R.id.title);
            holder.indicator = (ImageView) convertView.findViewById(R.id.indicator);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // The indicator image follows the expanded state that the list passes in on each bind.
        holder.cityMapiName.setText(item.getCity().getName());
        if (isExpanded) {
            holder.indicator.setImageResource(R.drawable.list_group_indicator_expanded);
        } else {
            holder.indicator.setImageResource(R.drawable.list_group_indicator_collapsed);
        }
        return convertView;
    }

    /**
     * The hotelSearch parameter here is the RoadTripSearch and hides the HotelSearch field of the
     * same name.
     */
    private View buildRoadTripSearchViewByCity(RoadTripSearch hotelSearch, RoadTripItem roadTripItem, View convertView) {
        SeeMoreHolder holder;
        if (convertView == null) {
            convertView = (LayoutInflater.from(getContext())).inflate(R.layout.road_trip_search_row, null);
            holder = new SeeMoreHolder();
            holder.text = (TextView) convertView.findViewById(R.id.roadTripSearchText);
            convertView.setTag(holder);
        } else {
            holder = (SeeMoreHolder) convertView.getTag();
        }
        holder.text.setText(getContext().getString(R.string.roadTripsSearchIn, roadTripItem.getCity().getName()));
        RoadTripHotelAvailabilityMapi hotelAvailabilityMapi = new RoadTripHotelAvailabilityMapi();
        hotelAvailabilityMapi.setCity(roadTripItem.getCity());
        // The assignment compiles only because RoadTripSearch is a HotelAvailabilitySearch, which
        // is the type setSearch takes.
        HotelAvailabilitySearch hotelAvailabilitySearch = hotelSearch;
        hotelAvailabilityMapi.setSearch(hotelAvailabilitySearch);
        convertView.setOnClickListener(new RoadTripListener(hotelAvailabilityMapi));
        // The show-city event is sent on every bind of this row, including rebinds while
        // scrolling.
        trackShowCity(roadTripItem.getCity());
        return convertView;
    }

    private void trackShowCity(CityMapi city) {
        DespegarAnalyticsSender.get().trackRoadTripShowCity(currentConfiguration, city);
    }

    /**
     * Converts a city and a search into a fresh HotelSearch for a plain hotel list of that city.
     */
    public class RoadTripListener implements OnClickListener {

        RoadTripHotelAvailabilityMapi hotelAvailabilityMapi;

        public RoadTripListener(RoadTripHotelAvailabilityMapi hotelAvailabilityMapi) {
            this.hotelAvailabilityMapi = hotelAvailabilityMapi;
        }

        @Override
        public void onClick(View v) {
            HotelSearch hotelSearch = new HotelSearch(currentConfiguration);
            // Check-in, check-out and distribution come from the stored search; the destination
            // comes from the city's code and id.
            hotelSearch.setCheckin(hotelAvailabilityMapi.getSearch().getCheckin());
            hotelSearch.setCheckout(hotelAvailabilityMapi.getSearch().getCheckout());
            hotelSearch.setDistribution(hotelAvailabilityMapi.getSearch().getDistribution());
            hotelSearch.setDestinationId(hotelAvailabilityMapi.getCity().getCode());
            hotelSearch.setDestinationOid(hotelAvailabilityMapi.getCity().getId());
            HotelListActivity.start(getContext(), currentConfiguration, hotelSearch);
            DespegarAnalyticsSender.get()
                    .trackRoadTripUserInterestedInCity(currentConfiguration, hotelAvailabilityMapi.getCity());
        }
    }

    /**
     * Shared by the see-more child row and the search group row, whose layouts each give it a
     * different TextView.
     */
    private class SeeMoreHolder {

        public TextView text;
    }

    private class GroupHolder {

        public TextView  cityMapiName;

        public ImageView indicator;
    }

    /**
     * Holds the views of one hotel row so binding skips repeated findViewById calls.
     */
    public static class HotelAvailabilityHolder {

        private ImageView        image;
        private TextView         name;
        private TextView         address;
        private StarRatingView   rating;
        private TextView         discountPrice;
        private TextView         discountPriceCurrency;
        private TextView         fullPrice;
        private TextView         fullPriceCurrency;
        private TextView         points;
        private TextView         percentage;
        private ImageView         walker;
    }
}
