/*
 * Shows a list of bank-card payment options in a RecyclerView, one inflated row per entry, and
 * each row holder fills itself from its payment and the row view's context.
 */
package com.ixnerex.shopping.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.BankCardPayment;

import java.util.List;

/**
 * The installment options of one payment method, one row each.
 */
public class PaymentMethodRowAdapter extends RecyclerView.Adapter<PaymentMethodRowHolder> {

	private final List<BankCardPayment> payments;

	public PaymentMethodRowAdapter(List<BankCardPayment> payments) {
		this.payments = payments;
	}

	@Override
	public PaymentMethodRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new PaymentMethodRowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shp_payment_method_row, parent, false));
	}

	@Override
	public void onBindViewHolder(PaymentMethodRowHolder holder, int position) {
		holder.fillHolderFromItem(holder.itemView.getContext(), payments.get(position));
	}

	@Override
	public int getItemCount() {
		// A null list gives zero rows, so onBindViewHolder is never asked for a position in it.
		return payments != null ? payments.size() : 0;
	}
}
