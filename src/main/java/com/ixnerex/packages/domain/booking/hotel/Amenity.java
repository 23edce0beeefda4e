package com.ixnerex.packages.domain.booking.hotel;

import java.io.Serializable;

public class Amenity implements Serializable {

    private static final long serialVersionUID = 1L;
}
