package com.belvefen.fsm.exception;

/**
 * Thrown when no state-machine definition is stored under the requested code.
 */
public class StateDefinitionNotExistException extends RuntimeException {

	public StateDefinitionNotExistException(String message) {
		super(message);
	}
}
