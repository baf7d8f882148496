/*
 * Shows one PDF file whose path comes in the launching intent, along with its size and, for VIP
 * users only, its full path. The same content URI construction is used both to render the file in
 * the PDFView and to hand it to the system share sheet. Sharing and opening the containing folder
 * are each gated first by a login check and then by a VIP check. A non-VIP user instead gets a
 * dialog offering to open the VIP screen or to call pingJia.
 */
package company.szkj.metadiscern.wordlist;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.github.barteksc.pdfviewer.PDFView;
import com.vellatec.platform.photopicker.ApplicationCache;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;

import company.szkj.metadiscern.R;
import company.szkj.metadiscern.base.ABaseActivity;
import company.szkj.metadiscern.dialog.SelectedGetChanceDialog;
import company.szkj.metadiscern.ui.mine.PActivity;

import java.io.File;

import share2.Share2;

public class PDFPreViewActivity extends ABaseActivity {
    @ViewInject(R.id.pdfView)
    private PDFView pdfView;
    @ViewInject(R.id.tvImagePath)
    private TextView tvImagePath;
    @ViewInject(R.id.tvGifPreviewSD)
    private TextView tvGifPreviewSD;
    @ViewInject(R.id.tvImagePathOpen)
    private TextView tvImagePathOpen;
    private String path;
    private boolean isLook;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_preview_file);
        Intent intent = getIntent();
        // Without this extra the viewer stays empty, since initWidget only runs for a non-empty
        // path.
        path = intent.getStringExtra("image_path");
        isLook = intent.getBooleanExtra("only_look", false);
        initHeaderView();
        setTitleBg(resources.getColor(R.color.theme_color));
        enableBack();
        setTitle("文档预览");
        setRightTitle(resources.getString(R.string.send));
        if (!TextUtils.isEmpty(path)) {
            this.initWidget(path);
        }
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkUserLoginStatus receives the activity, and when it returns false nothing
                // more happens on this click.
                if (userSystemUtils.checkUserLoginStatus(mActivity)) {
                    if (userSystemUtils.checkIsVip()) {
                        sharePDFToOther();
                    } else {
                        showNeedVipDialog();
                    }
                }
            }
        });
    }

    private void sharePDFToOther() {
        try {
            File file = new File(path);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(mActivity, "company.szkj.metadiscern.gdt.fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            new Share2.Builder(mActivity)
                    .setContentType("*/*")
                    .setShareFileUri(uri)
                    .setTitle("可以选择你想分享保存的平台")
                    .build()
                    .shareBySystem();// 系统分享
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initWidget(String path) {
        try {
            // An exception here, including one from the size lookup, skips everything after it in
            // the try block, so the PDF is then not loaded either.
            tvGifPreviewSD.setText(FileSizeUtils.getFileOrFilesSize(path, 2) + "KB");
            if (userSystemUtils.checkIsVip()) {
                tvImagePath.setText("文档路径:" + path);
            } else {
                tvImagePath.setText("文档路径:本地存储");
            }

            File file = new File(path);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(mActivity, "company.szkj.metadiscern.gdt.fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }

            pdfView.fromUri(uri).load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.tvImagePathOpen})
    private void onClick(View v) {
        if (v.getId() == R.id.tvImagePathOpen) {
            if (userSystemUtils.checkUserLoginStatus(mActivity)) {
                if (userSystemUtils.checkIsVip()) {
                    openFolder();
                } else {
                    showNeedVipDialog();
                }
            }
        }
    }

    private void openFolder() {
        Uri uri = Uri.parse(ApplicationCache.getAppCachePath() + File.separator);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Asks for an app that can browse a folder; a null result from resolveActivityInfo means
        // no installed activity handles this data and type.
        intent.setDataAndType(uri, "resource/folder");
        if (intent.resolveActivityInfo(getPackageManager(), 0) != null) {
            startActivity(intent);
        } else {
            // no file explorer app available, fall back to a content picker
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setDataAndType(uri, "*/*");
            startActivity(intent);
        }
    }

    public void showNeedVipDialog() {
        boolean isOpenVipOld = userSystemUtils.checkIsOpenVipOld();
        // Users who held VIP before see the renewal wording; all other users see the first-time
        // wording.
        String tip = isOpenVipOld ? resources.getString(R.string.vip_service_open_again_tip) : resources.getString(R.string.vip_service_open_tip);
        SelectedGetChanceDialog getChanceDialog = new SelectedGetChanceDialog();
        getChanceDialog.setOnSelectedMode(new SelectedGetChanceDialog.OnSelectedMode() {

            @Override
            public void setMode(int mode) {
                // Modes other than 0 and 1 do nothing here.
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
        getChanceDialog.showDialog(mActivity, tip);
        getChanceDialog.setCancelable(true);
    }
}
