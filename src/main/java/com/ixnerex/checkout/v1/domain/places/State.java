package com.ixnerex.checkout.v1.domain.places;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An administrative division (state, province) of a country, as mapi-cross lists them. The oid is
 * the numeric id sent in the forms; the spinners show the name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class State implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("internal_id")
	private Integer oid;

	@JsonProperty("id")
	private String code;

	private String name;

	public Integer getOid() {
		return oid;
	}

	public void setOid(Integer oid) {
		this.oid = oid;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
