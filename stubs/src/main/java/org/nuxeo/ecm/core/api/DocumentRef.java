// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.api;

import java.io.Serializable;

public interface DocumentRef extends Serializable {

	Object reference();
}
