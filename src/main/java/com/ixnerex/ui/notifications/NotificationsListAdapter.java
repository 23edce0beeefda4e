/*
 * Binds NotificationEntity items to rows of the notification_item layout through a view holder.
 * createViewHolderFromConvertView looks up a row's views once, and fillHolderFromItem fills them
 * for each item. It picks a fallback icon by notification type and gives already seen
 * notifications a different row background.
 */
package com.ixnerex.ui.notifications;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.android.dpns.PriceAlertService;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.notifications.NotificationEntity;
import com.ixnerex.util.DateUtils;
import com.gm.despegar.R;

public class NotificationsListAdapter extends BaseHolderArrayAdapter<NotificationEntity, NotificationsListAdapter.NotificationsViewHolder> {

	public NotificationsListAdapter(Activity activity, CurrentConfiguration currentConfiguration) {
		super(activity, R.layout.notification_item);
	}

	@Override
	protected void fillHolderFromItem(NotificationEntity notification, NotificationsViewHolder holder) {
		// 0 is the value passed on when no case below sets an icon, e.g. a price alert whose kind
		// is neither FLIGHT nor HOTEL.
		Integer icon = 0;
		switch (notification.getType()) {

			case PROMOTION_NOTIFICATIONS:
				icon = R.drawable.notification_logo;
				break;

			case BOOKING_NOTIFICATIONS:
				// The drawable comes from the product type named in the "productType" extra. An
				// absent extra is looked up as "".
				icon = ProductType.findByName(notification.getExtra("productType", "")).getNotificationIcon();
				break;

			case CITY_GUIDES_NOTIFICATIONS:
				icon = R.drawable.notification_hotel;
				break;

			case PRICE_ALERT_NOTIFICATIONS:
				// Price alerts are split again by the kind PriceAlertService derives from the
				// notification.
				switch (PriceAlertService.getNotificationType(notification)) {
					case FLIGHT:
						icon = R.drawable.flight_grey;
						break;

					case HOTEL:
						icon = R.drawable.hotel_grey;
						break;
				}
				break;
		}
		// The picture URL is shown in the icon view, and the type-based icon chosen above is
		// passed along with it.
		ImageLoaderUtils.displayImage(notification.getPictureUrl(), holder.iconImageView, icon, null, true, true);
		holder.titleTextView.setText(notification.getTitle());
		holder.descriptionTextView.setText(notification.getDescription());
		holder.receivedDateTextView.setText(DateUtils.formatNotificationsDate(notification.getReceivedDate()));
		// Seen notifications get the grey row selector and unseen ones the normal selector, which
		// is how read state shows in the list.
		holder.rowRelativeLayout.setBackgroundResource(notification.getSeen() ? R.drawable.selector_row_normal_grey_9 : R.drawable.selector_row_normal);
	}

	@Override
	protected NotificationsViewHolder createViewHolderFromConvertView(View convertView) {
		NotificationsViewHolder holder = new NotificationsViewHolder();
		holder.rowRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.notificationRow);
		holder.iconImageView = (ImageView) convertView.findViewById(R.id.notificationIcon);
		holder.titleTextView = (TextView) convertView.findViewById(R.id.notificationTitle);
		holder.descriptionTextView = (TextView) convertView.findViewById(R.id.notificationDescription);
		holder.receivedDateTextView = (TextView) convertView.findViewById(R.id.notificationDate);
		return holder;
	}
	
	/**
	 * Caches the row's views found in createViewHolderFromConvertView, so filling a row needs no
	 * further view lookups.
	 */
	public static class NotificationsViewHolder {
		private RelativeLayout rowRelativeLayout;
		private ImageView iconImageView;
		private TextView titleTextView;
		private TextView descriptionTextView;
		private TextView receivedDateTextView;
	}

}
