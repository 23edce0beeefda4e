/*
 * Untitled dialog whose layout shows a looping frame animation from the progressbar image's
 * background, plus a message that setLoadingMessage can change.
 */
package com.ixnerex.ui.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.gm.despegar.R;

public class DespegarLoadingDialog extends Dialog {

	public DespegarLoadingDialog(Context context) {
		this(context, R.style.customDialog);
	}

	public DespegarLoadingDialog(Context context, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.despegar_loading_dialog);
		final ImageView pbImage = (ImageView) findViewById(R.id.progressbar);
		final AnimationDrawable pbAnimation = (AnimationDrawable) pbImage.getBackground();
		pbAnimation.setOneShot(false);
		// Starting the animation is posted to the image's queue rather than called here, so it
		// runs after construction finishes; setOneShot(false) above keeps it repeating.
		pbImage.post(new Runnable() {
			@Override
			public void run() {
				pbAnimation.start();	
			}
		});
	}

	/**
	 * The title view is looked up on each call, so the layout must contain R.id.title.
	 */
	public void setLoadingMessage(String message) {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(message);
	}

}
