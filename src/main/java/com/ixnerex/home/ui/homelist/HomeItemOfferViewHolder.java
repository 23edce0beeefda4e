/*
 * Base view holder for home offer cells. The constructor looks up the product name and container
 * views. fillViewFromItem matches the item's product string against ProductType to show a
 * localized label, or hides the label when nothing matches. loadImage waits until the image view
 * has been measured, so the request path can be built from its real width and height.
 */
package com.ixnerex.home.ui.homelist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.home.R;
import com.ixnerex.home.domain.OfferItem;
import com.ixnerex.home.ui.util.HomeImageUtils;

public abstract class HomeItemOfferViewHolder extends RecyclerView.ViewHolder {

  public TextView productNameTextView;
  public View     offerRootContainer;

  public HomeItemOfferViewHolder(View itemView) {
    super(itemView);
    productNameTextView = (TextView) itemView.findViewById(R.id.productName);
    offerRootContainer = itemView.findViewById(R.id.itemOfferContainer);
  }

  protected void fillViewFromItem(OfferItem item){
    // A layout without a productName view leaves this field null, so the label step is skipped.
    if (productNameTextView != null) {
      boolean hasOfferType = false;
      for(ProductType offerType : ProductType.values()){
        // The match is exact and case-sensitive against each constant's product value. For
        // example, "CombinedProducts" selects PACKAGES, and an unknown value leaves hasOfferType
        // false, so the label becomes GONE.
        if(offerType.product.equals(item.getProduct())) {
          productNameTextView.setText(productNameTextView.getContext().getString(offerType.productResId));
          hasOfferType = true;
          break;
        }

      }
      productNameTextView.setVisibility(hasOfferType ? View.VISIBLE : View.GONE);
    }

  }

  public static void loadImage(final ImageView imageView, final String url) {
    imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        // Removing the listener first makes the load run once, on the first pre-draw, when width
        // and height are known; returning true lets that draw proceed.
        imageView.getViewTreeObserver().removeOnPreDrawListener(this);
        String path = HomeImageUtils.getUrlWithSize(url, imageView.getWidth(), imageView.getHeight(), ":size");
        ImageLoaderUtils
            .displayOpaqueImageWithTransition(path, imageView, R.drawable.hom_itemoffer_placeholder, imageView.getContext(), true, true);
        return true;
      }
    });
  }

  /**
   * Each constant pairs the string resource shown to the user with the product value compared
   * against OfferItem.getProduct().
   */
  public enum ProductType{
    HOTELS(R.string.homHotels, "Hotels"), FLIGHTS(R.string.homFlights, "Flights"),
    PACKAGES(R.string.homPackages, "CombinedProducts"),
    CARS(R.string.homCars, "Cars"),
    DESTINATION_SERVICES(R.string.homDestinationServices, "Activities"),
    INSURANCES(R.string.homInsurance, "Insurances");

    ProductType(int productResId, String product){
      this.productResId = productResId;
      this.product        = product;
    }

    private int productResId;
    private String product;

  }
}
