/*
 * Shows the user's notifications, marks them seen, and acts on taps and deletions through four use
 * cases. Each use case has its own listener, and the fragment itself listens to the list use case.
 * When the list finishes loading, it fills the adapter, collects the ids of unseen notifications,
 * runs the mark-as-seen use case and sets RESULT_OK on the activity. Listeners are paired with
 * their use cases in onResume and onPause. The instance is retained, so the use cases outlive the
 * view.
 */
package com.ixnerex.ui.notifications;

import android.support.v7.app.AppCompatActivity;
import android.app.Activity;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixnerex.android.dpns.PriceAlertService;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.android.utils.GooglePlayUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.android.utils.ToastUtils;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.notifications.NotificationEntity;
import com.ixnerex.ui.mydespegar.reservations.ReservationDetailActivity;
import com.ixnerex.usecase.notifications.BookingNotificationUseCase;
import com.ixnerex.usecase.notifications.DeleteNotificationUseCase;
import com.ixnerex.usecase.notifications.NotificationsMarkAsSeenUseCase;
import com.ixnerex.usecase.notifications.NotificationsUseCase;
import com.gm.despegar.R;

import java.util.List;

public class NotificationsListFragment extends AbstractListFragment<NotificationEntity> {

	/**
	 * Read from the "currentConfiguration" argument in onCreate. It is passed to the list use
	 * case, the adapter, and the screens opened from items.
	 */
	private CurrentConfiguration currentConfiguration;
	/**
	 * Nulled in onDetach and recreated lazily by getNotificationsListAdapter. The listeners read
	 * this field directly.
	 */
	private NotificationsListAdapter notificationsListAdapter;
	private NotificationsUseCase notificationsUseCase;
	private DeleteNotificationUseCase deleteNotificationUseCase;
	/**
	 * Listener for deleteNotificationUseCase. When the delete finishes, it removes the deleted
	 * entity from the adapter.
	 */
	private DefaultUseCaseListener removeListener;
	private LoadingLayout loadingContainer;
	
	private BookingNotificationUseCase bookingNotificationUseCase;
	private DefaultUseCaseListener bookingNotificationUseCaseListener;
	
