package com.ixnerex.packages.domain.shapi.formsdata;

import java.io.Serializable;

public class BedSelection implements Serializable {

    private static final long serialVersionUID = 1L;
}
