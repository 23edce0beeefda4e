/*
 * Shows a list of additional items as rows of a RecyclerView, one text label per item.
 * onCreateViewHolder inflates the row layout, and the holder looks up its label once.
 * onBindViewHolder then reads the item at the row's position and styles the label from isHerz,
 * choosing both the text color and the rounded background. The list and context given to the
 * constructor are kept as given and read on every bind.
 */
package com.ixnerex.cars.ui.availability;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.AdditionalDTO;

import java.util.List;

public class CarAdditionalsRecyclerViewAdapter extends RecyclerView.Adapter<CarAdditionalsRecyclerViewAdapter.CarAdditionalHolder> {

    private List<AdditionalDTO> additionals;
    private Context context;

    public CarAdditionalsRecyclerViewAdapter(List<AdditionalDTO> additionals, Context context) {
        this.additionals = additionals;
        this.context = context;
    }

    @Override
    public CarAdditionalHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.car_additional_item, null);
        CarAdditionalHolder carAdditionalHolder = new CarAdditionalHolder(view);
        return carAdditionalHolder;
    }

    @Override
    public void onBindViewHolder(final CarAdditionalHolder holder, int position) {
        // The position comes from RecyclerView and stays below getItemCount, so this get is in
        // range as long as the list is not changed without notifying the adapter.
        final AdditionalDTO additional = additionals.get(position);
        holder.additionalText.setText(additional.getText());
        // Color and background are set in both branches on every bind, so a reused label never
        // keeps the previous item's styling.
        holder.additionalText.setTextColor(ContextCompat.getColor(context, additional.isHerz() ? R.color.evaPaletteDarkYellow5 : R.color.evaPaletteGreen4));
        ViewCompat.setBackground(
              holder.additionalText,
              ContextCompat.getDrawable(context, additional.isHerz() ? R.drawable.car_rounded_corner_herz : R.drawable.car_rounded_corner_white));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty: the adapter reports zero rows, so onBindViewHolder is never
        // called to read from it.
        return additionals != null ? additionals.size() : 0;
    }

    class CarAdditionalHolder extends RecyclerView.ViewHolder {

        private TextView additionalText;

        CarAdditionalHolder(View itemView) {
            super(itemView);
            // The label is looked up once per holder, so binding does not search the view tree
            // again.
            additionalText = (TextView) itemView.findViewById(R.id.additional);
        }
    }
}
