/*
 * Builds a count label: the number, a space, then the singular or plural string in lowercase. Only
 * 1 is singular, so 0 gives the plural.
 */
package com.ixnerex.core.util;

import android.content.Context;

@Deprecated
public class ResourceUtils {
	
	public static String getPluralString(Context context, int number, int stringResource, int pluralStringResource) {
		String string = number + " ";
		if (number == 1) {
			string += context.getString(stringResource).toLowerCase();
		} else {
			string += context.getString(pluralStringResource).toLowerCase();
		}
		return string;
	}
}
