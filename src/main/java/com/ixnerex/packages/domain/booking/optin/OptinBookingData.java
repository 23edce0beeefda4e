package com.ixnerex.packages.domain.booking.optin;

import java.io.Serializable;

public class OptinBookingData implements Serializable {

    private static final long serialVersionUID = 1L;
}
