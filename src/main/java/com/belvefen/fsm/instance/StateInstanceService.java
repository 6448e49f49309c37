/*
 * Tracks where each business key stands in a stored definition and moves it by event code.
 * createStateInstanceByCode starts an instance at the definition's initial state.
 * transitionStateByBusinessKey rebuilds the definition's states from the database on every call,
 * finds the named event on the current state and runs its handler. It then updates the instance
 * row and writes a row to the transition log table.
 */
package com.belvefen.fsm.instance;

import com.belvefen.fsm.definition.StateDefinitionService;
import com.belvefen.fsm.log.TransitionLogService;
import com.belvefen.fsm.transition.Transition;
import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.module.user.UserHolder;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Keeps one state instance per business key (fsm_state_instance) and moves it along the stored
 * definition. Firing an event runs the transition's handler with the target state, then moves the
 * instance and logs the transition; an event the current state does not have is refused.
 */
@Service
public class StateInstanceService extends DefaultService {

	public static final String TABLE_CODE = "fsm_state_instance";

	@Autowired
	private StateDefinitionService stateDefinitionService;

	public void createStateInstanceByCode(String definitionCode, String businessKey) {
		// Throws StateDefinitionNotExistException for an unknown code before any row is written.
		ValueMap definition = stateDefinitionService.getDefinition(definitionCode);
		super.add(TABLE_CODE, ParamMap.create(StateInstance.DEFINITION_ID, definition.getValueAsString("definitionId"))
				.set(StateInstance.BUSINESS_KEY, businessKey).set(StateInstance.STATE_CODE, definition.getValueAsString("initialState"))
				.set("createTime", new Date()).toMap());
	}

	public StateInstance getStateInstanceByBusinessKey(String businessKey) {
		// A null key returns null without a query, as does a key with no row.
		ValueMap instance = businessKey == null ? null : super.get(TABLE_CODE, StateInstance.BUSINESS_KEY, businessKey, null);
		return instance == null ? null : new StateInstance(instance);
	}

	@Transactional
	public void transitionStateByBusinessKey(String businessKey, String transitionCode) {
		// An empty mutable map is passed, so handlers reached through this overload always receive
		// a map they can read and fill.
		transitionStateByBusinessKey(businessKey, transitionCode, new HashMap<>());
	}

	@Transactional
	public void transitionStateByBusinessKey(String businessKey, String transitionCode, Map<String, Object> paramMap) {
		StateInstance instance = getStateInstanceByBusinessKey(businessKey);
		if (instance == null) {
			throw new RuntimeException(String.format("业务[%s]没有状态实例", businessKey));
		}
		// The graph is rebuilt on each call, so changes to the stored definition take effect on
		// the next event.
		State current = stateDefinitionService.getStates(instance.getDefinitionId()).get(instance.getStateCode());
		// Event codes match exactly and the first matching transition wins; a null or unknown code
		// raises the refusal exception naming the current state.
		Transition transition = current.getTransitions().stream()
				.filter(t -> t.getTransitionCode().equals(transitionCode)).findFirst()
				.orElseThrow(() -> new RuntimeException(String.format("状态[%s]不能执行[%s]", current.getStateName(), transitionCode)));
		// The handler runs before any row changes, so an exception from it leaves the instance in
		// its current state.
		if (transition.getTransitionHandler() != null) {
			transition.getTransitionHandler().onHandle(transition.getTargetState(), businessKey, paramMap);
		}
		super.update(TABLE_CODE, ParamMap.create(StateInstance.INSTANCE_ID, instance.getInstanceId())
				.set(StateInstance.STATE_CODE, transition.getTargetState().getStateCode()).set("updateTime", new Date()).toMap());
		// auditOpinion is read from paramMap and is null when the map is null or lacks it; the
		// acting user comes from UserHolder.
		super.add(TransitionLogService.TABLE_CODE, ParamMap.create("instanceId", instance.getInstanceId())
				.set("transitionCode", transitionCode).set("sourceState", current.getStateCode())
				.set("targetState", transition.getTargetState().getStateCode())
				.set("auditOpinion", paramMap == null ? null : paramMap.get("auditOpinion"))
				.set("userId", UserHolder.getUserId()).set("transitionTime", new Date()).toMap());
	}
}
