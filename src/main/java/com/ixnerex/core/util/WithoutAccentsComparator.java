/*
 * Orders objects by comparing their toString texts after each passes through
 * Sanitizer.plainString, using String.compareTo on the results.
 */
package com.ixnerex.core.util;

import com.ixnerex.commons.utils.Sanitizer;

import java.util.Comparator;

@Deprecated
public class WithoutAccentsComparator implements Comparator<Object> {
	
	@Override
	public int compare(Object obj1, Object obj2) {
		String str1 = Sanitizer.plainString(obj1.toString());
		String str2 = Sanitizer.plainString(obj2.toString());
		return str1.compareTo(str2);
	}

}
