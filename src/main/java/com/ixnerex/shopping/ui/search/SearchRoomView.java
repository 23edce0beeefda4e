/*
 * Builds one child view per hotel room from the search model's distribution string, and writes the
 * edited rooms back into that model. `init` must run first: it stores the settings, looks up the
 * child views, rebuilds the rooms from the distribution, and only then attaches the room-count
 * spinner listener. From then on, raising the spinner appends a room with two adults and lowering
 * it drops the last room. `updateModelFromView` recomputes the room, adult and minor totals and
 * the distribution string. `validate` checks the guest total against an optional cap and shows a
 * message dialog when it is exceeded.
 */
package com.ixnerex.shopping.ui.search;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.core.ui.NumberSpinnerView;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.ui.research.ReSearchComponent;

import java.util.ArrayList;
import java.util.List;

public class SearchRoomView extends RelativeLayout implements ReSearchComponent {
	private NumberSpinnerView roomsSpinnerView;
	private LinearLayout roomsPlaceholder;

	private RoomSearch roomSearch;
	private boolean isHotelSearch;
	private List<HotelRoomView> rooms = new ArrayList<HotelRoomView>();
	private int maxCount;
	private Integer maxGuestForSearch;
	private Fragment parentFragment;
	private TextView roomTextView;
	private boolean shouldHideIconWhenSmallScreen;

	public SearchRoomView(Context context) {
		this(context, null);
	}

