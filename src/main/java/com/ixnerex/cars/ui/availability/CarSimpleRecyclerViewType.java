/*
 * Is a recycler row type whose item is a plain String shown in a single TextView. The TextView is
 * looked up once, when the holder is created, and fillHolderFromItem only sets the text on it, so
 * bound rows skip findViewById. The fragment given to the constructor is handed back through
 * getAbstractRecyclerFragment.
 */
package com.ixnerex.cars.ui.availability;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;

/**
 * A plain text row of the car results, such as the low availability notice.
 */
public class CarSimpleRecyclerViewType extends RecyclerViewType<String, CarSimpleRecyclerViewType.CarSimpleViewHolder> {

    private AbstractRecyclerFragment abstractRecyclerFragment;

    public CarSimpleRecyclerViewType(AbstractRecyclerFragment abstractRecyclerFragment) {
        this.abstractRecyclerFragment = abstractRecyclerFragment;
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.car_simple_text_row;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(View view) {
        CarSimpleViewHolder holder = new CarSimpleViewHolder(view);
        // The lookup is done once per holder and cached, so rebinding a recycled row only changes
        // its text.
        holder.text = (TextView) view.findViewById(R.id.carSimpleText);
        return holder;
    }

    @Override
    public void fillHolderFromItem(String item, CarSimpleViewHolder holder) {
        holder.text.setText(item);
    }

    @Override
    @NonNull
    public AbstractRecyclerFragment getAbstractRecyclerFragment() {
        return abstractRecyclerFragment;
    }

    @Override
    protected Class<String> getItemClass() {
        // Matches the String item type declared in the class signature.
        return String.class;
    }

    public static class CarSimpleViewHolder extends RecyclerView.ViewHolder {

        /**
         * Private, but the enclosing class reads and writes it directly because the holder is a
         * nested class.
         */
        private TextView text;

        public CarSimpleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
