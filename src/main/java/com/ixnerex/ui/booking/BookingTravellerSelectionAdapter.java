/*
 * Fills traveller list rows through a view holder. createViewHolderFromConvertView looks up the
 * name and summary views once per row view. fillHolderFromItem then writes each item's full name
 * and a summary built from its document, followed by any text a subclass adds.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.account.domain.user.Document;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

import java.util.List;

public class BookingTravellerSelectionAdapter extends BaseHolderArrayAdapter<Traveller, BookingTravellerSelectionAdapter.TravellerHolderView> {

    public BookingTravellerSelectionAdapter(Context context, List<Traveller> list) {
        super(context, R.layout.booking_traveller_row, list);
    }

    @Override
    protected void fillHolderFromItem(Traveller item, TravellerHolderView holder) {
        holder.name.setText(item.getFullName());

        StringBuilder builder = new StringBuilder();

        // The document part is added only when the type and number are both non-blank. It ends
        // with a space so that any extra text follows it. With no document, the summary stays
        // empty unless appendExtraSummary adds text.
        Document document = item.getDocument();
        if ((document != null) && (StringUtils.isNotBlank(document.getType()))
                && (StringUtils.isNotBlank(document.getNumber()))) {
            builder.append(document.getDocumentType().getType());
            builder.append(" ");
            builder.append(Utils.formatDocumentNumber(document.getNumber()));
            builder.append(" ");
        }

        appendExtraSummary(item, builder);

        holder.summary.setText(builder.toString());

    }

    /**
     * A hook for subclasses to add text after the document part; this base version adds nothing.
     */
    protected void appendExtraSummary(Traveller item, StringBuilder builder) {

    }

    @Override
    protected TravellerHolderView createViewHolderFromConvertView(View convertView) {
        TravellerHolderView holder = new TravellerHolderView();
        holder.name = (TextView) convertView.findViewById(R.id.travellerName);
        holder.summary = (TextView) convertView.findViewById(R.id.travellerSummary);
        return holder;
    }

    public static class TravellerHolderView {

        private TextView name;
        private TextView summary;
    }

}
