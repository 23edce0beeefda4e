/*
 * Exchanges card data for a secure token from the vault. getServer reads the vault server from the
 * app context on each call, so the current environment setting applies. tokenizeCard posts the
 * card as JSON with the tokenization key in a header and sets SSL on the request. It parses the
 * reply and returns its token, failing when the token is blank.
 */
package com.ixnerex.checkout.v1.service;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.v1.domain.DVaultCardData;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.service.response.DVaultCardResponse;
import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.exception.UnexpectedException;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.post.BodyEnclosingHttpService;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.commons.utils.StringUtils;

import org.slf4j.Logger;

public class DVaultApiService extends AndroidApiService {

    protected static final Logger LOGGER = LoggerUtils.getLogger(DVaultApiService.class);

    @Override
    protected Server getServer() {
        return CheckoutAppModule.get().getCheckoutAppContext().getDVaultApiServer();
    }

    public String tokenizeCard(TokenizationKey tokenizationKey, DVaultCardData dVaultCardData) {
    	BodyEnclosingHttpService httpService = newPostService(Boolean.FALSE, new Object[] { "pbdyy" });
    	// The key travels per request here, alongside the headers that DVaultHeadersAppender adds
    	// before execution.
    	httpService.addHeader("X-Tokenize-Key", tokenizationKey.getToken());
    	// SSL is set explicitly on this request, separately from the supportsSsl value the chosen
    	// server reports.
    	httpService.setSsl(Boolean.TRUE);
        // Null fields of the card data are left out of the JSON body.
        httpService.setBody(JsonMarshaller.marshallIgnoreNulls(dVaultCardData));
        DVaultCardResponse dVaultCardResponse = (DVaultCardResponse) httpService.execute(new JsonObjectMapperParser(DVaultCardResponse.class));
        String secureToken = dVaultCardResponse.getSecureToken();
        // A null, empty or whitespace-only token becomes an UnexpectedException, so callers only
        // ever receive a non-blank token.
        if (StringUtils.isBlank(secureToken)) {
            throw new UnexpectedException("Failed to get secure token from DVault");
        }
        return secureToken;
    }
}
