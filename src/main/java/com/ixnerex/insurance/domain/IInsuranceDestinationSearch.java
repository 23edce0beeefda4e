/*
 * A serializable view of a search, reduced to the destination name it targets.
 */
package com.ixnerex.insurance.domain;

import java.io.Serializable;

public interface IInsuranceDestinationSearch extends Serializable {

	String getDestinationName();

}
