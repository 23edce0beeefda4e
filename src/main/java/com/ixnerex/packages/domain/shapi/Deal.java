/*
 * Serializable promotion bean whose only content is a nested type of code and display text.
 */
package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;

/**
 * A promotion attached to an item; type.code is compared with the Promos names.
 */
public class Deal implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Nothing here sets a default, so a Deal with no type returns null, and readers of type.code
     * must check for that first.
     */
    private DealType type;

    public DealType getType() {
        return type;
    }

    public void setType(DealType type) {
        this.type = type;
    }

    /**
     * Static nested type, so instances are built on their own and then attached with setType.
     */
    public static class DealType implements Serializable {

        private static final long serialVersionUID = 1L;

        private String code;
        private String text;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
