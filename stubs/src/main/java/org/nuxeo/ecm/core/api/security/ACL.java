// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.api.security;

import java.util.ArrayList;

/** Uma lista nomeada de ACEs, em ordem. */
public class ACL extends ArrayList<ACE> {

	private static final long serialVersionUID = 1L;

	private final String name;

	public ACL(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public ACE[] getACEs() {
		return toArray(new ACE[size()]);
	}
}
