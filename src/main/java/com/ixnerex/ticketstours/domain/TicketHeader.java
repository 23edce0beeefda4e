package com.ixnerex.ticketstours.domain;

import java.io.Serializable;

public class TicketHeader implements Serializable {

    private static final long serialVersionUID = 1L;
}
