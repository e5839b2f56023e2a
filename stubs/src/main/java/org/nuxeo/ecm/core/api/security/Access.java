// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.api.security;

public enum Access {
	GRANT, DENY, UNKNOWN
}
