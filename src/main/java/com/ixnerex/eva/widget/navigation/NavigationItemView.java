/*
 * A navigation entry with an icon, an optional badge and a title label, which reports clicks to a
 * listener set from outside. The icon, badge, title and a reference string come from styled
 * attributes, falling back to the evaNavigationViewItem style. The checked flag is merged into the
 * drawable state as Android's checked state, so state-list backgrounds and colours can show
 * selection. The setters for checked state, position, tint and text colour can be called only from
 * this package.
 */
package com.ixnerex.eva.widget.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.android.eva.R;

public class NavigationItemView extends FrameLayout {

    /**
     * Added to the drawable state while the item is checked.
     */
    private static final int[] CHECKED_STATE_SET =
            { android.R.attr.state_checked };

    private final TextView label;
    private boolean checked = false;
    /**
     * Stays INVALID_ITEM_POSITION, -1, until setItemPosition is called.
     */
    private int itemPosition = INVALID_ITEM_POSITION;
    private ColorStateList iconTint;
    private ImageView icon;
    private ImageView badge;
    private String reference;

    private OnItemSelectedListener listener;

    public static final int INVALID_ITEM_POSITION = -1;

    public NavigationItemView(@NonNull Context context) {
        this(context, null);
    }

    public NavigationItemView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.eva_navigation_item, this, true);

        setBackgroundResource(R.drawable.eva_bottom_navigation_item_background);

        icon = (ImageView) findViewById(R.id.icon);
        badge = (ImageView) findViewById(R.id.badge);
        label = (TextView) findViewById(R.id.label);

        // An icon set here gets a null tint because iconTint is not set yet; setIconTintList
        // re-tints the icon afterwards.
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.evaNavigationItemView, defStyleAttr, R.style.evaNavigationViewItem);

        if (attributes.hasValue(R.styleable.evaNavigationItemView_evaNavigationIcon))
            setIcon(ContextCompat.getDrawable(context, attributes.getResourceId(R.styleable.evaNavigationItemView_evaNavigationIcon, 0)));

        if (attributes.hasValue(R.styleable.evaNavigationItemView_evaBadge))
            setBadge(ContextCompat.getDrawable(context, attributes.getResourceId(R.styleable.evaNavigationItemView_evaBadge, 0)));

        if (attributes.hasValue(R.styleable.evaNavigationItemView_evaTitle))
            setTitle(attributes.getString(R.styleable.evaNavigationItemView_evaTitle));

        if (attributes.hasValue(R.styleable.evaNavigationItemView_evaReference))
            reference = attributes.getString(R.styleable.evaNavigationItemView_evaReference);

        attributes.recycle();

        // Clicks are dropped while no listener is set. The listener receives this view, from which
        // it can read getReference or the position.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClicked(NavigationItemView.this);
                }
            }
        });

    }

    private void setTitle(CharSequence title) {
        label.setText(title);
    }

    void setChecked(boolean checked) {
        this.checked = checked;
        // refreshDrawableState rebuilds the state through onCreateDrawableState, which reads the
        // new checked flag; invalidating the icon redraws it.
        icon.invalidate();
        refreshDrawableState();
    }

    @Override public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        label.setEnabled(enabled);
        icon.setEnabled(enabled);
    }

    @Override public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so the checked state fits; mergeDrawableStates writes into
        // the free slot of the returned array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    public String getReference() {
        return reference;
    }

    public void setIcon(Drawable iconDrawable) {
        if (iconDrawable != null) {
            // The tint goes on a new drawable made from the constant state and then mutated, which
            // keeps it from reaching other drawables loaded from the same resource. A drawable
            // without a constant state is wrapped as it is, and null clears the icon.
            final Drawable.ConstantState state = iconDrawable.getConstantState();
            iconDrawable =
                    DrawableCompat.wrap(state == null ? iconDrawable : state.newDrawable())
                            .mutate();
            DrawableCompat.setTintList(iconDrawable, iconTint);
        }
        icon.setImageDrawable(iconDrawable);
    }

    public void setBadge(Drawable badgeDrawable) {
        if (badgeDrawable != null) {
            final Drawable.ConstantState state = badgeDrawable.getConstantState();
            badgeDrawable =
                DrawableCompat.wrap(state == null ? badgeDrawable : state.newDrawable())
                    .mutate();
            // Uses the icon tint that is current at call time; setIconTintList does not re-apply
            // it to the badge.
            DrawableCompat.setTintList(badgeDrawable, iconTint);
        }
        badge.setImageDrawable(badgeDrawable);
    }

    public void setBadgeVisibility(int visibility) {
        badge.setVisibility(visibility);
    }


    void setIconTintList(ColorStateList tint) {
        this.iconTint = tint;
        // Re-applies the new tint by passing the current icon drawable through setIcon again.
        setIcon(icon.getDrawable());
    }

    int getItemPosition() {
        return itemPosition;
    }

    void setItemPosition(int position) {
        itemPosition = position;
    }

    void setTextColor(ColorStateList color) {
        label.setTextColor(color);
    }

    public void setItemBackground(int background) {
        // 0 removes the background instead of looking up a resource.
        Drawable backgroundDrawable =
            background == 0 ? null : ContextCompat.getDrawable(getContext(), background);
        ViewCompat.setBackground(this, backgroundDrawable);
    }

    public void setItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    interface OnItemSelectedListener {

        void onItemClicked(NavigationItemView itemView);

    }
}
