package com.ixnerex.whitelabel.auth.network;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The one Jackson mapper of the auth module (Retrofit converter and error bodies). Unknown fields
 * are ignored so new server fields don't break parsing.
 */
public final class ObjectMapperFactory {

	private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	private ObjectMapperFactory() {
	}

	public static ObjectMapper get() {
		return OBJECT_MAPPER;
	}
}
