/*
 * Field metadata whose choices come from a list of AbstractOption values.
 */
package com.ixnerex.domain.booking;

import java.util.List;

public interface IDiscreteFieldMetadata extends IFieldMetadata {
	List<AbstractOption> getOptions();
}
