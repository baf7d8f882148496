// Stand-in for iText 7 (AGPL, not used here): the members this app calls, done with Apache PDFBox.
package com.itextpdf.layout.element;

import com.itextpdf.io.image.ImageData;
import com.itextpdf.layout.property.HorizontalAlignment;

/** An image to be placed on a page; left-aligned and at its own size unless told otherwise. */
public class Image {
    private final ImageData data;
    private HorizontalAlignment alignment = HorizontalAlignment.LEFT;
    private boolean autoScale;

    public Image(ImageData data) {
        this.data = data;
    }

    public Image setHorizontalAlignment(HorizontalAlignment alignment) {
        this.alignment = alignment;
        return this;
    }

    /** Scales the image to fit the page, its aspect ratio kept. */
    public Image setAutoScale(boolean autoScale) {
        this.autoScale = autoScale;
        return this;
    }

    public boolean isAutoScale() {
        return autoScale;
    }

    public HorizontalAlignment getHorizontalAlignment() {
        return alignment;
    }

    public ImageData getImageData() {
        return data;
    }
}
