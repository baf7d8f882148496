/*
 * Builds PDFs from rendered text pictures in the app cache and drives the preview screen and the
 * saved-PDF list with them. The first test opens one PDF in the preview and checks its size, path
 * and page-count display and the share chooser it starts. The second test reaches the list from
 * the main screen and filters it by name. It then opens the preview from the remaining row and
 * checks the empty view.
 */
package company.szkj.metadiscern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.vellatec.platform.photopicker.ApplicationCache;
import com.vellatec.platform.widget.recyclerview.PtrRecyclerView;

import company.szkj.metadiscern.pdfcore.PDFMaker;
import company.szkj.metadiscern.ui.home.MainActivity;
import company.szkj.metadiscern.wordlist.FileSizeUtils;
import company.szkj.metadiscern.wordlist.MakeFileListActivity;
import company.szkj.metadiscern.wordlist.PDFPreViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

public class PdfPreviewAndListTest extends AppTestBase {

    /**
     * Renders the name onto a temporary PNG and turns that single picture into a PDF at the cache
     * path plus "/" plus name plus "_meta.PDF". It returns the path PDFMaker reports, so callers
     * use that value rather than rebuilding it. For example, "beta" gives a file ending in
     * "/beta_meta.PDF".
     */
    static String makePdf(String name) throws Exception {
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(textPicture(File.createTempFile("page", ".png"), name).getAbsolutePath());
        return PDFMaker.createPdfFileWithImage(ApplicationCache.getAppCachePath() + "/" + name + "_meta.PDF", pictures);
    }

    @Test
    public void aMadePdfPreviewsWithItsSizePathAndPagesAndIsSentAsAContentUri() throws Exception {
        login(true);
        String path = makePdf("preview");
        PDFPreViewActivity preview = open(PDFPreViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PDFPreViewActivity.class).putExtra("image_path", path));
        // The expected label uses the same FileSizeUtils call with argument 2 plus "KB", so this
        // checks that the label is filled, not the size arithmetic.
        assertEquals(FileSizeUtils.getFileOrFilesSize(path, 2) + "KB", ((TextView) preview.findViewById(R.id.tvGifPreviewSD)).getText().toString());
        assertEquals("文档路径:" + path, ((TextView) preview.findViewById(R.id.tvImagePath)).getText().toString());
        // makePdf put exactly one picture into the document, so the viewer must report exactly one
        // page.
        assertEquals(1, ((PDFView) preview.findViewById(R.id.pdfView)).getPageCount());

        click(preview, R.id.tvRight);
        // The right-hand title action must start a chooser that wraps a send intent, not the send
        // intent itself.
        Intent chooser = nextStarted(preview);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream must be a content URI from the FileProvider authority, not a plain
        // file path.
        assertEquals("company.szkj.metadiscern.gdt.fileprovider", uri.getAuthority());
    }

    @Test
    public void myPdfsListsTheMadePdfsAndFiltersThemByName() throws Exception {
        // Two PDFs are made so the name filter has a row to remove; only beta's path is needed
        // later.
        makePdf("alpha");
        String beta = makePdf("beta");
        // Granted before any screen opens, so the list screen starts with the storage permission
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tvMyPDF);
        MakeFileListActivity list = open(MakeFileListActivity.class, nextStarted(main));
        // The PtrRecyclerView wraps the real RecyclerView, and getRefreshableView returns that
        // inner view, whose adapter holds the rows.
        RecyclerView recycler = ((PtrRecyclerView) list.findViewById(R.id.ptrRecyclerView)).getRefreshableView();
        // The rows arrive asynchronously, so the test waits for both PDFs before it filters.
        waitUntil(() -> recycler.getAdapter().getItemCount() == 2);

        EditText search = list.findViewById(R.id.etSearchMusic);
        // "bet" matches only beta, and the count is asserted at once, so the filter applies as the
        // text changes.
        search.setText("bet");
        assertEquals(1, recycler.getAdapter().getItemCount());
        // Without an explicit 1000 by 1000 measure and layout, the RecyclerView creates no view
        // holders and findViewHolderForAdapterPosition(0) returns null.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1000, 1000);
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent preview = nextStarted(list);
        assertEquals(PDFPreViewActivity.class.getName(), preview.getComponent().getClassName());
        // The clicked row at filtered position 0 must carry beta's path, which shows that
        // positions refer to the filtered list.
        assertEquals(beta, preview.getStringExtra("image_path"));

        // "gamma" matches neither name, so the empty view must show; clicking it finishes the list
        // screen.
        search.setText("gamma");
        assertEquals(View.VISIBLE, list.findViewById(R.id.llEmpty).getVisibility());
        click(list, R.id.llEmpty);
        assertTrue(list.isFinishing());
    }
}
