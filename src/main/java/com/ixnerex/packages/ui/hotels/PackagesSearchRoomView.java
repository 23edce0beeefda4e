/*
 * Room and passenger picker for package searches that adds one rule to the shared validation. When
 * getTotalAdults() is less than getMinorsThan(MINORS_AGE), it shows a message dialog and reports
 * the form as invalid.
 */
package com.ixnerex.packages.ui.hotels;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;

import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.packages.R;
import com.ixnerex.shopping.ui.search.RoomSearch;
import com.ixnerex.shopping.ui.search.SearchRoomView;

public class PackagesSearchRoomView extends SearchRoomView {

  private static final int  MINORS_AGE = 2;

  Fragment parentFragment;
    
  public PackagesSearchRoomView(Context context) {
    super(context);
  }

  public PackagesSearchRoomView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void init(RoomSearch roomSearch, int maxRooms, Integer maxCountForSearch, boolean withChildAge, Fragment parentFragment) {
    super.init(roomSearch, maxRooms, maxCountForSearch, withChildAge, parentFragment);
    // Kept because the validation dialog is shown through this fragment's activity, so init must
    // run before validate.
    this.parentFragment = parentFragment;
    // Passes true when the search has dates and false when it is a search without dates.
    setStateSpinner(!roomSearch.isSearchWithoutDates());
  }

  @Override
  public boolean validate() {
    // The && stops at a failed base validation, so the infants dialog only appears when the base
    // checks pass.
    return super.validate() && validateMinorsPerPackages();
  }

  private boolean validateMinorsPerPackages() {
    // Example: 1 adult and 2 minors gives 1 < 2, which shows the dialog and fails. Equal counts
    // pass.
    if (getTotalAdults() < getMinorsThan(MINORS_AGE)) {
      DialogFragment newFragment = MessageDialogFragment.newInstance(getResources().getString(R.string.pkgValidateMsgInfantsCount));
      newFragment.show(parentFragment.getActivity().getSupportFragmentManager(), "message");
      return false;
    } else {
      return true;
    }

  }
}