	public SearchRoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.shp_search_room_view, this, true);
	}

	/**
	 * Passes false for the hotel-search flag and supplies the guest cap and fragment, which are
	 * the only inputs that let `validate` reject anything.
	 */
	public void init(RoomSearch roomSearch, int maxCount, Integer maxCountForSearch, boolean shouldHideIconWhenSmallScreen, Fragment fragment) {
		init(roomSearch, maxCount, shouldHideIconWhenSmallScreen, false, maxCountForSearch, fragment);
	}

	public void init(RoomSearch roomSearch, int maxCount) {
		init(roomSearch, maxCount, true);
	}

	/**
	 * Passes true for the hotel-search flag with no cap and no fragment, so `validate` always
	 * returns true after this overload.
	 */
	public void init(RoomSearch roomSearch, int maxCount, boolean shouldHideIconWhenSmallScreen) {
		init(roomSearch, maxCount, shouldHideIconWhenSmallScreen, true, null, null);
	}

	private void init(RoomSearch roomSearch, int maxCount, boolean shouldHideIconWhenSmallScreen, boolean isHotelSearch, Integer maxCountForSearch, Fragment fragment) {
		this.shouldHideIconWhenSmallScreen = shouldHideIconWhenSmallScreen;
		this.isHotelSearch = isHotelSearch;
		this.roomSearch = roomSearch;
		this.maxCount = maxCount;
		roomsSpinnerView = (NumberSpinnerView) findViewById(R.id.rooms);
		roomsPlaceholder = (LinearLayout) findViewById(R.id.rooms_placeholder);
		this.maxGuestForSearch = maxCountForSearch;
		this.parentFragment = fragment;
		roomTextView = (TextView) findViewById(R.id.rooms_label);
		fillFromHotelSearch();
		roomsSpinnerView.setOnValueChangeListener(new NumberSpinnerView.OnValueChangeListener() {
			@Override
			public void onValueChange(int newValue, int lastValue) {
				// A rising value appends a room. A falling value removes the last room only while
				// the new value stays above zero, so the last room is never removed: 3 to 2 drops
				// room 3, but 1 to 0 drops nothing.
				if (lastValue < newValue) {
					addHotelRoom();
				} else if (newValue > 0) {
					removeHotelRoom();
				}
			}
		});
	}

	private void fillFromHotelSearch() {
		if (roomsPlaceholder.getChildCount() > 0) {
			roomsPlaceholder.removeAllViews();
		}
		// A fresh list restarts room numbering at 1, because `addHotelRoom` numbers rooms from the
		// list size.
		this.rooms = new ArrayList<HotelRoomView>();
		loadViewFromDistribution();
		updateHotelRoomSpinnerValidators();
	}

	private void loadViewFromDistribution() {
		if (this.roomSearch.getDistribution() != null) {
			// Rooms are separated by "!" and each room is "adults" optionally followed by "-age"
			// entries. For example, "2!1-5-9" gives room 1 with 2 adults and no minors, and room 2
			// with 1 adult and minors aged 5 and 9. A non-numeric part makes `Integer.valueOf`
			// throw NumberFormatException.
			String[] distributions = this.roomSearch.getDistribution().split("!");
			for (String string : distributions) {
				String[] values = string.split("-");
				if (values.length == 1) {
					addHotelRoom(Integer.valueOf(values[0]), new int[] {});
				} else if (values.length > 1) {
					int[] minorAges = new int[values.length - 1];

					for (int i=1; i < values.length; i++) {
						minorAges[i - 1] = Integer.valueOf(values[i]);
					}
					addHotelRoom(Integer.valueOf(values[0]), minorAges); // adults - childrens
				}

			}
		}
	}

	private void updateHotelRoomSpinnerValidators() {
		for (HotelRoomView hrv : rooms) {
			hrv.updateView();
		}
	}

	private void addHotelRoom() {
		addHotelRoom(2);
	}

	private void addHotelRoom(int adultCount) {
		addHotelRoom(adultCount, new int[] {});
	}

	private void addHotelRoom(int adultCount, int[] minorAges) {
		// The room number is its 1-based position. The cast requires that the context is an
		// Activity.
		HotelRoomView hotelRoomView = new HotelRoomView((Activity) getContext(), rooms.size() + 1, adultCount, minorAges, maxCount, shouldHideIconWhenSmallScreen, isHotelSearch);
		roomsPlaceholder.addView(hotelRoomView);
		rooms.add(hotelRoomView);

		// Keeps the spinner value equal to the number of room views.
		roomsSpinnerView.setValue(rooms.size());
	}

	private void removeHotelRoom() {
		// Always drops the newest room, and throws if the list is empty.
		HotelRoomView hotelRoomView = rooms.remove(rooms.size() - 1);
		roomsPlaceholder.removeView(hotelRoomView);
	}

	@Override
	public void updateModelFromView() {
		this.roomSearch.setRoomCount(rooms.size());

		int adultCount = 0;
		int minorCount = 0;

		int i = 0;
		StringBuilder distribution = new StringBuilder();
		for (HotelRoomView hotelRoomView : rooms) {

			adultCount += hotelRoomView.getAdultCount();
			minorCount += hotelRoomView.getMinorCount();

			// Joins each room's toString with "!" between entries and none after the last, the
			// same separator the loader splits on.
			distribution.append(hotelRoomView.toString() + (i < rooms.size() - 1 ? "!" : ""));
			i++;
		}

		this.roomSearch.setAdultCount(adultCount);
		this.roomSearch.setMinorCount(minorCount);
		this.roomSearch.setDistribution(distribution.toString());
	}

	@Override
	public boolean validate() {
		String message = null;
		// The cap applies only when both a cap and a fragment were given; the dialog needs the
		// fragment's activity to show itself.
		if (maxGuestForSearch != null && parentFragment != null) {
			int guestCount = 0;
			for (HotelRoomView hotelRoomView : rooms) {
				guestCount = guestCount + hotelRoomView.getAdultCount();
				guestCount = guestCount + hotelRoomView.getMinorCount();
			}
			if (guestCount > maxGuestForSearch) {
				message = getResources().getString(R.string.shpValidateMsgPassengerCount);
			}
			if (message != null) {
				DialogFragment newFragment = MessageDialogFragment.newInstance(message);
				newFragment.show(parentFragment.getActivity().getSupportFragmentManager(), "message");
				return false;
			}
		}
		return true;
	}

	protected int getTotalAdults() {
		int quantity = 0;
		for (HotelRoomView hrv : rooms) {
			quantity = quantity + hrv.getAdultCount();
		}
		return quantity;

	}

	/**
	 * Counts minors strictly younger than the limit across all rooms; ages {3, 12} with limit 12
	 * give 1.
	 */
	protected int getMinorsThan(int limit) {
		int quantity = 0;
		for (HotelRoomView hrv : rooms) {
			quantity = quantity + minorsThan(limit, hrv.getMinorsAges());
		}
		return quantity;
	}

	private int minorsThan(int limit, int[] minorsAges) {
		int minor = 0;
		for (int i : minorsAges) {
			if (i < limit) {
				minor = minor + 1;
			}
		}
		return minor;
	}

	/**
	 * Enables or disables the room-count spinner, its label and every room's own spinners
	 * together.
	 */
	public void setStateSpinner(boolean state) {
		roomsSpinnerView.setEnabledSpinner(state);
		roomTextView.setEnabled(state);
		for (HotelRoomView hrv : rooms) {
			hrv.setEnabledSpinner(state);
		}
	}

}
