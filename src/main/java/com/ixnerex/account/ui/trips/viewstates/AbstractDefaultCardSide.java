/*
 * Renders the default face of a trip card. It fills the header from the reservation's transaction
 * id, PNR and state, and decides how much of the card is shown. Partial reservations show only the
 * header. Canceled ones lose body and footer when the listener asks for collapsing. Other
 * reservations get a contact button only when the state carries a local or exterior phone, and a
 * subclass fills the body. Header and more-options taps go to the DefaultCardOptionsListener,
 * while the contact tap flips the holder to its contact side. findLayoutViews must run, through
 * createView, before populateView, because populateHeader restores colours captured there.
 */
package com.ixnerex.account.ui.trips.viewstates;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.analytics.DashboardClusterActions;
import com.ixnerex.account.analytics.juaniyo.EventTrackerHelper;
import com.ixnerex.account.analytics.juaniyo.EventTrackerReceiver;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.domain.trips.AbstractReservation;
import com.ixnerex.account.domain.trips.Phone;
import com.ixnerex.account.domain.trips.ReservationItem;
import com.ixnerex.account.domain.trips.State;
import com.ixnerex.account.ui.commons.AccountViewHelper;
import com.ixnerex.account.ui.trips.AbstractFlipperRecyclerViewHolder;
import com.ixnerex.account.ui.trips.SideType;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;

public abstract class AbstractDefaultCardSide extends CardSide{
	
	/**
	 * May be null. Every use checks it first, so without a listener the more-options icon keeps
	 * its layout visibility and canceled cards are never collapsed.
	 */
	protected DefaultCardOptionsListener defaultCardOptionsListener;
	
	protected TextView reservationState;
	protected TextView reservationNumber;
	protected TextView reservationNumberLabel;
	protected TextView pnrCode;
	protected TextView pnrCodeLabel;
	protected ImageView stateIcon;
	protected ImageView productIcon;
	protected ImageView moreOptionsIcon;
	
	protected View cardHeader;
	protected View cardHeaderUnderline;
	
	/**
	 * Captured once in findLayoutViews so that a recycled card tinted for one reservation can be
	 * reset when the next reservation has no state colour.
	 */
	private ColorStateList defaultStateTextColors;
	private Drawable defaultUnderlineBackground;
	
	protected View cardBody;
	protected View cardFooter;
	
	protected Button detailButton;
	protected Button contactButton;
	protected Button visaMapButton;
	

	public AbstractDefaultCardSide(DefaultCardOptionsListener defaultCardOptionsListener){
		this.defaultCardOptionsListener = defaultCardOptionsListener;
	}

	@Override
	public SideType getSideType() {
		return SideType.DEFAULT;
	}

	@Override
	public void findLayoutViews(View containerView) {
		//HEADER ELEMENTS
		this.moreOptionsIcon = (ImageView) containerView.findViewById(R.id.moreOptions);
		
		this.cardHeader = containerView.findViewById(R.id.tripCardHeader);
		this.productIcon = (ImageView) containerView.findViewById(R.id.productIcon);
		this.stateIcon =  (ImageView) containerView.findViewById(R.id.stateIcon);
		this.reservationState = (TextView) containerView.findViewById(R.id.representationStateLevel);
		this.reservationNumber = (TextView) containerView.findViewById(R.id.reservationNumber);
		this.reservationNumberLabel = (TextView) containerView.findViewById(R.id.reservationNumberLabel);
		this.pnrCode = (TextView) containerView.findViewById(R.id.pnrCode);
		this.pnrCodeLabel = (TextView) containerView.findViewById(R.id.pnrCodeLabel);

		this.cardHeaderUnderline = containerView.findViewById(R.id.cardHeaderUnderline);
		// Read right after lookup, before any populate call has tinted the views, so the saved
		// values are the layout's own.
		this.defaultStateTextColors = this.reservationState.getTextColors();
		this.defaultUnderlineBackground = this.cardHeaderUnderline.getBackground();

		//BODY ELEMENTS
		this.cardBody = containerView.findViewById(R.id.tripCardBody);
		
		//FOOTER ELEMENTS
		this.cardFooter = containerView.findViewById(R.id.tripCardFooter);
		this.visaMapButton = (Button) containerView.findViewById(R.id.visaMapButton);
		this.detailButton = (Button) containerView.findViewById(R.id.detailButton);
		this.contactButton = (Button) containerView.findViewById(R.id.contactButton);
	}
	
