/*
 * Holds a form's action URL, method, headers, base body map and named inputs, and builds a request
 * from them. getInnerService chooses a factory call by the method string and hands the form itself
 * over. getUrl renders the inputs as a query on the action, and createBody writes the same inputs
 * into the body as nested JSON, so updating an input by name changes both.
 */
package com.ixnerex.packages.sail.domain;

import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.packages.sail.AbstractSailRequest;
import com.ixnerex.packages.sail.HttpMethod;
import com.ixnerex.packages.sail.SailRequestFactory;
import com.ixnerex.packages.sail.exception.FormInputNotFoundException;
import com.ixnerex.packages.sail.exception.MethodNotSupportedException;
import com.ixnerex.packages.sail.util.SailUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Form extends AbstractSailRequest implements Serializable {

    /**
     * Member Attributes.
     */
    private static final long              serialVersionUID = 8280733532679305716L;
    private String                         id;
    private String                         action;
    private List<Header>                   headers          = new ArrayList<Header>();
    /**
     * Base JSON object for createBody; may be null, in which case the body starts as {}.
     */
    private Map                            body;
    private String                         method;
    private List<FormInputItem>            inputs           = new ArrayList<FormInputItem>();

    public final static String             URL_TAG          = "action";

    public Form() {
        super();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public List<Header> getHeaders() {
        return headers;
    }

    public void setHeaders(List<Header> headers) {
        this.headers = headers;
    }

    public Map getBody() {
        return body;
    }

    public void setBody(Map body) {
        this.body = body;
    }

    public List<FormInputItem> getInputs() {
        return inputs;
    }

    public void setInputs(List<FormInputItem> inputs) {
        this.inputs = inputs;
    }

    /**
     * Linear search returning the first input whose name equals inputName, or null if none
     * matches; inputName must not be null because equals is called on it.
     */
    public FormInputItem getInputByName(String inputName) {

        FormInputItem formInputItem = null;

        for (FormInputItem formInput : inputs) {
            if (inputName.equals(formInput.getName())) {
                formInputItem = formInput;
                break;
            }
        }

        return formInputItem;
    }

    /**
     * Changes the matching input in place, so later getUrl and createBody calls see the new value;
     * an unknown name throws rather than adding an input.
     */
    public void updateInputValue(String name, Object value) {
        FormInputItem formInputItem = getInputByName(name);

        if (formInputItem == null) {
            throw new FormInputNotFoundException(name);
        }

        formInputItem.setValue(value);
    }

    /**
     * Compares the method string with equals, so an exact, case-sensitive match is needed; a null
     * or unmatched method throws MethodNotSupportedException.
     */
    @Override
    protected HttpService getInnerService(SailRequestFactory sailRequestFactory) {

        HttpService httpService;

        if (HttpMethod.POST.getMethod().equals(getMethod())) {
            httpService = sailRequestFactory.createPostRequestFromForm(this);
        } else if (HttpMethod.PUT.getMethod().equals(getMethod())) {
            httpService = sailRequestFactory.createPutRequestFromForm(this);
        } else if (HttpMethod.DELETE.getMethod().equals(getMethod())) {
            httpService = sailRequestFactory.createDeleteRequestForm(this);
        } else if (HttpMethod.GET.getMethod().equals(getMethod())) {
            httpService = sailRequestFactory.createGetRequest(this);
        } else {
            throw new MethodNotSupportedException(getMethod());
        }

        return httpService;
    }

    @Override
    public String getUrl() {
        String formUrl;
        try {
            String params = createQueryParams();
            // Example: action "/x" with inputs a=1, b=2 gives "&a=1&b=2", whose first "&" becomes
            // "?" for "/x?a=1&b=2"; an action already holding "?" keeps the leading "&".
            if (!params.isEmpty() && getAction().indexOf('?') < 0) {
                params = "?".concat(params.substring(1));
            }
            // The whole URL is percent-decoded, so encoded characters in the action come back raw
            // and "+" becomes a space.
            formUrl = URLDecoder.decode(getAction().concat(params), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            formUrl = getAction();
        }
        return formUrl;
    }

    public String createBody() {

        ObjectNode node = body == null ? new ObjectMapper().createObjectNode()
                : (ObjectNode) new ObjectMapper().valueToTree(body);

        // Input values overwrite body entries at the same dotted path; with no inputs the body is
        // serialized unchanged.
        return getInputs().size() > 0 ? SailUtils.getJsonFromInputList(getInputs(), node).toString() : node.toString();
    }

    /**
     * Each input adds "&name=value" with no encoding; a null value appears as the text "null", and
     * no inputs give an empty string.
     */
    public String createQueryParams() {

        StringBuilder params = new StringBuilder();

        for (FormInputItem formInput : inputs) {
            params.append("&");
            params.append(formInput.getName());
            params.append("=");
            params.append(formInput.getValue());
        }

        return params.toString();
    }
}
