package com.ixnerex.commons.ui.validatable;

/**
 * Padre de views validables, notificado cuando un hijo actualiza su validacion.
 *
 */
public interface ValidatableViewParent{

	abstract void onChildValidationUpdate();
	abstract MessageValidatorResolver getMessageValidatorResolver();
	
}
