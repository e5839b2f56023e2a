// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.query.sql.model;

public class SQLQuery {

	/** Como uma politica reescreve as consultas; IDENTITY nao muda nada. */
	public interface Transformer {

		Transformer IDENTITY = new Transformer() {
		};
	}
}
