/*
 * Draws a PdfRenderer page for tests by rendering the PDFBox page into an AWT image the size of
 * the destination bitmap and copying its pixels across. The page's constructor takes the PDFBox
 * document from the renderer's shadow, so every page reads the document that ShadowPdfRenderer
 * loaded.
 */
package company.szkj.metadiscern;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * The host's part of a PdfRenderer page: PDFBox draws the page over the whole bitmap.
 */
@Implements(PdfRenderer.Page.class)
public class ShadowPdfRendererPage {
    private ShadowPdfRenderer renderer;
    private int index;

    @Implementation
    protected void __constructor__(PdfRenderer renderer, int index) {
        this.renderer = Shadow.extract(renderer);
        this.index = index;
    }

    @Implementation
    protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) throws IOException {
        int width = destination.getWidth();
        int height = destination.getHeight();
        PDRectangle page = renderer.document.getPage(index).getMediaBox();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        // Stretches the page's media box to fill the bitmap on each axis separately; for example,
        // a 612x792 page drawn into a 306x396 bitmap is scaled by 0.5 both ways.
        graphics.scale(width / page.getWidth(), height / page.getHeight());
        new PDFRenderer(renderer.document).renderPageToGraphics(index, graphics);
        graphics.dispose();
        // getRGB returns ARGB ints row by row with a stride of width, which is the layout
        // Bitmap.setPixels takes here.
        destination.setPixels(image.getRGB(0, 0, width, height, null, 0, width), 0, width, 0, 0, width, height);
    }

    @Implementation
    protected void close() {
    }
}
