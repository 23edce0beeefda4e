/*
 * Array adapter that renders each traveller as a name line and a summary line, with a holder
 * caching the two text views.
 */
package com.ixnerex.ui.mydespegar.travellers;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.util.DateUtils;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the list of travellers
 */
public class TravellerListAdapter extends BaseHolderArrayAdapter<Traveller, TravellerListAdapter.TravellerHolder> {

    public TravellerListAdapter(Activity context, int listLayoutResource, CurrentConfiguration currentConfiguration){
        super(context, listLayoutResource);
    }

    /**
     * The summary joins the document and the birth label with ", ". When the document number is
     * not blank, type description T and formatted number N become one entry "T N"; with birth
     * label B the line reads "T N, B". With no document it is just B, and with neither it is
     * empty.
     */
    @Override
    protected void fillHolderFromItem(Traveller traveller, TravellerHolder holder) {
        holder.name.setText(traveller.getFullName());
        List<String> passengerSummary = new ArrayList<>();
        if (traveller.getDocument() != null && StringUtils.isNotBlank(traveller.getDocument().getNumber())) {
            String documentType = traveller.getDocument().getDocumentType().getDescription();
            passengerSummary.add(documentType);
            String documentToDisplay = Utils.formatDocumentNumber(traveller.getDocument().getNumber());
            passengerSummary.add(documentToDisplay);
            String documentAndType = StringUtils.join(passengerSummary, " ");
            // The two parts are replaced by their space-joined form, so the final join puts a
            // comma only between document and birth.
            passengerSummary.clear();
            passengerSummary.add(documentAndType);
        }
        final String formattedBirth = DateUtils.formatInfoLabel(traveller.getBirthDate());
        if (StringUtils.isNotBlank(formattedBirth)) {
            passengerSummary.add(formattedBirth);
        }
        holder.passengerSummary.setText(StringUtils.join(passengerSummary, ", "));
    }

    @Override
    protected TravellerHolder createViewHolderFromConvertView(View convertView) {
        // The holder keeps the two text views found once per convert view.
        final TravellerHolder holder = new TravellerHolder();
        holder.name = (TextView) findView(convertView, R.id.title);
        holder.passengerSummary = (TextView) findView(convertView, R.id.fieldSummary);
        return holder;
    }

    public static class TravellerHolder {
        protected TextView name;
        protected TextView passengerSummary;
    }
}
