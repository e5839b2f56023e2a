// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.api;

import java.io.Serializable;
import java.security.Principal;
import java.util.Arrays;
import java.util.List;

/**
 * This stub makes it a class, while Nuxeo's NuxeoPrincipal is an interface.
 */
public class NuxeoPrincipal implements Principal, Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	private final String firstName;

	private final String lastName;

	private final List<String> groups;

	public NuxeoPrincipal(String name, String firstName, String lastName, String... groups) {
		this.name = name;
		this.firstName = firstName;
		this.lastName = lastName;
		this.groups = Arrays.asList(groups);
	}

	public String getName() {
		return name;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public List<String> getAllGroups() {
		return groups;
	}

	/** O principal do sistema, ou um membro do grupo administrators. */
	public boolean isAdministrator() {
		return "system".equals(name) || groups.contains("administrators");
	}
}
