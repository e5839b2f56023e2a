// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.schema;

import java.util.LinkedHashMap;
import java.util.Map;

import org.nuxeo.ecm.core.schema.types.Schema;

public class SchemaManager {

	private final Map<String, DocumentType> documentTypes = new LinkedHashMap<String, DocumentType>();

	private final Map<String, Schema> schemas = new LinkedHashMap<String, Schema>();

	public void registerDocumentType(DocumentType type) {
		documentTypes.put(type.getName(), type);
	}

	public void registerSchema(Schema schema) {
		schemas.put(schema.getName(), schema);
	}

	public DocumentType getDocumentType(String name) {
		return documentTypes.get(name);
	}

	public Schema getSchema(String name) {
		return schemas.get(name);
	}

	public DocumentType[] getDocumentTypes() {
		return documentTypes.values().toArray(new DocumentType[documentTypes.size()]);
	}
}
