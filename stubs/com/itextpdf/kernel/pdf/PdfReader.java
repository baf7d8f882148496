// Stand-in for iText 7 (AGPL, not used here): the members this app calls, done with Apache PDFBox.
package com.itextpdf.kernel.pdf;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.pdfbox.pdmodel.PDDocument;

/** Reads a whole PDF into memory. */
public class PdfReader {
    final PDDocument doc;

    /** Reads the PDF and closes the stream. */
    public PdfReader(InputStream in) throws IOException {
        try (InputStream stream = in) {
            doc = PDDocument.load(stream);
        }
    }

    public PdfReader(String path) throws IOException {
        this(new FileInputStream(path));
    }
}
