/*
 * Builds one list adapter for the reservations screen from three parts in display order: a
 * disclaimer view, an optional header with rows for current reservations, and an optional header
 * with rows for past ones. Only reservations whose product type is in the given list are kept.
 * init must be called once before use: it filters both lists, stores the results and appends the
 * pieces to the merged adapter. getPosition later searches those stored lists for a matching
 * transaction id and turns the match into a row index of the merged list through
 * getPositionInAdapter.
 */
package com.ixnerex.account.ui.reservations.list;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.ixnerex.account.R;
import com.ixnerex.account.domain.reservations.shortdetail.AbstractShortDetailReservation;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.domain.ProductType;

import java.util.ArrayList;
import java.util.List;

public class FilterReservationMergeAdapter extends MergeAdapter {
    
    /**
     * Returned by both position lookups when no row matches; -1 can never be a real row index.
     */
    public static final int NO_ITEM_FOUND = -1;
    
    /**
     * Set by init to filtered copies of the input lists in their original order; getPosition reads
     * them, so init has to run before it.
     */
    private List<AbstractShortDetailReservation> filteredCurrentReservations;
    private List<AbstractShortDetailReservation> filteredPastReservations;
    
    private View reservationsDisclaimer;
    
    private View currentReservationsHeader;
    private View pastReservationHeader;
    
    private ReservationListAdapter currentReservationAdapter;
    private ReservationListAdapter pastReservationAdapter;
    
    public void init(Activity activity, List<AbstractShortDetailReservation> allCurrentReservations, List<AbstractShortDetailReservation> allPastReservations, List<ProductType> productTypes) {
        
    	filteredCurrentReservations = filterByProductType(allCurrentReservations, productTypes);
    	filteredPastReservations = filterByProductType(allPastReservations, productTypes);
    	
    	// We don't add any type of item, we don't add any view either, like the disclaimer, the header sections, etc
    	if (filteredCurrentReservations.isEmpty() && filteredPastReservations.isEmpty()) {
    		return;
    	}
    	
    	// The disclaimer is added first, so it is row 0 whenever anything is shown; each section
    	// then adds its header before its own rows.
    	reservationsDisclaimer = buildDisclaimer(activity);
        addView(reservationsDisclaimer);
        
        if (!filteredCurrentReservations.isEmpty()) {
            currentReservationsHeader = buildSectionHeader(activity, R.string.accActiveReservation);
            addView(currentReservationsHeader);
            // false keeps current rows fully opaque; the past adapter below passes true so its
            // rows are faded.
            currentReservationAdapter = new ReservationListAdapter(activity, false, filteredCurrentReservations);
            addAdapter(currentReservationAdapter);
        }
        
        if (!filteredPastReservations.isEmpty()) {
            pastReservationHeader = buildSectionHeader(activity, R.string.accPastReservation);
            addView(pastReservationHeader);
            pastReservationAdapter = new ReservationListAdapter(activity, true, filteredPastReservations);
            addAdapter(pastReservationAdapter);
        }
        
        notifyDataSetChanged();
    }

    private static View buildDisclaimer(Activity activity) {
        View disclaimerView = activity.getLayoutInflater().inflate(R.layout.acc_disclaimer, null);
        return disclaimerView;
    }

    private static View buildSectionHeader(Activity activity, int title) {
        View sectionHeaderView = activity.getLayoutInflater().inflate(R.layout.acc_reservation_section_header, null);
        TextView textView = (TextView) sectionHeaderView.findViewById(R.id.reservationSectionHeader);
        textView.setText(title);
        return sectionHeaderView;
    }
    
    /**
     * Copies, in their original order, the reservations whose product type appears in
     * productTypes; an empty productTypes list gives an empty result, and then init adds nothing
     * at all.
     */
    private static List<AbstractShortDetailReservation> filterByProductType(List<AbstractShortDetailReservation> reservations, List<ProductType> productTypes) {
    	
    	List<AbstractShortDetailReservation> filterReservations = new ArrayList<AbstractShortDetailReservation>();
    	
    	for (AbstractShortDetailReservation reservation : reservations) {
			if (productTypes.contains(reservation.getProductType())) {
				filterReservations.add(reservation);
			}
    	}
    	
    	return filterReservations;
    }

    /**
     * Matches by transaction id rather than object identity, so a reservation instance obtained
     * elsewhere still finds its row; current reservations are searched before past ones, and the
     * first match wins. The result is a row index in the merged list, so it counts the disclaimer
     * and header rows placed before that reservation.
     */
    public int getPosition(AbstractShortDetailReservation reservation) {
        
    	int positionInAdapter = NO_ITEM_FOUND;
    	List<AbstractShortDetailReservation> allReservations = Lists.newArrayList();
    	allReservations.addAll(filteredCurrentReservations);
    	allReservations.addAll(filteredPastReservations);
        
    	for (AbstractShortDetailReservation each : allReservations) {
        	if (each.getTransactionId().equals(reservation.getTransactionId())) {
        		// The merged rows are searched for this stored element itself, not for the
        		// argument.
        		positionInAdapter = getPositionInAdapter(each);
        		break;
        	}
    	}
        
        return positionInAdapter;
    }
    
    /**
     * The position in this merged list of the first row whose item is (or equals) the given one,
     * or NO_ITEM_FOUND. The stub MergeAdapter in this tree has no such lookup, so it is kept here.
     */
    public int getPositionInAdapter(Object item) {
        // Linear scan over every row, including non-reservation rows such as the disclaimer and
        // headers, so its cost grows with the total row count.
        for (int i = 0; i < getCount(); i++) {
            Object each = getItem(i);
            if (each == item || (each != null && each.equals(item))) {
                return i;
            }
        }
        return NO_ITEM_FOUND;
    }

}
