// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.lifecycle;

import java.util.Arrays;
import java.util.Collection;

public class LifeCycleState {

	private final String name;

	private final String description;

	private final Collection<String> allowedStateTransitions;

	public LifeCycleState(String name, String description, String... allowedStateTransitions) {
		this.name = name;
		this.description = description;
		this.allowedStateTransitions = Arrays.asList(allowedStateTransitions);
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public Collection<String> getAllowedStateTransitions() {
		return allowedStateTransitions;
	}
}
