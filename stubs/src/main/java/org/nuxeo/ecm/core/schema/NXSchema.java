// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.schema;

import org.nuxeo.runtime.api.Framework;

public class NXSchema {

	public static SchemaManager getSchemaManager() {
		return Framework.getService(SchemaManager.class);
	}
}
