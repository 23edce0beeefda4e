/*
 * Vertical layout whose header, when clicked, shows or hides a contents view and switches an
 * optional indicator image. After inflation the header, contents and indicator are looked up by
 * ids from XML attributes or defaults; before that, updateView only stores the state. Each state
 * change goes through updateView, which notifies the listener only when a collapsible view really
 * changes state, while turning collapsing off forces the view open. Subclasses can swap the
 * contents view through replaceContentView.
 */
package com.ixnerex.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gm.despegar.R;

public class ExpandableView extends LinearLayout {
    
    private boolean mCollapsed = true;
    private boolean isCollapsable = true;
    /**
     * False until onFinishInflate has found the child views; until then updateView only stores
     * mCollapsed.
     */
    private boolean viewInflated;
    private OnExpandListener listener;
    
    /**
     * Default child ids; initAttrs replaces each one with a non-zero attribute value.
     */
    private int expandableHeaderViewId = R.id.expandable;
    private int expandableContentsViewId = R.id.expandable_contents;
    private int expandableIndicatorViewId = R.id.expandable_indicator;
    
    /**
     * Indicator images for expanded and collapsed; only initAttrs sets them.
     */
    private Drawable drawableUp; 
    private Drawable drawableDown;
    
    private View expandableView;
    private View contentsView;
    private ImageView mIconIndicator;
    
    /**
     * Reads no attributes: default child ids apply and the indicator drawables stay null.
     */
    public ExpandableView(Context context) {
        super(context);
        init();
    }

    public ExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        init();
    }

    protected void init() {       
    	
		setOrientation(LinearLayout.VERTICAL);
    }
    
    protected void initAttrs(AttributeSet attrs) {
		
        // Indices 0 to 2 are the header, contents and indicator ids and 3 and 4 the up and down
        // drawables; each missing value falls back to its default.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableView);

        int resourceId = attributes.getResourceId(0, 0);
        if(resourceId!=0){
        	expandableHeaderViewId = resourceId;
        }
        
        resourceId = attributes.getResourceId(1, 0);
        if(resourceId!=0){
        	expandableContentsViewId = resourceId;
        }
        
        resourceId = attributes.getResourceId(2, 0);
        if(resourceId!=0){
        	expandableIndicatorViewId = resourceId;
        }
        
        Drawable drawableIndicatorUp = attributes.getDrawable(3);
        if(drawableIndicatorUp==null){
        	drawableIndicatorUp = getContext().getResources().getDrawable(R.drawable.up_normal_arrow);
        }
        this.drawableUp = drawableIndicatorUp;
        
        Drawable drawableIndicatorDown = attributes.getDrawable(4);
        if(drawableIndicatorDown==null){
        	drawableIndicatorDown = getContext().getResources().getDrawable(R.drawable.down_normal_arrow);
        }
        this.drawableDown = drawableIndicatorDown;
        
		attributes.recycle();

	}

    public void setCollapsed(boolean collapsed) {
		// An equal state is ignored, so repeated requests reach no listener.
		if(this.mCollapsed!=collapsed){
			updateView(collapsed);
		}
	}
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        expandableView = findViewById(expandableHeaderViewId);
        contentsView = findViewById(expandableContentsViewId);
        mIconIndicator = (ImageView) findViewById(expandableIndicatorViewId);

        OnClickListener listener = new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	// Clicks do nothing while collapsing is off.
            	if(isCollapsable)
            		updateView(!mCollapsed);
            }
        };
        
        expandableView.setOnClickListener(listener);
        viewInflated = true;
        // Applied with notify set: a collapsible view collapsed at inflation reports onCollapse,
        // and a non-collapsible view opens without a callback.
        updateView(isCollapsable && mCollapsed, true);
    }
    

    /**
     * Works even when collapsing is off, while collapse is then ignored.
     */
    public void expand() {
		setCollapsed(false);
	}

	public void collapse() {
		if(isCollapsable){
			setCollapsed(true);
		}
	}
    
    private void updateView(boolean isCollapsed) {

    	// Notifies only on a change, compared before mCollapsed is overwritten; collapsed to
    	// expanded notifies, expanded to expanded does not.
    	updateView(isCollapsed,this.mCollapsed!=isCollapsed);
    }
    
    private void updateView(boolean isCollapsed, boolean notify) {
    	
    	// Stored before the inflation check, so a state set early is reapplied by onFinishInflate.
    	this.mCollapsed = isCollapsed;
    	
    	if(viewInflated){
    		
    		if (mCollapsed) {
    			if(isCollapsable && notify){
                	onCollapse();
    			}
            	contentsView.setVisibility(GONE);
            	if(mIconIndicator!=null){
            		// The indicator may be absent from the layout; it hides while collapsing is
            		// off.
            		mIconIndicator.setVisibility(!isCollapsable ? GONE:VISIBLE);
            		mIconIndicator.setImageDrawable(drawableDown);
            	}
    		}else{
            	
    			contentsView.setVisibility(VISIBLE);
            	if(isCollapsable && notify){
                	onExpand();
    			}
            	
            	if(mIconIndicator!=null){	
            		mIconIndicator.setVisibility(!isCollapsable ? GONE:VISIBLE);
            		mIconIndicator.setImageDrawable(drawableUp);
            	}          
    		}    		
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
    

    public void setCollapsable(boolean isColapsable) {
    	if(this.isCollapsable!=isColapsable){
    		this.isCollapsable = isColapsable;
    		// Turning collapsing off forces the view open without onExpand, since the flag is
    		// already false; turning it on keeps the current state.
    		updateView(isCollapsable && mCollapsed);
    	}
    }
    
    
    public boolean isCollapsed() {
		return mCollapsed;
	}
    
    public void setOnExpandListener(OnExpandListener listener){
    	this.listener = listener;
    }
    
    
    /**
     * ---------------------------> Aca abajo quedan los metodos de las clases heredadas --------------
     */
    
    protected View getContentView() {
        return contentsView;
    }
    
    /**
     * Puts the new view at the old child index with the old layout params and visibility, and
     * gives it the old id when it has none, so findViewById by that id and later expand and
     * collapse reach it.
     */
    protected void replaceContentView(View content) {
        ViewGroup.LayoutParams lp = contentsView.getLayoutParams();
        int index = indexOfChild( contentsView );
        int visibility = contentsView.getVisibility();

        if(content.getId() == View.NO_ID){
            content.setId(contentsView.getId());
        }

        // The index is read before removal, so the new view goes into the same slot.
        removeView(contentsView);

        if (null != lp) {
            addView(content, index, lp);
        } else {
            addView(content, index);
        }
        
        content.setVisibility(visibility);
        contentsView = content;

    }   
    
    public interface OnExpandListener{
    	
    	public void onCollapseView(ExpandableView view);
    	public void onExpandView(ExpandableView view);
    	
    }


}