	@Override
	public void populateView(final ReservationItem reservationItem, final ClickCardListener clickCardListener, final AbstractFlipperRecyclerViewHolder abstractViewHolderSide, Integer minHeight){
		final AbstractReservation abstractReservation = reservationItem.getReservation();

		 // The listener is set again on every bind so that it captures the current reservation
		 // rather than one from an earlier bind of a recycled view.
		 this.cardHeader.setClickable(true);
		 this.cardHeader.setEnabled(true);		
		 cardHeader.setOnClickListener(new View.OnClickListener() {
	
	            @Override
	            public void onClick(View v) {
	            	
	            	AccountAppModule.get().getAnalyticsSender().trackTapBooking(abstractReservation.getReservationType().name());
	            	if(defaultCardOptionsListener != null){
	            		defaultCardOptionsListener.onHeaderClicked(reservationItem);
	            	}
	            	
	            }
	      });
		 
		 
		// The header is filled before the partial check, so partial reservations still show
		// number, PNR and state.
		this.populateHeader(reservationItem);
		AbstractReservation reservation = reservationItem.getReservation();
		
		// Partial reservations stop here, so no contact listener is set and populateBody is never
		// called for them.
		if (reservation.isPartial()) {
			this.cardBody.setVisibility(View.GONE);
			this.cardFooter.setVisibility(View.GONE);
			this.moreOptionsIcon.setVisibility(View.GONE);
			return;
		}
		
		//ShowAndHide More Options(DETAIL)
		if(this.defaultCardOptionsListener != null){
			
			// True when the reservation has at least one operation, or when the listener offers a
			// detail option. Because of the short-circuit, showDetailOption is consulted only when
			// the operations list is null or empty.
			Boolean isMoreOptionVisible =  !abstractReservation.isPartial() && (!Lists.isNullOrEmpty(abstractReservation.getOperations()) || defaultCardOptionsListener.showDetailOption());
			
			this.moreOptionsIcon.setVisibility(isMoreOptionVisible ? View.VISIBLE : View.GONE);
			
			if (isMoreOptionVisible) {
				final ReservationItem item = reservationItem;
				this.moreOptionsIcon.setClickable(true);			
				this.moreOptionsIcon.setOnClickListener(new View.OnClickListener() {
		
		            @Override
		            public void onClick(View v) {
		            	if(defaultCardOptionsListener != null){
		            		defaultCardOptionsListener.onMoreOptionsSelected(item);
		            	}
		            }
		      });
			}
		}
		
		// Check if it is a canceled service
		if (reservation.isCanceledReservation()) {
			// Collapsing hides only body and footer. The more-options icon keeps the visibility
			// set just above.
			if (this.defaultCardOptionsListener != null && this.defaultCardOptionsListener.collapseCard()) {
				this.cardBody.setVisibility(View.GONE);
				this.cardFooter.setVisibility(View.GONE);
				return;
			}
		}
		
		// Visibility is restored explicitly because a recycled view may have been hidden by an
		// earlier partial or collapsed reservation.
		this.cardBody.setVisibility(View.VISIBLE);
		this.cardFooter.setVisibility(View.VISIBLE);
		
		// With no state there are no phones, and the contact button is not shown.
		final Phone phones = (reservation.getState() != null) ? reservation.getState().getPhones() : null;
		Boolean isContactVisible = phones != null && (phones.getLocal() != null || phones.getLocalExterior() != null);		
		
		// INVISIBLE rather than GONE keeps the button's space in the footer, so the other footer
		// buttons do not shift.
		this.contactButton.setVisibility(isContactVisible ? View.VISIBLE : View.INVISIBLE);
		
		if(isContactVisible){
		
			this.contactButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Flips from this side to the holder's contact side without collapsing,
						// then reports the tap as a local broadcast event.
						clickCardListener.onCardClicked(AbstractDefaultCardSide.this, abstractViewHolderSide.contactSide, false,abstractViewHolderSide.itemView);
						sendLocalBroadcast(EventTrackerReceiver.TRACK_EVENT, EventTrackerHelper.getContactCardClickEventIntent(abstractReservation.getReservationType().name(), abstractReservation.getTransactionId()));
						
					}
			});
			
			this.contactButton.setClickable(true);
		}
		
		// Only reached for full, non-collapsed cards, after footer visibility is settled.
		this.populateBody(reservationItem, clickCardListener, abstractViewHolderSide);
	
		
	}
	
	/**
	 * Detaches every side's container from the card before populating and attaching this one, so
	 * the card holds a single face. Detaching first also avoids adding a view that still has a
	 * parent, which Android rejects. The three-argument populateView passes a null minimum height.
	 */
	public void showAndPopulateView(final ReservationItem reservationItem, final ClickCardListener clickCardListener, final AbstractFlipperRecyclerViewHolder abstractViewHolderSide){
		for(CardSide each : abstractViewHolderSide.getAllSides()){
			each.removeContainerFromView((CardView)abstractViewHolderSide.itemView);
		}
		
		this.populateView(reservationItem, clickCardListener, abstractViewHolderSide);
		this.show((CardView)abstractViewHolderSide.itemView);
	}
	
	/**
	 * Measures with UNSPECIFIED in both directions, so the result is the content's natural height,
	 * not limited by any parent.
	 */
	public int getContainerHeight(){
		this.containerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return this.containerView.getMeasuredHeight();
	}
	
	/**
	 * Does nothing when the reservation is null. If the state maps to a level with a colour, the
	 * product icon is tinted and the state icon, text and underline take that colour. Otherwise
	 * the untinted product icon and the saved defaults are used.
	 */
	private void populateHeader(final ReservationItem reserverationItem){
		// A value of 0 means no state colour. The icons then use their untinted default resources,
		// and the text colour and underline return to their layout defaults.
		int reservationStateColor = 0;

		RepresentationStateLevel representationStateLevel = null;
		
		AbstractReservation reservation = reserverationItem.getReservation(); 
		
		if (reservation != null) {
			
			//Sets booking number
			String transactionId = reservation.getTransactionId();
			// The number and its label are shown or hidden together; a blank id hides both.
			if(StringUtils.isNotBlank(transactionId)){
				reservationNumberLabel.setText(context.getString(R.string.accTripHeaderReservationNumber));
				this.reservationNumber.setText(transactionId);
				this.reservationNumber.setVisibility(View.VISIBLE);
				this.reservationNumberLabel.setVisibility(View.VISIBLE);
			}else{
				this.reservationNumber.setVisibility(View.GONE);
				this.reservationNumberLabel.setVisibility(View.GONE);
			}
			
			//Sets pnr
			String pnrNumber = reservation.getPnr();
			if(StringUtils.isNotBlank(pnrNumber)){
				// The PNR is formatted into a string resource, while the label text comes from the
				// reservation itself.
				this.pnrCode.setText(context.getString(R.string.accTripHeaderPnrLabel,pnrNumber));
				this.pnrCodeLabel.setText(reservation.getPnrLabel(context));
				this.pnrCode.setVisibility(View.VISIBLE);
				this.pnrCodeLabel.setVisibility(View.VISIBLE);
			}else{
				this.pnrCodeLabel.setVisibility(View.GONE);
				this.pnrCode.setVisibility(View.GONE);
			}
			
			State state = reservation.getState();
			
			if (state != null){
				// fromText may return null, which leaves the colour at 0 and the title empty.
				representationStateLevel = RepresentationStateLevel.fromText(state);
				if(representationStateLevel != null){
					reservationStateColor = representationStateLevel.getTextStateColorResId();
				}
			}
			
			if(representationStateLevel != null){
				this.reservationState.setText(representationStateLevel.getTitle());
			}else{
				// Cleared so that a recycled card does not keep a previous reservation's title.
				this.reservationState.setText(null);
			}
			// Called even when the state is null; a null result empties the state icon.
			RepresentationStateIcon representationStateIcon = RepresentationStateIcon.fromState(state);
			if(representationStateIcon == null){
				this.stateIcon.setImageDrawable(null);
			}
			
			if(reservationStateColor != 0){
				Drawable productIconDrawable = AccountViewHelper.getTintedDrawable(context, getIconResourceId(reservation), reservationStateColor);
				this.productIcon.setImageDrawable(productIconDrawable);
				if(representationStateIcon != null){
					this.stateIcon.setImageResource(representationStateIcon.getImageResourceId());
				}
				this.reservationState.setTextColor(ContextCompat.getColor(context, reservationStateColor));
				this.cardHeaderUnderline.setBackgroundResource(reservationStateColor);
			}else{
				this.productIcon.setImageResource(getIconResourceId(reservation));
				this.reservationState.setTextColor(this.defaultStateTextColors);
				this.cardHeaderUnderline.setBackgroundDrawable(this.defaultUnderlineBackground);
				if(representationStateIcon != null){
					this.stateIcon.setImageResource(representationStateIcon.getDefaultImageResourceId());
				}
			}
			
		}
	}
	
	
	/**
	 * Called only at the end of populateView, for reservations that are neither partial nor
	 * collapsed.
	 */
	protected abstract void populateBody(final ReservationItem reservationItem, final ClickCardListener clickCardListener, final AbstractFlipperRecyclerViewHolder abstractViewHolderSide);

	/**
	 * Drawable resource for the product icon, either tinted with the state colour or used as is.
	 */
	protected abstract int getIconResourceId(AbstractReservation reservation);

	@Override
	public DashboardClusterActions getActionType() {
		return DashboardClusterActions.BACK_FLIP;
	}
	
	/**
	 * onHeaderClicked runs after the booking tap is tracked, and onMoreOptionsSelected runs when
	 * the visible more-options icon is tapped. collapseCard is asked only for canceled
	 * reservations.
	 */
	public interface DefaultCardOptionsListener{
		
		public void onMoreOptionsSelected(ReservationItem reservation);
		public void onHeaderClicked(ReservationItem reservation);
		
		/**
		 * Method to determine if certain reservation has a Detail option in More Options selector
		 */
		public Boolean showDetailOption();
		
		
		/**
		 * Method to determine if the Card will be collapsed when the reservation is canceled
		 * @return {@link Boolean}
		 */
		boolean collapseCard();
		
	}

}
