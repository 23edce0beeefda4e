/*
 * A collapsible section made of a clickable title row with a label and an arrow, and a container
 * of options below it. The expanded flag holds the state, and both animateExpanded and setExpanded
 * ignore calls that match it. animateExpanded runs a height and arrow animation and notifies the
 * listener, while setExpanded jumps straight to the final state without callbacks. The label text
 * and the options layout can come from XML attributes, with the options inflated into the
 * container at construction.
 */
package com.ixnerex.sbox.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.sbox.R;

public class ExpandableAdvancedOptionsLayout extends LinearLayout {

    /**
     * Milliseconds, shared by the height animation and the arrow rotation so both finish together.
     */
    private static final int ANIMATION_DURATION = 300;
    private boolean expanded;

    private View expandableContainer;
    private TextView expandableLabel;
    private ImageView expandableArrow;
    private ViewGroup optionsContainer;
    private OnOptionsEnabledListener listener;

    public ExpandableAdvancedOptionsLayout(Context context) {
        super(context);

        init(context, null);
    }

    public ExpandableAdvancedOptionsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public ExpandableAdvancedOptionsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.sbox_advanced_search_container, this);
        expandableContainer = findViewById(R.id.sboxAdvTitle);
        expandableLabel = (TextView) findViewById(R.id.sboxAdvTitleLabel);
        expandableArrow = (ImageView) findViewById(R.id.sboxAdvTitleArrow);
        optionsContainer = (ViewGroup) findViewById(R.id.sboxAdvContainer);

        expandableContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpand();
            }
        });

        // Attributes are read only when the view comes from XML; the items layout is inflated only
        // if its attribute is present, so the 0 fallback never reaches inflate.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.sboxAdvancedOptionLayout);
            if (typedArray.hasValue(R.styleable.sboxAdvancedOptionLayout_sboxExpandLabel)) {
                expandableLabel.setText(typedArray.getText(R.styleable.sboxAdvancedOptionLayout_sboxExpandLabel));
            }
            if (typedArray.hasValue(R.styleable.sboxAdvancedOptionLayout_sboxAdvItemsLayout)) {
                int options = typedArray.getResourceId(R.styleable.sboxAdvancedOptionLayout_sboxAdvItemsLayout, 0);
                LayoutInflater.from(context).inflate(options, optionsContainer);
            }
            typedArray.recycle();
        }
    }

    void toggleExpand() {
        animateExpanded(!expanded);
    }

    /**
     * Flips the flag and calls onEnabledChanged before the animation starts; onAnimationEnd on the
     * same listener follows once the height animation finishes.
     */
    public void animateExpanded(boolean expanded) {
        if (this.expanded != expanded) {
            this.expanded = expanded;

            if (listener != null) {
                listener.onEnabledChanged(expanded);
            }

            if (expanded) {
                expand();
            } else {
                collapse();
            }
        }
    }

    /**
     * Sets the final state with no animation and no listener callbacks.
     */
    public void setExpanded(boolean expanded) {
        if (this.expanded != expanded) {
            this.expanded = expanded;

            if (expanded) {
                open();
            } else {
                close();
            }
        }
    }

    private void open() {
        optionsContainer.setVisibility(VISIBLE);
        // Restores WRAP_CONTENT because a previous collapse leaves the container's height at the
        // last small value it animated through.
        optionsContainer.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        optionsContainer.requestLayout();

        expandableArrow.setRotation(180);
    }

    private void close() {
        optionsContainer.setVisibility(GONE);

        expandableArrow.setRotation(0);
    }

    private void expand() {
        final View view = optionsContainer;
        // Measures the container at the parent's exact width with unbounded height to learn the
        // full height it needs before it is shown.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();

        // Starts from a height of 1 pixel so the first frame shows almost nothing before the
        // container grows.
        view.getLayoutParams().height = 1;
        view.setVisibility(VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Grows linearly with interpolated time, so a 300 px target is 150 px halfway; on
                // the last frame it switches to WRAP_CONTENT so the container can still resize
                // when its options change.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? LayoutParams.WRAP_CONTENT
                        : (int)(targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setAnimationListener(new AnimationFinishedListener(true));

        a.setDuration(ANIMATION_DURATION);
        view.startAnimation(a);

        ObjectAnimator animator = ObjectAnimator.ofFloat(expandableArrow, "rotation", 0, 180);
        animator.setDuration(ANIMATION_DURATION);
        animator.start();
    }

    private void collapse() {
        final View view = optionsContainer;
        // Starts from the height measured in the last layout pass, so the collapse begins from
        // what is on screen.
        final int initialHeight = view.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The final frame hides the container instead of setting its height; before that
                // the height shrinks linearly, so from 300 px it is 225 px a quarter of the way
                // through.
                if (interpolatedTime == 1) {
                    view.setVisibility(GONE);
                } else {
                    view.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setAnimationListener(new AnimationFinishedListener(false));
        a.setDuration(ANIMATION_DURATION);

        view.startAnimation(a);

        ObjectAnimator animator = ObjectAnimator.ofFloat(expandableArrow, "rotation", 180, 0);
        animator.setDuration(ANIMATION_DURATION);
        animator.start();
    }

    public void setListener(OnOptionsEnabledListener listener) {
        this.listener = listener;
    }

    public interface OnOptionsEnabledListener {

        void onEnabledChanged(boolean expanded);

        void onAnimationEnd(boolean expanded);
    }

    /**
     * Holds the direction it was created for, so onAnimationEnd reports the state that animation
     * was heading to, even if the flag has changed since.
     */
    private class AnimationFinishedListener implements Animation.AnimationListener {

        private boolean expanded;

        AnimationFinishedListener(boolean expanded) {
            this.expanded = expanded;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (listener != null) {
                listener.onAnimationEnd(expanded);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
