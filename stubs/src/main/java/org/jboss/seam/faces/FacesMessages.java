// Host stand-in: Seam 2 replacement for velviria-util, written from its callers; not Seam's code.
package org.jboss.seam.faces;

/** Injetado nos beans, nunca chamado por eles. */
public class FacesMessages {
}
