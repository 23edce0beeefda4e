/*
 * An activity whose URI handler reads the second path segment of an incoming URI as
 * semicolon-separated name=value pairs and stores them in Environment's extra headers. The handler
 * always reports no match, whether or not parsing succeeds.
 */
package com.ixnerex.account.utils;

import android.net.Uri;
import android.os.Bundle;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.ProductTypeHelper;
import com.ixnerex.account.environment.Environment;
import com.ixnerex.commons.uri.AbstractUriHandler;
import com.ixnerex.commons.uri.UriHandler;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarAbstractFragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HeadersActivity extends DespegarAbstractFragmentActivity {
    private static final Logger LOGGER = LoggerFactory.getLogger(HeadersActivity.class.getSimpleName());

    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        setContentView(R.layout.acc_activity_authdispatch);
    }

    @Override
    public UriHandler createUriHandler() {
        return new AbstractUriHandler() {
            @Override
            public Boolean matches(Uri uri) {
                LOGGER.debug(uri.getPathSegments().toString());
                try {

                    // A URI with fewer than two path segments throws here, and the catch below
                    // reports the error.
                    String headersValues = uri.getPathSegments().get(1);
                    List<String> headers = new ArrayList<String>();
                    // For "a=1;b=x=y;c" the result is a=1 and b="x=y"; "c" has no "=" and is
                    // skipped, because the split stops after the first "=".
                    Collections.addAll(headers, headersValues.split(";"));
                    for (String eachHeader : headers) {
                        if (eachHeader.contains("=")) {
                            String[] headersSplited = eachHeader.split("=", 2);
                            // A repeated name overwrites the earlier value, and the headers stay
                            // in the shared singleton after this activity.
                            Environment.INSTANCE.getExtraHeaders().put(headersSplited[0],
                                    headersSplited[1]);
                        }
                    }
                    LOGGER.debug(Environment.INSTANCE.getExtraHeaders().toString());
                } catch (Exception e) {
                    // Only the message is logged; the exception itself is not passed on.
                    CoreAndroidApplication.get().getExceptionHandler()
                            .logHandledException("Set headers failed, exception is: " + e.getMessage());

                }
                // Always false, even after headers were stored.
                return false;
            }
        };
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductTypeHelper.PRODUCTS_MYDESPEGAR;
    }
}
