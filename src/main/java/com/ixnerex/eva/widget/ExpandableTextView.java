/*
 * Shows a text clipped to a minimum number of lines that expands to its full length when the view
 * is tapped, with an optional indicator icon and an optional 150 ms height animation. Attributes
 * are read, the layout is inflated, and onFinishInflate binds the inner views and draws the first
 * state through updateView. updateView alone applies mCollapsed to the line limit, ellipsis, icon
 * and listener calls. After the first layout of each text, a posted check turns collapsing off
 * when the text fits in the minimum lines.
 */
package com.ixnerex.eva.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.android.eva.R;

public class ExpandableTextView extends RelativeLayout{

    private boolean mCollapsed = true; // Show short version as default.
    /**
     * When false, updateView forces the expanded state and hides the indicator icon.
     */
    private boolean isCollapsible = true;
    private boolean isEllipsizeEnd = false;
    private boolean showIconIndicator = true;
    /**
     * Line count captured at the first layout after construction or setText, compared with
     * minLinesInTextView in initializationAction.
     */
    private int textLineCount;

    private ImageView mIconIndicator;
    private TextView expandableText;
    private int pixelsTextSize;
    private int minLinesInTextView = 3;
    private boolean isInitialized = false;
    private boolean animatedExpand = false;
    /**
     * Pixel height of the collapsed text, saved by an animated expand as the end height of an
     * animated collapse; 0 until an animated expand has run.
     */
    private int collapsedTextSize;
    private int textColor;
    /**
     * Set from animatedExpand only by a tap and cleared by either animation, so changes made
     * through setters never animate.
     */
    private boolean shouldAnimate = false;
    private OnExpandListener listener;
    private String typeface;

    public ExpandableTextView(Context context) {
        super(context);
        initAttrs(null);
        init();
        // The inflater does not finish views built in code, so this call binds the children and
        // draws the first state.
        onFinishInflate();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
        init();
    }

    private void initAttrs(AttributeSet attrs) {
        // Defaults when an attribute is missing: 3 minimum lines, collapsible, icon shown, text
        // size 0, colour from evaExpandableTextViewTextColor, no fontFamily, no animation.
        final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.evaExpandableTextView);
        minLinesInTextView = attributes.getInt(R.styleable.evaExpandableTextView_evaMinLines, 3);
        isCollapsible = attributes.getBoolean(R.styleable.evaExpandableTextView_evaIsCollapsible, true);
        showIconIndicator = attributes.getBoolean(R.styleable.evaExpandableTextView_evaShowIconIndicator, true);
        pixelsTextSize = attributes.getDimensionPixelSize(R.styleable.evaExpandableTextView_android_textSize, 0);
        textColor = attributes.getInt(R.styleable.evaExpandableTextView_android_textColor, ResourcesCompat.getColor(getResources(), R.color.evaExpandableTextViewTextColor, null));
        typeface = attributes.getString(R.styleable.evaExpandableTextView_android_fontFamily);
        animatedExpand = attributes.getBoolean(R.styleable.evaExpandableTextView_evaAnimatedExpand, false);
        attributes.recycle();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.eva_expandable_text_view, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mIconIndicator = (ImageView) findViewById(R.id.expandable_indicator);
        expandableText = (TextView) findViewById(R.id.expandable_text);

