package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;

public class TravelAssistanceDisclaimer implements Serializable {

    private static final long serialVersionUID = 1L;
}
