// Stand-in for barteksc AndroidPdfViewer (needs an Android-only native renderer): the members this app calls; pages are counted with Apache PDFBox and nothing is drawn.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    /** @param page counts from 0 */
    void onPageChanged(int page, int pageCount);
}
