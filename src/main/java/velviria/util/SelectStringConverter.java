/*
 * A Seam-registered JSF converter that returns submitted strings unchanged and renders model
 * values with toString, so select components can bind plain strings.
 */
package velviria.util;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import org.jboss.seam.annotations.Name;
import org.jboss.seam.annotations.faces.Converter;
import org.jboss.seam.annotations.intercept.BypassInterceptors;

@Name("selectStringConverter")
@BypassInterceptors
@Converter
public class SelectStringConverter implements javax.faces.convert.Converter {

	public Object getAsObject(FacesContext ctx, UIComponent comp, String value) {
		return value;
	}

	public String getAsString(FacesContext ctx, UIComponent comp, Object item) {
		// A null item renders as an empty string rather than the text "null".
		return item == null ? "" : item.toString();
	}

}
