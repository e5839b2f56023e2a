// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.lifecycle;

import java.util.Collection;
import java.util.Map;

public class LifeCycle {

	private final String name;

	private final String initialStateName;

	/** Transicao -> estado de destino. */
	private final Map<String, String> transitions;

	private final LifeCycleState[] states;

	public LifeCycle(String name, String initialStateName, Map<String, String> transitions, LifeCycleState... states) {
		this.name = name;
		this.initialStateName = initialStateName;
		this.transitions = transitions;
		this.states = states;
	}

	public String getName() {
		return name;
	}

	public String getInitialStateName() {
		return initialStateName;
	}

	public String getDestinationStateName(String transition) {
		return transitions.get(transition);
	}

	public LifeCycleState getStateByName(String stateName) {
		for (LifeCycleState state : states) {
			if (state.getName().equals(stateName)) {
				return state;
			}
		}
		return null;
	}

	public Collection<String> getAllowedStateTransitionsFrom(String stateName) {
		// An unknown state gives a NullPointerException here, whereas Nuxeo's life cycle throws a
		// LifeCycleException.
		return getStateByName(stateName).getAllowedStateTransitions();
	}
}
