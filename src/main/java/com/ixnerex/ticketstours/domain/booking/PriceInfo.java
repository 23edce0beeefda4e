package com.ixnerex.ticketstours.domain.booking;

import java.io.Serializable;

public class PriceInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
