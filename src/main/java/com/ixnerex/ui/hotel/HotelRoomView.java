/*
 * Edits the occupants of one numbered room: an adult spinner, a minor spinner and one age view per
 * minor. The Activity constructor inflates the layout, seeds both spinners and creates an age view
 * for each given minor age. After that, changes on the minor spinner add or remove age views one
 * at a time. A DualNumberSpinnerValidator built over both spinners with maxCount is refreshed
 * through updateView. Callers read back the adult count, the minor count and a compact string of
 * both.
 */
package com.ixnerex.ui.hotel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.core.ui.DualNumberSpinnerValidator;
import com.ixnerex.core.ui.NumberSpinnerView;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;

public class HotelRoomView extends FrameLayout {
    private LayoutInflater mInflater;
    private Activity mActivity;
    private List<HotelMinorAgeView> mMinorsAge;
    private LinearLayout mMinorsAgesPlaceholder;
    private int mAdultCount;
    /**
     * The initial minor ages passed in. Its length seeds the minor spinner, and each entry seeds
     * one age view.
     */
    private int[] mMinorAges;
    private boolean isHotelSearch;
    private DualNumberSpinnerValidator numberSpinnerValidator;
    
    private NumberSpinnerView mMinorSpinnerView, mAdultSpinnerView;
    private TextView mLabel;
    
    /**
     * Only creates an empty age-view list. It does not inflate or call init, so the spinners and
     * the placeholder stay null.
     */
    public HotelRoomView(Context context) {
        super(context);
        
        mMinorsAge = new ArrayList<HotelMinorAgeView>();
    }
    
    public HotelRoomView(Activity activity, int number, int adults, int[] minors, int maxCount, boolean condensedMode, boolean isHotelSearch) {
        super(activity);
        mMinorsAge = new ArrayList<HotelMinorAgeView>();
        init(activity, number, adults, minors, maxCount, condensedMode, isHotelSearch);
    }

    private void init(Activity activity, int number, int adults, int[] minors, int maxCount, boolean condensedMode, boolean isHotelSearch) {
        mActivity = activity;
        mAdultCount = adults;
        mMinorAges = minors;
        this.isHotelSearch = isHotelSearch;
        
        mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.hotel_search_room, this, true);
        LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        
        findViewById(R.id.roomsIcon).setVisibility(condensedMode ? View.GONE : View.VISIBLE);
        
        mLabel = (TextView) findViewById(R.id.label);
        mLabel.setText(getContext().getString(R.string.room_number, number));
        
        mMinorSpinnerView = (NumberSpinnerView) findViewById(R.id.minors);
        mMinorSpinnerView.setMaxValue(maxCount);
        mMinorSpinnerView.setValue(mMinorAges.length);
        
        mMinorsAgesPlaceholder = (LinearLayout) findViewById(R.id.minors_ages_placeholder);
        
        mAdultSpinnerView = (NumberSpinnerView) findViewById(R.id.adults);
        mAdultSpinnerView.setMaxValue(maxCount);
        mAdultSpinnerView.setValue(mAdultCount);
        
        numberSpinnerValidator = new DualNumberSpinnerValidator(mAdultSpinnerView, mMinorSpinnerView, maxCount);
        
        mAdultSpinnerView.setOnValueChangeListener(new NumberSpinnerView.OnValueChangeListener() {
			@Override
			public void onValueChange(int newValue, int oldValue) {
				// The adult count is kept only through this listener, so getAdultCount reflects
				// the last spinner change.
				mAdultCount = newValue;
			}
		});
        
        mMinorSpinnerView.setOnValueChangeListener(new NumberSpinnerView.OnValueChangeListener() {
			@Override
			public void onValueChange(int newValue, int oldValue) {
				// Adds or removes a single age view per callback, whatever the difference between
				// the two values. A decrease removes a view only while the spinner is above 0.
				if (newValue > oldValue) {
					addMinorAgeView();
				} else if (newValue < oldValue && mMinorSpinnerView.getValue() > 0) {
					removeMinorAgeView();
				}
			}
		});
        
        // Builds the starting age views by calling addMinorAgeView directly, not through the
        // spinner listener.
        for (int minorAge : mMinorAges) {
        	addMinorAgeView(minorAge);
        }
    }

	/**
	 * New minors added from the spinner start with age 0.
	 */
	private void addMinorAgeView() {
		addMinorAgeView(0);
	}
	
	private void addMinorAgeView(int age) {
		// The index given is the current list size, so views are numbered 0, 1, 2 in the order
		// they are added.
		HotelMinorAgeView minorAgeView = new HotelMinorAgeView(mActivity, mMinorsAge.size(), age, isHotelSearch);
		mMinorsAge.add(minorAgeView);
		mMinorsAgesPlaceholder.addView(minorAgeView);
	}

	private void removeMinorAgeView() {
		if (mMinorsAge.size() > 0) {
			// Removes the most recently added view from both the list and the layout, and does
			// nothing on an empty list.
			mMinorsAgesPlaceholder.removeView(mMinorsAge.remove(mMinorsAge.size() - 1));
		}
	}

	public void updateView() {
		numberSpinnerValidator.updateView();
	}
	
	/**
	 * Returns the adult count followed by each minor age prefixed with a dash. For example, 2
	 * adults with minors aged 5 and 8 give "2-5-8", and 2 adults alone give "2".
	 */
	@Override
	public String toString() {
		String minors = "";
		for(HotelMinorAgeView view : mMinorsAge) {
			minors += "-" + view.getAge();
		}
		return mAdultCount + "" + minors;
	}

	public int getAdultCount() {
		return mAdultCount;
	}
	
	/**
	 * Counts the age views, which follow the minor spinner through its listener.
	 */
	public int getMinorCount() {
		return mMinorsAge.size();
	}
}
