/*
 * Renders notification banners in a trips list and routes taps on them. On each bind it styles the
 * row from the notification's level, shows the arrow when the banner leads somewhere, and reports
 * a banner-shown event for either the reservation detail or the dashboard, depending on the flag
 * given to the constructor. Taps also depend on that flag. In detail mode, a banner with a URL
 * first tries an internal deeplink and falls back to an authenticated web view. Otherwise, a
 * banner tied to a trip opens the reservation detail.
 */
package com.ixnerex.account.ui.trips;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.ui.trips.viewstates.Notification;
import com.ixnerex.account.utils.AftersaleDeeplinkHelper;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public abstract class NotificationRecyclerViewType
        extends RecyclerViewType<Notification, NotificationRecyclerViewType.NotificationViewHolder> {

    private static final String REFERRER_EXTRA = "android.intent.extra.REFERRER";
    
    private static final String INTERNAL_DEEPLINK = "internal://";

    /**
     * Labels passed to trackNotificationClick for the two tap destinations: reservation detail and
     * the web fallback.
     */
    private static final String GO_RESERVATION_DETAIL_TRACKER_LABEL = "go-mybooking";
    private static final String GO_WEB_TRACKER_LABEL = "go-320";

    /**
     * Unboxed in conditions, so the constructor must receive a non-null value.
     */
    private Boolean fromReservationDetail;
    private CurrentConfiguration currentConfiguration;

    public NotificationRecyclerViewType(CurrentConfiguration currentConfiguration, Boolean fromReservationDetail) {
        this.currentConfiguration = currentConfiguration;
        this.fromReservationDetail = fromReservationDetail;
    }

    @Override
    protected Class<Notification> getItemClass() {
        return Notification.class;
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.acc_notification_item;
    }

    @Override
    public void onItemSelected(Notification item, View view) {
        // In detail mode, a blank URL falls through to the else-if: with the flag true, a blank
        // URL and a trip id set, the tap opens the reservation detail.
        if (fromReservationDetail && StringUtils.isNotBlank(item.getUrl())) {
            AccountAppModule.get().getAnalyticsSender().trackBannerTappedInDetail(item.getCodeForTracking());
            // A false result means the deeplink was not handled, and only then is the web view
            // opened.
            boolean sentSuccesful = AftersaleDeeplinkHelper.sendInternalDeeplink(getActivity(), item.getUrl());
            if (!sentSuccesful) {
                AccountAppModule.get().getAnalyticsSender().trackNotificationClick(GO_WEB_TRACKER_LABEL);
                // The screen title is the reservation-number string formatted with the
                // notification's transaction id.
                TripWebViewActivity.startAuthenticated(getContext(), currentConfiguration, item.getUrl(), getContext()
                        .getString(R.string.accReservationNumber, item.getTransactionId()));
                // Called right after starting the activity, so the new screen slides in from the
                // right.
                getActivity().overridePendingTransition(R.anim.acc_slide_in_right, R.anim.acc_slide_out_left);
            }
        }
        else if (!isGeneralNotification(item)) {
            AccountAppModule.get().getAnalyticsSender().trackBannerTappedInDashboard(item.getCodeForTracking());
            AccountAppModule.get().getAnalyticsSender().trackNotificationClick(GO_RESERVATION_DETAIL_TRACKER_LABEL);
            ReservationDetailActivity.start(getContext(), currentConfiguration, item.getDeeplinkId());
            getActivity().overridePendingTransition(R.anim.acc_slide_in_right, R.anim.acc_slide_out_left);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(View view) {
        NotificationViewHolder notificationViewHolder = new NotificationViewHolder(view);
        // All four views are looked up once per holder; later binds only set their content.
        notificationViewHolder.icon = (ImageView) view.findViewById(R.id.accNotificationItemIcon);
        notificationViewHolder.description = (TextView) view.findViewById(R.id.accNotificationItemDescription);
        notificationViewHolder.nextArrow = (ImageView) view.findViewById(R.id.accNotificationItemNextArrow);
        notificationViewHolder.container = (LinearLayout) view.findViewById(R.id.accNotificationItemContainer);
        return notificationViewHolder;
    }

    @Override
    public void fillHolderFromItem(Notification item, NotificationViewHolder viewHolder) {
        viewHolder.icon.setImageResource(item.getLevel().getIconResId());
        // Visibility is reset on every bind because holders are recycled; without it, an icon
        // hidden for a detail-mode row would stay hidden when the row is reused.
        viewHolder.icon.setVisibility(View.VISIBLE);
        viewHolder.description.setText(item.getDescription());
        viewHolder.description.setTextColor(ContextCompat.getColor(getContext(), item.getLevel().getTextColorResId()));
        viewHolder.nextArrow.setImageResource(item.getLevel().getChevronResId());
        viewHolder.nextArrow.setVisibility(View.GONE);
        viewHolder.container.setBackgroundResource(item.getLevel().getBackgroundColorResId());
        // The arrow shows for trip banners, or for any banner with a URL; a general banner with a
        // blank URL keeps it hidden.
        if (!isGeneralNotification(item) || StringUtils.isNotBlank(item.getUrl())) {
            viewHolder.nextArrow.setVisibility(View.VISIBLE);
        }
        if (fromReservationDetail) {
            viewHolder.icon.setVisibility(View.GONE);
            // Tracking runs on every bind, so a banner that is rebound while scrolling is reported
            // again.
            AccountAppModule.get().getAnalyticsSender().trackBannerShowedInDetail(item.getCodeForTracking());
        }
        else {
            AccountAppModule.get().getAnalyticsSender().trackBannerShowedInDashboard(item.getCodeForTracking());
        }
    }
    
    private boolean isGeneralNotification(Notification item){
        // A blank trip id is what makes a notification general.
        return StringUtils.isBlank(item.getTripId());
    }

    public static class NotificationViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView description;
        public ImageView nextArrow;
        public LinearLayout container;

        public NotificationViewHolder(View view) {
            super(view);
        }
    }
}
