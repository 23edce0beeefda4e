package com.ixnerex.ticketstours.domain;

import java.io.Serializable;

public class Schedule implements Serializable {

    private static final long serialVersionUID = 1L;
}
