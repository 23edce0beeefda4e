/*
 * Binds Review items into rows of the hotel review layout, each row caching its child views in a
 * ViewHolder. For each review it picks one of four comment layouts from which of the good and bad
 * texts are present. It shows the category only when valid, and fills in either the user's name,
 * flag and location or an anonymous label. It then shows the average score as a number and as a
 * tag. Country lookup uses a map given through setCountriesMap, which must be set before any
 * review whose user has a country is bound.
 */
package com.ixnerex.ui.hotel.reviews;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.domain.hotel.Comment;
import com.ixnerex.domain.hotel.Review;
import com.ixnerex.util.ResourcesLocator;
import com.ixnerex.util.ScoreFormatter;
import com.gm.despegar.R;

import java.util.Map;

public class HotelReviewsAdapter extends BaseHolderArrayAdapter<Review, HotelReviewsAdapter.ViewHolder> {
    
    /**
     * Keyed by the country value of a review's user. It stays null until setCountriesMap is
     * called, and showUserReview reads it for every user with a country.
     */
    private Map<String, Country>     countriesMap;
    private ResourcesLocator resourcesLocator = new ResourcesLocator();
    
    public HotelReviewsAdapter(Activity context) {
        super(context, R.layout.hotel_review_row);
    }
    
    @Override
    public boolean isEnabled(int position) {
        return false;
    }
    
    @Override
    protected ViewHolder createViewHolderFromConvertView(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.reviewBestLayout = (LinearLayout) convertView.findViewById(R.id.reviewBestLayout);
        holder.reviewWorstLayout = (LinearLayout) convertView.findViewById(R.id.reviewWorstLayout);
        holder.bestTitle = (TextView) convertView.findViewById(R.id.reviewBestTitle);
        holder.worstTitle = (TextView) convertView.findViewById(R.id.reviewWorstTitle);
        holder.reviewBestDescription = (TextView) convertView.findViewById(R.id.reviewBestDescription);
        holder.reviewWorstDescription = (TextView) convertView.findViewById(R.id.reviewWorstDescription);
        holder.reviewGeneralDescription = (TextView) convertView.findViewById(R.id.reviewGeneralDescription);
        holder.category = (TextView) convertView.findViewById(R.id.category);
        holder.username = (TextView) convertView.findViewById(R.id.username);
        holder.flag = (ImageView) convertView.findViewById(R.id.flag);
        holder.userLocation = (TextView) convertView.findViewById(R.id.locationDescription);
        holder.reviewNumber = (TextView) convertView.findViewById(R.id.reviewNumber);
        holder.reviewTag = (TextView) convertView.findViewById(R.id.reviewTag);
        holder.goodDivider = (ImageView) convertView.findViewById(R.id.goodDivider);
        return holder;
    }
    
    @Override
    protected void fillHolderFromItem(Review item, ViewHolder holder) {
        showReview(item, holder);
    }
    
    private void showReview(Review review, ViewHolder holder) {
        showReviewComment(review.getComments(), holder);
        // Both branches set the visibility, because a reused row may still carry the state of a
        // review with a different category.
        if(review.isCategoryValid()){
            holder.category.setVisibility(View.VISIBLE);
            holder.category.setText(resourcesLocator.getStringResourceId(review.getCategory()));
        }else{
            holder.category.setVisibility(View.GONE);
        }
        if(review.hasUser()){
            showUserReview(review.getUser(), holder);
        }else{
            showAnonymReview(holder);
        }
        
        // The same average score feeds both the numeric label and the text tag.
        holder.reviewNumber.setText(ScoreFormatter.format(review.getAverageScore()));
        holder.reviewTag.setText(ScoreFormatter.formatReviewTagOnly(review.getAverageScore(), getContext()));
        
    }
    
    
    /**
     * The flag and location are hidden explicitly, since a reused row may have shown them for a
     * user with a known country.
     */
    private void showAnonymReview(ViewHolder holder) {
        holder.username.setText(R.string.anonymous);
        holder.flag.setVisibility(View.GONE);
        holder.userLocation.setVisibility(View.GONE);
    }
    
