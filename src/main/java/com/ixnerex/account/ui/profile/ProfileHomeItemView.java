/*
 * A compound row that inflates its own layout into itself and sets icon and title once from XML
 * attributes when it is inflated from a layout; after that, only the description can be changed,
 * through setDescriptionText.
 */
package com.ixnerex.account.ui.profile;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.account.R;

/**
 * An entry of the profile home: icon, title and a line describing what the entry holds. Icon and
 * title come from the layout attributes (accIcon, accTitle).
 */
public class ProfileHomeItemView extends LinearLayout {

    private TextView descriptionView;

    public ProfileHomeItemView(Context context) {
        super(context);
        // Built from code, there are no attributes, so the icon and title stay as the layout
        // defines them.
        init(context, null);
    }

    public ProfileHomeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.acc_profile_home_item_view, this, true);
        ImageView iconView = (ImageView) findViewById(R.id.profileItemIcon);
        TextView titleView = (TextView) findViewById(R.id.profileItemTitle);
        descriptionView = (TextView) findViewById(R.id.profileItemDescription);
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ProfileHomeItemView);
            iconView.setImageDrawable(attributes.getDrawable(R.styleable.ProfileHomeItemView_accIcon));
            titleView.setText(attributes.getString(R.styleable.ProfileHomeItemView_accTitle));
            // The TypedArray must be recycled once it has been read, which returns it to the
            // framework's pool.
            attributes.recycle();
        }
    }

    /**
     * This works only after construction, because descriptionView is looked up in init.
     */
    public void setDescriptionText(String description) {
        descriptionView.setText(description);
    }
}
