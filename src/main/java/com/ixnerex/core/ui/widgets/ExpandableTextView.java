/*
 * Shows a text view from an inflated layout that folds to a line limit, with an arrow indicator,
 * and flips between folded and full text on each click anywhere on the view. The constructors read
 * the limit and the collapsible flag from attributes and inflate the children, and onFinishInflate
 * looks them up and attaches the click handler. On the first layout after creation or after
 * setText, the measured line count is stored and a posted runnable decides whether collapsing
 * applies. updateView then sets max lines, ellipsis and the arrow, and calls the listener.
 */
package com.ixnerex.core.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.core.domain.ProductType;
import com.gm.despegar.R;
import com.ixnerex.hotels.application.HotelsAppModule;

/**
 * Text that collapses to minLinesInTextView lines and toggles on click. After the first layout,
 * collapsing is switched off when the text already fits in that many lines; a view set not to
 * collapse (by its layout or setColapsable) stays so.
 */
public class ExpandableTextView extends RelativeLayout {

    /**
     * Current display state; true caps the text at minLinesInTextView lines. updateView forces it
     * to false whenever collapsing is off, so a view made collapsible again starts expanded until
     * clicked.
     */
    private boolean mCollapsed = true;
    /**
     * Effective flag read by updateView and by click tracking; the posted initialization
     * recomputes it from colapsableSetting and the measured line count.
     */
    private boolean isColapsable = true;
    // What the layout or setColapsable asked for; the line count can only turn collapsing off.
    private boolean colapsableSetting = true;
    /**
     * When true, collapsed text ends in an ellipsis and expanding removes it; only updateView
     * reads it, so setEllipsize applies from the next update.
     */
    private boolean isEllipsizeEnd = false;
    /**
     * Line count read from the text view in the first layout pass, compared with
     * minLinesInTextView to decide whether collapsing is needed.
     */
    private int textLineCount;
    private boolean showIconIndicator = true;
    private TextView expandableText;
    private ImageView mIconIndicator;
    // The textView is default max lines three
    private int minLinesInTextView = 3;
    private OnExpandListener listener;
    /**
     * Makes onLayout read the line count once per text; setText clears it so new text is measured
     * again.
     */
    private boolean isInitialized = false;
    /**
     * When non-null, each click that expands a collapsible view reports an expand event for this
     * product type.
     */
    private ProductType trackingProductType = null;
    
    /**
     * A view built in code is not inflated from XML, so this constructor calls onFinishInflate
     * itself to find the children and attach the click handler; the attribute defaults of 3 lines
     * and collapsible apply.
     */
    public ExpandableTextView(Context context) {
        super(context);
        init();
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
		
        // Index 0 holds the minimum line count (default 3) and index 1 the collapsible flag
        // (default true); the effective and the requested flag both start from that attribute.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        minLinesInTextView = attributes.getInt(0, 3);
        isColapsable= colapsableSetting = attributes.getBoolean(1, true);
		attributes.recycle();

	}    

