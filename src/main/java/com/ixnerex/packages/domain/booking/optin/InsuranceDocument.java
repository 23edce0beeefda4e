package com.ixnerex.packages.domain.booking.optin;

import java.io.Serializable;

public class InsuranceDocument implements Serializable {

    private static final long serialVersionUID = 1L;
}
