/*
 * Tests MiscUtilsBean's PDF helpers using iText. Images become a one-page PDF or an A4 page, PDF
 * blobs pass through, and plain text gives null. Several PDFs are merged with or without
 * page-number footers, text pages are placed before existing content, and an image is stamped onto
 * a chosen page. The png and pdf helpers build every input in memory.
 */
package velviria.util.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import velviria.util.HostExample;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.nuxeo.ecm.core.api.Blob;
import org.nuxeo.ecm.core.api.impl.blob.ByteArrayBlob;

import com.itextpdf.text.Document;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

/** PDF e o selo (o caminho de addImageToPDF). */
public class PdfTest {

	/**
	 * A blank 20 by 10 RGB image encoded as PNG is enough to drive the image paths.
	 */
	private static byte[] png() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/**
	 * Produces one page per string: iText ignores newPage on a document that is still empty, so n
	 * strings give n pages.
	 */
	private static InputStream pdf(String... pages) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Document document = new Document();
		PdfWriter.getInstance(document, out);
		document.open();
		for (String page : pages) {
			document.newPage();
			document.add(new Paragraph(page));
		}
		document.close();
		return new ByteArrayInputStream(out.toByteArray());
	}

	@Test
	public void convertsImagesToPdf() throws Exception {
		PdfReader converted = new PdfReader(MiscUtilsBean.convertBlobToPDF(new ByteArrayBlob(png(), "image/png")).getByteArray());
		assertEquals(1, converted.getNumberOfPages());
		// The plain conversion yields a 120-point-wide page for the 20-pixel image, while the A4
		// variant gives the A4 width.
		assertEquals(120f, converted.getPageSize(1).getWidth(), 0.1f);
		PdfReader a4 = new PdfReader(MiscUtilsBean.convertBlobToA4PDF(new ByteArrayBlob(png(), "image/png")).getByteArray());
		assertEquals(PageSize.A4.getWidth(), a4.getPageSize(1).getWidth(), 0.1f);
	}

	@Test
	public void pdfBlobComesBackAsItIsAndTextGivesNull() throws Exception {
		Blob blob = new ByteArrayBlob(new byte[] { 1 }, "application/pdf");
		// A PDF blob comes back as the very same object, unconverted, while plain text cannot be
		// converted and gives null.
		assertSame(blob, MiscUtilsBean.convertBlobToPDF(blob));
		assertNull(MiscUtilsBean.convertBlobToPDF(new ByteArrayBlob("texto".getBytes(), "text/plain")));
	}

	@Test
	public void mergesWithAndWithoutPageNumbers() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// mergePDFs returns the total page count: 1 + 2 = 3.
		assertEquals(3, MiscUtilsBean.mergePDFs(Arrays.asList(pdf("um"), pdf("dois", "tres")), out));
		PdfReader merged = new PdfReader(out.toByteArray());
		assertEquals(3, merged.getNumberOfPages());
		// Without the flag no "2 de 3" footer appears; with true, page 2 keeps its own text and
		// also shows "2 de 3".
		assertFalse(PdfTextExtractor.getTextFromPage(merged, 2).contains("2 de 3"));
		out = new ByteArrayOutputStream();
		MiscUtilsBean.mergePDFs(Arrays.asList(pdf("um"), pdf("dois", "tres")), out, true);
		String page2 = PdfTextExtractor.getTextFromPage(new PdfReader(out.toByteArray()), 2);
		assertTrue(page2, page2.contains("dois") && page2.contains("2 de 3"));
	}

	@Test
	public void addsPagesAndStampsTheImage() throws Exception {
		MiscUtilsBean miscUtils = (MiscUtilsBean) HostExample.component("miscUtils", TextDateValueTest.pageOfAna());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The two text pages go before the signed page, so the original content ends up on page 3
		// of 1 + 2 = 3.
		miscUtils.addPagesToPDF(pdf("assinado"), Arrays.asList("Parecer A", "Parecer B"), out);
		PdfReader withPages = new PdfReader(out.toByteArray());
		assertEquals(3, withPages.getNumberOfPages());
		assertTrue(PdfTextExtractor.getTextFromPage(withPages, 2).contains("Parecer B"));
		assertTrue(PdfTextExtractor.getTextFromPage(withPages, 3).contains("assinado"));
		String content = new String(withPages.getPageContent(1), "ISO-8859-1");
		// The regex looks for a BT that is opened again before an ET closes it, that is, a nested
		// text object in the page-1 content stream, which PDF does not allow.
		assertFalse("BT dentro de BT: " + content, content.matches("(?s).*BT((?!ET).)*BT.*"));

		out = new ByteArrayOutputStream();
		// With the final -1, the assertions expect the image XObject on page 2 of two and none on
		// page 1.
		miscUtils.addImageToPDF(pdf("um", "dois"), out, png(), 27, 10, 400, 62, -1);
		PdfReader stamped = new PdfReader(out.toByteArray());
		assertNotNull(stamped.getPageResources(2).getAsDict(PdfName.XOBJECT));
		assertNull(stamped.getPageResources(1).getAsDict(PdfName.XOBJECT));
	}

	@Test
	public void missingInputIsLoggedWithNoOutput() {
		// main with no arguments must not throw, and the check after it confirms that no output
		// file was written.
		MiscUtilsBean.main(new String[0]);
		assertFalse(new File("/Users/usuario/Desktop/CCB_W2.pdf").exists());
	}
}
