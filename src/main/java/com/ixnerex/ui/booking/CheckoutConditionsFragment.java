/*
 * Loads a product's checkout conditions page into a WebView and lets the user leave with an accept
 * button. The URL comes from the product type and configuration extras set by
 * CheckoutConditionsActivity.start. The web view and button are made visible only after the page
 * finishes without an error; the progress bar is hidden either way.
 */
package com.ixnerex.ui.booking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.webview.DefaultWebViewClient;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.gm.despegar.R;

public class CheckoutConditionsFragment extends AbstractFragment{
    

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
     return inflater.inflate(R.layout.checkout_conditions_fragment, container, false);   
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ProductType productType = (ProductType) getExtra(CheckoutConditionsActivity.PRODUCT_TYPE_EXTRA);
        CurrentConfiguration currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
        final View loadingProressBar = findView(R.id.loadingProgressBar);
        final WebView checkoutConditionsWebview  =  (WebView) findView(R.id.webview);
        final Button acceptButton = (Button) findView(R.id.accept);
        checkoutConditionsWebview.setWebViewClient(new DefaultWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadingProressBar.setVisibility(View.GONE);
                // On an error only the progress bar goes away; the web view and accept button are
                // not made visible.
                if(!isErrorReceived()){
                    view.setVisibility(View.VISIBLE);
                    acceptButton.setVisibility(View.VISIBLE);
                }
            }
        });
        checkoutConditionsWebview.loadUrl(productType.getCheckoutConditionsUrl(currentConfiguration));
        acceptButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
               // Accepting only closes the host activity; no result is returned to the caller.
               getActivity().finish();
                
            }
        });
        
    }
}
