/*
 * Shows recognized text so it can be read, edited, copied, saved, updated or exported as a PDF.
 * The text comes either from a fresh ScanWords result in "scan_word_tag", whose lines are joined
 * with newlines, or from a stored MetaContentInfo in "scan_word_result", which turns the save
 * button into an update button. The content field is the shared working copy: a text watcher
 * copies editor changes into it and into the read-only view, and copy uses it, while save and
 * update read the editor directly. Each action needs a login, passes the forbid-use switch and
 * requires VIP. PDF export screenshots whichever view is visible and builds the file on a
 * background task.
 */
package company.szkj.metadiscern.ui.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.framework.callback.OnLoadDataListener;
import com.vellatec.platform.common.ThreadTask;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.BitmapReadUtils;
import com.vellatec.platform.utils.DevicesUtil;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.platform.widget.dailog.LProgressLoadingDialog;

import company.szkj.metadiscern.ApplicationLL;
import company.szkj.metadiscern.R;
import company.szkj.metadiscern.SystemConst;
import company.szkj.metadiscern.base.ABaseActivity;
import company.szkj.metadiscern.dialog.SelectedGetChanceDialog;
import company.szkj.metadiscern.entity.MetaContentInfo;
import company.szkj.metadiscern.ocr.ScanWords;
import company.szkj.metadiscern.pdfcore.PDFMaker;
import company.szkj.metadiscern.ui.mine.PActivity;
import company.szkj.usersystem.LoginUser;

import java.util.ArrayList;

/**
 * 扫描结果展示页面
 */
public class ShowTextWordsActivity extends ABaseActivity {
    @ViewInject(R.id.result_text)
    private EditText result_text;
    @ViewInject(R.id.tvSave)
    private TextView tvSave;
    @ViewInject(R.id.result_text_show)
    private TextView result_text_show;
    /**
     * False shows the read-only text view; the right title button flips it.
     */
    private boolean isEdit = false;
    /**
     * Working copy of the text; it starts empty, so the screen shows nothing when neither extra is
     * present.
     */
    String content = "";

