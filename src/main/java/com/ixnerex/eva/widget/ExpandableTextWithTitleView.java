/*
 * Stacks a title, an expandable text block and an arrow image, and mirrors the text block's expand
 * and collapse on the arrow. The text block, found in the inflated layout as an
 * ExpandableTextWithDegradeView, does the clamping, and most ExpandableTextDegradeInterface calls
 * pass straight to it. onFinishInflate wires two listeners into the block. Expand and collapse
 * events rotate the arrow and are forwarded to an OnExpandTitleListener, and text-change reports
 * decide whether the arrow is shown.
 */
package com.ixnerex.eva.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.DrawableRes;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.android.eva.R;

public class ExpandableTextWithTitleView extends LinearLayout implements ExpandableTextDegradeInterface {

    private static final int ANIMATION_DURATION = 150;

    private TextView titleTextView;
    /**
     * Held by the interface type, though the lookup casts it to ExpandableTextWithDegradeView.
     */
    private ExpandableTextDegradeInterface expandableText;
    private ImageView arrowIcon;
    /**
     * Defaults to true; the arrow is shown only when this is set and the latest text-change report
     * says the text exceeds the minimum lines.
     */
    private boolean showIconIndicator;
    private int titleColor;
    private String typefaceTitle;
    private int pixelsTextSizeTitle;
    private OnExpandTitleListener onExpandTitleListener;

