package com.belvefen.fsm.instance;

import com.belvefen.kduck.service.ValueMap;

import java.util.Map;

/**
 * Row of fsm_state_instance: the current state of one business object (businessKey) in a stored
 * state-machine definition.
 */
public class StateInstance extends ValueMap {

	public static final String INSTANCE_ID = "instanceId";
	public static final String DEFINITION_ID = "definitionId";
	public static final String BUSINESS_KEY = "businessKey";
	public static final String STATE_CODE = "stateCode";

	public StateInstance() {
		super();
	}

	public StateInstance(Map<String, Object> values) {
		super(values);
	}

	public String getInstanceId() {
		return super.getValueAsString(INSTANCE_ID);
	}

	public String getDefinitionId() {
		return super.getValueAsString(DEFINITION_ID);
	}

	public String getStateCode() {
		return super.getValueAsString(STATE_CODE);
	}
}