	private NotificationsMarkAsSeenUseCase notificationsMarkAsSeenUseCase;
	private DefaultUseCaseListener notificationsMarkAsSeenUseCaseListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance keeps the use cases and their state across activity recreation, so
		// onCreate runs once per fragment.
		setRetainInstance(true);
		currentConfiguration = (CurrentConfiguration) this.getArgument("currentConfiguration");
		// On 10-inch landscape screens the up arrow is not enabled. Elsewhere the home item lets
		// NotificationsActivity finish.
		if (!ScreenUtils.is10InchesLand()) {
			((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		notificationsUseCase = new NotificationsUseCase(currentConfiguration);
		deleteNotificationUseCase = new DeleteNotificationUseCase();
		notificationsListAdapter = getNotificationsListAdapter();
		setListAdapter(notificationsListAdapter);
		removeListener = new AndroidUseCaseListener() {

			@Override
			protected ActivityIf getActivityIf() {
				return (ActivityIf) NotificationsListFragment.this.getActivity();
			}

			@Override
			public void onStartUseCase() {
			}

			@Override
			public void onFinishUseCase() {
				// The toast and the adapter change go through executeOnUIThread, because adapter
				// changes must happen on the UI thread.
				NotificationsListFragment.this.executeOnUIThread(new Runnable() {

					@Override
					public void run() {
						ToastUtils.showToast(R.string.removedFromNotifications);
						// The entity removed is the one set on the use case in
						// onContextItemSelected, which is the row the user long-pressed.
						notificationsListAdapter.remove(deleteNotificationUseCase.getNotification());
					}
				});
			}

			@Override
			public Boolean goBackOnError(AbstractException exception) {
				return false;
			}
		};
		
		bookingNotificationUseCase = new BookingNotificationUseCase();
		bookingNotificationUseCaseListener = new AndroidUseCaseListener() {
			
			@Override
			protected ActivityIf getActivityIf() {
				return (ActivityIf) NotificationsListFragment.this.getActivity();
			}

			@Override
			public void onFinishUseCase() {
				// The reservation detail opens only when the use case produced a reservation;
				// otherwise the tap has no visible effect.
				if (bookingNotificationUseCase.getReservation() != null) {
					ReservationDetailActivity.start(NotificationsListFragment.this.getActivity(), currentConfiguration, bookingNotificationUseCase.getReservation(), false);
				}
			}
			
			@Override
			public Boolean goBackOnError(AbstractException exception) {
				return false;
			}
		};
		
		notificationsMarkAsSeenUseCase = new NotificationsMarkAsSeenUseCase();
		// This screen makes no use of the mark-as-seen result.
		notificationsMarkAsSeenUseCaseListener = new EmptyDefaultUseCaseListener();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.notifications_list_fragment, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadingContainer = (LoadingLayout) view.findViewById(R.id.container);
		// With a retained instance the view is rebuilt on recreation, so the adapter is set again.
		// getNotificationsListAdapter recreates it if onDetach cleared it.
		setListAdapter(getNotificationsListAdapter());
		// Long-pressing a row opens the remove menu built in onCreateContextMenu.
		registerForContextMenu(getListView());
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		NotificationEntity notification = notificationsListAdapter.getItem(position);
		runIntent(notification);
	}

	/**
	 * Chooses the action by notification type. Promotions open the screen mapped from the "url"
	 * extra, and bookings run the booking use case, whose listener opens the reservation. City
	 * guides open the store page for the "cityGuidePackageName" extra, and price alerts start the
	 * intent PriceAlertService builds. Other types do nothing.
	 */
	private void runIntent(NotificationEntity notification) {

		switch (notification.getType()) {

			case PROMOTION_NOTIFICATIONS:
				// Uses the configuration cached by the application rather than the
				// currentConfiguration field.
				startActivity(CoreAndroidApplication.get().getUriMapper().getIntentFromUri(getActivity(), CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration(), notification.getExtra("url", null)));
				break;

			case BOOKING_NOTIFICATIONS:
				bookingNotificationUseCase.setNotification(notification);
				executeUseCase(bookingNotificationUseCase);
				break;

			case CITY_GUIDES_NOTIFICATIONS:
				startActivity(GooglePlayUtils.getAppDetailsIntent((notification.getExtra("cityGuidePackageName", ""))));
				break;

			case PRICE_ALERT_NOTIFICATIONS:
				startActivity(PriceAlertService.createIntent(getActivity(), notification, currentConfiguration));
				break;

			default:
				break;
		}
	}
	
	@Override
	public void onStartUseCase() {
		// Only the list use case has this fragment as its listener, so the loading layout shows
		// only while notifications load.
		loadingContainer.startLoadingOnUIThread(getFragmentIf());
	}

	@Override
	public void onFinishUseCase() {
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				// Replaces the whole list, so a reload does not add duplicate rows.
				notificationsListAdapter.replaceAll(notificationsUseCase.getNotificationsList());
				loadingContainer.stopLoading();
				
				// Only unseen notifications are sent. For example, five loaded with two unseen
				// sends those two ids, and a load where all are seen sends an empty list.
				List<String> seenNotificationsIdList = Lists.newArrayList();
				for (NotificationEntity notification : notificationsUseCase.getNotificationsList()) {
					if (!notification.getSeen()) {
						seenNotificationsIdList.add(notification.getId());
					}
				}
				notificationsMarkAsSeenUseCase.setSeenNotificationsIdList(seenNotificationsIdList);
				executeUseCase(notificationsMarkAsSeenUseCase);					
				// RESULT_OK reaches the fragment that called NotificationsActivity.start, once the
				// list has loaded.
				getActivity().setResult(Activity.RESULT_OK);
			}
		});
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		getActivity().getMenuInflater().inflate(R.menu.remove_menu, menu);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
			case R.id.removeItem:
				// The entity from getMenuItem is kept on the use case so that removeListener can
				// remove the same entity after the delete finishes.
				NotificationEntity notificationToDelete = getMenuItem(item);
				deleteNotificationUseCase.setNotification(notificationToDelete);
				executeUseCase(deleteNotificationUseCase);
				result = true;
				break;
		}
		return result;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The list use case gets this fragment as listener and the ALWAYS trigger. The other three
		// get their own listeners and no trigger argument.
		onResumeUseCase(notificationsUseCase, this, FragmentHelper.UseCaseTrigger.ALWAYS);
		onResumeUseCase(deleteNotificationUseCase, removeListener);
		onResumeUseCase(bookingNotificationUseCase, bookingNotificationUseCaseListener);
		onResumeUseCase(notificationsMarkAsSeenUseCase, notificationsMarkAsSeenUseCaseListener);	
	}

	@Override
	public void onPause() {
		super.onPause();
		// Mirrors onResume, pairing each use case with the same listener it was resumed with.
		onPauseUseCase(notificationsUseCase, this);
		onPauseUseCase(deleteNotificationUseCase, removeListener);
		onPauseUseCase(bookingNotificationUseCase, bookingNotificationUseCaseListener);
		onPauseUseCase(notificationsMarkAsSeenUseCase, notificationsMarkAsSeenUseCaseListener);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Drops the adapter, which was built with the old activity. getNotificationsListAdapter
		// builds a new one when the view is next created.
		notificationsListAdapter = null;
	}

	/**
	 * Creates the adapter with the current activity only when none exists, and otherwise returns
	 * the existing one.
	 */
	private NotificationsListAdapter getNotificationsListAdapter() {
		if (notificationsListAdapter == null) {
			notificationsListAdapter = new NotificationsListAdapter(getActivity(), currentConfiguration);
		}
		return notificationsListAdapter;
	}

}
