/*
 * Turns available deal date ranges into rows of dialog_list_item, one text per range. The base
 * adapter builds holders with createViewHolderFromConvertView and fills them with
 * fillHolderFromItem.
 */
package com.ixnerex.ui.deals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.gm.despegar.R;

import java.util.List;

public class DailyDatesAdapter extends BaseHolderArrayAdapter<DailyDealsAvailableDate, DailyDatesAdapter.DailyDealsAvailableDateHolder> {

    public DailyDatesAdapter(Context context, List<DailyDealsAvailableDate> dates) {
        super(context, R.layout.dialog_list_item, dates);
    }

    @Override
    protected void fillHolderFromItem(DailyDealsAvailableDate date, DailyDealsAvailableDateHolder holder) {
        // Both dates use "EE d MMMM" (short weekday, unpadded day, full month name in the device
        // locale), joined by the localized R.string.to text. For example, in English this gives
        // "Mon 5 March", then the to text, then "Fri 9 March".
        String description = DateUtils.format(date.getStartDate(), "EE d MMMM") + " " + super.getContext().getString(R.string.to) + " "
                + DateUtils.format(date.getFinishDate(), "EE d MMMM");

        holder.description.setText(StringUtils.capitalize(description));
    }

    @Override
    protected DailyDealsAvailableDateHolder createViewHolderFromConvertView(View convertView) {
        DailyDealsAvailableDateHolder holder = new DailyDealsAvailableDateHolder();
        // The only view the holder keeps is the row's dialogItem text.
        holder.description = (TextView) convertView.findViewById(R.id.dialogItem);

        return holder;
    }

    public class DailyDealsAvailableDateHolder {
        public TextView description;
    }
}
