/*
 * Displays zero to five identical star images in a row, showing the first N and hiding the rest.
 * The star size comes from a StarSize value or an XML attribute, and init uses it to pick one of
 * three drawables. The count comes from XML or from setStars, and updateView reapplies visibility
 * each time the count changes.
 */
package com.ixnerex.shopping.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnerex.shopping.R;
import com.ixnerex.shopping.ShoppingApi;

public class StarRatingView extends LinearLayout {

    /**
     * Zero stars and the small drawable apply when no XML attribute or size is given.
     */
    private static final int DEFAULT_STARS_NUMBER = 0;
    private static final int DEFAULT_STARS_DRAWABLE = 0;

	private Context mContext;
	
    private ImageView mStar1;
    private ImageView mStar2;
    private ImageView mStar3;
    private ImageView mStar4;
    private ImageView mStar5;
    private int mStars = DEFAULT_STARS_NUMBER;
    private int mStarDrawable = DEFAULT_STARS_DRAWABLE;
    
	public StarRatingView(Context context) {
		super(context);
		this.init(context);
	}
	
    public StarRatingView(Context context, ShoppingApi.StarSize starSize) {
        super(context);
        // The constant's position in its enum declaration becomes the case number in init, so the
        // enum's order decides which drawable is used.
        this.mStarDrawable = starSize.ordinal();
        this.init(context);
    }
	
	public StarRatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.shpStarRatingView);
		// Only this constructor reads a star count; the other two start with zero stars, which
		// stay hidden until setStars is called.
		this.mStars = typedArray.getInt(R.styleable.shpStarRatingView_starsCount,	DEFAULT_STARS_NUMBER);
		this.mStarDrawable = typedArray.getInt(R.styleable.shpStarRatingView_starSize, DEFAULT_STARS_DRAWABLE);
		typedArray.recycle();

        this.init(context);
	}

    private void init(Context context) {
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.shp_stars_rating, this, true);
        
        Drawable star = null;
        
        // Values outside 0 to 2 match no case and leave star null, so the five images get no
        // drawable.
        switch (this.mStarDrawable) {
        case 0:
            star = ResourcesCompat.getDrawable(getResources(), R.drawable.shp_star_small_icon, null);
            break;
 
        case 1:
            star = ResourcesCompat.getDrawable(getResources(), R.drawable.shp_star_medium_icon, null);
            break;
            
        case 2:
            star = ResourcesCompat.getDrawable(getResources(), R.drawable.shp_star_large_icon, null);
            break;
        }

        this.mStar1 = (ImageView)findViewById(R.id.shp_star_1);
        this.mStar1.setImageDrawable(star);

        this.mStar2 = (ImageView)findViewById(R.id.shp_star_2);
        this.mStar2.setImageDrawable(star);

        this.mStar3 = (ImageView)findViewById(R.id.shp_star_3);
        this.mStar3.setImageDrawable(star);
        
        this.mStar4 = (ImageView)findViewById(R.id.shp_star_4);
        this.mStar4.setImageDrawable(star);
        
        this.mStar5 = (ImageView)findViewById(R.id.shp_star_5);
        this.mStar5.setImageDrawable(star);
 
        updateView();
    }
 
    private void updateView() {
        // For example, 3 shows stars one to three and hides four and five. Zero or a negative
        // count hides all of them, and any count above 5 shows all five.
        this.mStar1.setVisibility(this.mStars >= 1 ? View.VISIBLE : View.GONE);
        this.mStar2.setVisibility(this.mStars >= 2 ? View.VISIBLE : View.GONE);
        this.mStar3.setVisibility(this.mStars >= 3 ? View.VISIBLE : View.GONE);
        this.mStar4.setVisibility(this.mStars >= 4 ? View.VISIBLE : View.GONE);
        this.mStar5.setVisibility(this.mStars >= 5 ? View.VISIBLE : View.GONE);
    }
 
    /**
     * The value is not clamped; it is kept as given, and only its comparison with 1 to 5 matters.
     */
    public void setStars(int stars) {
        this.mStars = stars;
        updateView();
    }
}
