/*
 * Finds a discrete field option by matching first characters.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.validatable.AbstractOption;

public class DiscreteFieldMetadataUtil {

	public static String getFirstOptionKeyFromInitial(String startWithString, IDiscreteFieldMetadata discreteFieldMetadata) {

		if (StringUtils.isNotBlank(startWithString) && discreteFieldMetadata != null) {
			String startWithStringUppercase = startWithString.substring(0, 1);
			
			// Returns the key of the first option whose initial matches, ignoring case
			for (AbstractOption option : discreteFieldMetadata.getOptions()) {
				// Each option key must be non-empty, since substring(0, 1) throws on an empty key.
				// As an example, input "abc" matches a key "Axy".
				String optionsUppercase = option.getKey().substring(0, 1);
				if(startWithStringUppercase.equalsIgnoreCase(optionsUppercase)){
					return option.getKey();
				}
			}
		}
		return null;
	}
}
