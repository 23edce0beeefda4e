/*
 * Binds each Review to a row of htl_review_row. Each row shows a highlighted best and worst
 * comment line, the profile and verified messages, the date, the author's name and country flag,
 * and a colored average score. Views are looked up once per new row into a ViewHolder and then
 * refilled for every item bound to it. The adapter also keeps the total review count reported by
 * the server, so the fragment can ask whether another page should be fetched.
 */
package com.ixnerex.hotels.ui.reviews;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.utils.FlagsResourcesLocator;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.Comment;
import com.ixnerex.hotels.domain.CommentType;
import com.ixnerex.hotels.domain.Review;
import com.ixnerex.hotels.ui.list.HotelAvailabilityItemHelper;
import com.ixnerex.shopping.util.ScoreFormatter;

public class HotelReviewsAdapter extends BaseHolderArrayAdapter<Review, HotelReviewsAdapter.ViewHolder> {

    /**
     * Starts at 0, so hasMoreReviewsToGet stays false until a total is supplied through
     * setTotalReviews.
     */
    private int totalReviews = 0;
    private FlagsResourcesLocator flagsResourcesLocator;

    public HotelReviewsAdapter(Activity activity) {
        super(activity, R.layout.htl_review_row);
        flagsResourcesLocator = new FlagsResourcesLocator();
    }

    /**
     * Returning false for every position makes rows non-selectable, so the list does not deliver
     * item clicks for them.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Runs for a freshly inflated row; caching the views here saves a findViewById walk on every
     * later bind of that row.
     */
    @Override
    protected ViewHolder createViewHolderFromConvertView(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.reviewBestLayout = (LinearLayout) convertView.findViewById(R.id.reviewBestLayout);
        holder.reviewWorstLayout = (LinearLayout) convertView.findViewById(R.id.reviewWorstLayout);
        holder.reviewBestDescription = (TextView) convertView.findViewById(R.id.reviewBestDescription);
        holder.reviewWorstDescription = (TextView) convertView.findViewById(R.id.reviewWorstDescription);
        holder.profileMessage = (TextView) convertView.findViewById(R.id.profileMessage);
        holder.verifiedMessage = (TextView) convertView.findViewById(R.id.verifiedMessage);
        holder.username = (TextView) convertView.findViewById(R.id.username);
        holder.flag = (ImageView) convertView.findViewById(R.id.flag);
        holder.reviewNumber = (TextView) convertView.findViewById(R.id.reviewNumber);
        holder.date = (TextView) convertView.findViewById(R.id.date);
        return holder;
    }

    @Override
    protected void fillHolderFromItem(Review review, ViewHolder holder) {
        showReview(review, holder);
    }

    /**
     * Every branch below sets both content and visibility, so a recycled row never keeps the
     * comment, flag or score of the previous review.
     */
    private void showReview(Review review, ViewHolder holder) {
        showReviewComment(review.getComment(), holder);
        holder.profileMessage.setText(review.getProfileMessage());
        holder.verifiedMessage.setText(review.getVerifiedMessage());
        holder.date.setText(review.getDate());

        if (review.hasUser()) {
            showUserReview(review.getUser(), holder);
        } else {
            showAnonymReview(holder);
        }

        String reviewNumberText = ScoreFormatter.format(review.getAverageScore());
        String reviewTagText = ScoreFormatter.formatReviewTagOnly(review.getAverageScore(), getContext());

        // The row is hidden only when both the number text and the tag text are blank; the tag
        // text is used just for this check and is never displayed.
        if (StringUtils.isBlank(reviewNumberText) && StringUtils.isBlank(reviewTagText)) {
            holder.reviewNumber.setVisibility(View.GONE);
        } else {
            holder.reviewNumber.setVisibility(View.VISIBLE);
            holder.reviewNumber.setText(ScoreFormatter.format(review.getAverageScore()));
            HotelAvailabilityItemHelper.setRatingColor(holder.reviewNumber, review.getAverageScore());
        }

    }

