// Stand-in for iText 7 (AGPL, not used here): the members this app calls, done with Apache PDFBox.
package com.itextpdf.kernel.pdf;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;

/** A PDF being read (from a PdfReader) or written (to a PdfWriter). */
public class PdfDocument {
    private final PDDocument doc;
    private final PdfWriter writer;

    public PdfDocument(PdfReader reader) {
        this.doc = reader.doc;
        this.writer = null;
    }

    public PdfDocument(PdfWriter writer) {
        this.doc = new PDDocument();
        this.writer = writer;
    }

    public int getNumberOfPages() {
        return doc.getNumberOfPages();
    }

    /** @param pageNum counts from 1 */
    public PdfPage getPage(int pageNum) {
        if (pageNum < 1 || pageNum > getNumberOfPages()) {
            throw new IndexOutOfBoundsException("No page " + pageNum);
        }
        return new PdfPage(this, pageNum);
    }

    /** The number (from 1) of a page of this document. */
    public int getPageNumber(PdfPage page) {
        return page.number;
    }

    /** The PDFBox document behind this one. */
    public PDDocument getPDDocument() {
        return doc;
    }

    /** Saves a written document to the writer's stream, then closes the PDFBox document. */
    public void close() throws IOException {
        try {
            if (writer != null) {
                doc.save(writer.out);
            }
        } finally {
            doc.close();
        }
    }
}
