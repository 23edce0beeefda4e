package com.ixnerex.ticketstours.domain;

import java.io.Serializable;

public class ABTestingResponse implements Serializable {

    private static final long serialVersionUID = 1L;
}
