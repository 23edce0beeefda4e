/*
 * Shows one hotel review at a time from a list, with previous and next buttons to step through it.
 * setReviews stores the list and renders position 0. Each button click moves curReviewPos by one
 * and calls updateView, which draws the review at that position. updateView then enables each
 * button only if a review exists in its direction, which keeps the index inside the list. Each
 * review fills the comment area, the category, the author details and the formatted average score.
 * setCountriesMap must be called before any review whose user has a country is shown, since the
 * location name is looked up there.
 */
package com.ixnerex.ui.hotel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.core.domain.places.Country;
import com.ixnerex.domain.hotel.Comment;
import com.ixnerex.domain.hotel.Review;
import com.ixnerex.util.ResourcesLocator;
import com.ixnerex.util.ScoreFormatter;
import com.gm.despegar.R;

import java.util.List;
import java.util.Map;

public class HotelReviewsView extends RelativeLayout{

    private List<Review> reviews;
    private TextView userLocation, category, username, reviewNumber, reviewTag, worstTitle, bestTitle;
    private ResourcesLocator resourcesLocator;
    private ImageView flag;
    private ImageButton nextReview;
    private ImageButton prevReview;
    private TextView reviewBestDescription;
    private TextView reviewWorstDescription;
    private TextView reviewGeneralDescription;
    /**
     * Index into reviews of the review on screen. It starts at 0 and is reset by setReviews.
     */
    private int curReviewPos = 0;
    private LinearLayout reviewBestLayout;
    private LinearLayout reviewWorstLayout;
    /**
     * Maps a user's country id to the Country whose name is shown as the location; showUserReview
     * reads it directly.
     */
    private Map<String, Country> countriesMap;
    
    public HotelReviewsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    public HotelReviewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public HotelReviewsView(Context context) {
        super(context);
        init(context);
    }
    
    /**
     * The list must be non-empty. curReviewPos is reset, so the new list opens at its first
     * review.
     */
    public void setReviews(List<Review> reviews) {
        this.reviews = reviews;
        curReviewPos = 0;
        updateView();
    }
    
