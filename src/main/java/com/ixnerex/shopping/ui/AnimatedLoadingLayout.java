/*
 * Shows a loading overlay that plays a keyframe animation with an optional title and shadow,
 * unless the remote config value SHP_ANIMATED_LOADERS is "A". With "A" the parent layout is used
 * and the init, title and shadow calls do nothing. In that case animatedImageView stays null, so
 * show, hide and dismiss skip the animation. Otherwise initLoader must run before showing, because
 * it finds the animated view and loads the asset. Showing loops the animation, and hiding or
 * dismissing lets the current loop finish.
 */
package com.ixnerex.shopping.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.commons.firebase.remoteconfig.FirebaseRemoteConfigHelper;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.analytics.remoteconfig.ShoppingRemoteConfigParameter;

public class AnimatedLoadingLayout extends LoadingLayout {

	private AnimatedImageView animatedImageView;

	public AnimatedLoadingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AnimatedLoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimatedLoadingLayout(Context context) {
		super(context);
	}

	public void initLoader(String animationResName) {
		this.initLoader(animationResName, null);
	}
	
	public void initLoader(String animationResName, String loaderTitle) {
		// The flag is read again on every call instead of being cached.
		String flag = FirebaseRemoteConfigHelper.getString(ShoppingRemoteConfigParameter.SHP_ANIMATED_LOADERS);

		//Si esta encendido el flag de cortar los gifs animados per se, entonces no inicializo el gif
		if (!flag.equals("A")) {
			this.animatedImageView = ((AnimatedImageView) this.findViewById(R.id.loader));
			animatedImageView.initAnimation(animationResName);
			this.setTitle(loaderTitle);
		}
	}

	public void setTitle(String loaderTitle) {
		String flag = FirebaseRemoteConfigHelper.getString(ShoppingRemoteConfigParameter.SHP_ANIMATED_LOADERS);
		//Si esta encendido el flag de cortar los gifs animados per se, entonces no inicializo el title
		if (!flag.equals("A")) {
			TextView loaderTitleTextView = (TextView) this.findViewById(R.id.loaderTitle);
			// A null title hides the title view, so passing null clears any earlier title.
			if (loaderTitle != null) {
				loaderTitleTextView.setVisibility(VISIBLE);
				loaderTitleTextView.setText(loaderTitle);
			} else {
				loaderTitleTextView.setVisibility(GONE);
			}
		}
	}
	
	public void setShadow(boolean visible) {
		String flag = FirebaseRemoteConfigHelper.getString(ShoppingRemoteConfigParameter.SHP_ANIMATED_LOADERS);

		//Si esta encendido el flag de cortar los gifs animados per se, entonces no inicializo la sombra
		if (!flag.equals("A")) {
			this.findViewById(R.id.loaderShadow).setVisibility(visible ? VISIBLE : GONE);
		}
	}
	
	@Override
	protected void onShow() {
		if (this.animatedImageView != null){
			animatedImageView.startAnimationLoop();
		}
	}

	@Override
	protected void onHide() {
		if (this.animatedImageView != null){
			// Lets the running loop finish instead of stopping the animation at once.
			animatedImageView.stopAnimationAtLoopEnd();
		}
	}
	
	@Override
	protected int getLoadingLayoutResId() {
		String flag = FirebaseRemoteConfigHelper.getString(ShoppingRemoteConfigParameter.SHP_ANIMATED_LOADERS);

		// "A" selects the parent's default layout; any other value selects shp_animated_loader,
		// where the loader, title and shadow views are looked up.
		return flag.equals("A") ? super.getLoadingLayoutResId() : R.layout.shp_animated_loader;
	}
	
	@Override
	public void dismissLoading(FragmentIf fragment) {
		super.dismissLoading(fragment);
		if (this.animatedImageView != null){
			animatedImageView.stopAnimationAtLoopEnd();
		}
	}
}
