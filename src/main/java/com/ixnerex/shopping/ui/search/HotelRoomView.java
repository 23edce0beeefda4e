/*
 * Occupancy editor for one numbered room: an adult spinner, a minor spinner and one
 * HotelMinorAgeView per minor in a placeholder row. Age views are first built from the given ages;
 * after that each change of the minor spinner adds or removes one age view at the end, while adult
 * changes are only recorded in mAdultCount. Both spinners share a maximum enforced through
 * DualNumberSpinnerValidator. The counts and ages are read back through the getters and toString.
 */
package com.ixnerex.shopping.ui.search;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.core.ui.DualNumberSpinnerValidator;
import com.ixnerex.core.ui.NumberSpinnerView;
import com.ixnerex.shopping.R;

import java.util.ArrayList;
import java.util.List;

public class HotelRoomView extends FrameLayout {

    private Activity				mActivity;
    private int						mAdultCount;
    /**
     * Initial ages only; current ages live in the age views of mMinorsAge.
     */
    private int[]					mMinorAges;
    private LayoutInflater			mInflater;
    private NumberSpinnerView		mAdultSpinnerView;
    private NumberSpinnerView		mMinorSpinnerView;
    private LinearLayout			mMinorsAgesPlaceholder;
    private List<HotelMinorAgeView>	mMinorsAge	= new ArrayList<HotelMinorAgeView>();
    private TextView				mLabel;
    private DualNumberSpinnerValidator numberSpinnerValidator;
    private boolean isHotelSearch;

    /**
     * Builds the whole view; the Context-only constructor inflates nothing and sets no fields.
     */
    public HotelRoomView(Activity activity, int numberLabel, int adultCount, int[] minorAges,int maxCount, boolean shouldHideIconWhenSmallScreen, boolean isHotelSearch) {
        super(activity);
        init(activity, numberLabel, adultCount, minorAges,maxCount,shouldHideIconWhenSmallScreen,isHotelSearch);
    }

    public HotelRoomView(Context context) {
        super(context);
    }

    private void init(Activity activity, int numberLabel, int adultCount, int[] minorAges,final int maxCount, boolean shouldHideIconWhenSmallScreen, boolean isHotelSearch) {
        mActivity = activity;
        mAdultCount = adultCount;
        mMinorAges = minorAges;
        this.isHotelSearch = isHotelSearch;

        mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.shp_search_room, this, true);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        findViewById(R.id.roomsIcon).setVisibility(shouldHideIconWhenSmallScreen ? GONE : VISIBLE);
        mLabel = (TextView) findViewById(R.id.label);
        mLabel.setText(getContext().getString(R.string.shpRoomNumber, numberLabel));
        mMinorSpinnerView = (NumberSpinnerView) findViewById(R.id.minors);
        mMinorSpinnerView.setMaxValue(maxCount);
        // Starts at the number of given ages, matching the age views created at the end of init.
        mMinorSpinnerView.setValue(mMinorAges.length);
        mMinorsAgesPlaceholder = (LinearLayout) findViewById(R.id.minors_ages_placeholder);
        mAdultSpinnerView = (NumberSpinnerView) findViewById(R.id.adults);
        mAdultSpinnerView.setMaxValue(maxCount);
        mAdultSpinnerView.setValue(mAdultCount);

        // Ties both spinners to maxCount; updateView delegates to it.
        numberSpinnerValidator = new DualNumberSpinnerValidator(this.mAdultSpinnerView, this.mMinorSpinnerView, maxCount);
        
        // Listeners
        mAdultSpinnerView.setOnValueChangeListener(new NumberSpinnerView.OnValueChangeListener() {
            @Override
            public void onValueChange(int value, int oldValue) {
                mAdultCount = value;

            }
        });
        // Each change event adds or removes one age view at the end, new ones with age 0, so
        // earlier ages are kept.
        mMinorSpinnerView.setOnValueChangeListener(new NumberSpinnerView.OnValueChangeListener() {
            @Override
            public void onValueChange(int value, int oldValue) {
                if (value > oldValue)
                    addMinorAgeView();
                else if (value < oldValue) {
                    if (mMinorsAge.size() > 0) {
                        removeMinorAgeView();
                    }
                }
            }
        });
        // Creo los respectivos hijos
        for (int age : mMinorAges) {
            addMinorAgeView(age);
        }
    }

    private void addMinorAgeView() {
        addMinorAgeView(0);
    }

    private void addMinorAgeView(int age) {
        // The index given is the list size before adding, i.e. the zero-based position of the new
        // minor.
        HotelMinorAgeView minorAgeView = new HotelMinorAgeView(mActivity, mMinorsAge.size(), age, isHotelSearch);
        mMinorsAge.add(minorAgeView);
        mMinorsAgesPlaceholder.addView(minorAgeView);
    }

    private void removeMinorAgeView() {
        if (mMinorsAge.size() > 0) {
            HotelMinorAgeView minorAgeView = mMinorsAge.remove(mMinorsAge.size() - 1);
            mMinorsAgesPlaceholder.removeView(minorAgeView);
        }
    }
    
    public void updateView(){
        numberSpinnerValidator.updateView();
    }

    /**
     * Adults followed by "-age" per minor in order, e.g. 2 adults with minors aged 5 and 10 gives
     * "2-5-10"; with no minors just "2".
     */
    public String toString() {
        String rooms = "";
        for (HotelMinorAgeView minorAge : mMinorsAge) {
        	rooms +="-"+ minorAge.getAge();
        }

        return mAdultCount + rooms;
    }

    public int getAdultCount() {
        return mAdultCount;
    }

    /**
     * Counted from the age views rather than read from the spinner.
     */
    public int getMinorCount() {
        return mMinorsAge.size();
    }

    /**
     * Ages in the same order as the age views, oldest-added first.
     */
    protected int[] getMinorsAges() {
        int[] result = new int[mMinorsAge.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = mMinorsAge.get(i).getAge();
        }
        return result;
    }

    /**
     * The label is enabled or disabled along with both spinners.
     */
    protected void setEnabledSpinner(boolean enabled) {
        mAdultSpinnerView.setEnabledSpinner(enabled);
        mMinorSpinnerView.setEnabledSpinner(enabled);
        mLabel.setEnabled(enabled);
    }

}
