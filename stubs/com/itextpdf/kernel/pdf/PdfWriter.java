// Stand-in for iText 7 (AGPL, not used here): the members this app calls, done with Apache PDFBox.
package com.itextpdf.kernel.pdf;

import java.io.OutputStream;

/** The stream a new PdfDocument is saved to when it is closed. */
public class PdfWriter {
    final OutputStream out;

    public PdfWriter(OutputStream out) {
        this.out = out;
    }
}
