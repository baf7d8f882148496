// Stand-in for barteksc AndroidPdfViewer (needs an Android-only native renderer): the members this app calls; pages are counted with Apache PDFBox and nothing is drawn.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.InputStream;

import org.apache.pdfbox.pdmodel.PDDocument;

/** A view that loads a PDF, keeps its page count and current page, and reports page changes. */
public class PDFView extends View {
    private static final String TAG = "PDFView";

    private int pageCount;
    private int currentPage;
    private OnPageChangeListener onPageChangeListener;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    public int getPageCount() {
        return pageCount;
    }

    /** The current page, counted from 0. */
    public int getCurrentPage() {
        return currentPage;
    }

    /** Makes page (from 0) the current one and reports it, if the document has that page. */
    public void jumpTo(int page) {
        if (page < 0 || page >= pageCount) {
            return;
        }
        currentPage = page;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(page, pageCount);
        }
    }

    /** Settings for loading one document; the swipe and spacing ones are only kept. */
    public class Configurator {
        private final Uri uri;
        private OnPageChangeListener onPageChangeListener;
        private boolean swipeHorizontal;
        private boolean pageFling;
        private boolean enableSwipe = true;
        private int spacing;

        private Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator pageFling(boolean pageFling) {
            this.pageFling = pageFling;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChangeListener = listener;
            return this;
        }

        /**
         * Reads the PDF and counts its pages, then reports page 0. If it cannot be read, the
         * failure is logged, the page count stays 0 and nothing is reported.
         */
        public void load() {
            PDFView view = PDFView.this;
            view.onPageChangeListener = onPageChangeListener;
            view.pageCount = 0;
            view.currentPage = 0;
            // Loads synchronously on the calling thread, unlike the library, which decodes in the
            // background before reporting the first page.
            try (InputStream in = getContext().getContentResolver().openInputStream(uri);
                    PDDocument doc = PDDocument.load(in)) {
                view.pageCount = doc.getNumberOfPages();
            } catch (Exception e) {
                Log.e(TAG, "Cannot load PDF " + uri, e);
                return;
            }
            view.jumpTo(0);
        }
    }
}
