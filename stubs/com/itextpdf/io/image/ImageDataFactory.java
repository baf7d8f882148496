// Stand-in for iText 7 (AGPL, not used here): the members this app calls, done with Apache PDFBox.
package com.itextpdf.io.image;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

public final class ImageDataFactory {
    private ImageDataFactory() {
    }

    /**
     * Checks that PDFBox can decode the bytes as an image (PNG, JPEG, ...).
     *
     * @throws IOException or IllegalArgumentException if the bytes are no readable image
     */
    public static ImageData create(byte[] bytes) throws IOException {
        try (PDDocument probe = new PDDocument()) {
            PDImageXObject.createFromByteArray(probe, bytes, "image");
        }
        return new ImageData(bytes);
    }
}
