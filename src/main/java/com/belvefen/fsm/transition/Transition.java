package com.belvefen.fsm.transition;

import com.belvefen.fsm.instance.State;
import com.belvefen.fsm.transition.handler.StateTransitionHandler;

/**
 * An event (code) that leads to the target state, with the handler run when it fires.
 */
public class Transition {

	private final String transitionCode;

	private final State targetState;

	private StateTransitionHandler transitionHandler;

	public Transition(String transitionCode, State targetState) {
		this.transitionCode = transitionCode;
		this.targetState = targetState;
	}

	public String getTransitionCode() {
		return transitionCode;
	}

	public State getTargetState() {
		return targetState;
	}

	public StateTransitionHandler getTransitionHandler() {
		return transitionHandler;
	}

	public void setTransitionHandler(StateTransitionHandler transitionHandler) {
		this.transitionHandler = transitionHandler;
	}
}
