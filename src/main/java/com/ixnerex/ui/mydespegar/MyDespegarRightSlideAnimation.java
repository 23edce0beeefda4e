package com.ixnerex.ui.mydespegar;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixnerex.commons.android.animation.RightSlideAnimation;

public class MyDespegarRightSlideAnimation extends RightSlideAnimation {

    /**
     * Constructs an instance.
     * @param view View to animate.
     */
    public MyDespegarRightSlideAnimation(View view) {
        super(view);
    }
    
    /**
     * The slide distance is twice the width the base class reports.
     */
    @Override
    public int getWidth(){
    	return super.getWidth()*2;
    }
    
    /**
     * Sets the view initial visibility according to the visible parameter.
     * @param visible Visibility to set.
     * @param context Current context. 
     */
    public void initializeVisibility(final Context context, final boolean visible) {
        // The view's parent must supply MarginLayoutParams, otherwise this cast fails.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (visible) {
            layoutParams.rightMargin = 0;
        } else {
        	WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    		Display display = windowManager.getDefaultDisplay();
            int screenWidth = display.getWidth(); 
            // A negative right margin equal to the display width keeps the view just off the right
            // edge until it slides in.
            layoutParams.rightMargin = -screenWidth;
        }
        view.setLayoutParams(layoutParams);
    }

    
}
