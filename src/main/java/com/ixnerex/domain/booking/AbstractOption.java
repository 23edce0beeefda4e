/*
 * Base for the choices of a discrete booking field, a key plus a description that toString
 * returns, so an option prints as its label. The static factories create
 * BookingFieldMetadata.Option instances.
 */
package com.ixnerex.domain.booking;

import android.content.Context;

import com.ixnerex.commons.utils.StringUtils;
import com.gm.despegar.R;

import java.io.Serializable;

public abstract class AbstractOption implements Serializable {

	private static final long serialVersionUID = 3822609914914786772L;

	public abstract String getKey();

	public abstract String getDescription();

	@Override
	public String toString() {
		return getDescription();
	}

	public static AbstractOption createNoSelectionOption(Context context) {
		// The placeholder option has a null key and takes its label from the spinner_first_value
		// string resource.
		return createOption(null, context.getResources().getString(R.string.spinner_first_value));
	}

	public static AbstractOption createOption(String key, String description) {
		return new BookingFieldMetadata.Option(key, description);
	}

	public static String getFirstOptionKeyFromInitial(String value, IDiscreteFieldMetadata metadata) {
		if (StringUtils.isNotBlank(value) && metadata != null) {
			// Matches on the first character only, ignoring case: value "Male" returns the first
			// option whose key starts with M or m, even if later keys share that initial.
			String valueInitial = value.substring(0, 1);
			for (AbstractOption option : metadata.getOptions()) {
				String optionInitial = option.getKey().substring(0, 1);
				if (valueInitial.equalsIgnoreCase(optionInitial)) {
					return option.getKey();
				}
			}
		}
		return null;
	}
}