    public ExpandableTextWithTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read first because onFinishInflate applies the stored title colour, size
        // and typeface.
        initAttrs(attrs);
        init();
    }

    public ExpandableTextWithTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        init();
    }

    /**
     * Not inflated from XML, so onFinishInflate is called here to find the children and wire the
     * listeners.
     */
    public ExpandableTextWithTitleView(Context context) {
        super(context);
        initAttrs(null);
        init();
        onFinishInflate();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.eva_expandable_text_title_view, this, true);

    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.evaExpandableTextWithTitleView);
        titleColor = attributes.getInt(R.styleable.evaExpandableTextWithTitleView_evaTitleColor, ResourcesCompat.getColor(getResources(), R.color.evaExpandableTextWithTitleViewTitleColor, null));
        // 0 means no title size was given, and the title keeps the layout's size.
        pixelsTextSizeTitle = attributes.getDimensionPixelSize(R.styleable.evaExpandableTextWithTitleView_evaTitleSize, 0);
        typefaceTitle = attributes.getString(R.styleable.evaExpandableTextWithTitleView_evaFontFamilyTitle);
        showIconIndicator = attributes.getBoolean(R.styleable.evaExpandableTextWithTitleView_evaShowIconIndicatorTitle, true);
        attributes.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleTextView = (TextView) findViewById(R.id.titleDescription);
        // The layout has to hold an ExpandableTextWithDegradeView under this id; any other type
        // fails here with a ClassCastException.
        expandableText = (ExpandableTextWithDegradeView) findViewById(R.id.expandableTextViewDegrade);
        arrowIcon = (ImageView) findViewById(R.id.arrowImage);

        titleTextView.setTextColor(titleColor);
        if (pixelsTextSizeTitle != 0) {
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pixelsTextSizeTitle);
        }
        if (typefaceTitle != null) {
            titleTextView.setTypeface(Typeface.create(typefaceTitle, Typeface.NORMAL));
        }
        // The arrow toggles the text block directly, and the block's own click listener also
        // toggles it, so a tap on either changes the state.
        arrowIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expandableText.expandText();
            }
        });

        // The text block calls these only for collapsible text, so the arrow turns only when the
        // text changes size; each event turns the arrow first and then informs the title listener.
        expandableText.setOnExpandListener(new ExpandableTextWithDegradeView.OnExpandListener() {

            @Override
            public void onExpandView(ExpandableTextWithDegradeView expandableTextViewDegrade) {
                doAnimatedArrowExpand();
                onExpand();
            }

            @Override
            public void onCollapseView(ExpandableTextWithDegradeView expandableTextViewDegrade) {
                doAnimatedArrowCollapse();
                onCollapse();
            }
        });
        // Runs after each setText on the text block; the arrow is hidden for text at or under the
        // minimum line count.
        expandableText.setTextChangeListener(new ExpandableTextWithDegradeView.TextChangeListener() {

            @Override
            public void updateText(boolean isCollapsable) {
                if (showIconIndicator && isCollapsable) {
                    arrowIcon.setVisibility(View.VISIBLE);
                } else {
                    arrowIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Turns the arrow from 0 to 180 degrees over 150 ms, always starting from 0 rather than from
     * its current rotation.
     */
    private void doAnimatedArrowExpand() {
        ObjectAnimator arrow = ObjectAnimator.ofFloat(arrowIcon, View.ROTATION, 0, 180);
        arrow.setDuration(ANIMATION_DURATION);
        arrow.start();
    }

    /**
     * Turns the arrow back from 180 to 0 degrees.
     */
    private void doAnimatedArrowCollapse() {
        ObjectAnimator arrow = ObjectAnimator.ofFloat(arrowIcon, View.ROTATION, 180, 0);
        arrow.setDuration(ANIMATION_DURATION);
        arrow.start();
    }

    /**
     * Receives the state changes forwarded by the listener set on the text block.
     */
    public void setOnExpandTitleListener(OnExpandTitleListener onExpandTitleListener) {
        this.onExpandTitleListener = onExpandTitleListener;
    }

    public void onCollapse() {
        if (onExpandTitleListener != null) {
            onExpandTitleListener.onCollapseView(this);
        }
    }

    public void onExpand() {
        if (onExpandTitleListener != null) {
            onExpandTitleListener.onExpandView(this);
        }
    }

    public void setTitleText(CharSequence title) {
        titleTextView.setText(title);
    }

    /**
     * Only stores the flag; the arrow's visibility changes at the next text-change report after a
     * setText.
     */
    public void setShowIconIndicator(boolean showIconIndicator) {
        this.showIconIndicator = showIconIndicator;
    }

    /**
     * Same toggle as a tap on the arrow; the arrow rotation and listener calls follow through the
     * text block's listener.
     */
    @Override
    public void expandText() {
        expandableText.expandText();
    }

    @Override
    public void setText(CharSequence text) {
        // The arrow's visibility is recomputed once the text block posts its text-change report.
        expandableText.setText(text);
    }

    @Override
    public void setTextColor(int textColor) {
        // Applies to the text block, not to the title.
        expandableText.setTextColor(textColor);
    }

    @Override
    public void setMinLinesInTextView(int minLinesInTextView) {
        expandableText.setMinLinesInTextView(minLinesInTextView);
    }

    @Override
    public void setAnimatedExpand(boolean animatedExpand) {
        expandableText.setAnimatedExpand(animatedExpand);
    }

    @Override
    public void setTextTypeface(String typeface) {
        expandableText.setTextTypeface(typeface);
    }

    @Override
    public void setPixelsTextSize(int pixelsTextSize) {
        expandableText.setPixelsTextSize(pixelsTextSize);
    }

    @Override
    public void setShowDescriptionGradient(boolean showDescriptionGradient) {
        expandableText.setShowDescriptionGradient(showDescriptionGradient);
    }

    @Override
    public void setDegradeShape(@DrawableRes int id) {
        expandableText.setDegradeShape(id);
    }

    public interface OnExpandTitleListener {
        void onExpandView(ExpandableTextWithTitleView expandableTextView);

        void onCollapseView(ExpandableTextWithTitleView expandableTextView);
    }

    @Override
    public void setOnExpandListener(ExpandableTextWithDegradeView.OnExpandListener listener) {
    }

    @Override
    public void setTextChangeListener(ExpandableTextWithDegradeView.TextChangeListener textChangeListener) {
    }
}
