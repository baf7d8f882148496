/*
 * Exercises picking device pictures and reading their text. devicePicture writes a rendered PNG
 * through the media store and returns the file path the store reports. pick drives the picker the
 * main screen opened and passes its result back. One test follows a picked picture to the words
 * result screen, then a blank picture to the no-text dialog. The other checks the picker's limit
 * in multi mode and its immediate finish in single mode.
 */
package company.szkj.metadiscern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.vellatec.platform.photopicker.PhotoPickerActivity;

import company.szkj.metadiscern.ocr.ScanWords;
import company.szkj.metadiscern.ui.home.MainActivity;
import company.szkj.metadiscern.ui.home.ShowTextWordsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

public class PictureOcrTest extends AppTestBase {

    /** A picture on the device, as the gallery lists it. */
    static String devicePicture(String name, String... lines) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
        // nanoTime grows with each call, so a later picture gets a larger value. The first test
        // relies on position 0 being the picture it has just added.
        values.put(MediaStore.Images.Media.DATE_MODIFIED, System.nanoTime());
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File picture = textPicture(File.createTempFile("picture", ".png"), lines);
        // The picture's bytes are written through the URI that the insert returned.
        try (OutputStream out = resolver.openOutputStream(uri)) {
            Files.copy(picture.toPath(), out);
        }
        // Reads the row back to get the DATA path the store assigned; callers receive that path,
        // not the temporary file's.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        }
    }

    /** Picks the picture at each position in the picker started for result, and hands the result back. */
    private static void pick(MainActivity main, int... positions) {
        ShadowActivity.IntentForResult request = startedForResult(main);
        PhotoPickerActivity picker = open(PhotoPickerActivity.class, request.intent);
        GridView grid = picker.findViewById(com.vellatec.platform.R.id.gvPhotos);
        for (int position : positions) {
            // Passes a null view, with the position used as both position and id.
            grid.performItemClick(null, position, position);
        }
        // Robolectric does not deliver activity results by itself, so the picker's result code and
        // intent are handed to the main screen here.
        shadowOf(main).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aPickedPictureOpensTheResultScreenWithItsWords() throws Exception {
        devicePicture("words.png", "PICKED PICTURE");
        MainActivity main = open(MainActivity.class);
        click(main, R.id.scanPhoto);
        pick(main, 0);
        // Recognition runs asynchronously, so the test waits until the result screen has been
        // started.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent result = nextStarted(main);
        assertEquals(ShowTextWordsActivity.class.getName(), result.getComponent().getClassName());
        // The first recognised line must carry the picture's single text line.
        assertEquals("PICKED PICTURE", ((ScanWords) result.getSerializableExtra("scan_word_tag")).words_result.get(0).words);

        // With no lines the picture is blank, and it becomes the newest entry at position 0.
        devicePicture("blank.png");
        click(main, R.id.scanPhoto);
        pick(main, 0);
        // Only the start of the dialog text is matched, since the full message goes on past that
        // prefix.
        waitUntil(() -> dialogText() != null && dialogText().startsWith("扫描的图片上没有发现"));
    }

    @Test
    public void thePickerTakesOneInSingleModeAndUpToMaxInMultiMode() throws Exception {
        devicePicture("a.png", "A");
        devicePicture("b.png", "B");
        devicePicture("c.png", "C");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity.class)
                .putExtra("select_mode", 1).putExtra("max_num", 2);
        PhotoPickerActivity picker = open(PhotoPickerActivity.class, intent);
        GridView grid = picker.findViewById(com.vellatec.platform.R.id.gvPhotos);
        assertEquals(3, grid.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            grid.performItemClick(null, i, i);
        }
        // The third click goes over the cap of 2, so it is refused with this toast and only two
        // paths are returned.
        assertEquals("最多只能选择2个", toast());
        click(picker, com.vellatec.platform.R.id.btnPickDone);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<String> paths = shadowOf(picker).getResultIntent().getStringArrayListExtra(PhotoPickerActivity.EXTRA_RESULT);
        assertEquals(2, paths.size());

        // Without extras the picker is in single mode: one click must finish it with exactly one
        // path.
        PhotoPickerActivity single = open(PhotoPickerActivity.class, new Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity.class));
        ((GridView) single.findViewById(com.vellatec.platform.R.id.gvPhotos)).performItemClick(null, 1, 1);
        assertTrue(single.isFinishing());
        assertEquals(1, shadowOf(single).getResultIntent().getStringArrayListExtra(PhotoPickerActivity.EXTRA_RESULT).size());
    }
}
