/*
 * Base URI handler that accepts a URI when its path starts with any prefix returned from
 * getPathPrefixes, comparing segment by segment and ignoring case.
 */
package com.ixnerex.insurance.uri;

import android.net.Uri;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.uri.AbstractUriHandler;

import java.util.List;

public abstract class InsurancePathPrefixUriHandler<T> extends AbstractUriHandler<T> {
	
	public abstract String[] getPathPrefixes();
	
	/**
	 * @see com.ixnerex.core.uri.AbstractUriHandler#matches(android.net.Uri)
	 */
	@Override
	public boolean matches(Uri uri) {
		// Escaping # keeps the fragment inside the path. A link ending in /asistencia/#!/search
		// decodes to the segments asistencia, #! and search, which is what the prefix
		// asistencia/#!/search gives when split on /.
		String uriAux = uri.toString().replace("#", "%23");
		Uri hashUri = Uri.parse(uriAux);
		boolean returnValue = false;
		List<String> pathSegments = hashUri.getPathSegments();
		
		for (String path : this.getPathPrefixes()) {
			if (matches(path, pathSegments)) {
				returnValue = true;
				break;
			}
		}
		
		return returnValue;
	}

	/**
	 * Only the first prefix-length segments are compared, so the prefix asistencia matches
	 * /Asistencia/anything. A URI with fewer segments than the prefix fails.
	 */
	private static boolean matches(String path, List pathSegments) {
		String[] uriRegistered = path.split("/");
		int uriRegisteredSegments = uriRegistered.length;
		if (pathSegments.size() >= uriRegisteredSegments) {
			for (int i = 0; i < uriRegisteredSegments; i++) {
				if (!(StringUtils.equalsIgnoreCase(uriRegistered[i], (String)pathSegments.get(i)))) {
					return false;
				}
			}
			return true;
		}
		return false;
	}
}
