/*
 * Binds one UserReview to a review row and is used by both review fragments. Child views are
 * looked up once per holder in createViewHolderFromView. fillHolderFromItem then writes each
 * field, and each optional one is either set and shown or has its view hidden, so a recycled row
 * keeps nothing from the review it showed before. The rating badge also gets a fill color that
 * follows the score.
 */
package com.ixnerex.ticketstours.ui.review;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.android.utils.FlagsResourcesLocator;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.shopping.ui.ShoppingUIUtils;
import com.ixnerex.shopping.util.ShoppingStringsUtils;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.UserReview;

public class DestinationServiceReviewViewType extends
        RecyclerViewType<UserReview, DestinationServiceReviewViewType.DestinationServiceReviewViewholder> {

    private AbstractRecyclerFragment abstractRecyclerFragment;
    /**
     * Maps a nationality to a flag drawable id; there is one instance per row type.
     */
    private FlagsResourcesLocator flagsResourcesLocator;
    
    public DestinationServiceReviewViewType(AbstractRecyclerFragment abstractRecyclerFragment) {

        this.abstractRecyclerFragment = abstractRecyclerFragment;
        flagsResourcesLocator = new FlagsResourcesLocator();
    }
    
    @Override
    protected Integer getLayoutResourceId() {
        
        return R.layout.tkt_review_item;
    }
    
    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(View view) {
        
        // The holder's fields are private, yet this class can set them because it encloses the
        // nested holder class.
        DestinationServiceReviewViewholder destinationServiceReviewViewholder = new DestinationServiceReviewViewholder(view);
        destinationServiceReviewViewholder.imgFlag = (ImageView) view.findViewById(R.id.imgFlag);
        destinationServiceReviewViewholder.txtNameComment = (TextView) view.findViewById(R.id.txtNameComment);
        destinationServiceReviewViewholder.txtComment = (TextView) view.findViewById(R.id.txtComment);
        destinationServiceReviewViewholder.greyLine = view.findViewById(R.id.viewLineGrey);
        destinationServiceReviewViewholder.txtDateComment = (TextView) view.findViewById(R.id.txtDateComment);
        destinationServiceReviewViewholder.txtTripInfo = (TextView) view.findViewById(R.id.txtTripInfo);
        destinationServiceReviewViewholder.reviewNumber = (TextView) view.findViewById(R.id.reviewNumber);
        destinationServiceReviewViewholder.txtSource = (TextView) view.findViewById(R.id.txtSource);
             
        return destinationServiceReviewViewholder;
    } 
    
    @Override
    public void fillHolderFromItem(UserReview userReview, DestinationServiceReviewViewholder holder) {

        if (userReview.getUser() != null) {
        	
        	// Visibility is set in both branches because holders are reused. INVISIBLE keeps the
        	// flag's space in the layout, while the other optional views use GONE and give up
        	// theirs.
        	if (userReview.getUser().getNationality() != null) {
        		holder.imgFlag.setVisibility(View.VISIBLE);
	            holder.imgFlag.setImageResource(flagsResourcesLocator.getFlagResourceIdOrDefault(userReview.getUser().getNationality()));
        	} else {
        		holder.imgFlag.setVisibility(View.INVISIBLE);
        	}     
        	
        	// Name "N" and surname "S" give "N S", and a surname alone gives "S". Otherwise the
        	// name is used alone, and a null name leaves the text empty.
        	if (userReview.getUser().getName() != null && userReview.getUser().getSurname() != null) {       		
	            holder.txtNameComment.setText(userReview.getUser().getName() + " " + userReview.getUser().getSurname());       
        	} else if (userReview.getUser().getSurname() != null) {
				holder.txtNameComment.setText(userReview.getUser().getSurname());
			} else {
				holder.txtNameComment.setText(userReview.getUser().getName());
			}
        } else {
        	holder.imgFlag.setVisibility(View.INVISIBLE);
        	// Without a user, the name is cleared so a reused row shows no earlier name.
        	holder.txtNameComment.setText("");
        }
        
        if (userReview.getDate() != null) {
        	// The date string is shown as given, with no formatting here.
        	holder.txtDateComment.setText(userReview.getDate());
        	holder.txtDateComment.setVisibility(View.VISIBLE);
        } else {
            holder.txtDateComment.setVisibility(View.GONE);
        }
        
        // A blank description, such as one of only spaces, hides the row just as a missing one
        // does.
        if (userReview.getTripInformation() != null &&  StringUtils.isNotBlank(userReview.getTripInformation().getDescription())) {
        	holder.txtTripInfo.setText(userReview.getTripInformation().getDescription());
        	holder.txtTripInfo.setVisibility(View.VISIBLE);
        } else {
            holder.txtTripInfo.setVisibility(View.GONE);
        }
        
        if (userReview.getRating() != null) {
        	// The rating badge's background must be a GradientDrawable, or this cast throws. Its
        	// fill color follows the rating through ShoppingUIUtils, on this row's own copy.
        	GradientDrawable bgShape = (GradientDrawable) holder.reviewNumber.getBackground().mutate();
        	// The rating goes in as a float; ShoppingUIUtils picks the color resource, which is
        	// then resolved with no theme.
        	int colorResId = ShoppingUIUtils.getRatingColorResId(userReview.getRating().floatValue());
	        bgShape.setColor(ResourcesCompat.getColor(getContext().getResources(), colorResId, null));
	        // The result of formatRatingScore is turned into text with String.valueOf.
	        holder.reviewNumber.setText(String.valueOf(ShoppingStringsUtils.formatRatingScore(userReview.getRating().floatValue())));
	        holder.reviewNumber.setVisibility(View.VISIBLE);
        } else {
            holder.reviewNumber.setVisibility(View.GONE);
        }
        
        if (userReview.getSource() != null) {
        	holder.txtSource.setText(userReview.getSource());
        	holder.txtSource.setVisibility(View.VISIBLE);
        } else {
            holder.txtSource.setVisibility(View.GONE);
        }
        
        // The comment is set on every bind with no visibility change; a null comment leaves the
        // view empty.
        holder.txtComment.setText(userReview.getComment());
    } 
    
    @Override
    @NonNull
    public AbstractRecyclerFragment getAbstractRecyclerFragment() {
        
        return abstractRecyclerFragment;
    }
    
    @Override
    protected Class<UserReview> getItemClass() {

        // Declares UserReview as the item this row binds. The header type declares String; these
        // are the two item kinds in the paginated fragment's list.
        return UserReview.class;
    }
    
    /**
     * The fields are filled only by createViewHolderFromView and read in fillHolderFromItem.
     */
    public static class DestinationServiceReviewViewholder extends RecyclerView.ViewHolder {
    	private ImageView imgFlag;
    	private TextView txtNameComment;
    	private TextView txtComment;
        private View greyLine;
        private TextView txtDateComment;
        private TextView txtTripInfo;
        private TextView reviewNumber;
        private TextView txtSource;
        
        public DestinationServiceReviewViewholder(View itemView) {
            super(itemView);
        }	          
    }
}
