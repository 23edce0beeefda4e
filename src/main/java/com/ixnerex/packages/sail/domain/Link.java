/*
 * A link that is both plain data and a request. Its fields are serializable strings plus a header
 * list. As a subclass of AbstractSailRequest it supplies that base class's URL, taken from href,
 * and its HTTP service, which it gets by asking the given SailRequestFactory for a GET request
 * built from this link.
 */
package com.ixnerex.packages.sail.domain;

import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.packages.sail.AbstractSailRequest;
import com.ixnerex.packages.sail.SailRequestFactory;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A hypermedia link of the packages service; following it is a GET on href.
 */
public class Link extends AbstractSailRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String rel;
    private String title;
    private String href;
    private String type;
    private String residue;
    /**
     * Starts as an empty list, so getHeaders returns null only after setHeaders is passed null.
     */
    private List<Header> headers = new ArrayList<Header>();

    public String getRel() {
        return rel;
    }

    public void setRel(String rel) {
        this.rel = rel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getResidue() {
        return residue;
    }

    public void setResidue(String residue) {
        this.residue = residue;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public void setHeaders(List<Header> headers) {
        this.headers = headers;
    }

    /**
     * Returns the same value as getHref, since both read the href field.
     */
    @Override
    public String getUrl() {
        return href;
    }

    @Override
    protected HttpService getInnerService(SailRequestFactory sailRequestFactory) {
        return sailRequestFactory.createGetRequest(this);
    }
}
