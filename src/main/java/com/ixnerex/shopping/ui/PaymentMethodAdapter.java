/*
 * Adapts a SortedList of PaymentMethod, ordered by a comparator the caller supplies, to a
 * RecyclerView. The SortedList callback relays each insert, remove, move and change to the
 * matching notify call. Each bind builds a card bitmap from the card specifications and passes it
 * to a PaymentMethodHolder.
 */
package com.ixnerex.shopping.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.CardSpecification;
import com.ixnerex.shopping.domain.PaymentMethod;

import java.util.Comparator;
import java.util.List;

public class PaymentMethodAdapter extends RecyclerView.Adapter<PaymentMethodHolder> {
    private Context context;
    private List<CardSpecification> cardSpecifications;

    private final SortedList<PaymentMethod> mSortedList;
    private final Comparator<PaymentMethod> comparator;
    public static final String CREDIT = "CREDIT";

    public PaymentMethodAdapter(List<PaymentMethod> buyFeeModalItems,
                                List<CardSpecification> cardSpecifications,
                                Comparator<PaymentMethod> comparator) {

        super();
        mSortedList = new SortedList<>(PaymentMethod.class, new SortedList.Callback<PaymentMethod>() {
            @Override
            public int compare(PaymentMethod a, PaymentMethod b) {
                // Goes through the field, which is assigned after the SortedList is created; this
                // works only because the constructor sets comparator before the first add.
                return PaymentMethodAdapter.this.comparator.compare(a, b);
            }

            @Override
            public void onInserted(int position, int count) {
                notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count) {
                notifyItemRangeChanged(position, count);
            }

            @Override
            public boolean areContentsTheSame(PaymentMethod oldItem, PaymentMethod newItem) {
                // Contents are compared with equals, but item identity uses ==, so two equal yet
                // distinct instances count as different items.
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areItemsTheSame(PaymentMethod item1, PaymentMethod item2) {
                return item1 == item2;
            }
        });


        this.cardSpecifications = cardSpecifications;
        this.comparator = comparator;
        // Must follow the comparator assignment, since adding items triggers compare.
        add(buyFeeModalItems);
    }

    @Override
    public PaymentMethodHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // Captured here because onBindViewHolder needs a Context to build the bitmap manager.
        context = parent.getContext();
        return new PaymentMethodHolder(view);

    }

    @Override
    public void onBindViewHolder(PaymentMethodHolder holder, int position) {
        PaymentMethod paymentMethod = mSortedList.get(position);
        // A new manager is built on every bind, using the card specifications given at
        // construction.
        ICreditCardBitMapManager creditCardBitMapManager = new DynamicCardBitmapManager(context, cardSpecifications);

        // The lookup combines the CREDIT constant with the item's credit and bank codes; the
        // result may be null, and the holder handles that.
        Bitmap cardBitMap = creditCardBitMapManager.getCreditCardBitMap(CREDIT, paymentMethod.getCreditCode(), paymentMethod.getBankCode());


        PaymentMethod statusCard = mSortedList.get(position);
        holder.fillHolderFromItem(statusCard, cardBitMap);
    }

    @Override
    public int getItemCount() {
        return mSortedList.size();
    }

    public void add(PaymentMethod model) {
        mSortedList.add(model);
    }

    public void remove(PaymentMethod modelWrapper) {
        mSortedList.remove(modelWrapper);
    }

    public void add(List<PaymentMethod> items) {
        mSortedList.addAll(items);
    }

    public void remove(List<PaymentMethod> items) {
        // Batching merges the individual removals into fewer change notifications.
        mSortedList.beginBatchedUpdates();
        for (PaymentMethod item : items) {
            mSortedList.remove(item);
        }
        mSortedList.endBatchedUpdates();
    }

    /**
     * Keeps existing instances that also appear in rates, removes the rest and adds the new ones.
     * For example, with A and B shown and rates of B and C, A is removed, B stays and C is
     * inserted.
     */
    public void replaceAll(List<PaymentMethod> rates) {
        mSortedList.beginBatchedUpdates();
        // Walking from the end means each removal only shifts positions that have already been
        // visited.
        for (int i = mSortedList.size() - 1; i >= 0; i--) {
            final PaymentMethod model = mSortedList.get(i);
            if (!containsInstance(rates, model)) {
                mSortedList.remove(model);
            }
        }
        mSortedList.addAll(rates);
        mSortedList.endBatchedUpdates();
    }

    private static boolean containsInstance(List<PaymentMethod> items, PaymentMethod model) {
        for (PaymentMethod item : items) {
            if (item == model) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type, which lets onCreateViewHolder inflate viewType
        // directly.
        return R.layout.shp_payment_method_view;
    }
}
