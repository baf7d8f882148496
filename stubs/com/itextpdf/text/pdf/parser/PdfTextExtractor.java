// Stand-in for iText 5 (AGPL, not used here): the members this app calls, done with Apache PDFBox.
package com.itextpdf.text.pdf.parser;

import java.io.IOException;

import com.itextpdf.text.pdf.PdfReader;

import org.apache.pdfbox.text.PDFTextStripper;

public final class PdfTextExtractor {
    private PdfTextExtractor() {
    }

    /** The text of page pageNumber (from 1), as PDFBox extracts it. */
    public static String getTextFromPage(PdfReader reader, int pageNumber) throws IOException {
        if (pageNumber < 1 || pageNumber > reader.getNumberOfPages()) {
            throw new IOException("No page " + pageNumber);
        }
        PDFTextStripper stripper = new PDFTextStripper();
        stripper.setStartPage(pageNumber);
        stripper.setEndPage(pageNumber);
        return stripper.getText(reader.getPDDocument());
    }
}
