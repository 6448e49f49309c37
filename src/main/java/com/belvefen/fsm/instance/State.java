package com.belvefen.fsm.instance;

import com.belvefen.fsm.transition.Transition;

import java.util.ArrayList;
import java.util.List;

/**
 * One state of a state machine with the transitions leaving it. States and transitions form a
 * graph that may contain cycles; a transition object may be shared by several states.
 */
public class State {

	private final String stateName;

	private final String stateCode;

	private final List<Transition> transitions = new ArrayList<>();

	public State(String stateName, String stateCode) {
		this.stateName = stateName;
		this.stateCode = stateCode;
	}

	public void addTransition(Transition transition) {
		transitions.add(transition);
	}

	public String getStateName() {
		return stateName;
	}

	public String getStateCode() {
		return stateCode;
	}

	public List<Transition> getTransitions() {
		return transitions;
	}

	@Override
	public String toString() {
		return stateCode + "(" + stateName + ")";
	}
}
