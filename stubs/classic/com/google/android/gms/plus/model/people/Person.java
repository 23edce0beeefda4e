// Stand-in for Google+ (play-services-plus) Person, not the real library: play-services-plus is not served.
package com.google.android.gms.plus.model.people;

public interface Person {

	String getId();

	Image getImage();

	interface Image {

		String getUrl();
	}
}
