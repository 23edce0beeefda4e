package com.ixnerex.packages.domain.booking.hotel;

import java.io.Serializable;

public class BedOption implements Serializable {

    private static final long serialVersionUID = 1L;
}
