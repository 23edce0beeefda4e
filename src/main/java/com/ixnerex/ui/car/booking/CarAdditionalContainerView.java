/*
 * Lists the titles of car additionals, one inflated row per additional, placed through the
 * one-or-two-column layout's addChildView.
 */
package com.ixnerex.ui.car.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.domain.car.Additional;
import com.gm.despegar.R;

import java.util.List;

public class CarAdditionalContainerView extends OneOrTwoColumnsLinearLayout {

    public CarAdditionalContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarAdditionalContainerView(Context context) {
        super(context);
    }

    public void setCarAdditionals(List<Additional> carAdditionals) {
        // resetView runs before the rows for the new list are added.
        resetView();

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (Additional additional : carAdditionals) {
            // Inflated with no parent; addChildView decides where the row is placed in the column
            // layout.
            View carAdditionalView = inflater.inflate(R.layout.car_additional_view, null, false);

            TextView carAdditionalTextView = (TextView)carAdditionalView.findViewById(R.id.carAdditionalTextView);
            carAdditionalTextView.setText(additional.getTitle());

            addChildView(carAdditionalView);
        }
    }
}