    /**
     * INVISIBLE rather than GONE keeps the flag's space in the layout, so anonymous rows line up
     * with named ones.
     */
    private void showAnonymReview(ViewHolder holder) {
        holder.username.setText(R.string.htlAnonymous);
        holder.flag.setVisibility(View.INVISIBLE);
    }

    private void showUserReview(Review.User user, ViewHolder holder) {
        // A user without a name is shown with the same anonymous label as a review that has no
        // user.
        if (user.hasName()) {
            holder.username.setText(user.getFullName());
        } else {
            holder.username.setText(R.string.htlAnonymous);
        }

        String countryId = user.getCountry();
        // The flag is shown only for a non-empty country id; otherwise it is hidden but keeps its
        // space.
        if (StringUtils.isNotEmpty(countryId)) {
            holder.flag.setVisibility(View.VISIBLE);
            holder.flag.setImageResource(flagsResourcesLocator.getFlagResourceIdOrDefault(countryId));
        } else {
            holder.flag.setVisibility(View.INVISIBLE);
        }
    }

    private void showReviewComment(Comment comment, ViewHolder holder) {
        initBestComment(comment, holder);
        initWorstComment(comment, holder);
    }

    /**
     * The best line is shown when the type equals GOOD ignoring case, or when good text or a title
     * exists. The text prefers good, then title, then "". For example, type GOOD with no good text
     * and no title shows the label followed by ": " and nothing else.
     */
    private void initBestComment(Comment comment, ViewHolder holder) {
        if (comment != null && (StringUtils.equalsIgnoreCase(comment.getType(), CommentType.GOOD.getType()) || comment.getGood() != null
                || comment.getTitle() != null)) {
            holder.reviewBestLayout.setVisibility(View.VISIBLE);
            final String bestOf = getContext().getString(R.string.htlBestOf);
            final String s = comment.getGood() != null ? comment.getGood() : (comment.getTitle() != null ? comment.getTitle() : "");
            holder.reviewBestDescription.setText(getFormattedComment(bestOf, s, R.color.htlGreenReviewBest));
        } else {
            holder.reviewBestLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds "label: comment" and colors and bolds the range 0 to label length plus 1. For a
     * 4-character label that range is [0,5): the label and its colon, but not the space or the
     * comment.
     */
    private Spannable getFormattedComment(String commentType, String comment, int colorResource) {
        Spannable wordtoSpan = new SpannableString(commentType + ": " + comment);
        wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), colorResource)), 0, commentType.length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, commentType.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return wordtoSpan;
    }

    private void initWorstComment(Comment comment, ViewHolder holder) {
        // Unlike the best line, the worst line depends only on non-null bad text; the comment type
        // is ignored.
        if (comment != null && comment.getBad() != null) {
            holder.reviewWorstLayout.setVisibility(View.VISIBLE);
            final String worstOf = getContext().getString(R.string.htlWorstOf);
            final String worstComment = comment.getBad();
            holder.reviewWorstDescription.setText(getFormattedComment(worstOf, worstComment, R.color.htlRoomAvailabilityMsgRed));
        } else {
            holder.reviewWorstLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * One instance per row view, holding the views found in createViewHolderFromConvertView.
     */
    public class ViewHolder {
        private LinearLayout reviewBestLayout;
        private LinearLayout reviewWorstLayout;
        private TextView reviewBestDescription;
        private TextView reviewWorstDescription;
        private TextView profileMessage;
        private TextView verifiedMessage;
        private TextView username;
        private ImageView flag;
        private TextView reviewNumber;
        private TextView date;
    }

    /**
     * The fragment passes the use case's total count after each load and when refilling a
     * recreated list.
     */
    public void setTotalReviews(int totalReviews) {
        this.totalReviews = totalReviews;
    }

    /**
     * Compares the loaded item count with the total. For example, 20 loaded of 45 gives true, and
     * a total of 0 always gives false.
     */
    public boolean hasMoreReviewsToGet() {
        return (super.getCount() < totalReviews);
    }

}
