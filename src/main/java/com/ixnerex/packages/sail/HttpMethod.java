package com.ixnerex.packages.sail;

/**
 * Verbs a SAIL form can ask for, with the method text the service sends in the form.
 */
public enum HttpMethod {

	GET("GET"), POST("POST"), PUT("PUT"), DELETE("DELETE");

	private String method;

	HttpMethod(String method) {
		this.method = method;
	}

	public String getMethod() {
		return method;
	}
}
