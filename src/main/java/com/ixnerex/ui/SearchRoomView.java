/*
 * Edits how guests are spread over hotel rooms: a number spinner gives the room count and each
 * room is a HotelRoomView inside a placeholder layout. init reads the model's distribution string
 * to build the room views, and spinner changes add or remove one room at a time.
 * updateModelFromView writes room, adult and minor totals and a new distribution string back into
 * the model. validate checks the total guests against an optional maximum. The child views are
 * looked up in init, not in the constructor, so init must run before anything else.
 */
package com.ixnerex.ui;

import com.ixnerex.core.ui.MessageDialogFragment;

import com.ixnerex.core.ui.NumberSpinnerView;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixnerex.commons.ui.research.ReSearchComponent;
import com.ixnerex.ui.hotel.HotelRoomView;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;

public class SearchRoomView extends RelativeLayout implements ReSearchComponent {

    private NumberSpinnerView roomsSpinnerView;
    private RoomSearch    roomSearch;
    private int           maxCount;
    private boolean isHotelSearch;
    private Integer maxGuestForSearch;
    private Fragment parentFragment;
    private List<HotelRoomView> rooms = new ArrayList<HotelRoomView>();
    private LinearLayout roomsPlaceholder;
    private boolean shouldHideIconWhenSmallScreen;
    
    public SearchRoomView(Context context) {
        this(context, null);
    }

