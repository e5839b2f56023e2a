/*
 * Checks that the selectStringConverter component, built from an empty context, passes text
 * through unchanged in getAsObject and turns values into text in getAsString, where null gives an
 * empty string.
 */
package velviria.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

/** O conversor dos selects de texto. */
public class SelectStringConverterTest {

	@Test
	public void convertsBothWays() throws Exception {
		SelectStringConverter converter = (SelectStringConverter) HostExample.component("selectStringConverter",
				new HashMap<String, Object>());
		assertEquals("Parecer", converter.getAsObject(null, null, "Parecer"));
		assertEquals("42", converter.getAsString(null, null, 42));
		assertEquals("", converter.getAsString(null, null, null));
	}
}
