/*
 * Binds each SpecialRequest to a special_request_item row through a view holder.
 * createViewHolderFromConvertView looks up the four views once per row view. fillHolderFromItem
 * writes the id, the formatted date and the status label, colour and icon.
 */
package com.ixnerex.ui.mydespegar.reservations.specialrequests;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.domain.mydespegar.flights.specialrequests.SpecialRequest;
import com.ixnerex.util.DateUtils;
import com.gm.despegar.R;

import java.util.List;

public class SpecialRequestListAdapter extends BaseHolderArrayAdapter<SpecialRequest, SpecialRequestListAdapter.SpecialRequestHolder> {

    public SpecialRequestListAdapter(Activity context, List<SpecialRequest> specialRequest) {
        super(context, R.layout.special_request_item, specialRequest);
    }

    @Override
    protected void fillHolderFromItem(SpecialRequest item, SpecialRequestHolder holder) {
        // referenceCode is a format string resource that takes the request id as its argument.
        holder.referenceCode.setText(getContext().getString(R.string.referenceCode, item.getId()));
        holder.date.setText(DateUtils.formatMyDespegarShow(item.getDate()));
        // The status object supplies three resources, for the label text, the label colour and the
        // icon, which the following lines read.
        holder.status.setText(getContext().getString(item.getSpecialRequestStatus().getLabelResId()));
        // getColor turns the colour resource id into an ARGB value; passing the id straight to
        // setTextColor would show an unrelated colour.
        holder.status.setTextColor(getContext().getResources().getColor(item.getSpecialRequestStatus().getLabelColorResId()));
        holder.statusIcon.setImageResource(item.getSpecialRequestStatus().getImageResId());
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

    /**
     * Every row is disabled, so the list is display-only and rows cannot be clicked or selected.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    public static class SpecialRequestHolder {
        private TextView  referenceCode;
        private TextView  status;
        private ImageView statusIcon;
        private TextView  date;
    }

}
