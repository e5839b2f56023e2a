// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.security;

import java.util.ArrayList;
import java.util.List;

/** Guarda as politicas contribuidas ao ponto de extensao policies, na ordem em que o host as registra. */
public class SecurityService {

	private final List<SecurityPolicy> policies = new ArrayList<SecurityPolicy>();

	public void addPolicy(SecurityPolicy policy) {
		policies.add(policy);
	}

	public List<SecurityPolicy> getPolicies() {
		return policies;
	}
}
