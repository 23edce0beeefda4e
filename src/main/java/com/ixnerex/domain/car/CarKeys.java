/*
 * Holds the identifiers for a car search and its cluster: an encoded cluster search item, the
 * search hash and version, and the cluster hash, each bound from its snake_case JSON key. The
 * class stores them unchanged and has no behaviour beyond accessors and toString.
 */
package com.ixnerex.domain.car;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CarKeys implements Serializable {

    private static final long serialVersionUID = 382073879043151472L;

    @JsonProperty("encoded_cluster_search_item")
    private String            encodedClusterSearchItem;

    /**
     * The search hash and version are long while the cluster hash is int. Keep these widths when
     * reading or passing on the values, because narrowing a long to an int drops its high bits.
     */
    @JsonProperty("search_hash_code")
    private long              searchHashCode;

    @JsonProperty("search_version")
    private long              searchVersion;

    @JsonProperty("cluster_hash_code")
    private int               clusterHashCode;

    public String getEncodedClusterSearchItem() {
        return encodedClusterSearchItem;
    }

    public void setEncodedClusterSearchItem(String encodedClusterSearchItem) {
        this.encodedClusterSearchItem = encodedClusterSearchItem;
    }

    public long getSearchHashCode() {
        return searchHashCode;
    }

    public void setSearchHashCode(long searchHashCode) {
        this.searchHashCode = searchHashCode;
    }

    public long getSearchVersion() {
        return searchVersion;
    }

    public void setSearchVersion(long searchVersion) {
        this.searchVersion = searchVersion;
    }

    public int getClusterHashCode() {
        return clusterHashCode;
    }

    public void setClusterHashCode(int clusterHashCode) {
        this.clusterHashCode = clusterHashCode;
    }

    @Override
    public String toString() {
        return "CarKeys [encodedClusterSearchItem=" + encodedClusterSearchItem + ", searchHashCode=" + searchHashCode
                + ", searchVersion=" + searchVersion + ", clusterHashCode=" + clusterHashCode + "]";
    }

}
