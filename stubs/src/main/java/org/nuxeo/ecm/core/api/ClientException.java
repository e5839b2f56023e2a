// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.api;

public class ClientException extends Exception {

	private static final long serialVersionUID = 1L;

	public ClientException(String message) {
		super(message);
	}

	public ClientException(Throwable cause) {
		super(cause);
	}
}
