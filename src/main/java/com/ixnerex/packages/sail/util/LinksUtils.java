/*
 * Merges several links into one by pooling their query parameters. mergeLinks feeds each link's
 * "key=v1,v2" parameters into filters and its residue into residueMaps, then applyResidue
 * subtracts the residue values and makeFusion rebuilds a query on the first link's base URL.
 * Forms' input parameters are appended afterwards. Both maps live on the instance and are never
 * cleared, so a second mergeLinks call on the same instance also sees the first call's parameters.
 */
package com.ixnerex.packages.sail.util;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.packages.sail.domain.Form;
import com.ixnerex.packages.sail.domain.Link;
import com.ixnerex.packages.sail.domain.RequestMergeData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LinksUtils {

    private static final String PARAMS_SPLIT_ICON = "=";
    private static final String AMPERSAND = "&";
    private static final String RETURN_LINK_REL = "fusedLink";
    private static final int DEFAULT_LINK_POSITION = 0;

    /**
     * Key to its distinct values, in first-seen order, gathered from every link's query.
     */
    private Map<String, List<String>> filters;
    /**
     * Key to values to strip from filters before the query is rebuilt.
     */
    private Map<String, List<String>> residueMaps;

    public LinksUtils(){
        filters = new HashMap<String, List<String>>();
        residueMaps = new HashMap<String, List<String>>();
    }

    /**
     * Example: links "/s?a=1,2&b=3" and "/s?a=2,4" with residue "a=1" leave a=[2,4] and b=[3],
     * giving "/s?a=2,4&b=3", with key order following HashMap iteration. Returns null when there
     * are neither links nor forms.
     */
    public Link mergeLinks(RequestMergeData requestMergeData){
        //Iterate links if it is not empty
        Link fusionedLink = null;

        if (!Lists.isNullOrEmpty(requestMergeData.getLinks())) {
            for (Link link : requestMergeData.getLinks()) {

                List<String> params = getUrlParams(link.getUrl());

                for (String param : params) {
                    getFilters(param);
                }

                if (link.getResidue() != null) {
                    generateResidueInfo(link.getResidue());
                }
            }

            // Generate final link
            fusionedLink = generateLinkFusion(requestMergeData.getLinks().get(DEFAULT_LINK_POSITION));
        }

        //Append the forms' params; without a fused link, start from the first form
        if (!Lists.isNullOrEmpty(requestMergeData.getForms())) {

            // With no links, the first form's getUrl, which already carries its inputs as a query,
            // and its headers seed the result.
            if(fusionedLink==null){
                fusionedLink = new Link();
                fusionedLink.setHref(requestMergeData.getForms().get(DEFAULT_LINK_POSITION).getUrl());
                fusionedLink.setHeaders(requestMergeData.getForms().get(DEFAULT_LINK_POSITION).getHeaders());
            }

            // Every form, the first included, appends its "&name=value" pairs to the current URL.
            for (Form form : requestMergeData.getForms()) {
                fusionedLink.setHref(fusionedLink.getUrl().concat(form.createQueryParams()));
            }
        }

        return fusionedLink;
    }

    /**
     * Only the text between the first and any second "?" is split on "&"; a URL with no "?" yields
     * no parameters.
     */
    private List<String> getUrlParams(String url){
        List<String> paramsList;
        String [] params = url.split("\\?");

        if(params.length>1) {
            params = params[1].split(AMPERSAND);
            paramsList = new ArrayList<String>(Arrays.asList(params));
        }else{
            paramsList = new ArrayList<String>();
        }

        return paramsList;
    }

    private String getUrlBase(String url){
        // Keeps the text up to and including "?". With no "?", the whole url is kept and "?" is
        // appended.
        int index = url.indexOf("?");
        return index < 0 ? url.concat("?") : url.substring(0, index + 1);
    }

    /**
     * Headers and type come from the given link, rel is fixed, and href is its base plus the fused
     * query; no other field of the link is copied.
     */
    private Link generateLinkFusion(Link link){
        Link finalLink = new Link();

        finalLink.setHeaders(link.getHeaders());
        finalLink.setRel(RETURN_LINK_REL);
        finalLink.setType(link.getType());
        finalLink.setHref(getUrlBase(link.getUrl()).concat(makeFusion()));
        return finalLink;
    }

    /**
     * A residue such as "a=1,3" marks values 1 and 3 of key a for removal, parsed by the same
     * rules as query parameters.
     */
    private void generateResidueInfo(String residue){
        if(residue != null) {
            addInfoIntoMap(residue.split(PARAMS_SPLIT_ICON), residueMaps);
        }
    }

    private void getFilters(String substring){
        addInfoIntoMap(substring.split(PARAMS_SPLIT_ICON), filters);
    }

    /**
     * "k=a,b" adds a and b under k, skipping values already present and keeping first-seen order.
     * A param with nothing after "=", or with no "=", keeps k with an empty value. Anything after a
     * second "=" is dropped.
     */
    private void addInfoIntoMap(String[] filter,Map<String, List<String>> map ){

        String key = filter[0];
        String [] values = filter.length > 1 ? filter[1].split(",") : new String[] {""};
        String value;
        for (int i=0; i<values.length; i++) {
            value = values[i];
            if (!map.containsKey(key)) {
                List<String> valuesList = new ArrayList<String>();
                valuesList.add(value);
                map.put(key, valuesList);
            } else if (!map.get(key).contains(value)) {
                map.get(key).add(value);
            }
        }
    }

    /**
     * Residue is applied before the keys are read, so keys it empties are left out of the query.
     */
    private String makeFusion(){
        applyResidue();
        Set<String> keys = filters.keySet();
        StringBuilder fusedLink = new StringBuilder();
        for(String key : keys){
            fusedLink.append(AMPERSAND).append(key).append(PARAMS_SPLIT_ICON).append(StringUtils.join(filters.get(key), ","));
        }

        // substring(1) drops the leading "&". If no keys are left, the builder is empty and ""
        // is returned.
        return fusedLink.length() == 0 ? "" : fusedLink.toString().substring(1, fusedLink.toString().length());
    }

    private void applyResidue(){
        for (String residue : residueMaps.keySet()) {
            if (filters.containsKey(residue)) {
                removeValueFromFilters(residue);
            }
        }
    }

    /**
     * Removes every listed residue value and drops the key once no values remain, so makeFusion
     * writes no empty "key=" entry.
     */
    private void removeValueFromFilters(String parameter){
        filters.get(parameter).removeAll(residueMaps.get(parameter));
        if(filters.get(parameter).isEmpty()){
            filters.remove(parameter);
        }
    }
}
