/*
 * Grid footprint of an offer card in columns and rows. Both default to 1, and equality and hashing
 * cover both values.
 */
package com.ixnerex.home.domain;

import java.io.Serializable;

public class Span implements Serializable {

	private static final long	serialVersionUID	= 5526665799855750638L;

	private int cols = 1;
	private int rows = 1;
	public int getCols() {
		return cols;
	}
	public void setCols(int cols) {
		this.cols = cols;
	}
	public int getRows() {
		return rows;
	}
	public void setRows(int rows) {
		this.rows = rows;
	}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Span)) return false;

        Span span = (Span) o;

        if (getCols() != span.getCols()) return false;
        return getRows() == span.getRows();

    }

    @Override
    public int hashCode() {
        // Example: 2 columns and 1 row hash to 2×31+1 = 63, and 1 column and 2 rows hash to 33, so
        // swapped spans differ.
        int result = getCols();
        result = 31 * result + getRows();
        return result;
    }
}
