/*
 * A serializable type with no fields except its serialization version id.
 */
package com.ixnerex.domain.mydespegar.alerts;

import java.io.Serializable;

public class PriceAlertServiceResponse implements Serializable {

    private static final long serialVersionUID = -134785467971498504L;
}
