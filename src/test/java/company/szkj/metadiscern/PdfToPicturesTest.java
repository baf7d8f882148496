/*
 * Checks that pages of a picked PDF are turned into gallery pictures, with PdfRenderer replaced by
 * the two shadow classes named in the Config annotation. A two-page PDF is built from two text
 * pictures and shared through the FileProvider. It is handed back as the result of the main
 * screen's PDF picker. On the convert screen the test saves all pages, then the current page, then
 * the current page again after deleting the file. After each save, galleryPictures reads the
 * stored bytes back.
 */
package company.szkj.metadiscern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.github.barteksc.pdfviewer.PDFView;

import company.szkj.metadiscern.pdfcore.PDFMaker;
import company.szkj.metadiscern.ui.convert.PDFConvertActivity;
import company.szkj.metadiscern.ui.home.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRendererPage.class})
public class PdfToPicturesTest extends AppTestBase {

    // Reads every image row in the media store, sorted by _ID so that rows come back in insertion
    // order, and loads each file from its DATA path. List indexes therefore follow the order in
    // which pictures were saved.
    private static List<byte[]> galleryPictures() throws Exception {
        List<byte[]> pictures = new ArrayList<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.Media._ID)) {
            while (cursor.moveToNext()) {
                pictures.add(Files.readAllBytes(new File(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))).toPath()));
            }
        }
        return pictures;
    }

    @Test
    public void aPickedPdfIsCountedAndItsPagesGoToTheGallery() throws Exception {
        login(true);
        ArrayList<String> pages = new ArrayList<>();
        pages.add(textPicture(File.createTempFile("page", ".png"), "PAGE ONE").getAbsolutePath());
        pages.add(textPicture(File.createTempFile("page", ".png"), "PAGE TWO").getAbsolutePath());
        // Two distinct text pictures give a two-page PDF whose pages render differently.
        File pdf = new File(PDFMaker.createPdfFileWithImage(ApplicationLL.getRandomFileName("_meta.PDF"), pages));
        // The convert screen receives a content URI, as it would from a document picker, rather
        // than a file path.
        Uri uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "company.szkj.metadiscern.gdt.fileprovider", pdf);

        MainActivity main = open(MainActivity.class);
        click(main, R.id.createPDFSpit);
        Intent picker = startedForResult(main).intent;
        assertEquals("application/pdf", picker.getType());
        // Robolectric does not deliver activity results by itself, so the picked URI is passed
        // back by hand; the main screen then starts the convert screen.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        PDFConvertActivity convert = open(PDFConvertActivity.class, nextStarted(main));
        TextView counter = convert.findViewById(R.id.tvPDFNumber);
        assertEquals("当前第1页  一共2页", counter.getText().toString());

        // The save-all action is expected to add one gallery picture per page and then show the
        // success dialog.
        click(convert, R.id.llPdfSingleToImages);
        waitUntil(() -> "已成功保存到手机相册!".equals(dialogText()));
        clickDialog(R.id.okView);
        List<byte[]> saved = galleryPictures();
        assertEquals(2, saved.size());
        // The pages carry different text, so identical bytes would mean one page was saved twice.
        assertFalse(java.util.Arrays.equals(saved.get(0), saved.get(1)));

        ((PDFView) convert.findViewById(R.id.pdfView)).jumpTo(1);
        assertEquals("当前第2页  一共2页", counter.getText().toString());
        click(convert, R.id.llPdfSingleToImage);
        waitUntil(() -> "已成功保存到手机相册!".equals(dialogText()));
        saved = galleryPictures();
        // Saving the current page adds a third picture identical to the second one saved, which
        // shows that the current page, not page 1, was rendered.
        assertArrayEquals(saved.get(1), saved.get(2));
        assertNotEquals(saved.get(0).length, 0);

        clickDialog(R.id.okView);
        // With the source PDF deleted, the next save must fail and leave the gallery at three
        // pictures.
        assertTrue(pdf.delete());
        click(convert, R.id.llPdfSingleToImage);
        waitUntil(() -> dialogText() != null);
        assertEquals("保存失败！", dialogText());
        assertEquals(3, galleryPictures().size());
    }
}
