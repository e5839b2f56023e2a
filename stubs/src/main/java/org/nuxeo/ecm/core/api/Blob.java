// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.api;

import java.io.IOException;
import java.io.InputStream;

public interface Blob {

	String getMimeType();

	InputStream getStream() throws IOException;

	byte[] getByteArray() throws IOException;
}
