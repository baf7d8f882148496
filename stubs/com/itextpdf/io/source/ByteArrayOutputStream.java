// Stand-in for iText 7 (AGPL, not used here): the members this app calls, done with Apache PDFBox.
package com.itextpdf.io.source;

/** An in-memory output stream, as the plain java.io one. */
public class ByteArrayOutputStream extends java.io.ByteArrayOutputStream {
}
