/*
 * Plain mutable bean exposing the document's id and link through getters and setters, typed as the
 * insurance module's IDocument.
 */
package com.ixnerex.packages.domain.booking.optin;

import com.ixnerex.insurance.domain.IDocument;

/**
 * Conditions document of an offered travel assistance.
 */
public class InsuranceDocument implements IDocument {

    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
