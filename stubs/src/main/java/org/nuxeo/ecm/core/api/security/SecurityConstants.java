// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.api.security;

public interface SecurityConstants {

	String EVERYTHING = "Everything";

	String READ = "Read";

	String BROWSE = "Browse";

	String READ_CHILDREN = "ReadChildren";

	String READ_LIFE_CYCLE = "ReadLifeCycle";

	String READ_PROPERTIES = "ReadProperties";

	String READ_SECURITY = "ReadSecurity";

	String READ_VERSION = "ReadVersion";

	String WRITE = "Write";

	String READ_WRITE = "ReadWrite";

	String WRITE_LIFE_CYCLE = "WriteLifeCycle";

	String WRITE_PROPERTIES = "WriteProperties";

	String WRITE_SECURITY = "WriteSecurity";
}
