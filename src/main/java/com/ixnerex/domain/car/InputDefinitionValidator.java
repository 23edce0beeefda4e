/*
 * Holds the validation rule for one input: an identifying code, a value of type T, whether the
 * input may be left out, and optional lower and upper length bounds. The setters for code, value
 * and optional return this instance so they can be chained, but the two length setters return
 * nothing.
 */
package com.ixnerex.domain.car;

import java.io.Serializable;

public class InputDefinitionValidator<T, V> implements Serializable {
	private static final long serialVersionUID = -7387100881824941400L;

	private String code;
	private T value;
	private boolean optional = false;
	/**
	 * Integer rather than int, so null can stand for a bound that was never set.
	 */
	private Integer maxLenght;
	private Integer minLength;

	public String getCode() {
		return code;
	}

	public InputDefinitionValidator<T, V> setCode(String code) {
		this.code = code;
		return this;
	}

	public T getValue() {
		return value;
	}

	public InputDefinitionValidator<T, V> setValue(T value) {
		this.value = value;
		return this;
	}

	public InputDefinitionValidator<T, V> setOptional(boolean optional) {
		this.optional = optional;
		return this;
	}

	public boolean isOptional() {
		return optional;
	}

	public Integer getMaxLenght() {
		return maxLenght;
	}

	public void setMaxLenght(Integer maxLenght) {
		this.maxLenght = maxLenght;
	}
	
	public Integer getMinLength() {
		return minLength;
	}

	public void setMinLength(Integer minLength) {
		this.minLength = minLength;
	}
	
	/**
	 * True only when a minimum was set and equals zero; a null bound gives false, and the null
	 * check comes first so the Integer is never unboxed while null.
	 */
	public boolean hasZeroMinLength(){
		return this.minLength != null && this.minLength == 0;
	}

	@Override
	public String toString() {
		return "InputDefinitionValidator [code=" + this.code + ", value=" + this.value
			+ ", optional=" + this.optional + ", maxLenght=" + this.maxLenght + ", minLength=" + this.minLength + "]";
	}

}
