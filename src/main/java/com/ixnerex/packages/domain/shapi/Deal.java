package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;

public class Deal implements Serializable {

    private static final long serialVersionUID = 1L;
}
