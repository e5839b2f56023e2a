// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.security;

public abstract class AbstractSecurityPolicy implements SecurityPolicy {
}
