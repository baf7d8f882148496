// Stand-in for iText 7 (AGPL, not used here): the members this app calls, done with Apache PDFBox.
package com.itextpdf.layout.property;

public enum HorizontalAlignment {
    LEFT,
    CENTER,
    RIGHT
}
