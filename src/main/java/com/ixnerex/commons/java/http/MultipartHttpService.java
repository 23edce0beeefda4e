/*
 * Body-enclosing HTTP service whose body is assembled from named parts: a JSON part, an object
 * part, or a byte stream with a MIME type, each carrying a destination name.
 */
package com.ixnerex.commons.java.http;

import com.ixnerex.commons.java.http.post.BodyEnclosingHttpService;

import java.io.ByteArrayInputStream;

public interface MultipartHttpService extends BodyEnclosingHttpService {

	void addJsonPart(String name, Object object);

	void addPart(String name, Object object, String destinationName);

	void addPart(String name, ByteArrayInputStream inputStream, String mimeType, String destinationName);

}
