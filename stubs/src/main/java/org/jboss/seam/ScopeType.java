// Host stand-in: Seam 2 replacement for velviria-util, written from its callers; not Seam's code.
package org.jboss.seam;

public enum ScopeType {
	/**
	 * This stub has fewer values than Seam's ScopeType, which also has EVENT and PAGE.
	 */
	STATELESS, CONVERSATION, SESSION, APPLICATION
}
