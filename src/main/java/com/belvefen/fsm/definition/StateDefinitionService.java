/*
 * Persists a state-machine graph to three tables and rebuilds it on read. addStateDefinition walks
 * the graph breadth-first from the root, writing one definition row, one row per reached state and
 * one row per outgoing transition, with each handler kept only as a Spring bean name. getStates
 * reads the state rows first and then the transition rows, linking each transition to its source
 * and target by state code within the definition. getState returns the initial state's object from
 * that map, and each read builds new objects.
 */
package com.belvefen.fsm.definition;

import com.belvefen.fsm.exception.StateDefinitionNotExistException;
import com.belvefen.fsm.instance.State;
import com.belvefen.fsm.transition.Transition;
import com.belvefen.fsm.transition.handler.impl.SpringBeanTransitionHandlerImpl;
import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Stores state-machine definitions in the database (fsm_definition, fsm_state, fsm_transition)
 * and reads them back as a graph of State and Transition objects. Handlers are stored by the name
 * of their Spring bean.
 */
@Service
public class StateDefinitionService extends DefaultService {

	public static final String DEFINITION_TABLE = "fsm_definition";
	public static final String STATE_TABLE = "fsm_state";
	public static final String TRANSITION_TABLE = "fsm_transition";

	/**
	 * Returns the initial state of the stored definition, with every state reachable from it.
	 */
	public State getState(String definitionCode) {
		// getDefinition throws when the code is unknown, so the definitionId and initialState read
		// here come from an existing row.
		ValueMap definition = getDefinition(definitionCode);
		return getStates(definition.getValueAsString("definitionId")).get(definition.getValueAsString("initialState"));
	}

	public ValueMap getDefinition(String definitionCode) {
		// A null code skips the query and falls through to the same not-found exception.
		ValueMap definition = definitionCode == null ? null : super.get(DEFINITION_TABLE, "definitionCode", definitionCode, null);
		if (definition == null) {
			throw new StateDefinitionNotExistException(String.format("状态机定义[%s]不存在", definitionCode));
		}
		return definition;
	}

	/**
	 * Rebuilds the states of a definition by state code, each with its outgoing transitions.
	 */
	public Map<String, State> getStates(String definitionId) {
		Map<String, State> states = new HashMap<>();
		// States are loaded before transitions so that every transition row can be linked to State
		// objects by code.
		for (ValueMap s : super.list(byDefinition(STATE_TABLE, definitionId))) {
			states.put(s.getValueAsString("stateCode"), new State(s.getValueAsString("stateName"), s.getValueAsString("stateCode")));
		}
		for (ValueMap t : super.list(byDefinition(TRANSITION_TABLE, definitionId))) {
			Transition transition = new Transition(t.getValueAsString("transitionCode"), states.get(t.getValueAsString("targetState")));
			// A row without handlerBean leaves the transition with no handler, which
			// StateInstanceService then skips when the event fires.
			if (t.getValueAsString("handlerBean") != null) {
				transition.setTransitionHandler(new SpringBeanTransitionHandlerImpl(t.getValueAsString("handlerBean")));
			}
			states.get(t.getValueAsString("sourceState")).addTransition(transition);
		}
		return states;
	}

	/**
	 * Stores the definition with every state and transition reachable from root.
	 */
	@Transactional
	public void addStateDefinition(String definitionCode, String definitionName, State root) {
		Serializable definitionId = super.add(DEFINITION_TABLE, ParamMap.create("definitionCode", definitionCode)
				.set("definitionName", definitionName).set("initialState", root.getStateCode()).toMap());
		// An identity set marks states already queued, so a cycle from A to B and back stores each
		// state once: A is written, A to B is written and B queued, then B and B to A are written
		// and A is not queued again.
		Set<State> seen = Collections.newSetFromMap(new IdentityHashMap<>());
		Deque<State> queue = new ArrayDeque<>();
		seen.add(root);
		queue.add(root);
		while (!queue.isEmpty()) {
			State state = queue.poll();
			super.add(STATE_TABLE, ParamMap.create("definitionId", definitionId)
					.set("stateCode", state.getStateCode()).set("stateName", state.getStateName()).toMap());
			for (Transition transition : state.getTransitions()) {
				// Only handlers of this type can be written back; any other handler is stored as
				// null, so the definition reads back without it.
				String handlerBean = transition.getTransitionHandler() instanceof SpringBeanTransitionHandlerImpl
						? ((SpringBeanTransitionHandlerImpl) transition.getTransitionHandler()).getBeanName() : null;
				// One transition row is written per source state, so a transition object shared by
				// two states gives two rows.
				super.add(TRANSITION_TABLE, ParamMap.create("definitionId", definitionId)
						.set("transitionCode", transition.getTransitionCode()).set("sourceState", state.getStateCode())
						.set("targetState", transition.getTargetState().getStateCode()).set("handlerBean", handlerBean).toMap());
				if (seen.add(transition.getTargetState())) {
					queue.add(transition.getTargetState());
				}
			}
		}
	}

	/**
	 * Selects the rows of the given fsm table whose DEFINITION_ID equals definitionId.
	 */
	private QuerySupport byDefinition(String table, String definitionId) {
		SelectBuilder builder = new SelectBuilder(super.getEntityDef(table), ParamMap.create("definitionId", definitionId).toMap());
		builder.where().and("DEFINITION_ID", ConditionType.EQUALS, "definitionId");
		return builder.build();
	}
}