    /**
     * A user without a name still gets the anonymous label. The flag and location appear only when
     * the user's country is found in countriesMap; a missing or unknown country hides both.
     */
    private void showUserReview(Review.User user, ViewHolder holder) {
        if(user.hasName()){
            holder.username.setText(user.getName());
        }else{
            holder.username.setText(R.string.anonymous);
        }
        Country country = null;
        if(user.getCountry() != null){
            country = countriesMap.get(user.getCountry());
        }
        if(country != null){
            holder.flag.setVisibility(View.VISIBLE);
            holder.userLocation.setVisibility(View.VISIBLE);
            holder.flag.setImageResource(resourcesLocator.getFlagResourceIdOrDefault(country.getId()));
            holder.userLocation.setText(country.getName());
        }else {
            holder.flag.setVisibility(View.GONE);
            holder.userLocation.setVisibility(View.GONE);
        }
        
    }
    
    /**
     * Chooses a layout by which of good and bad are null. With neither, the general description
     * shows, or the empty-review text when the description is null too. With only bad, the worst
     * block shows without its title. With only good, the best block shows without its title or
     * divider. With both, both blocks show with titles and the divider.
     */
    private void showReviewComment(Comment comment, ViewHolder holder) {
        if(comment.getGood() == null && comment.getBad() == null){
            holder.reviewGeneralDescription.setVisibility(View.VISIBLE);
            holder.reviewBestLayout.setVisibility(View.GONE);
            holder.reviewWorstLayout.setVisibility(View.GONE);
            if(comment.getDescription()!=null){
                holder.reviewGeneralDescription.setText(comment.getDescription());
            } else {
                holder.reviewGeneralDescription.setText(getContext().getString(R.string.emptyReview));
            }
        }else if(comment.getGood() == null && comment.getBad() != null){
            holder.reviewBestLayout.setVisibility(View.GONE);
            holder.reviewGeneralDescription.setVisibility(View.GONE);
            holder.reviewWorstLayout.setVisibility(View.VISIBLE);
            holder.worstTitle.setVisibility(View.GONE);
        }else if(comment.getBad() == null && comment.getGood() != null){
            holder.reviewWorstLayout.setVisibility(View.GONE);
            holder.reviewGeneralDescription.setVisibility(View.GONE);
            holder.reviewBestLayout.setVisibility(View.VISIBLE);
            holder.goodDivider.setVisibility(View.GONE);
            holder.bestTitle.setVisibility(View.GONE);
        }else{
            holder.reviewWorstLayout.setVisibility(View.VISIBLE);
            holder.reviewGeneralDescription.setVisibility(View.GONE);
            holder.reviewBestLayout.setVisibility(View.VISIBLE);
            holder.goodDivider.setVisibility(View.VISIBLE);
            holder.bestTitle.setVisibility(View.VISIBLE);
            holder.worstTitle.setVisibility(View.VISIBLE);
        }
        // Both descriptions are written in every case, even when their block is hidden, so text
        // from a reused row does not linger.
        holder.reviewBestDescription.setText(comment.getGood());
        holder.reviewWorstDescription.setText(comment.getBad());
        
    }
    
    /**
     * The fragment calls this with the use case's map before adding reviews, both on first load
     * and when refilling a new view.
     */
    public void setCountriesMap(Map<String, Country> countriesMap) {
        this.countriesMap = countriesMap;
    }

    /**
     * Holds the cached child views of one row, filled by createViewHolderFromConvertView and read
     * by the show methods.
     */
    public class ViewHolder {
        private LinearLayout reviewBestLayout;
        private LinearLayout reviewWorstLayout;
        private TextView reviewBestDescription;
        private TextView reviewWorstDescription;
        private TextView reviewGeneralDescription;
        private TextView bestTitle;
        private TextView category;
        private TextView username;
        private ImageView flag;
        private TextView userLocation;
        private TextView reviewNumber;
        private TextView reviewTag;
        private ImageView goodDivider;
        private TextView worstTitle;
    }
}
