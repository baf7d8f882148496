// Stand-in for iText 7 (AGPL, not used here): the members this app calls, done with Apache PDFBox.
package com.itextpdf.layout;

import java.io.IOException;

import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.layout.element.Image;
import com.itextpdf.layout.property.HorizontalAlignment;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/** Lays out images on pages of one size, one image per page. */
public class Document {
    private final PdfDocument pdf;
    private final PageSize pageSize;

    public Document(PdfDocument pdf, PageSize pageSize) {
        this.pdf = pdf;
        this.pageSize = pageSize;
    }

    /**
     * Adds a new page holding the image at the top, aligned as the image says: at its own size
     * (a pixel a point, so a larger image is cut off at the page's edges), or set to auto-scale,
     * scaled to fit the page with its aspect ratio kept.
     */
    public Document add(Image image) throws IOException {
        PDDocument doc = pdf.getPDDocument();
        PDImageXObject xobj = PDImageXObject.createFromByteArray(doc, image.getImageData().getData(), "image");
        float pageW = pageSize.getWidth();
        float pageH = pageSize.getHeight();
        float scale = image.isAutoScale() ? Math.min(pageW / xobj.getWidth(), pageH / xobj.getHeight()) : 1;
        float w = xobj.getWidth() * scale;
        float h = xobj.getHeight() * scale;
        // No page margins are kept here, unlike iText's layout, which by default leaves 36 points
        // on each side.
        float x = 0;
        if (image.getHorizontalAlignment() == HorizontalAlignment.CENTER) {
            x = (pageW - w) / 2;
        } else if (image.getHorizontalAlignment() == HorizontalAlignment.RIGHT) {
            x = pageW - w;
        }
        PDPage page = new PDPage(new PDRectangle(pageW, pageH));
        doc.addPage(page);
        try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
            content.drawImage(xobj, x, pageH - h, w, h);
        }
        return this;
    }

    /** Saves the PDF to the writer's stream and closes it. */
    public void close() throws IOException {
        pdf.close();
    }
}
