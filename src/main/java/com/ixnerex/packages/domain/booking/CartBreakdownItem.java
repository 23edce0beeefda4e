package com.ixnerex.packages.domain.booking;

import java.io.Serializable;

public class CartBreakdownItem implements Serializable {

    private static final long serialVersionUID = 1L;
}
