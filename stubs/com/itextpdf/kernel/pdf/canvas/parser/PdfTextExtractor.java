// Stand-in for iText 7 (AGPL, not used here): the members this app calls, done with Apache PDFBox.
package com.itextpdf.kernel.pdf.canvas.parser;

import java.io.IOException;

import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfPage;

import org.apache.pdfbox.text.PDFTextStripper;

public final class PdfTextExtractor {
    private PdfTextExtractor() {
    }

    /** The text of one page, as PDFBox extracts it. */
    public static String getTextFromPage(PdfPage page) throws IOException {
        PdfDocument pdf = page.getDocument();
        int n = pdf.getPageNumber(page);
        PDFTextStripper stripper = new PDFTextStripper();
        stripper.setStartPage(n);
        stripper.setEndPage(n);
        return stripper.getText(pdf.getPDDocument());
    }
}
