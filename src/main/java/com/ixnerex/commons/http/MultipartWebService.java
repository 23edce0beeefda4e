/*
 * Request with an enclosed entity that is built from named parts: raw bytes with a MIME type and
 * file name, a value with a MIME type, or a JSON part.
 */
package com.ixnerex.commons.http;

import com.ixnerex.commons.http.post.EntityEnclosingWebService;

import java.io.ByteArrayInputStream;

public interface MultipartWebService extends EntityEnclosingWebService {


    public void addPart(String key, ByteArrayInputStream data, String mimeType, String fileName);


    public void addPart(String key, Object value, String mimeType);


    public void addJsonPart(String string, Object createTree);
}
