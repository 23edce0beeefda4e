package com.ixnerex.packages.sail.domain;

import java.io.Serializable;

public class Link implements Serializable {

    private static final long serialVersionUID = 1L;
}
