// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.api.security;

import java.io.Serializable;

public class ACE implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String username;

	private final String permission;

	private final boolean granted;

	public ACE(String username, String permission, boolean granted) {
		this.username = username;
		this.permission = permission;
		this.granted = granted;
	}

	public String getUsername() {
		return username;
	}

	public String getPermission() {
		return permission;
	}

	public boolean isGranted() {
		return granted;
	}
}
