package com.belvefen.fsm.transition.handler;

import com.belvefen.fsm.instance.State;

import java.util.Map;

/**
 * Runs when a transition fires, before the instance moves to nextState.
 */
public interface StateTransitionHandler {

	void onHandle(State nextState, String businessKey, Map<String, Object> paramMap);
}
