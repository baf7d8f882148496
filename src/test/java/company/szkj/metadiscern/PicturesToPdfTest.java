/*
 * Tests building a PDF from pictures picked through the main screen. Two device pictures are
 * picked, and the resulting file is opened with PDFBox to check the page count and that the first
 * picture lies inside its page. Then a text file named like a PNG is fed back directly as a picker
 * result. That should produce the failure toast and add no PDF file to the cache.
 */
package company.szkj.metadiscern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.vellatec.platform.photopicker.ApplicationCache;
import com.vellatec.platform.photopicker.PhotoPickerActivity;

import company.szkj.metadiscern.ui.home.MainActivity;
import company.szkj.metadiscern.wordlist.PDFPreViewActivity;

import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

public class PicturesToPdfTest extends AppTestBase {

    @Test
    public void twoPickedPicturesMakeATwoPagePdfAndABadPictureLeavesNoFile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PictureOcrTest.devicePicture("one.png", "ONE");
        PictureOcrTest.devicePicture("two.png", "TWO");
        MainActivity main = open(MainActivity.class);
        click(main, R.id.createPDFWithPhotos);
        ShadowActivity.IntentForResult request = startedForResult(main);
        // The main screen asks the picker for up to 99 pictures.
        assertEquals(99, request.intent.getIntExtra("max_num", 0));
        PhotoPickerActivity picker = open(PhotoPickerActivity.class, request.intent);
        GridView grid = picker.findViewById(com.vellatec.platform.R.id.gvPhotos);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        click(picker, com.vellatec.platform.R.id.btnPickDone);
        // Robolectric does not deliver activity results itself, so the picker's outcome is passed
        // back to the main screen by hand.
        shadowOf(main).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The PDF is built asynchronously; the preview start is the sign that it has finished.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("PDF生成成功！", toast());
        Intent preview = nextStarted(main);
        assertEquals(PDFPreViewActivity.class.getName(), preview.getComponent().getClassName());
        File pdf = new File(preview.getStringExtra("image_path"));
        // The PDF must be written directly into the app cache directory, not a subfolder.
        assertEquals(ApplicationCache.getAppCachePath(), pdf.getParent());
        try (PDDocument document = PDDocument.load(pdf)) {
            assertEquals(2, document.getNumberOfPages());
            // the picture is drawn whole on the page: its matrix is "w 0 0 h x y cm"
            PDPage page = document.getPage(0);
            PDFStreamParser parser = new PDFStreamParser(page);
            parser.parse();
            List<Object> tokens = parser.getTokens();
            // cm takes six operands a b c d e f just before it; with no rotation, a and d are the
            // width and height and e and f the position. For example, "200 0 0 100 10 20 cm" gives
            // width 200 and height 100 at (10, 20). indexOf finds only the first cm on the page.
            int cm = tokens.indexOf(Operator.getOperator("cm"));
            float width = ((COSNumber) tokens.get(cm - 6)).floatValue();
            float height = ((COSNumber) tokens.get(cm - 3)).floatValue();
            float x = ((COSNumber) tokens.get(cm - 2)).floatValue();
            float y = ((COSNumber) tokens.get(cm - 1)).floatValue();
            // The drawn picture must fit entirely inside the page's MediaBox.
            assertTrue(x >= 0 && y >= 0 && x + width <= page.getMediaBox().getWidth() && y + height <= page.getMediaBox().getHeight());
        }

        // The name ends in .png but the content is plain text, so decoding it as a picture should
        // fail.
        File notAPicture = new File(main.getCacheDir(), "note.png");
        try (FileWriter writer = new FileWriter(notAPicture)) {
            writer.write("not a picture");
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(notAPicture.getAbsolutePath());
        click(main, R.id.createPDFWithPhotos);
        // Skips the picker and returns a result intent built by hand that holds only the bad path.
        shadowOf(main).receiveResult(startedForResult(main).intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPickerActivity.EXTRA_RESULT, paths));
        waitUntil(() -> "PDF生成失败，确认存储权限是否打开！".equals(toast()));
        // Exactly one PDF must remain in the cache, the one from the first half, so the failed
        // attempt left no file behind. This assumes no other PDFs are in the cache.
        assertEquals(1, new File(ApplicationCache.getAppCachePath()).listFiles((dir, name) -> name.endsWith(".PDF")).length);
    }
}
