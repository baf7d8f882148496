/*
 * Tests the screen that shows recognised text, opened with a ScanWords result built line by line.
 * The first test logs in a VIP and follows the text through editing, copying to the clipboard,
 * saving and updating in the local Bmob table, a forced update failure, and PDF creation. The
 * second logs in a non-VIP with free use enabled and checks the VIP offer, the rating prompt and a
 * failed first save. savedTexts reads the table back through BmobQuery.
 */
package company.szkj.metadiscern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import company.szkj.metadiscern.entity.ConfigInfo;
import company.szkj.metadiscern.entity.MetaContentInfo;
import company.szkj.metadiscern.ocr.ScanWord;
import company.szkj.metadiscern.ocr.ScanWords;
import company.szkj.metadiscern.ui.home.ShowTextWordsActivity;
import company.szkj.metadiscern.ui.mine.PActivity;
import company.szkj.metadiscern.wordlist.PDFPreViewActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShowTextWordsTest extends AppTestBase {

    /**
     * Each argument becomes one ScanWord, in the order given, and the whole result travels under
     * the scan_word_tag extra.
     */
    static ShowTextWordsActivity openScan(String... lines) {
        ScanWords scanWords = new ScanWords();
        scanWords.words_result = new ArrayList<>();
        for (String line : lines) {
            ScanWord word = new ScanWord();
            word.words = line;
            scanWords.words_result.add(word);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowTextWordsActivity.class).putExtra("scan_word_tag", scanWords);
        return open(ShowTextWordsActivity.class, intent);
    }

    static List<MetaContentInfo> savedTexts() {
        List<MetaContentInfo> found = new ArrayList<>();
        new BmobQuery<MetaContentInfo>().findObjects(new FindListener<MetaContentInfo>() {
            @Override
            public void done(List<MetaContentInfo> list, BmobException e) {
                found.addAll(list);
            }
        });
        // The query's done callback is posted to the main looper, so found stays empty until idle
        // runs it.
        idle();
        return found;
    }

    @Test
    public void aVipEditsCopiesSavesAndMakesAPdfOfTheText() throws Exception {
        String userId = login(true).getObjectId();
        ShowTextWordsActivity screen = openScan("第一行", "<P>second</P>");
        TextView shown = screen.findViewById(R.id.result_text_show);
        EditText editor = screen.findViewById(R.id.result_text);
        // Each scanned line is shown followed by a newline, including the last one.
        assertEquals("第一行\n<P>second</P>\n", shown.getText().toString());

        // tvRight toggles edit mode: the first click shows the editor, and the second hides it and
        // puts its text on the display.
        click(screen, R.id.tvRight);
        assertEquals(View.VISIBLE, editor.getVisibility());
        assertEquals("取消编辑", ((TextView) screen.findViewById(R.id.tvRight)).getText().toString());
        editor.setText("edited <P>text</P>");
        click(screen, R.id.tvRight);
        assertEquals(View.INVISIBLE, editor.getVisibility());
        assertEquals("edited <P>text</P>", shown.getText().toString());

        click(screen, R.id.tvCopy);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text has the <P> and </P> tags taken out, while the shown text and the saved
        // text keep them.
        assertEquals("edited text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(screen.getString(R.string.copy_tip), toast());

        click(screen, R.id.tvSave);
        assertEquals("保存成功!", dialogText());
        // A second save with no change is reported as not updated, and the table still holds only
        // one row.
        click(screen, R.id.tvSave);
        assertEquals("文档没有更新!", dialogText());
        List<MetaContentInfo> saved = savedTexts();
        assertEquals(1, saved.size());
        assertEquals("edited <P>text</P>", saved.get(0).scanContent);
        assertEquals(userId, saved.get(0).userID);

        // Swapping the table file for a directory of the same name makes the store's next read
        // fail, so the update is reported as failed; putting the file back lets the retry succeed.
        File rows = new File(screen.getFilesDir(), "bmob/MetaContentInfo.json");
        File kept = new File(rows.getPath() + ".kept");
        assertTrue(rows.renameTo(kept) && rows.mkdirs());
        editor.setText("changed");
        click(screen, R.id.tvSave);
        assertEquals("更新失败，请稍后再试!", dialogText());
        assertTrue(rows.delete() && kept.renameTo(rows));
        click(screen, R.id.tvSave);
        assertEquals("更新成功!", dialogText());
        assertEquals("changed", savedTexts().get(0).scanContent);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(screen, R.id.tvCreatePdf);
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent preview = nextStarted(screen);
        assertEquals(PDFPreViewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview intent carries the created PDF's path in image_path, and the short text fits
        // on one page.
        try (PDDocument pdf = PDDocument.load(new File(preview.getStringExtra("image_path")))) {
            assertEquals(1, pdf.getNumberOfPages());
        }
    }

    @Test
    public void aNonVipIsOfferedVipOrARatingAndAFailedSaveSaysSo() throws Exception {
        login(false);
        ConfigInfo config = new ConfigInfo();
        config.enableFreeUse = true;
        ApplicationLL.instance.configInfo = config;
        ShowTextWordsActivity screen = openScan("text");
        click(screen, R.id.tvSave);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.vip_service_open_tip), ((TextView) offer.findViewById(R.id.dialog_content)).getText().toString());
        // btnSubmit0 on the offer dialog opens the VIP purchase screen.
        offer.findViewById(R.id.btnSubmit0).performClick();
        assertEquals(PActivity.class.getName(), nextStarted(screen).getComponent().getClassName());

        click(screen, R.id.tvCopy);
        // After a copy, btnSubmit1 on the latest dialog opens the app's market page and sets
        // IS_PINGJIA_THIS.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit1).performClick();
        assertEquals("market://details?id=company.szkj.metadiscern", nextStarted(screen).getDataString());
        assertTrue(SystemConst.IS_PINGJIA_THIS);

        // Making the user a VIP lets the save reach the store, and the directory created at the
        // table's path then makes that save fail.
        ApplicationLL.instance.getLoginUser().isVip = true;
        new File(screen.getFilesDir(), "bmob/MetaContentInfo.json").mkdirs();
        click(screen, R.id.tvSave);
        assertEquals("保存失败，请稍后再试!", dialogText());
    }
}
