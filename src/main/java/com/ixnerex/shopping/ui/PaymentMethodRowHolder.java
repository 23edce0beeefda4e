/*
 * Shows one bank card payment's description, colored greenLight when the payment is zero-interest
 * and grey2 otherwise. The Context is passed in on each bind to resolve the color.
 */
package com.ixnerex.shopping.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.BankCardPayment;

public class PaymentMethodRowHolder extends RecyclerView.ViewHolder {
    private TextView description;

    public PaymentMethodRowHolder(View itemView) {
        super(itemView);
        description = (TextView) itemView.findViewById(R.id.description);
    }

    public void fillHolderFromItem(Context context, BankCardPayment item) {
        description.setText(item.getDescription());
        description.setTextColor(ContextCompat.getColor(context,
                item.isZeroInterest() ? R.color.greenLight : R.color.grey2));

    }


}
