/*
 * Binds one payment method row: the card image, the description and a nested list of its payments
 * shown through a PaymentMethodRowAdapter.
 */
package com.ixnerex.shopping.ui;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.PaymentMethod;

public class PaymentMethodHolder extends RecyclerView.ViewHolder {

    private ImageView card;
    private TextView description;
    private RecyclerView recyclerView;

    public PaymentMethodHolder(View itemView) {
        super(itemView);
        card = (ImageView) itemView.findViewById(R.id.card);
        description = (TextView)   itemView.findViewById(R.id.description);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerViewModalFee);
        // The nested list does not scroll on its own, so scrolling goes to the outer list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
    }

    public void fillHolderFromItem(PaymentMethod item, Bitmap bm) {
        // When bm is null, the ImageView keeps whatever it showed before, including an image from
        // an item this holder was bound to earlier.
        if (null != bm) {
            card.setImageBitmap(bm);
        }

        description.setText(item.getDescription());
        // Passing true removes and recycles the views of the previous adapter when swapping.
        recyclerView.swapAdapter(new PaymentMethodRowAdapter( item.getPayments()),true);
    }

}