    private void init() {
        LayoutInflater inflater = (LayoutInflater)getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view puts expandable_text and expandable_indicator under it, where
        // onFinishInflate finds them.
        inflater.inflate(R.layout.expandable_text_view, this, true);;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mIconIndicator = (ImageView) findViewById(R.id.expandable_indicator);
        expandableText = (TextView) findViewById(R.id.expandable_text);

        OnClickListener listener = new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The toggle comes first so updateView sees the new state; when collapsing is off,
                // updateView resets it to expanded, so clicks change nothing.
                mCollapsed = !mCollapsed;  
                updateView();
                // Read after updateView, so mCollapsed is already forced false on a
                // non-collapsible view; the isColapsable check keeps those clicks from being
                // tracked.
                if (trackingProductType != null && isColapsable && !mCollapsed) {
                	HotelsAppModule.get().getAnalyticsSender().trackHotelExpandDescription(trackingProductType);
                }
            }
        };

        setOnClickListener(listener);

        // Applies the starting collapsed state before any layout, so the first measure already has
        // the line cap.
        updateView();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // getLineCount is only meaningful once the text is laid out, so the count is taken here,
        // once per text.
        if (!isInitialized) {
            textLineCount = expandableText.getLineCount();
            isInitialized = true;
            //Delegate this action to the looper queue 
            //so we ensure everything will be rendered
            post(initializationAction);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        removeCallbacks(initializationAction);
    }

    /**
     * Kept in a field so onDetachedFromWindow can remove this same instance from the queue.
     */
    private Runnable initializationAction =  new Runnable() {			
			@Override
			public void run() {
				// 5 lines with a minimum of 3 stays collapsable, unless set not to collapse. 2 lines
				// turns collapsing off and shows the full text.
				isColapsable = colapsableSetting && textLineCount > minLinesInTextView;
				updateView();
		}
	};
    
    
    /**
     * Collapsed caps the lines and shows the down arrow; expanded lifts the cap and shows the up
     * arrow. While collapsible, the listener hears onCollapse or onExpand on every call, not only
     * on a change.
     */
    public void updateView() {
    	
    	// A non-collapsible view is always shown in full, whatever the click state.
    	if (!isColapsable){
    		mCollapsed = false;
    	}
        if (mCollapsed) {
            expandableText.setMaxLines(minLinesInTextView); 
            if(isEllipsizeEnd){
            	expandableText.setEllipsize(TextUtils.TruncateAt.END);
            }
            mIconIndicator.setImageResource(R.drawable.down_normal_arrow);
            if(isColapsable){
            	onCollapse();
            }
        } else {
        	// Integer.MAX_VALUE lifts the line cap entirely.
        	expandableText.setMaxLines(Integer.MAX_VALUE);
        	if(isEllipsizeEnd){
        		expandableText.setEllipsize(null);
        	}
        	if (!isColapsable){
        		mIconIndicator.setVisibility(GONE);
        	}else{
        		mIconIndicator.setImageResource(R.drawable.up_normal_arrow);
        		onExpand();
        	}
        }
        
        // Overrides the visibility set above: the arrow shows only when indicators are enabled and
        // collapsing applies.
        if(showIconIndicator && isColapsable){
        	mIconIndicator.setVisibility(VISIBLE);
        }else{
        	mIconIndicator.setVisibility(GONE);
        }
    }

    public void onCollapse(){
    	if(listener!=null){
    		listener.onCollapseView(this);
    	}
    }
    
    public void onExpand(){
    	if(listener!=null){
    		listener.onExpandView(this);
    	}
    }
    
    /**
     * Delete ellipsis restriction, to be able to measure 
     * 
     * @param charSequence
     */
    public void setText(String charSequence) {        
    	expandableText.setEllipsize(null);        
    	expandableText.setText(charSequence);
    	// The next onLayout re-reads the line count and posts a new decision, so short text that
    	// turned collapsing off can be collapsible again if colapsableSetting allows it.
    	isInitialized = false;
    }

    public void setMinLinesInTextView(int lineNumber) {
        // Applies the new cap at once but does not re-check isColapsable against the measured
        // count; that happens only after the next setText and layout.
        minLinesInTextView = lineNumber;
        updateView();
    }

    public void setColapsable(boolean isColapsable) {
        // Sets both flags, so a later measurement can turn collapsing off but never turn it on
        // past a false setting.
        this.isColapsable = colapsableSetting = isColapsable;
        updateView();
    }

    public void setEllipsize(boolean isEllipsize) {
        // Only stored; it takes effect at the next updateView, for example on the next click or
        // after the first layout.
        isEllipsizeEnd = isEllipsize;
    }
    
    public void setShowIconIndicator(boolean showIconIndicator) {
        this.showIconIndicator = showIconIndicator;
    }
    
    public void setOnExpandListener(OnExpandListener listener){
    	this.listener = listener;
    }
    
    public void setTrackingProductType(ProductType productType) {
    	trackingProductType = productType;
    }
    
    public interface OnExpandListener{
    	
    	public void onCollapseView(ExpandableTextView view);
    	public void onExpandView(ExpandableTextView view);
    	
    }
        
}
