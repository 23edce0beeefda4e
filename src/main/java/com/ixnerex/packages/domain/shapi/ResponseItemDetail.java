package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;

/**
 * Detail of one cart item, as returned by the cart detail service.
 */
public abstract class ResponseItemDetail implements Serializable {
}
