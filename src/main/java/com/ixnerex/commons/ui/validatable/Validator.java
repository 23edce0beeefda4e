package com.ixnerex.commons.ui.validatable;

import com.ixnerex.domain.booking.ValidationErrorCode;

import java.util.List;

public interface Validator<T> {
	/**
	 * Valida un elemento. Retorna los errores de validacion.
	 */
	List<ValidationErrorCode> validate(T instance);

	/**
	 * retorna true si se debe seguir validando, false si se debe detener la validacion
	 */
	boolean continueOnError();
}
