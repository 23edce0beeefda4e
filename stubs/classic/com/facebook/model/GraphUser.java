// Stand-in for the Facebook SDK 3.x GraphUser, not the real library: SDK 3.x clashes with the 4.x in use.
package com.facebook.model;

import java.util.Map;

public interface GraphUser {

	String getId();

	/**
	 * @return the user's fields as the Graph API answered them
	 */
	Map<String, Object> asMap();
}
