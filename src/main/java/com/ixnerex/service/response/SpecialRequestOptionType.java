/*
 * Serializable tree node for special request options. Each node holds an option, a code and a list
 * of child nodes of its own type, so options can nest to any depth.
 */
package com.ixnerex.service.response;

import com.ixnerex.domain.mydespegar.SpecialRequestOption;

import java.io.Serializable;
import java.util.List;

public class SpecialRequestOptionType implements Serializable {

    /**
     * Fixed serial version id; changing it stops previously serialized instances from being read
     * back by Java serialization.
     */
    private static final long serialVersionUID = -1705667137907877621L;
    private SpecialRequestOption specialRequestOption;
    private String code;
    /**
     * Child nodes of the same type, null until set, so code that walks the tree must check for
     * null before recursing.
     */
    private List<SpecialRequestOptionType> subtypes;

    public SpecialRequestOption getSpecialRequestOption() {
        return specialRequestOption;
    }

    public void setSpecialRequestOption(SpecialRequestOption specialRequestOption) {
        this.specialRequestOption = specialRequestOption;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<SpecialRequestOptionType> getSubtypes() {
        return subtypes;
    }

    public void setSubtypes(List<SpecialRequestOptionType> subtypes) {
        this.subtypes = subtypes;
    }

}
