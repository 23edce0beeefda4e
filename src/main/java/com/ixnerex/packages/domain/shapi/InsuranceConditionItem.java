/*
 * Insurance condition with a code, title and content, read through IConditionItem; the class
 * itself offers no way to set these fields.
 */
package com.ixnerex.packages.domain.shapi;

import com.ixnerex.insurance.domain.IConditionItem;

public class InsuranceConditionItem implements IConditionItem {

    private static final long serialVersionUID = -4155001742520124225L;

    private String            code;
    private String            title;
    private String            content;

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getContent() {
        return content;
    }

}