    /**
     * Called from every constructor, so the layout and all child views exist before setReviews can
     * run.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.hotel_review_row, this, true);
        resourcesLocator = new ResourcesLocator();
        nextReview = (ImageButton) findViewById(R.id.nextReview);
        prevReview = (ImageButton) findViewById(R.id.prevReview);
        reviewBestLayout = (LinearLayout) findViewById(R.id.reviewBestLayout);
        reviewWorstLayout = (LinearLayout) findViewById(R.id.reviewWorstLayout);
        bestTitle = (TextView) findViewById(R.id.reviewBestTitle);
        worstTitle = (TextView) findViewById(R.id.reviewWorstTitle);
        reviewBestDescription = (TextView) findViewById(R.id.reviewBestDescription);
        reviewWorstDescription = (TextView) findViewById(R.id.reviewWorstDescription);
        reviewGeneralDescription = (TextView) findViewById(R.id.reviewGeneralDescription);
        category = (TextView) findViewById(R.id.category);
        username = (TextView) findViewById(R.id.username);
        flag = (ImageView) findViewById(R.id.flag);
        userLocation = (TextView) findViewById(R.id.locationDescription);
        reviewNumber = (TextView) findViewById(R.id.reviewNumber);
        reviewTag = (TextView) findViewById(R.id.reviewTag);
        
        nextReview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no bounds check here. refreshReviewButtons disables this button at the
                // last review, and that is what keeps the index valid.
                curReviewPos++;
                updateView();
            }
        });
        
        prevReview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This mirrors the next button: the button is disabled at position 0, so the index
                // cannot go below zero.
                curReviewPos--;
                updateView();
            }
        });
    }
    
    private void showReview(Review review) {
        showReviewComment(review.getComments());
        
        // An invalid category hides the label instead of looking up a string resource for it.
        if(review.isCategoryValid()) {
            category.setVisibility(View.VISIBLE);
            category.setText(resourcesLocator.getStringResourceId(review.getCategory()));
        } else {
            category.setVisibility(View.GONE);
        }

        if(review.hasUser()) {
            showUserReview(review.getUser());
        } else {
            showAnonymReview();
        }
        
        // The number and the tag both derive from the same average score. The tag formatter also
        // takes the context, presumably to resolve localized text.
        reviewNumber.setText(ScoreFormatter.format(review.getAverageScore()));
        reviewTag.setText(ScoreFormatter.formatReviewTagOnly(review.getAverageScore(), getContext()));
    }
    
    private void showUserReview(Review.User user) {
        if(user.hasName()) {
            username.setText(user.getName());
        } else {
            username.setText(R.string.anonymous);
        }
            
        // A null country hides both the flag and the location. Otherwise the flag falls back to a
        // default image when none matches, but countriesMap must hold an entry for the id, because
        // its name is read directly.
        String countryId = user.getCountry();
        if(countryId != null){
            flag.setVisibility(View.VISIBLE);
            userLocation.setVisibility(View.VISIBLE);
            flag.setImageResource(resourcesLocator.getFlagResourceIdOrDefault(countryId));
            userLocation.setText(countriesMap.get(countryId).getName());
        } else {
            flag.setVisibility(View.GONE);
            userLocation.setVisibility(View.GONE);
        }
    }
    
    private void showAnonymReview() {
        username.setText(R.string.anonymous);
        flag.setVisibility(View.GONE);
        userLocation.setVisibility(View.GONE);
    }

    /**
     * Picks one of four layouts. With neither good nor bad, it shows the general description, or
     * the emptyReview text when that is also null. With only bad, it shows the worst section; with
     * only good, the best section; with both, both sections.
     */
    private void showReviewComment(Comment comment) {
        if (comment.getGood() == null && comment.getBad() == null) {
            reviewGeneralDescription.setVisibility(View.VISIBLE);
            reviewBestLayout.setVisibility(View.GONE);
            reviewWorstLayout.setVisibility(View.GONE);
            if (comment.getDescription() != null) {
                reviewGeneralDescription.setText(comment.getDescription());
            } else {
                reviewGeneralDescription.setText(getResources().getString(R.string.emptyReview));
            }
        }else if (comment.getGood() == null && comment.getBad() != null) {
            reviewBestLayout.setVisibility(View.GONE);
            reviewGeneralDescription.setVisibility(View.GONE);
            reviewWorstLayout.setVisibility(View.VISIBLE);
            worstTitle.setVisibility(View.VISIBLE);
        }else if (comment.getBad() == null && comment.getGood() != null) {
            reviewWorstLayout.setVisibility(View.GONE);
            reviewGeneralDescription.setVisibility(View.GONE);
            reviewBestLayout.setVisibility(View.VISIBLE);
            bestTitle.setVisibility(View.VISIBLE);
        }else {
            reviewWorstLayout.setVisibility(View.VISIBLE);
            reviewGeneralDescription.setVisibility(View.GONE);
            reviewBestLayout.setVisibility(View.VISIBLE);
            bestTitle.setVisibility(View.VISIBLE);
            worstTitle.setVisibility(View.VISIBLE);
        }
        // Both texts are set in every case, so a hidden section still carries the current review's
        // value, which may be null.
        reviewBestDescription.setText(comment.getGood());
        reviewWorstDescription.setText(comment.getBad());
    }

    /**
     * With 3 reviews at position 2, prev is enabled (2 > 0) and next is disabled (2 > 2 is false).
     * With a single review, both buttons are disabled.
     */
    private void refreshReviewButtons() {
        prevReview.setEnabled(curReviewPos > 0);
        nextReview.setEnabled(reviews.size() - 1 > curReviewPos);
    }


    /**
     * Requires reviews to be set and curReviewPos to be a valid index, because reviews.get throws
     * otherwise.
     */
    private void updateView() {
        showReview(reviews.get(curReviewPos));
        refreshReviewButtons();
    }

    public void setCountriesMap(Map<String, Country> countriesMap) {
        this.countriesMap = countriesMap;
    }
}
