package velviria.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

/** J17: o conversor dos selects de texto. */
public class SelectStringConverterTest {

	@Test
	public void j17ConvertsBothWays() throws Exception {
		SelectStringConverter converter = (SelectStringConverter) HostExample.component("selectStringConverter",
				new HashMap<String, Object>());
		assertEquals("Parecer", converter.getAsObject(null, null, "Parecer"));
		assertEquals("42", converter.getAsString(null, null, 42));
		assertEquals("", converter.getAsString(null, null, null));
	}
}
