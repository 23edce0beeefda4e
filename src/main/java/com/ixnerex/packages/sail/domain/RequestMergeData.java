/*
 * Carries the links and forms that LinksUtils.mergeLinks combines into one link. Both start as
 * empty lists; the wildcard types let setters accept lists of any subclass.
 */
package com.ixnerex.packages.sail.domain;

import java.util.ArrayList;
import java.util.List;

public class RequestMergeData {

    private List<? extends Link> links = new ArrayList<Link>();
    private List<? extends Form> forms = new ArrayList<Form>();

    public List<? extends Link> getLinks() {
        return links;
    }

    public void setLinks(List<? extends Link> links) {
        this.links = links;
    }

    public List<? extends Form> getForms() {
        return forms;
    }

    public void setForms(List<? extends Form> forms) {
        this.forms = forms;
    }
}
