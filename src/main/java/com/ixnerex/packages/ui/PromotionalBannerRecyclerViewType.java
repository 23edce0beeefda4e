/*
 * Binds promotional banner items in a recycler list; each banner shows either a collapsed summary
 * or an expanded long text with a horizontal row of selectable stay dates.
 * createViewHolderFromView caches a holder's views once and wires card and close clicks to the
 * OnDateClickListener, reading the holder's position only when a click happens. fillHolderFromItem
 * then, on every bind, applies the shared isExpand flag, picks icons by whether the banner is
 * unbeatable, and rebuilds one date view per option through createDateView. Each date click passes
 * its Stay and its index to the same callback.
 */
package com.ixnerex.packages.ui;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.shapi.PromotionalBanner;
import com.ixnerex.packages.domain.shapi.Stay;

public class PromotionalBannerRecyclerViewType extends RecyclerViewType<PromotionalBanner, PromotionalBannerRecyclerViewType.PromotionalBannerViewHolder>
{
    /**
     * Returned by getAbstractRecyclerFragment.
     */
    private AbstractRecyclerFragment abstractRecyclerFragment;

    /**
     * One flag covers every banner this type binds; setExpand only affects binds made after it, so
     * rows must be rebound before the change shows.
     */
    private boolean isExpand;
    /**
     * Receives card, close and date clicks; the handlers call it without a null check.
     */
    private OnDateClickListener mCallBack;

    public PromotionalBannerRecyclerViewType(final AbstractRecyclerFragment abstractRecyclerFragment, OnDateClickListener callBack, boolean isExpand) {
        this.abstractRecyclerFragment = abstractRecyclerFragment;
        this.mCallBack = callBack;
        this.isExpand = isExpand;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand){
        this.isExpand = isExpand;
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.pkg_promotional_banner;
    }