        // 0 means no android:textSize was given, so the layout's own size is kept.
        if(pixelsTextSize != 0){
            expandableText.setTextSize(TypedValue.COMPLEX_UNIT_PX, pixelsTextSize);
        }
        expandableText.setTextColor(textColor);
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mCollapsed = !mCollapsed;
                ExpandableTextView.this.shouldAnimate = animatedExpand;
                updateView();
            }
        });

        if (this.typeface != null) {
            this.expandableText.setTypeface(Typeface.create(this.typeface, Typeface.NORMAL));
        }

        // Draws the first state before the line count is known, so the text starts limited to
        // minLinesInTextView lines.
        updateView();
    }

    private void doAnimateExpand(){
        // Pins the text at its current height, lifts the line limit, and measures at the same
        // width with unbounded height to learn the full height to animate to.
        int currentLinesTextHeight = expandableText.getMeasuredHeight();
        collapsedTextSize = currentLinesTextHeight;
        expandableText.setHeight(currentLinesTextHeight);
        expandableText.setMaxLines(Integer.MAX_VALUE);
        expandableText.measure(View.MeasureSpec.makeMeasureSpec(expandableText.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(LinearLayout.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED));
        int finalHeight = expandableText.getMeasuredHeight();
        // Animating "height" calls TextView.setHeight on every frame, so the text stays fixed at
        // the last height after the animation ends.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(expandableText, "height",  currentLinesTextHeight, finalHeight);
        objectAnimator.setDuration(150);
        objectAnimator.start();
        shouldAnimate = false;
    }

    private void doAnimateCollapse(){
        // Reverses the expand: starts from the current height, restores the line limit and
        // animates down to collapsedTextSize.
        int currentLinesTextHeight = expandableText.getMeasuredHeight();
        expandableText.setHeight(currentLinesTextHeight);
        expandableText.setMaxLines(minLinesInTextView);
        int finalHeight = collapsedTextSize;
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(expandableText, "height",  currentLinesTextHeight, finalHeight);
        objectAnimator.setDuration(150);
        objectAnimator.start();
        shouldAnimate = false;
    }

    private Runnable initializationAction = new Runnable() {
        @Override
        public void run() {
            // With 3 minimum lines, a text measured at 5 lines stays collapsible and is collapsed
            // again; one at 2 lines becomes non-collapsible and shows in full.
            setCollapsible(textLineCount > minLinesInTextView);
        }
    };

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(!isInitialized){
            // Measured only once per text, after a layout has given it its width, because the line
            // count depends on wrapping.
            textLineCount = expandableText.getLineCount();
            isInitialized = true;
            // Posted so setCollapsible and its updateView run after this layout pass instead of
            // inside it.
            post (initializationAction);
            
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending initializationAction so it cannot change a detached view.
        removeCallbacks(initializationAction);
    }

    public void updateView() {
        if (!isCollapsible) {
            mCollapsed = false;
        }

        if (mCollapsed) {
            if (shouldAnimate) {
                doAnimateCollapse();
            } else {
                expandableText.setMaxLines(minLinesInTextView);
            }
            // Ellipsis is only set after setEllipsize(true); the expanded branch and setText clear
            // it.
            if(isEllipsizeEnd){
                expandableText.setEllipsize(TextUtils.TruncateAt.END);
            }
            mIconIndicator.setImageResource(R.drawable.eva_collapse_down);
            if (isCollapsible) {
                onCollapse();
            }
        } else {
            if (shouldAnimate) {
                doAnimateExpand();
            } else {
                expandableText.setMaxLines(Integer.MAX_VALUE);
            }

            if(isEllipsizeEnd){
                expandableText.setEllipsize(null);
            }

            if(!isCollapsible){
                mIconIndicator.setVisibility(View.GONE);
            } else {
                mIconIndicator.setImageResource(R.drawable.eva_collapse_up);
                onExpand();
            }

        }

        // Check if icon indicator allowed to be visible
        if(showIconIndicator && isCollapsible){
            // This final step overrides any icon visibility set in the branches above.
            mIconIndicator.setVisibility(View.VISIBLE);
        }else{
            mIconIndicator.setVisibility(View.GONE);
        }
    }

    public void onCollapse() {
        if (listener != null) {
            listener.onCollapseView(this);
        }
    }

    public void onExpand() {
        if (listener != null) {
            listener.onExpandView(this);
        }
    }

    public void setText(CharSequence styledText) {
        expandableText.setEllipsize(null);
        // The height pinned by an animation is dropped so the new text sizes itself.
        expandableText.setMinHeight(0);
        // setMaxLines also replaces the pixel maximum left by an animation's setHeight, so with
        // the minimum cleared the text can size itself.
        expandableText.setMaxLines(mCollapsed ? minLinesInTextView : Integer.MAX_VALUE);
        expandableText.setText(styledText);
        isInitialized = false;
    }

    /**
     * Applies at once through updateView, but collapsibility is only checked again after the next
     * setText.
     */
    public void setMinLinesInTextView(int minLinesInTextView) {
        this.minLinesInTextView = minLinesInTextView;
        this.updateView();
    }

    /**
     * Also resets the state: a collapsible view starts collapsed, a non-collapsible one expanded.
     */
    public void setCollapsible(boolean isColapsable) {
        this.isCollapsible = isColapsable;
        this.mCollapsed = isColapsable;
        updateView();
    }

    /**
     * Only stored; it takes effect at the next updateView.
     */
    public void setEllipsize(boolean isEllipsize) {
        isEllipsizeEnd = isEllipsize;
    }

    public void setShowIconIndicator(boolean showIconIndicator) {
        this.showIconIndicator = showIconIndicator;
    }

    /**
     * The listener hears every collapse or expand applied while collapsible, including those from
     * setters and the post-layout check, not only taps.
     */
    public void setOnExpandListener(OnExpandListener listener) {
        this.listener = listener;
    }

    public interface OnExpandListener {
        void onCollapseView(ExpandableTextView view);

        void onExpandView(ExpandableTextView view);
    }
}
