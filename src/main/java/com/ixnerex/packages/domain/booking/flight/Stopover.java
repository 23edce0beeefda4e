package com.ixnerex.packages.domain.booking.flight;

import java.io.Serializable;

public class Stopover implements Serializable {

    private static final long serialVersionUID = 1L;
}
