/*
 * Base type whose only content is response metadata, which Jackson maps from the JSON key "meta"
 * rather than from the field name.
 */
package com.ixnerex.service.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BaseResponse {

    @JsonProperty("meta")
    private MetaData metadata;

    public MetaData getMetadata() {
        return metadata;
    }

    public void setMetadata(MetaData metadata) {
        this.metadata = metadata;
    }

}
