// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.api.impl.blob;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.nuxeo.ecm.core.api.Blob;

public class ByteArrayBlob implements Blob {

	private final byte[] bytes;

	private final String mimeType;

	public ByteArrayBlob(byte[] bytes) {
		this(bytes, null);
	}

	public ByteArrayBlob(byte[] bytes, String mimeType) {
		this.bytes = bytes;
		this.mimeType = mimeType;
	}

	public String getMimeType() {
		return mimeType;
	}

	public InputStream getStream() {
		return new ByteArrayInputStream(bytes);
	}

	public byte[] getByteArray() {
		return bytes;
	}
}
