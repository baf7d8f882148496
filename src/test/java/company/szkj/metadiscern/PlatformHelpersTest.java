/*
 * Covers helpers that several screens use. They include the agreement dialog's links and buttons,
 * and PageJumpUtils for the picture viewer, folder opening and the clipboard. Also covered are the
 * picker in video mode, saving a picture to the gallery through PDFWordUtils, and PtrListView's
 * mode switch. Most tests use a bare Activity as host, so only the helper under test acts.
 */
package company.szkj.metadiscern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.vellatec.platform.common.PicturesActivity;
import com.vellatec.platform.common.WebActivity;
import com.vellatec.platform.photopicker.PhotoPickerActivity;
import com.vellatec.platform.widget.PtrListView;

import company.szkj.metadiscern.common.PageJumpUtils;
import company.szkj.metadiscern.dialog.USNotAgreeDialog;
import company.szkj.metadiscern.pdfcore.PDFWordUtils;
import company.szkj.usersystem.UserSystemUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PlatformHelpersTest extends AppTestBase {

    @Test
    public void theAgreementDialogLinksOpenTheirPagesInTheWebScreen() {
        Activity activity = open(Activity.class);
        List<String> chosen = new ArrayList<>();
        USNotAgreeDialog.Ins().showDialog(activity, new USNotAgreeDialog.OnSelectedListener() {
            @Override
            public void onSelectLeft() {
                chosen.add("left");
            }

            @Override
            public void onSelectRight() {
                chosen.add("right");
            }
        });
        // The privacy link must start the web screen with the privacy URL as its "url" extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvFirstAgreeYSZC).performClick();
        Intent web = nextStarted(activity);
        assertEquals(UserSystemUtils.APP_PRIVACY_URL, web.getStringExtra("url"));
        // The cancel button is reported through onSelectRight, not onSelectLeft.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelView).performClick();
        assertEquals("right", chosen.get(0));

        // The web screen opened from the same intent must show the privacy title and load that
        // URL.
        WebActivity page = open(WebActivity.class, web);
        assertEquals("隐私政策", ((TextView) page.findViewById(com.vellatec.platform.R.id.tvWebTitle)).getText().toString());
        assertEquals(UserSystemUtils.APP_PRIVACY_URL, shadowOf((WebView) page.findViewById(com.vellatec.platform.R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void picturesShowFromTheirPositionAndFoldersOpenOrSayWhyNot() {
        Activity activity = open(Activity.class);
        List<String> pictures = new ArrayList<>();
        pictures.add("/a.png");
        pictures.add("/b.png");
        new PageJumpUtils(activity).jumpToBigImage(pictures);
        // Position 1 is added to the intent before the viewer opens, so the one-based index reads
        // "2/2".
        PicturesActivity viewer = open(PicturesActivity.class, nextStarted(activity).putExtra("position", 1));
        assertEquals("2/2", ((TextView) viewer.findViewById(com.vellatec.platform.R.id.tvPictureIndex)).getText().toString());

        // The folder intent carries the parent directory "/data/pdf" as its data. A bare "a.pdf"
        // has no parent directory, and that case must show the failure toast instead.
        PageJumpUtils.openFileFolder(activity, "/data/pdf/a.pdf");
        Intent folder = nextStarted(activity);
        assertEquals(Intent.ACTION_GET_CONTENT, folder.getAction());
        assertEquals("/data/pdf", folder.getDataString());
        PageJumpUtils.openFileFolder(activity, "a.pdf");
        assertEquals("打开失败，请确定是否已授权软件读取手机文件!", toast());

        // The tags around the text must be stripped, so only "wx123" reaches the clipboard.
        PageJumpUtils.pasteToClip("<P>wx123</P>", activity);
        assertEquals("wx123", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void thePickerListsVideosInVideoMode() throws Exception {
        // Inserts one video row with four bytes of content; the picker in video mode must list
        // exactly this item.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, "clip.mp4");
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/Test");
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            out.write(new byte[]{0, 0, 0, 24});
        }
        Activity activity = open(Activity.class);
        new PageJumpUtils(activity).selectedVideo(activity, 7);
        ShadowActivity.IntentForResult request = startedForResult(activity);
        PhotoPickerActivity picker = open(PhotoPickerActivity.class, request.intent);
        GridView grid = picker.findViewById(com.vellatec.platform.R.id.gvPhotos);
        assertEquals(1, grid.getAdapter().getCount());
        // A single click returns the picked path, which must keep its .mp4 name.
        grid.performItemClick(null, 0, 0);
        String path = shadowOf(picker).getResultIntent().getStringArrayListExtra(PhotoPickerActivity.EXTRA_RESULT).get(0);
        assertTrue(path.endsWith(".mp4"));
    }

    @Test
    public void aPictureIsSavedToTheGalleryAndAMissingOneIsReported() throws Exception {
        Activity activity = open(Activity.class);
        File picture = textPicture(new File(activity.getCacheDir(), "page.png"), "PAGE");
        List<Object> told = new ArrayList<>();
        // told::add receives the flag passed to the callback; after a successful save it must hold
        // true.
        PDFWordUtils.saveRemoveHandwritingToPhotos(activity, picture.getAbsolutePath(), told::add);
        waitUntil(() -> dialogText() != null);
        assertEquals("已成功保存到手机相册!", dialogText());
        clickDialog(com.vellatec.platform.R.id.okView);
        assertEquals(true, told.get(0));

        // A missing file must produce the failure dialog without calling back, so told still has
        // one entry.
        PDFWordUtils.saveRemoveHandwritingToPhotos(activity, new File(activity.getCacheDir(), "none.png").getAbsolutePath(), told::add);
        waitUntil(() -> dialogText() != null);
        assertEquals("保存失败！", dialogText());
        assertEquals(1, told.size());

        clickDialog(com.vellatec.platform.R.id.okView);
        // storage unavailable: the media store takes no new row
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return null;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        PDFWordUtils.saveRemoveHandwritingToPhotos(activity, picture.getAbsolutePath(), told::add);
        waitUntil(() -> dialogText() != null);
        assertEquals("保存失败！", dialogText());
    }

    @Test
    public void theListsModeSetsPullDownAndLoadMoreWhateverItWasBefore() {
        // Setting BOTH after DISABLED must enable the list again and leave exactly one footer
        // view.
        PtrListView list = new PtrListView(open(Activity.class));
        list.setMode(PtrListView.Mode.DISABLED);
        list.setMode(PtrListView.Mode.BOTH);
        assertTrue(list.isEnabled());
        assertEquals(1, list.getRefreshableView().getFooterViewsCount());
    }
}
