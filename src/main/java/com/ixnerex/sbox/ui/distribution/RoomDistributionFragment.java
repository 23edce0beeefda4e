/*
 * Drives the room distribution screen: it creates the presenter, restores or builds the
 * distribution state, and feeds the presenter's output into a RoomDistributionAdapter. State comes
 * from the arguments on first creation and from the saved bundle after recreation, and
 * presenter.getState writes it back on save. Row callbacks go to the presenter as room and
 * passenger-count changes; the Apply item, onResume and onPause call apply, start and stop.
 * showErrors decodes an error bit mask into message resources shown above the rooms.
 */
package com.ixnerex.sbox.ui.distribution;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.sbox.R;
import com.ixnerex.sbox.domain.distribution.Distribution;

import java.util.ArrayList;
import java.util.List;

public class RoomDistributionFragment extends AbstractRecyclerFragment implements RoomDistributionPickerContract.View {

    /**
     * Intent extra keys shared with RoomDistributionActivity, which puts these values into its
     * intent.
     */
    public static final String DISTRIBUTION_EXTRA = "distributionExtra";
    public static final String PRODUCT_EXTRA = "productExtra";
    public static final String TITLE_EXTRA = "titleExtra";

    /**
     * Request code under which the origin fragment receives the result.
     */
    public static final int REQUEST_DISTRIB = 3;

    private RoomDistributionPickerContract.Presenter presenter;
    private RoomDistributionAdapter roomDistributionAdapter;
    private ProductType productType;

    private static final String DISTRIBUTION_STATE = "distribution_state";


    @Override
    public void setPresenter(RoomDistributionPickerContract.Presenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity's Apply item reaches this fragment's onOptionsItemSelected.
        setHasOptionsMenu(true);
        productType = (ProductType) getArgument(PRODUCT_EXTRA);
        // The new presenter isn't stored here; the restoreState call below needs setPresenter to
        // have assigned the field by then.
        new RoomDistributionPickerPresenter(this);
        RoomDistributionPickerContract.State state;
        if (savedInstanceState == null) {
            // On first creation, the state is built from the distribution argument and the product
            // type.
            state = new RoomDistributionState((Distribution) getArgument(DISTRIBUTION_EXTRA), productType);
        } else {
            // After recreation, the state saved by onSaveInstanceState replaces the arguments, so
            // edits made before recreation survive.
            state = (RoomDistributionPickerContract.State) savedInstanceState.getSerializable(DISTRIBUTION_STATE);
        }

        presenter.restoreState(state);
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.sbox_room_distribution_fragment;
    }

    @Override
    protected Boolean isSimpleModeEnabled() {
        return true;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RoomDistributionRecyclerViewType.Callback roomDistributionViewTypeCallback = new RoomDistributionRecyclerViewType.Callback() {
            @Override
            public void onMinorChanged(int distributionIndex, int count) {
                presenter.changeMinorCount(distributionIndex, count);
            }

            @Override
            public void onAdultChanged(int distributionIndex, int count) {
                presenter.changeAdultCount(distributionIndex, count);
            }

            @Override
            public void onRemoveRoom(int distributionIndex) {
                presenter.deleteRoom(distributionIndex);
            }

            @Override
            public void onAddRoom() {
                presenter.addRoom();
            }
        };

        // Fee hints for minors are enabled for every product type except hotels.
        roomDistributionAdapter = new RoomDistributionAdapter(this, presenter, roomDistributionViewTypeCallback, !ProductType.HOTEL.equals(productType));
        RecyclerView roomsRecyclerView = getRecyclerView();
        roomsRecyclerView.setAdapter(roomDistributionAdapter);
        roomsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == R.id.apply) {
            // Apply is consumed here and not passed to super.
            presenter.apply(getActivity());
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


    @Override
    public void onResume() {
        super.onResume();
        // start runs on every resume, paired with stop in onPause.
        presenter.start();
    }

    /**
     * This will feed the view with the given distributions
     */
    @Override
    public void populateDistributions(List<DistributionViewData> distributionViewDatas) {
        roomDistributionAdapter.setDistributions(distributionViewDatas);
    }

    @Override
    public void scrollToBottom() {
        // Error rows sit above the rooms, so the last position is the final room row whenever a
        // room exists.
        getRecyclerView().smoothScrollToPosition(roomDistributionAdapter.getItemCount() - 1);
    }

    @Override
    public void showErrors(int errors, boolean shouldScrollToTop) {
        // Zero means no errors and clears every message.
        if (errors == 0) {
            roomDistributionAdapter.setErrorMessages(null);
        } else {
            // errors is a bit mask of distribution errors
            List<Integer> messages = new ArrayList<>();
            if ((errors & 8) != 0) {
                messages.add(R.string.sboxDistributionMaxPassengersReached);
            }

            if ((errors & 4) != 0) {
                messages.add(R.string.sboxDistributionRoomTooManyBabies);
            }
            // Bits 2 and 1 give only one message between them, and the plural one wins. E.g.
            // errors = 11 (8 | 2 | 1) shows the max-passengers message and the plural
            // undefined-minors message only.
            if ((errors & 2) != 0) {
                messages.add(R.string.sboxDistributionUndefinedMinors);
            } else  if ((errors & 1) != 0) {
                messages.add(R.string.sboxDistributionUndefinedMinor);
            }
            roomDistributionAdapter.setErrorMessages(messages);
            // Position 0 is the first error message, so this brings the messages into view.
            if (shouldScrollToTop) {
                getRecyclerView().smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.stop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the presenter's current state for the branch in onCreate that restores it.
        outState.putSerializable(DISTRIBUTION_STATE, presenter.getState());
    }
}
