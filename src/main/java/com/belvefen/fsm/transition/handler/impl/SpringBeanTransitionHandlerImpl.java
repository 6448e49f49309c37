package com.belvefen.fsm.transition.handler.impl;

import com.belvefen.fsm.instance.State;
import com.belvefen.fsm.transition.handler.StateTransitionHandler;
import com.belvefen.kduck.utils.SpringBeanUtils;

import java.util.Map;

/**
 * Delegates to the StateTransitionHandler Spring bean of the given name. Only the bean name is
 * stored with the definition, so the bean is looked up each time the transition fires.
 */
public class SpringBeanTransitionHandlerImpl implements StateTransitionHandler {

	private final String beanName;

	public SpringBeanTransitionHandlerImpl(String beanName) {
		this.beanName = beanName;
	}

	public String getBeanName() {
		return beanName;
	}

	@Override
	public void onHandle(State nextState, String businessKey, Map<String, Object> paramMap) {
		((StateTransitionHandler) SpringBeanUtils.getBean(beanName)).onHandle(nextState, businessKey, paramMap);
	}
}
