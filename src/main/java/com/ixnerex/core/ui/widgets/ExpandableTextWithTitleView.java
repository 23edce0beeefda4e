/*
 * Places a title and an arrow icon above an ExpandableTextWithDegradeView and forwards the
 * expandable-text interface calls to that child. Clicking the arrow toggles the child. The child's
 * expand and collapse callbacks rotate the arrow by 180 degrees and are relayed to an
 * OnExpandTitleListener with this view as the source. The child's text-change callback shows the
 * arrow only when the indicator is enabled and the new text exceeds the child's line limit. This
 * view claims both of the child's listeners in onFinishInflate, so its own two listener setters
 * leave them in place.
 */
package com.ixnerex.core.ui.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.android.legacy.R;

@Deprecated
public class ExpandableTextWithTitleView extends LinearLayout implements ExpandableTextDegradeInterface {

    private static final int ANIMATION_DURATION = 150;

    /**
     * Typed as the interface, but holds the ExpandableTextWithDegradeView found in
     * onFinishInflate, whose listener setters are used there.
     */
    private ExpandableTextDegradeInterface expandableText;

    private TextView titleTextView;

    private ImageView arrowIcon;

    private OnExpandTitleListener onExpandTitleListener;

    private int titleColor;
    
    private String typefaceTitle;
    
    private int pixelsTextSizeTitle;
    
    /**
     * Read only by the text-change callback, so a change takes effect at the next setText.
     */
    private boolean showIconIndicator;

    public ExpandableTextWithTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
        // Attributes are read first so that onFinishInflate can style the title.
        init();
    }

    public ExpandableTextWithTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        init();
    }

    public ExpandableTextWithTitleView(Context context) {
        super(context);
        init();
        // Without XML inflation the framework does not call onFinishInflate, so it runs here to
        // find the children and wire the listeners; the title attributes keep their defaults.
        onFinishInflate();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout must contain titleDescription, expandableTextViewDegrade and arrowImage for
        // onFinishInflate to find.
        inflater.inflate(R.layout.expandable_text_title_view, this, true);
    }

    private void initAttrs(AttributeSet attrs) {
        final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextWithTitleView);
        titleColor = attributes.getInt(R.styleable.ExpandableTextWithTitleView_titleColor, getContext().getResources().getColor(R.color.blue));
        pixelsTextSizeTitle = attributes.getDimensionPixelSize(R.styleable.ExpandableTextWithTitleView_titleSize, 0);
        typefaceTitle = attributes.getString(R.styleable.ExpandableTextWithTitleView_fontFamilyTitle);
        showIconIndicator = attributes.getBoolean(R.styleable.ExpandableTextWithTitleView_showIconIndicatorTitle, true);
        attributes.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleTextView = (TextView) findViewById(R.id.titleDescription);
        // The cast requires this child to be an ExpandableTextWithDegradeView, since the listener
        // types wired below belong to it.
        expandableText = (ExpandableTextWithDegradeView) findViewById(R.id.expandableTextViewDegrade);
        arrowIcon = (ImageView) findViewById(R.id.arrowImage);
        titleTextView.setTextColor(titleColor);
        if (pixelsTextSizeTitle != 0) {
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pixelsTextSizeTitle);
        }
        if (typefaceTitle != null) {
            titleTextView.setTypeface(Typeface.create(typefaceTitle, Typeface.NORMAL));
        }
        arrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow is one toggle path; the child also toggles itself when its own area is
                // clicked.
                expandableText.expandText();
            }
        });
        expandableText.setOnExpandListener(new ExpandableTextWithDegradeView.OnExpandListener() {
            @Override
            public void onExpandView(ExpandableTextWithDegradeView expandableTextViewDegrade) {
                // Runs only for collapsable text, since the child calls this listener only then.
                doAnimatedArrowExpand();
                onExpand();
            }

            @Override
            public void onCollapseView(ExpandableTextWithDegradeView expandableTextViewDegrade) {
                doAnimatedArrowCollapse();
                onCollapse();
            }
        });
        expandableText.setTextChangeListener(new ExpandableTextWithDegradeView.TextChangeListener() {
            @Override
            public void updateText(boolean isCollapsable) {
                // For example, with the indicator enabled and a limit of 3 lines, five lines shows
                // the arrow and three lines hides it.
                if (showIconIndicator && isCollapsable) {
                    arrowIcon.setVisibility(View.VISIBLE);
                } else {
                    arrowIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    private void doAnimatedArrowExpand() {
        // Animates from fixed start values, so the arrow snaps to 0 degrees before rotating to 180
        // whatever its current angle.
        ObjectAnimator iconRotation = ObjectAnimator.ofFloat(arrowIcon, "rotation", 0, 180);
        iconRotation.setDuration(ANIMATION_DURATION);
        iconRotation.start();
    }

    private void doAnimatedArrowCollapse() {
        ObjectAnimator iconRotation = ObjectAnimator.ofFloat(arrowIcon, "rotation", 180, 0);
        iconRotation.setDuration(ANIMATION_DURATION);
        iconRotation.start();
    }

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
    
    public void setShowIconIndicator(boolean showIconIndicator) {
        this.showIconIndicator = showIconIndicator;
    }

    public interface OnExpandTitleListener {
        void onExpandView(ExpandableTextWithTitleView expandableTextViewTitle);
        void onCollapseView(ExpandableTextWithTitleView expandableTextViewTitle);
    }

    @Override
    public void expandText() {
        // Forwards to the child, which then notifies this view through the listener set in
        // onFinishInflate.
        expandableText.expandText();
    }

    @Override
    public void setText(CharSequence text) {
        expandableText.setText(text);
    }

    @Override
    public void setTextColor(int textColor) {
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
    public void setDegradeShape(@DrawableRes int idShape) {
        expandableText.setDegradeShape(idShape);
    }

    @Override
    public void setOnExpandListener(ExpandableTextWithDegradeView.OnExpandListener listener) {
        // Do nothing
    }

    @Override
    public void setTextChangeListener(ExpandableTextWithDegradeView.TextChangeListener textChangeListener) {
        // Do nothing
    }

}
