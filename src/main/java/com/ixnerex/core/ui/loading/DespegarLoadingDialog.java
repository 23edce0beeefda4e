/*
 * Shows a title-less modal dialog with a looping frame animation from its layout's progress image
 * and an optional text message set after construction. The one-argument constructor applies a
 * fixed dialog style, and the animation starts from a posted runnable rather than inline.
 */
package com.ixnerex.core.ui.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.android.legacy.R;

@Deprecated
public class DespegarLoadingDialog extends Dialog {

	public DespegarLoadingDialog(Context context) {
		// Delegates with the library's custom dialog style so that both constructors share the
		// same setup.
		this(context, R.style.customDialog);
	}

	public DespegarLoadingDialog(Context context, int theme) {
		super(context, theme);
		// Must run before setContentView, because Android rejects window feature requests made
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.despegar_loading_dialog);
		final ImageView pbImage = (ImageView) findViewById(R.id.progressbar);
		// The progressbar image's background must be an AnimationDrawable, or this cast fails.
		final AnimationDrawable pbAnimation = (AnimationDrawable) pbImage.getBackground();
		pbAnimation.setOneShot(false);
        // Starting is queued on the image's message queue, so it runs after construction instead
        // of while the dialog is still being built.
        pbImage.post(new Runnable() {
            @Override 
            public void run() { 
                pbAnimation.start();
            }
        });
	}

	public void setLoadingMessage(String message) {
		// Looks up the title view on each call and shows the message as given.
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(message);
	}
}
