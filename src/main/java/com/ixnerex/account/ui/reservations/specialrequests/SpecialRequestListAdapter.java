/*
 * Adapter built from a given list of special requests. Each row shows a reference line formatted
 * from the request id, a formatted date when there is one, and the status label, color and icon
 * taken from the request's SpecialRequestStatus.
 */
package com.ixnerex.account.ui.reservations.specialrequests;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.reservations.specialrequests.flights.SpecialRequest;
import com.ixnerex.account.domain.reservations.specialrequests.flights.SpecialRequestStatus;
import com.ixnerex.account.utils.AccountDateUtils;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;

import java.util.List;

/**
 * The special requests of a reservation with their reference, date and status. Rows are not
 * clickable.
 */
public class SpecialRequestListAdapter extends BaseHolderArrayAdapter<SpecialRequest, SpecialRequestListAdapter.SpecialRequestHolder> {

    public SpecialRequestListAdapter(Context context, List<SpecialRequest> specialRequests) {
        super(context, R.layout.acc_special_request_item, specialRequests);
    }

    @Override
    protected void fillHolderFromItem(SpecialRequest item, SpecialRequestHolder holder) {
        // The id is inserted into the reference string resource as its format argument.
        holder.referenceCode.setText(getContext().getString(R.string.accSpecialRequestReferenceCode, item.getId()));
        // A missing date sets null text, which clears any date left in the row from the item it
        // showed before.
        holder.date.setText(item.getDate() != null ? AccountDateUtils.formatSpecialRequestDate(item.getDate()) : null);
        // Label, color and icon all come from this one status value, so they always agree; the
        // status must not be null, because its getters are called directly.
        SpecialRequestStatus status = item.getSpecialRequestStatus();
        holder.status.setText(status.getLabelResId());
        // The status gives a color resource id, which ContextCompat resolves to a color value
        // before setTextColor uses it.
        holder.status.setTextColor(ContextCompat.getColor(getContext(), status.getLabelColorResId()));
        holder.statusIcon.setImageResource(status.getImageResId());
    }

    @Override
    protected SpecialRequestHolder createViewHolderFromConvertView(View convertView) {
        SpecialRequestHolder holder = new SpecialRequestHolder();
        holder.referenceCode = (TextView) convertView.findViewById(R.id.referenceCode);
        holder.date = (TextView) convertView.findViewById(R.id.date);
        holder.status = (TextView) convertView.findViewById(R.id.status);
        holder.statusIcon = (ImageView) convertView.findViewById(R.id.statusIcon);
        return holder;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    public static class SpecialRequestHolder {
        private TextView referenceCode;
        private TextView date;
        private TextView status;
        private ImageView statusIcon;
    }
}
