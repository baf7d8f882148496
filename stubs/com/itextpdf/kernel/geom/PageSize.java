// Stand-in for iText 7 (AGPL, not used here): the members this app calls, done with Apache PDFBox.
package com.itextpdf.kernel.geom;

/** A page size in PDF points (1/72 inch). */
public class PageSize {
    public static final PageSize A4 = new PageSize(595, 842);

    private final float width;
    private final float height;

    public PageSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
