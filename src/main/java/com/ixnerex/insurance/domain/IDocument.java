/*
 * A serializable reference to a document, given by an id and reachable by a URL.
 */
package com.ixnerex.insurance.domain;

import java.io.Serializable;

public interface IDocument extends Serializable {

	String getId();

	String getUrl();

}
