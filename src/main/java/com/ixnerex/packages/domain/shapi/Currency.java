/*
 * Serializable currency bean pairing a code with the symbol to display; neither is checked, so any
 * strings are accepted.
 */
package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;

public class Currency implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String symbol;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