    public SearchRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.search_room_view, this, true);
    }

    /**
     * This overload marks the search as non-hotel and is the only one that can set a guest maximum
     * and a fragment; the other two pass null for both, so validate always passes for them.
     */
    public void init(RoomSearch searchModel, int maxCount, Integer maxGuestForSearch, boolean shouldHideIconWhenSmallScreen, Fragment parentFragment) {
    	init(searchModel, maxCount, shouldHideIconWhenSmallScreen, false, maxGuestForSearch, parentFragment);
    }
    
    public void init(RoomSearch searchModel, int maxCount) {
    	init(searchModel, maxCount, true);
    }
    
    public void init(RoomSearch searchModel, int maxCount, boolean shouldHideIconWhenSmallScreen) {
    	init(searchModel, maxCount, shouldHideIconWhenSmallScreen, true, null, null);
    }

    private void init(RoomSearch searchModel, int maxCount, boolean shouldHideIconWhenSmallScreen, boolean isHotelSearch, Integer maxGuestForSearch, Fragment parentFragment) {
    	this.shouldHideIconWhenSmallScreen = shouldHideIconWhenSmallScreen;
    	this.isHotelSearch = isHotelSearch;
    	this.roomSearch = searchModel;
        this.maxCount = maxCount;
        
        // set common views
        this.roomsSpinnerView = (NumberSpinnerView) findViewById(R.id.rooms);
        roomsPlaceholder = (LinearLayout) findViewById(R.id.rooms_placeholder);
        this.maxGuestForSearch = maxGuestForSearch;
        this.parentFragment = parentFragment;

        // Rooms are loaded before the spinner listener is attached, so the setValue calls made
        // while loading happen before any listener is set.
        fillFromHotelSearch();
        
        roomsSpinnerView.setOnValueChangeListener(new NumberSpinnerView.OnValueChangeListener() {
            @Override
            public void onValueChange(int value, int oldValue) {
                // An increase adds one room with 2 adults, for example going from 2 to 3 adds room
                // 3. A decrease removes the last room only while the new value is above 0. A jump
                // of more than one step still adds or removes a single room.
                if (oldValue < value) {
                    addHotelRoom();
                } else if (value > 0) {
                    removeHotelRoom();
                }
            }
        });
    }

    private void fillFromHotelSearch() {
        // The old views and list are dropped so calling init again does not duplicate rooms.
        if(roomsPlaceholder.getChildCount()>0){
            roomsPlaceholder.removeAllViews();
        }
        rooms = new ArrayList<HotelRoomView>();
        loadViewFromDistribution();
        updateHotelRoomSpinnerValidators();
    }

    private void loadViewFromDistribution() {
        // Rooms are separated by "!" and each room is a "-" list: the first number is the adult
        // count and the rest are minor ages. For example "2-5-8!1" gives room 1 with 2 adults and
        // minors aged 5 and 8, and room 2 with 1 adult. A null or empty distribution builds no
        // rooms.
        if (roomSearch.getDistribution() != null && roomSearch.getDistribution().length() > 0) {
            String[] distributions = roomSearch.getDistribution().split("!");
            for (String distribution : distributions) {
                String[] ages = distribution.split("-");
                if (ages.length == 1) {
                    addHotelRoom(Integer.valueOf(ages[0]), new int[] {});
                } else if (ages.length > 1) {
                    int[] copiedAges = new int[ages.length - 1] ;
                    for (int i = 1; i < ages.length; i++) {
                        copiedAges[i-1] = Integer.valueOf(ages[i]);
                    }
                    addHotelRoom(Integer.valueOf(ages[0]), copiedAges);
                }
            }
        }
    }

    private void addHotelRoom(int adultCount) {
    	addHotelRoom(adultCount, new int[0]);
    }
    
    private void addHotelRoom() {
    	addHotelRoom(2);
    }

 	private void addHotelRoom(int adultCount, int[] copiedAges) {
        // The room number is one-based, taken from the list size before adding. The context is
        // cast to Activity, and the spinner is then set to the new room count.
        HotelRoomView hotelRoomView = new HotelRoomView((Activity)getContext(), rooms.size() + 1, adultCount, copiedAges, maxCount, shouldHideIconWhenSmallScreen, isHotelSearch);
        roomsPlaceholder.addView(hotelRoomView);
        rooms.add(hotelRoomView);
        roomsSpinnerView.setValue(rooms.size());
    }

    private void removeHotelRoom() {
        // Only the last room is ever removed, so the remaining rooms keep their numbers.
        HotelRoomView last = rooms.remove((rooms.size() - 1));
        roomsPlaceholder.removeView(last);
    }

    @Override
    public void updateModelFromView() {
        roomSearch.setRoomCount(rooms.size());
        int adultCount = 0;
        int minorCount = 0;
        StringBuilder distributionBuilder = new StringBuilder();
        int index = 0;
        for (HotelRoomView hotelRoomView : rooms) {
            adultCount += hotelRoomView.getAdultCount();
            minorCount += hotelRoomView.getMinorCount();
            // Each room's toString becomes its segment, and "!" is put between segments but not
            // after the last; the result replaces the model's distribution.
            distributionBuilder.append(hotelRoomView.toString() + (index < rooms.size()-1?"!":""));
            index++;
        }
        roomSearch.setAdultCount(adultCount);
        roomSearch.setMinorCount(minorCount);
        roomSearch.setDistribution(distributionBuilder.toString());
    }

    private void updateHotelRoomSpinnerValidators() {
        for (HotelRoomView hrv : rooms) {
            hrv.updateView();
        }
    }

    @Override
    public boolean validate() {
        String message = null;
        
        // The check runs only when both a maximum and a parent fragment were given. A total equal
        // to the maximum passes, for example 10 guests with a maximum of 10, while 11 shows the
        // dialog and returns false.
        if (maxGuestForSearch != null && parentFragment != null) {
        	// acumulamos el total de personas
	        int guestCount = 0;
	        for (HotelRoomView hotelRoomView : rooms) {
	        	guestCount += hotelRoomView.getAdultCount();
	        	guestCount += hotelRoomView.getMinorCount();
			}
	        // comparamos el maximo permitido con la cantidad total de personas
	        if (guestCount > maxGuestForSearch) {
	        	message = getResources().getString(
		                    R.string.validate_msg_packages_passenger_count);
	        }
	        
	        if (message!=null) {
	        	DialogFragment newFragment = MessageDialogFragment.newInstance(message);
	        	newFragment.show(parentFragment.getActivity().getSupportFragmentManager(), "message");
	        	return false;
	        }
        }
        
        return true;
    }
}
