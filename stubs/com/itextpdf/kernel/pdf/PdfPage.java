// Stand-in for iText 7 (AGPL, not used here): the members this app calls, done with Apache PDFBox.
package com.itextpdf.kernel.pdf;

/** One page of a PdfDocument. */
public class PdfPage {
    private final PdfDocument document;
    final int number;

    PdfPage(PdfDocument document, int number) {
        this.document = document;
        this.number = number;
    }

    public PdfDocument getDocument() {
        return document;
    }
}