    @Override
    protected Boolean isClickable() {
        return Boolean.TRUE;
    }


    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(final View view) {
        final PromotionalBannerViewHolder promotionalBannerViewHolder = new PromotionalBannerViewHolder(view);
        promotionalBannerViewHolder.collapseCard = (ImageView) findView(view, R.id.pkgCloseHeader);
        promotionalBannerViewHolder.expandLayout = findView(view, R.id.pkgExpandLayout);
        promotionalBannerViewHolder.collapseLayout = findView(view, R.id.pkgCollapseLayout);
        promotionalBannerViewHolder.datesScroll = (HorizontalScrollView) findView(view, R.id.pkgPromotionalDatesScroll);
        promotionalBannerViewHolder.datesContainer = (ViewGroup) findView(view, R.id.pkgDatesContainer);
        promotionalBannerViewHolder.collapsedText = (TextView) findView(view, R.id.pkgCollapsedText);
        promotionalBannerViewHolder.expandedText = (TextView) findView(view, R.id.pkgExpandedText);
        promotionalBannerViewHolder.iconAndTextPromotionContainer = (ViewGroup) findView(view, R.id.pkgIconAndTextPromotionContainer);
        promotionalBannerViewHolder.iconPromotion = (ImageView) findView(view, R.id.pkgPromotionIcon);
        promotionalBannerViewHolder.collapsedIcon = (ImageView) findView(view, R.id.pkgCollapsedIcon);
        // Scroll bars are hidden on the horizontal date row.
        promotionalBannerViewHolder.datesScroll.setVerticalScrollBarEnabled(false);
        promotionalBannerViewHolder.datesScroll.setHorizontalScrollBarEnabled(false);
        promotionalBannerViewHolder.cardView = (CardView) findView(view, R.id.cardView);
        // Listeners are attached once per holder, and getAdapterPosition is read at click time, so
        // a recycled holder reports the row it currently shows.
        promotionalBannerViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               mCallBack.onCardClickListener(promotionalBannerViewHolder.getAdapterPosition());
            }
        });
        promotionalBannerViewHolder.collapseCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.onCloseClickListener(promotionalBannerViewHolder.getAdapterPosition());
            }
        } );

        return promotionalBannerViewHolder;
    }

    @Override
    public void fillHolderFromItem(final PromotionalBanner promotionalBanner, final PromotionalBannerViewHolder holder) {
        // isExpand picks the layout; the date row is visible only in the expanded layout.
        holder.collapseLayout.setVisibility(isExpand?View.GONE:View.VISIBLE);
        holder.expandLayout.setVisibility(isExpand?View.VISIBLE:View.GONE);
        holder.datesScroll.setVisibility(isExpand?View.VISIBLE:View.GONE);
        holder.expandedText.setText(promotionalBanner.getLongText());
        holder.collapsedText.setText(promotionalBanner.getSummary());
        // Unbeatable banners use the pkg_unbeatable drawable for both icons and show the
        // icon-with-text container in place of the lone icon; other banners use pkg_cupos_icon and
        // the reverse.
        if(promotionalBanner.isUnbeatable()) {
            setIcons(ContextCompat.getDrawable(getContext(), R.drawable.pkg_unbeatable),holder);
            holder.iconAndTextPromotionContainer.setVisibility(View.VISIBLE);
            holder.iconPromotion.setVisibility(View.GONE);

        } else {
            setIcons(ContextCompat.getDrawable(getContext(), R.drawable.pkg_cupos_icon),holder);
            holder.iconAndTextPromotionContainer.setVisibility(View.GONE);
            holder.iconPromotion.setVisibility(View.VISIBLE);

        }
        // Date views are cleared and rebuilt on every bind, so a recycled holder shows this
        // banner's options.
        holder.datesContainer.removeAllViews();
        if(holder.datesContainer.getChildCount() == 0){
            // Only the outer sides of the row get the edge margin: with three options, date 0 has
            // edge/normal, date 1 normal/normal, date 2 normal/edge; a single option gets the edge
            // margin on both sides.
            int datesAmount = promotionalBanner.getOptions().size();
            for(int i = 0; i < datesAmount; i++) {
                int leftMargin;
                int rightMargin;
                if(i == 0) {
                    leftMargin = ScreenUtils.convertDimenToPixel(R.dimen.pkgMarginUnbeatableDateEdge);
                } else{
                    leftMargin = ScreenUtils.convertDimenToPixel(R.dimen.pkgMarginUnbeatableDate);
                }
                if(i == datesAmount -1) {
                    rightMargin = ScreenUtils.convertDimenToPixel(R.dimen.pkgMarginUnbeatableDateEdge);
                } else {
                    rightMargin = ScreenUtils.convertDimenToPixel(R.dimen.pkgMarginUnbeatableDate);
                }
                createDateView(promotionalBanner.getOptions().get(i),holder.datesContainer, leftMargin, rightMargin, i);
            }
        }

    }

    private void setIcons(Drawable drawable, PromotionalBannerViewHolder holder) {
        holder.iconPromotion.setImageDrawable(drawable);
        holder.collapsedIcon.setImageDrawable(drawable);
    }

    /**
     * Each date view spans the container width and reads "dd MMM - dd MMM" from check-in to
     * checkout; its click sends the Stay and its index within the banner's options.
     */
    private void createDateView(final Stay date, ViewGroup viewGroup, int leftMargin, int rightMargin, final int position) {
        LinearLayout item = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.pkg_promotion_date, null, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(leftMargin, 0, rightMargin, 0);
        item.setLayoutParams(params);
        View container = item.findViewById(R.id.dateContainer);
        TextView dateText = (TextView) item.findViewById(R.id.date);
        String dateString = DateUtils.format(date.getCheckIn(),"dd MMM") + " - " + DateUtils.format(date.getCheckout(),"dd MMM");
        dateText.setText(dateString);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.onDateClickListener(date,position);
            }
        });
        viewGroup.addView(item);
    }

    @Override
    @NonNull
    public AbstractRecyclerFragment getAbstractRecyclerFragment() {
        return abstractRecyclerFragment;
    }

    @Override
    protected Class<PromotionalBanner> getItemClass() {
        return PromotionalBanner.class;
    }

    /**
     * Fields are filled by createViewHolderFromView, not by the constructor, so a holder made any
     * other way has them all null.
     */
    static class PromotionalBannerViewHolder extends RecyclerView.ViewHolder {
        private ImageView collapseCard;
        private View expandLayout;
        private View collapseLayout;
        private HorizontalScrollView datesScroll;
        private ViewGroup datesContainer;
        private TextView collapsedText;
        private TextView expandedText;
        private ViewGroup iconAndTextPromotionContainer;
        private ImageView iconPromotion;
        private ImageView collapsedIcon;
        private CardView cardView;

        public PromotionalBannerViewHolder(final View itemView) {
            super(itemView);
        }
    }

    /**
     * Card and close clicks pass an adapter position, while a date click passes the date's index
     * within its banner's options, not a list position.
     */
    public interface OnDateClickListener{
        void onDateClickListener(Stay stay, int position);
        void onCardClickListener(int position);
        void onCloseClickListener(int position);
    }
}
