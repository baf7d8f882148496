// Stand-in for iText 5 (AGPL, not used here): the members this app calls, done with Apache PDFBox.
package com.itextpdf.text.pdf;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.pdfbox.pdmodel.PDDocument;

/** Reads a whole PDF file into memory. */
public class PdfReader {
    private final PDDocument doc;

    public PdfReader(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            doc = PDDocument.load(in);
        }
    }

    public int getNumberOfPages() {
        return doc.getNumberOfPages();
    }

    /** Releases the document read. */
    public void close() {
        try {
            doc.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The PDFBox document behind this reader. */
    public PDDocument getPDDocument() {
        return doc;
    }
}
