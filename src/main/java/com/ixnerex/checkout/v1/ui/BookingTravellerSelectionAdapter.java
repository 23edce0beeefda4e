/*
 * Adapter that fills one row per traveller with the traveller's full name and a summary line. The
 * summary is the traveller's document summary, if there is a document, followed by whatever a
 * subclass adds in appendExtraSummary.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.IDocument;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.R;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.java.collections.Lists;

import java.util.List;

public class BookingTravellerSelectionAdapter extends
            BaseHolderArrayAdapter<ITraveller, BookingTravellerSelectionAdapter.TravellerHolderView> {

    public BookingTravellerSelectionAdapter(Context context, List<? extends ITraveller> travellers) {
        super(context, R.layout.chk_booking_traveller_row, Lists.newArrayList(Lists.safeArrayList(travellers)));
    }

    @Override
    protected void fillHolderFromItem(ITraveller traveller, TravellerHolderView holder) {
        holder.name.setText(traveller.getFullName());

        // The summary starts empty, so a traveller with no document and no extras gets an empty
        // summary line.
        StringBuilder summarySb = new StringBuilder();
        IDocument document = traveller.getDocument();
        if (document != null) {
            summarySb.append(IDocument.SummaryHelper.getDocumentSummary(document));
        }

        appendExtraSummary(traveller, summarySb);

        holder.summary.setText(summarySb.toString());
    }

    /**
     * Extension point for subclasses; it runs after the document summary is added, so any extra
     * text follows it.
     */
    protected void appendExtraSummary(ITraveller traveller, StringBuilder summarySb) {
        // add more data if you want
    }

    @Override
    protected TravellerHolderView createViewHolderFromConvertView(View convertView) {
        TravellerHolderView holder = new TravellerHolderView();
        holder.name = (TextView) convertView.findViewById(R.id.travellerName);
        holder.summary = (TextView) convertView.findViewById(R.id.travellerSummary);
        return holder;
    }

    /**
     * Holds the two TextViews looked up once per convert view, which fillHolderFromItem then
     * reuses.
     */
    public static class TravellerHolderView {
        private TextView name;
        private TextView summary;
    }

}