    /**
     * Non-null only while the text is a fresh scan that has not been saved; a successful save
     * clears it.
     */
    private ScanWords scanWords;
    /**
     * The record being edited: taken from the intent or created by the first save, and used by
     * later updates.
     */
    private MetaContentInfo metaContentInfo;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_show_words);
        initHeaderView();
        enableBack();
        setTitleBg(resources.getColor(R.color.theme_color));
        setTitle("扫描文字列表");
        // This runs before the extras are read, so the screen always opens in read-only mode with
        // the "编辑" title.
        refreshEditStatus();
        Intent intent = getIntent();
        scanWords = (ScanWords) intent.getSerializableExtra("scan_word_tag");
        if (scanWords != null) {
            // Each recognized line gets a trailing newline, so lines "a" and "b" become "a\nb\n".
            for (int i = 0; i < scanWords.words_result.size(); i++) {
                content += scanWords.words_result.get(i).words + "\n";
            }
        } else {
            metaContentInfo = (MetaContentInfo) intent.getSerializableExtra("scan_word_result");
            if (metaContentInfo != null) {
                tvSave.setText("更新文档");
                content = metaContentInfo.scanContent;
            }
        }
        result_text.setText(content);
        result_text_show.setText(content);
        // The watcher is added after the initial setText, so only later edits go through it and
        // keep content and the read-only view in step.
        result_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    content = s.toString();
                    result_text_show.setText(content);
                }
            }
        });
    }

    @OnClick({R.id.tvRight, R.id.tvCreatePdf, R.id.tvCopy, R.id.tvSave})
    private void onClick(View view) {
        if (userSystemUtils.checkUserLoginStatus(mActivity)) {
            // The forbid-use switch is checked before VIP status, so it blocks VIP users too.
            if (SystemConst.isForBidUse) {
                AlertUtil.showDialogAlert(mActivity, resources.getString(R.string.vip_service_error_tip));
                return;
            }
            if (userSystemUtils.checkIsVip()) {
                doAfterLogin(view);
            } else {
                showNeedVipDialog();
            }
        }
    }

    private void doAfterLogin(View view) {
        switch (view.getId()) {
            case R.id.tvRight:
                // Leaving edit mode hides the editor, but the edited text stays in content and in
                // the read-only view.
                isEdit = !isEdit;
                refreshEditStatus();
                break;
            case R.id.tvCopy:
                // Copies content, which matches the editor after any edit because of the text
                // watcher.
                pasteToClip(content, mActivity);
                break;
            case R.id.tvSave:
                LoginUser loginUser = ApplicationLL.instance.getLoginUser();
                // A fresh scan is saved as a new record. Once saved, the screen holds that record
                // instead of the scan, so a later tap updates it.
                if (scanWords != null) {
                    metaContentInfo = new MetaContentInfo();
                    metaContentInfo.scanContent = content;
                    // The new record is tied to the logged-in user through its object ID.
                    metaContentInfo.userID = loginUser.getObjectId();
                    metaContentInfo.save(new SaveListener<String>() {
                        @Override
                        public void done(String s, BmobException e) {
                            if (e == null) {
                                scanWords = null;
                                AlertUtil.showDialogAlert(mActivity, "保存成功!");
                            } else {
                                AlertUtil.showDialogAlert(mActivity, "保存失败，请稍后再试!");
                            }
                        }
                    });
                } else {
                    if (metaContentInfo != null) {
                        // If the stored text equals the editor text, no request is sent.
                        if (metaContentInfo.scanContent.equals(result_text.getText().toString())) {
                            AlertUtil.showDialogAlert(mActivity, "文档没有更新!");
                            return;
                        }
                        // The new text is put on the record before update is called, so the
                        // request carries it; savedContent lets the failure branch put the old
                        // text back.
                        final String savedContent = metaContentInfo.scanContent;
                        metaContentInfo.scanContent = result_text.getText().toString();
                        metaContentInfo.userID = loginUser.getObjectId();
                        metaContentInfo.update(new UpdateListener() {
                            @Override
                            public void done(BmobException e) {
                                if (e != null) {
                                    // The stored text is still the old one, so a retry updates it.
                                    metaContentInfo.scanContent = savedContent;
                                }
                                AlertUtil.showDialogAlert(mActivity, e == null ? "更新成功!" : "更新失败，请稍后再试!");
                            }
                        });
                    } else {
                        // Reached only when the screen was opened with neither extra, so there is
                        // no scan to save and no record to update.
                        AlertUtil.showDialogAlert(mActivity, "这个文档已经保存过了哦!");
                    }
                }
                break;
            case R.id.tvCreatePdf:
                // The PDF is made only after the storage check calls back with success.
                userSystemUtils.checkStorage(mActivity, new OnLoadDataListener() {
                    @Override
                    public void loadSuccess() {
                        //生成pdf文档
                        createPdfFileTask();
                    }
                });
                break;
        }
    }

    /**
     * 截图，把EditText所在的布局变成Bitmap
     */
    public Bitmap screenshot() {
        // Captures the editor's parent at its current size; Bitmap.createBitmap throws if that
        // width or height is 0, as it is before layout.
        ViewGroup parent = (ViewGroup) result_text.getParent();
        Bitmap bitmap = Bitmap.createBitmap(parent.getWidth(),
                parent.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Draws the parent and its children, as they are now shown, into the ARGB_8888 bitmap.
        parent.draw(canvas);
        return bitmap;
    }

    /**
     * 创建pdf文档
     */
    private void createPdfFileTask() {
        ThreadTask<String> threadTask = new ThreadTask<String>() {
            private Bitmap bitmap;

            @Override
            public void onStart() {
                super.onStart();
                LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在努力创建PDF文件...");
                // Views are drawn on the main thread. The screenshot captures whichever view is
                // visible, the editor or the read-only text, depending on edit mode.
                bitmap = screenshot();
            }

            @Override
            public String onDoInBackground() {
                // On the background thread the screenshot is saved as a PNG, and its path becomes
                // the only image of a PDF with a random name ending in "_metaWord.PDF".
                String picPath = BitmapReadUtils.savePNGToSD(bitmap, "wordShot");
                ArrayList<String> pics = new ArrayList<>();
                pics.add(picPath);
                //创建pdf文档
                return PDFMaker.createPdfFileWithImage(ApplicationLL.getRandomFileName("_metaWord.PDF"), pics);
            }

            @Override
            public void onResult(String pdfPath) {
                super.onResult(pdfPath);
                LProgressLoadingDialog.closeDialog();
                // A null or empty path counts as failure, and the message points to the storage
                // permission; otherwise the new PDF is opened.
                if (TextUtils.isEmpty(pdfPath)) {
                    AlertUtil.showLong(mActivity, "PDF生成失败，确认存储权限是否打开！");
                    return;
                }
                pageJumpUtils.jumpToOpenPdf(pdfPath);
                AlertUtil.showLong(mActivity, "PDF生成成功，也可以到本地文档中查看！");
            }
        };
        threadTask.execute();
    }

    /**
     * 刷新编辑状态
     */
    private void refreshEditStatus() {
        // INVISIBLE, not GONE, so the hidden view still takes up its space and the layout stays
        // the same in both modes.
        result_text.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
        result_text_show.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
        setRightTitle(isEdit ? "取消编辑" : "编辑");
        if (!isEdit) {
            // The soft keyboard is closed whenever the editor is hidden.
            DevicesUtil.closeSoftKeyBoard(mActivity);
        }
    }

    /**
     * 复制到粘贴板
     */
    public static void pasteToClip(String str, Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null or empty string copies nothing and shows no tip.
        if (!TextUtils.isEmpty(str)) {
            // Removes literal <P> and </P> tags before copying, so "<P>abc</P>" is copied as
            // "abc".
            str = str.replace("<P>", "").replace("</P>", "");
            ClipData clipData = ClipData.newPlainText("simple text", str);
            cmb.setPrimaryClip(clipData);
            AlertUtil.showShort(context, context.getResources().getString(R.string.copy_tip));
        }
    }

    /**
     * 不是vip用户
     */
    public void showNeedVipDialog() {
        String strTip;
        // Users who held VIP before get the renewal tip; all others get the first-time tip.
        if (userSystemUtils.checkIsOpenVipOld()) {
            strTip = resources.getString(R.string.vip_service_open_again_tip);
        } else {
            strTip = resources.getString(R.string.vip_service_open_tip);
        }
        SelectedGetChanceDialog selectedGetChanceDialog = new SelectedGetChanceDialog();
        selectedGetChanceDialog.setOnSelectedMode(new SelectedGetChanceDialog.OnSelectedMode() {
            @Override
            public void setMode(int mode) {
                // Mode 0 opens the membership screen, mode 1 calls pingJia, and any other mode
                // does nothing.
                switch (mode) {
                    case 0:
                        goActivity(PActivity.class);
                        break;
                    case 1:
                        pingJia();
                        break;
                }
            }
        });
        selectedGetChanceDialog.showDialog(mActivity, strTip);
        selectedGetChanceDialog.setCancelable(true);
    }
}
