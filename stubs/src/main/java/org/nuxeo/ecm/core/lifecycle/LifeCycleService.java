// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.lifecycle;

import java.util.HashMap;
import java.util.Map;

public class LifeCycleService {

	private final Map<String, LifeCycle> lifeCycles = new HashMap<String, LifeCycle>();

	/** Tipo de documento -> nome do ciclo de vida. */
	private final Map<String, String> typesMapping = new HashMap<String, String>();

	public void addLifeCycle(LifeCycle lifeCycle, String... types) {
		lifeCycles.put(lifeCycle.getName(), lifeCycle);
		for (String type : types) {
			typesMapping.put(type, lifeCycle.getName());
		}
	}

	public LifeCycle getLifeCycleByName(String name) {
		return lifeCycles.get(name);
	}

	public String getLifeCycleNameFor(String typeName) {
		return typesMapping.get(typeName);
	}
}
