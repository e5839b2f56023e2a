// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.api;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.nuxeo.ecm.core.api.model.Property;
import org.nuxeo.ecm.core.api.security.ACP;

public class DocumentModel implements Serializable {

	private static final long serialVersionUID = 1L;

	final String parentPath;

	final String name;

	private final String type;

	String id;

	String parentId;

	String lifeCyclePolicy;

	String currentLifeCycleState;

	ACP acp = new ACP();

	/** Valores por nome de campo, sem o prefixo do schema. */
	private final Map<String, Serializable> properties = new HashMap<String, Serializable>();

	/** Um documento novo, a criar com CoreSession.createDocument; parentPath null para a raiz. */
	public DocumentModel(String parentPath, String name, String type) {
		this.parentPath = parentPath;
		this.name = name;
		this.type = type;
	}

	String getPathAsString() {
		return parentPath == null ? "/" : parentPath.endsWith("/") ? parentPath + name : parentPath + "/" + name;
	}

	public String getId() {
		return id;
	}

	public DocumentRef getRef() {
		return new IdRef(id);
	}

	public String getType() {
		return type;
	}

	public Property getProperty(String xpath) {
		Serializable value = properties.get(field(xpath));
		return value == null ? null : new Property(value);
	}

	public Serializable getPropertyValue(String xpath) throws ClientException {
		return properties.get(field(xpath));
	}

	public void setPropertyValue(String xpath, Serializable value) {
		properties.put(field(xpath), value);
	}

	public String getCurrentLifeCycleState() throws ClientException {
		return currentLifeCycleState;
	}

	public String getLifeCyclePolicy() throws ClientException {
		return lifeCyclePolicy;
	}

	private static String field(String xpath) {
		return xpath.substring(xpath.indexOf(':') + 1);
	}
}
