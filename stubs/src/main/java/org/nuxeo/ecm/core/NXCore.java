// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core;

import org.nuxeo.ecm.core.lifecycle.LifeCycleService;
import org.nuxeo.runtime.api.Framework;

public class NXCore {

	public static LifeCycleService getLifeCycleService() {
		return Framework.getService(LifeCycleService.class);
	}
}
