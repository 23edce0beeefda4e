/*
 * Builds the view for one promotion banner, choosing a layout from the banner type of the banner's
 * location. General-home banners, classic banners and any unlisted type get the two-line layout.
 * Home-below-products banners get a single discount line. Thanks banners get a full-width image
 * sized from the container width, so their image loading may wait until the container has been
 * laid out. Colors and logos are applied only when the banner provides them, and all images load
 * through ImageLoaderUtils.
 */
package com.ixnerex.promotions.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.ExternalAppsUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.promotions.R;
import com.ixnerex.promotions.application.PromotionsAppModule;
import com.ixnerex.promotions.domain.Banner;
import com.ixnerex.promotions.domain.BannerType;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public abstract class BannerViewFactory {

    /**
     * Overload without a promotion id; a thanks banner built this way tracks its click with a null
     * id.
     */
    public static View buildBannerView(Context context, Banner banner, ViewGroup containerView) {
        return buildBannerView(context, banner, containerView, null);
    }

    /**
     * The banner must not be null, because its location is read before the switch. The promotion
     * id is used only by thanks banners, and for them the returned view is null when the banner
     * has no logo.
     */
    public static View buildBannerView(Context context, Banner banner, ViewGroup container, String promotionId) {
        View bannerView;
        BannerType bannerType = banner.getBannerLocation().getBannerType();
        switch (bannerType) {
            case GENERAL_HOME:
            case CLASSIC:
                bannerView = buildClassicBannerView(context, banner, container);
                break;
            case HOME_BELOW_PRODUCTS:
                bannerView = buildHomeBannerView(context, banner, container);
                break;
            case THANKS:
                bannerView = buildThanksBannerView(context, banner, container, promotionId);
                break;
            default:
                bannerView = buildTwolinesBannerView(context, banner, container);
                break;
        }
        return bannerView;
    }


    /**
     * Classic banners use the same two-line layout.
     */
    private static View buildClassicBannerView(Context context, Banner banner, ViewGroup container) {
        return buildTwolinesBannerView(context, banner, container);
    }

    private static View buildTwolinesBannerView(Context context, Banner banner, ViewGroup container) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.prm_list_banner, container, false);
        TextView leftText = (TextView) view.findViewById(R.id.leftText);
        TextView rightText = (TextView) view.findViewById(R.id.rightText);
        TextView secondLineTextLeft = (TextView) view.findViewById(R.id.secondLineTextLeft);
        TextView secondLineTextRight = (TextView) view.findViewById(R.id.secondLineTextRight);
        TextView logoAlt = (TextView) view.findViewById(R.id.logoAlt);
        ImageView logo = (ImageView) view.findViewById(R.id.logo);

        leftText.setText(banner.getLeftText());
        rightText.setText(banner.getRightText());
        logoAlt.setText(banner.getLogoAlt());
        
        // The second line appears on only one side: under the left text when that is non-empty,
        // otherwise on the right. For example, left "Hotels" with second line "until Sunday" fills
        // secondLineTextLeft and hides secondLineTextRight; an empty second line hides both.
        if (StringUtils.isEmpty(banner.getSecondLineText())){
        	secondLineTextLeft.setVisibility(TextView.GONE);
        	secondLineTextRight.setVisibility(TextView.GONE);
        }
        else{
        	if (StringUtils.isNotEmpty(banner.getLeftText())){
        		secondLineTextLeft.setText(banner.getSecondLineText());
        		secondLineTextRight.setVisibility(TextView.GONE);
        	}
        	else{
        		secondLineTextRight.setText(banner.getSecondLineText());
        		secondLineTextLeft.setVisibility(TextView.GONE);
        	}
        }

        // A null color keeps the colors defined in the layout.
        if (banner.getTextColor() != null) {
            leftText.setTextColor(banner.getTextColor());
            rightText.setTextColor(banner.getTextColor());
            secondLineTextLeft.setTextColor(banner.getTextColor());
            secondLineTextRight.setTextColor(banner.getTextColor());
            logoAlt.setTextColor(banner.getTextColor());
        }

        if (banner.getBackgroundColor() != null) {
            view.setBackgroundColor(banner.getBackgroundColor());
        }

        logoAlt.setText(banner.getLogoAlt());
        // The logo loads only when hasLogo() is true, and the logo-alt view is handed to the
        // helper together with the image view.
        if (banner.hasLogo()) {
            ImageLoaderUtils.displayImageWithDifferentTextOnFinish(banner.getLogoUrl(), logo, logoAlt, null);
        }

        return view;
    }

    private static View buildHomeBannerView(Context context, Banner banner, ViewGroup container) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.prm_home_banner, container, false);
        ImageView logo = (ImageView) view.findViewById(R.id.logo);

        String discountText;
        TextView discountTextView;
        // The discount goes on the side that has text, preferring the left. A non-null logo-alt is
        // appended after a space, so left "30% OFF" with logo-alt "Resort" gives "30% OFF Resort".
        if (StringUtils.isNotEmpty(banner.getLeftText())) {
            discountText = banner.getLeftText();
            discountTextView = (TextView) view.findViewById(R.id.discount_text_left);
        } else {
            discountText = banner.getRightText();
            discountTextView = (TextView) view.findViewById(R.id.discount_text_right);
        }
        discountTextView.setText(discountText + (banner.getLogoAlt() != null ? " " + banner.getLogoAlt() : ""));

        if (banner.getTextColor() != null) {
            discountTextView.setTextColor(banner.getTextColor());
        }

        if (banner.getBackgroundColor() != null) {
            view.setBackgroundColor(banner.getBackgroundColor());
        }

        // The helper receives the bare discount text, without the logo-alt suffix, together with
        // the text view.
        if (banner.hasLogo()) {
            ImageLoaderUtils.displayImageWithDifferentTextOnFinish(banner.getLogoUrl(), logo, discountTextView,
                    discountText);
        }

        return view;
    }

    private static View buildThanksBannerView(final Context context, final Banner banner, final ViewGroup container, final String promotionId) {
        // Without a logo there is no image to show, so no view is built and the caller gets null.
        if (banner == null || !banner.hasLogo()) {
            return null;
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.prm_thanks_banner, container, false);
        final ImageView thanksBannerImage = (ImageView) view.findViewById(R.id.thanksBannerImage);

        ImageLoadingListener listener = null;
        // The load listener exists only when the banner has a link. It makes the whole banner
        // clickable once the image has finished loading, so a failed or cancelled load leaves the
        // banner unclickable. A click opens the link and sends the thanks-banner analytics event
        // with the promotion id.
        if (banner.getLink() != null) {
        	final View mainView = view;
            listener = new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    mainView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ExternalAppsUtils.openUrl(banner.getLink());
                            PromotionsAppModule.get().getAnalyticsSender().trackThanksBannerOpen(promotionId);
                        }
                    });
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            };
        }

        // Necesitamos el width del container para calcular el tamaño de la imagen, pero el mismo aun no ha calculado su size.
        int containerWidth = container.getWidth();
        // A width of 0 means the container has not been measured yet; loading is then deferred to
        // the first global layout pass of the image's view tree.
        if (containerWidth > 0) {
            loadThanksBannerImage(containerWidth, thanksBannerImage, banner.getLogoUrl(), listener);
        } else {
        	final ImageLoadingListener imageLoadingListener = listener;
            final ViewTreeObserver viewTreeObserver = thanksBannerImage.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    loadThanksBannerImage(container.getWidth(), thanksBannerImage, banner.getLogoUrl(), imageLoadingListener);

                    // The listener removes itself after the first pass, so the image is not
                    // requested again on every later layout. API 16 renamed the removal method,
                    // and the older name is used on earlier versions.
                    if (Build.VERSION.SDK_INT >= 16) {
                        thanksBannerImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        thanksBannerImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }

        return view;
    }

    /**
     * The width is the container width minus the banner margin on both sides; for example, a 1080
     * px container with a 16 px margin gives 1080 - 32 = 1048 px. Above mdpi this width is
     * converted from pixels to dp. The size segment from getImageSizeWithProportionalHeight is
     * appended to the logo URL after a slash.
     */
    private static void loadThanksBannerImage(int containerWidth, ImageView thanksBannerImage, String logoUrl, ImageLoadingListener listener) {
        int bannerWidth = containerWidth - (ScreenUtils.convertDimenToPixel(R.dimen.prmThanksBannerMargin) * 2);

        if (!ScreenUtils.isLdpiDensity() && !ScreenUtils.isMdpiDensity()) {
            bannerWidth = ScreenUtils.convertPixelsToDp(bannerWidth, thanksBannerImage.getContext());
        }

        String logoUrlWithSize = logoUrl + "/" + ImageLoaderUtils.getImageSizeWithProportionalHeight(bannerWidth);

        ImageLoaderUtils.displayImageWithoutDefault(logoUrlWithSize, thanksBannerImage, listener, true, true);
    }
}
