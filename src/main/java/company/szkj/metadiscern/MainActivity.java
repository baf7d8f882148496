/*
 * Main screen that routes the user to camera OCR, local-image text recognition, multi-image PDF
 * creation and the list and profile screens. On creation it picks the OCR request code from the
 * loaded config, starts an asynchronous OCR access-token request, and exits the process when the
 * signing certificate's MD5 fails a prefix/suffix check. Camera capture is started with the chosen
 * mode as its request code. onActivityResult maps that code back to the matching RecognizeService
 * call, and every result goes through infoPopText, which parses the JSON into ScanWords and opens
 * ShowTextWordsActivity. hasGotToken, login state, VIP status and daily quotas gate the features,
 * and PDF building runs on a ThreadTask.
 */
package company.szkj.metadiscern;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.google.gson.Gson;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.vellatec.platform.common.ThreadTask;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.AppInstallationUtil;
import com.vellatec.platform.utils.AppManager;
import com.vellatec.platform.utils.BitmapReadUtils;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.platform.widget.dailog.LDialog;
import com.vellatec.platform.widget.dailog.LProgressLoadingDialog;

import company.szkj.metadiscern.base.ABaseActivity;
import company.szkj.metadiscern.common.GlideEngine;
import company.szkj.metadiscern.common.NameData;
import company.szkj.metadiscern.common.OnScanDataListener;
import company.szkj.metadiscern.SystemConst;
import company.szkj.metadiscern.dialog.AppUpdateDialog;
import company.szkj.metadiscern.dialog.SelectedGetChanceDialog;
import company.szkj.metadiscern.ui.myscan.MyScanListActivity;
import company.szkj.metadiscern.ocr.FileUtil;
import company.szkj.metadiscern.ocr.RecognizeService;
import company.szkj.metadiscern.ocr.ScanWords;
import company.szkj.metadiscern.ocr.TextRecognitionAnalyzer;
import company.szkj.metadiscern.pdfcore.PDFMaker;
import company.szkj.metadiscern.ui.mine.PActivity;
import company.szkj.metadiscern.wordlist.MakeFileListActivity;
import company.szkj.usersystem.UserSystemUtils;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import com.framework.permission.AIPermission;
import com.framework.permission.PermissionCallback;
import com.framework.permission.PermissionItem;

/**
 *
 * 主页面
 */
public class MainActivity extends ABaseActivity {
    /**
     * These request codes also select the OCR mode. They span 104 to 110, and the range check in
     * addViewIntoContent relies on handwriting (104) being the smallest and web image (110) the
     * largest.
     */
    private static final int REQUEST_CODE_GENERAL = 105;
    private static final int REQUEST_CODE_GENERAL_BASIC = 106;
    private static final int REQUEST_CODE_ACCURATE_BASIC = 107;
    private static final int REQUEST_CODE_ACCURATE = 108;
    private static final int REQUEST_CODE_GENERAL_ENHANCED = 109;
    private static final int REQUEST_CODE_GENERAL_WEBIMAGE = 110;
    private static final int REQUEST_CODE_HANDWRITING = 104;

    @ViewInject(R.id.tvMyCenter) private TextView tvMyCenter;
    @ViewInject(R.id.llRootBg) private LinearLayout llRootBg;

    /**
     * Set to true only by the token success callback in initAccessTokenWithAkSk. checkTokenStatus
     * reads it before camera OCR is allowed.
     */
    private boolean hasGotToken = false;
    /**
     * Passed as the request code in toOcrNormal, so it decides which recognizer onActivityResult
     * calls when the camera returns.
     */
    private int useOcrMode = REQUEST_CODE_GENERAL_BASIC;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_main);
        // When no config has been loaded, the mode defaults to general basic.
        useOcrMode = ApplicationLL.instance.configInfo != null ? ApplicationLL.instance.configInfo.modeType : REQUEST_CODE_GENERAL_BASIC;
        // Any configured value outside 104..110 falls back to general basic. For example, 111 or
        // 103 becomes 106, while 104 or 110 is kept.
        if(useOcrMode > REQUEST_CODE_GENERAL_WEBIMAGE || useOcrMode < REQUEST_CODE_HANDWRITING) {
            useOcrMode = REQUEST_CODE_GENERAL_BASIC;
        }
        LogUtil.e("读取OcrMode", "-->" + useOcrMode);
        userSystemUtils.autoLogin(ApplicationLL.getContext(), spUtils);
        initHeaderView();
        setTitle(resources.getString(R.string.app_name));
        setTitleBg(resources.getColor(R.color.theme_color));
        // The token arrives asynchronously. Until its callback sets hasGotToken, tapping general
        // recognition only shows the "initializing" message.
        this.initAccessTokenWithAkSk();

        // The MD5 hex of the first signing certificate. An empty result, from a missing package or
        // a missing digest algorithm, skips the check. Any other digest that does not both start
        // and end with the given fragments ends the process at once.
        String keytext = getSMd5Str();
        if (!TextUtils.isEmpty(keytext) && (!keytext.startsWith("5d16") || !keytext.endsWith("3b8a"))) {
            System.exit(0);
        }

        // Runs the VIP-expiry check on the logged-in user from the application singleton, using
        // the auto-login done just above.
        if(ApplicationLL.instance != null) {
            userSystemUtils.sysCheckVipIsLost(ApplicationLL.instance.getLoginUser(), spUtils);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(llRootBg != null) {
            //随机换一个背景
            int bgType = NameData.getInstance().getRandomNumber(10);
            llRootBg.setBackground(resources.getDrawable((bgType%2 == 0) ? R.drawable.main_bg0 : (bgType%3 == 0)  ? R.drawable.main_bg1 : R.drawable.main_bg2));
        }
        // The version check runs on every resume, not only on first creation.
        AppUpdateDialog.checkThisAppVersion(mActivity);
        // Once a due-soon toast has been shown, or the user has tapped OK on the expired dialog,
        // isShowTip stays true and later resumes skip the VIP query. Closing the expired dialog
        // any other way leaves it false, so the dialog can appear again.
        if(!isShowTip) {
            userSystemUtils.queryVipStatus(new UserSystemUtils.OnQueryVipListener() {
                @Override
                public void onVipNormal(String vipCloneTips) {
                }
                @Override
                public void onVipDueSoon(String vipMessage) {
                    AlertUtil.showLong(mActivity,"会员快要到期了，为了不影响您的使用请尽快续费!");
                    isShowTip = true;
                }

                @Override
                public void onVipDue(String vipMessage) {
                    LDialog.openMessageDialog(false, "购买Vip", "温馨提示", "会员已到期，为了不影响您的使用请尽快续费!", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(view.getId() == R.id.okView) {
                                isShowTip = true;
                                LDialog.closeLDialog();
                                goActivity(PActivity.class);
                            }
                        }
                    },mActivity);
                }

                @Override
                public void onVipNotNormal() {
                }
            });
        }
    }

    /**
     * Read in onResume. Set to true from the VIP callbacks only.
     */
    private boolean isShowTip = false;
    /**
     * 判断文件识别服务是否初始化
     */
    private boolean checkTokenStatus() {
        // Shows the wait message whenever the token is missing, then returns the flag so the
        // caller can abort.
        if (!hasGotToken) {
            AlertUtil.showLong(mActivity, "正在初始化，请稍后再试...");
        }
        return hasGotToken;
    }

    private void initAccessTokenWithAkSk() {
        // On success only the flag flips; the token string itself is not kept. On error the flag
        // stays false and a dialog asks the user to reopen the app. A granted permission result
        // calls this method again.
        OCR.getInstance(this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                String token = result.getAccessToken();
                hasGotToken = true;
            }
            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                AlertUtil.showDialogAlert(mActivity, "初始化失败，请重新打开软件!请保证网络畅通！!");
                LogUtil.e("AK，SK方式获取token失败",error.getMessage());
            }
        }, getApplicationContext(),  "YOUR_API_KEY", "YOUR_SECRET_KEY");
    }

    /**
     * 信息弹出泡泡
     * @param rstMessage
     */
    private void infoPopText(final String rstMessage) {
        // Closes the loading dialog opened in onActivityResult first, so it is dismissed whatever
        // the outcome.
        LProgressLoadingDialog.closeDialog();
        if(!TextUtils.isEmpty(rstMessage)) {
            try {
                // Invalid JSON, or any other exception, shows the "server busy" dialog. A parsed
                // result with null or empty words_result shows the "no text found" dialog instead.
                ScanWords wordTag = new Gson().fromJson(rstMessage, ScanWords.class);
                if (wordTag != null && wordTag.words_result != null && wordTag.words_result.size() > 0) {//进入编辑界面
                    Intent intent = new Intent(mActivity, ShowTextWordsActivity.class);
                    // Passing ScanWords as an extra requires it to be Serializable or Parcelable.
                    // The receiving screen reads it under the key "scan_word_tag", the same key
                    // onFileSelected uses.
                    intent.putExtra("scan_word_tag", wordTag);
                    startActivity(intent);
                } else {
                    AlertUtil.showDialogAlert(mActivity, "扫描的东西上没有发现一个我认识的文字噢-。-");
                }
            } catch (Exception e) {
                AlertUtil.showDialogAlert(mActivity, "文字识别服务器拥挤，请稍后再试一次...");
            }
        } else {
            AlertUtil.showDialogAlert(mActivity, "扫描的东西上没有发现一个我认识的文字噢-。-3");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. A grant retries the token request, and anything
        // else shows a toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initAccessTokenWithAkSk();
        } else {
            Toast.makeText(getApplicationContext(), "需要android.permission.READ_PHONE_STATE", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result, including cancelled ones. Passing true makes lightSwitch turn the
        // torch off.
        lightSwitch(true);
        // The request codes are distinct, so at most one of these blocks runs. Each reads the same
        // save file that toOcrNormal gave the camera as its output path. A result code other than
        // RESULT_OK triggers no recognition.
        if (requestCode == REQUEST_CODE_GENERAL && resultCode == RESULT_OK) {
            LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在努力识别中请稍等...");
            RecognizeService.recGeneral(this,  FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            infoPopText(result);
                        }
                    });
        }

        // Same flow as above, with the accurate recognizer.
        if (requestCode == REQUEST_CODE_ACCURATE && resultCode == RESULT_OK) {
            LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在努力识别中请稍等...");
            RecognizeService.recAccurate(this, FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            infoPopText(result);
                        }
                    });
        }
        // General basic is the default mode when the config gives none or gives an out-of-range
        // value.
        if (requestCode == REQUEST_CODE_GENERAL_BASIC && resultCode == RESULT_OK) {
            LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在努力识别中请稍等...");
            RecognizeService.recGeneralBasic(this, FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            infoPopText(result);
                        }
                    });
        }
        if (requestCode == REQUEST_CODE_ACCURATE_BASIC && resultCode == RESULT_OK) {
            LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在努力识别中请稍等...");
            RecognizeService.recAccurateBasic(this,  FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            infoPopText(result);
                        }
                    });
        }
        if (requestCode == REQUEST_CODE_GENERAL_ENHANCED && resultCode == RESULT_OK) {
            LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在努力识别中请稍等...");
            RecognizeService.recGeneralEnhanced(this, FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            infoPopText(result);
                        }
                    });
        }

        if (requestCode == REQUEST_CODE_GENERAL_WEBIMAGE && resultCode == RESULT_OK) {
            LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在努力识别中请稍等...");
            RecognizeService.recWebimage(this, FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            infoPopText(result);
                        }
                    });
        }
        // Handwriting uses the lowest request code, 104, which is the lower bound of the mode
        // range check.
        if (requestCode == REQUEST_CODE_HANDWRITING && resultCode == RESULT_OK) {
            LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在努力识别中请稍等...");
            RecognizeService.recHandwriting(this, FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            infoPopText(result);
                        }
                    });
        }
    }

    /**
     * The six annotated view ids all route here. A return inside a case ends handling when a gate
     * fails.
     */
    @OnClick({R.id.tvMyScanWords,R.id.scanPhoto,R.id.llGeneralWordRead,R.id.createPDFWithPhotos,R.id.tvMyCenter,R.id.tvMyPDF})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvMyPDF://我的PDF文件
                //权限
                List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
                permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_storage), R.drawable.permission_ic_storage));
                // Only onFinish acts, by opening the file list. Denial or closing the prompt
                // leaves the user on this screen.
                AIPermission.create(mActivity).permissions(permissionItems).style(R.style.PermissionDefaultNormalStyle).checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                    }
                    @Override
                    public void onFinish() {
                        goActivity(MakeFileListActivity.class);
                    }
                    @Override
                    public void onDeny(String permission, int position) {
                    }
                    @Override
                    public void onGuarantee(String permission, int position) {
                    }
                });
                break;
            case R.id.tvMyCenter://个人中心
                // Re-runs the VIP-expiry check before the profile screen opens, so it shows
                // current status.
                if(ApplicationLL.instance != null) {
                    userSystemUtils.sysCheckVipIsLost(ApplicationLL.instance.getLoginUser(), spUtils);
                }
                goActivity(MeCenterActivity.class);
                break;
            case R.id.tvMyScanWords://我的扫描识别文本
                // Each feature below first requires a logged-in user, then checks the global
                // forbid flag before doing any work.
                if(!userSystemUtils.checkUserLoginStatus(mActivity)) {
                    return;
                }
                if (SystemConst.isForBidUse) {
                    AlertUtil.showDialogAlert(mActivity, resources.getString(R.string.vip_service_error_tip));
                    return;
                }
                goActivity(MyScanListActivity.class);
                break;
            case R.id.scanPhoto://选择本地图片
                if(!userSystemUtils.checkUserLoginStatus(mActivity)) {
                    return;
                }
                if (SystemConst.isForBidUse) {
                    AlertUtil.showDialogAlert(mActivity, resources.getString(R.string.vip_service_error_tip));
                    return;
                }
                //选择本地
                pageJumpUtils.selectedImage(mActivity, 10069);
                break;
            case R.id.llGeneralWordRead://一般文本识别
                // The token check comes first. Login, the forbid flag and quotas are only checked
                // once the OCR service is ready.
                if(!checkTokenStatus()) {
                    return;
                }
                if(!userSystemUtils.checkUserLoginStatus(mActivity)) {
                    return;
                }
                if (SystemConst.isForBidUse) {
                    AlertUtil.showDialogAlert(mActivity, resources.getString(R.string.vip_service_error_tip));
                    return;
                }
                // Users with an old-style VIP skip quotas entirely. Other VIPs draw from the VIP
                // daily count and everyone else from the normal daily count. A false return from
                // either spend call shows a purchase dialog instead of opening the camera.
                if(userSystemUtils.checkIsOpenVipOld() && userSystemUtils.checkIsVip()) {//老版本开通Vip
                    toOcrNormal();
                } else {//新版本
                    if(userSystemUtils.checkIsVip()) {//是vip
                        if(userSystemUtils.spentVipLimitCount()) {
                            toOcrNormal();
                        } else {//消耗完提示开通Vip
                            //显示开通VIP
                            LDialog.openMessageDialog(false, "开通Vip", "温馨提示", "每日Vip用户体验次数已使用完了,今天如果还需使用请开通付费Vip享受尊贵无限制特权！", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(view.getId() == R.id.okView) {
                                        LDialog.closeLDialog();
                                        goActivity(PActivity.class);
                                    }
                                }
                            },mActivity);
                        }
                    } else {//普通用户体验
                        if(userSystemUtils.spentLimitCount()) {
                            toOcrNormal();
                        } else {
                            LDialog.openMessageDialog(false, "开通Vip", "温馨提示", "每日普通用户体验次数已使用完了,今天如果还需使用请开通付费Vip享受尊贵无限制特权！", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(view.getId() == R.id.okView) {
                                        LDialog.closeLDialog();
                                        goActivity(PActivity.class);
                                    }
                                }
                            },mActivity);
                        }
                    }
                }
                break;
            case R.id.createPDFWithPhotos://本地图片合成PDF
                if(!userSystemUtils.checkUserLoginStatus(mActivity)) {
                    return;
                }
                if (SystemConst.isForBidUse) {
                    AlertUtil.showDialogAlert(mActivity, resources.getString(R.string.vip_service_error_tip));
                    return;
                }
                // Only VIP users may build PDFs. Everyone else gets the purchase prompt.
                if(!userSystemUtils.checkIsVip()) {//不是VIP弹出开通VIP提示
                    showNeedVipDialog();
                    return;
                }
                // Gallery-only, multi-select picker for 1 to 99 images, with the camera tile
                // disabled and images loaded through Glide.
                PictureSelector.create(mActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .isWeChatStyle(true)
                        .isCamera(false)
                        .maxSelectNum(99)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                ArrayList<String> list = new ArrayList<>();
                                for (com.luck.picture.lib.entity.LocalMedia media : result) {
                                    Log.i("Meta", "是否压缩:" + media.isCompressed());
                                    Log.i("Meta", "压缩:" + media.getCompressPath());
                                    Log.i("Meta", "原图:" + media.getPath());
                                    Log.i("Meta", "是否裁剪:" + media.isCut());
                                    Log.i("Meta", "裁剪:" + media.getCutPath());
                                    Log.i("Meta", "是否开启原图:" + media.isOriginal());
                                    Log.i("Meta", "原图路径:" + media.getOriginalPath());
                                    Log.i("Meta", "Android Q 特有Path:" + media.getAndroidQToPath());
                                    Log.i("Meta", "Size: " + media.getSize());
                                    String path;
                                    // A cropped image uses its crop path. Otherwise API levels
                                    // above P use AndroidQToPath and older ones use getPath. The
                                    // compress path is only logged and is never added.
                                    if (media.isCut()) {
                                        //裁剪过
                                        path = media.getCutPath();
                                        list.add(path);
                                    } else {
                                        // 压缩过,或者原图
                                        // 判断如果大于Android Q版本为了兼容，所以我们使用getAndroidQToPath字段
                                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                            //AndroidQToPath
                                            String originalPath = media.getAndroidQToPath();
                                            list.add(originalPath);
                                        } else {
                                            path = media.getPath();
                                            list.add(path);
                                        }
                                    }
                                }
                                //生成PDF文件
                                createPdfFileTask(list);
                            }
                            @Override
                            public void onCancel() {
                            }
                        });
                break;
        }
    }

    /**
     * Previous VIP holders see the "open again" text and others see the first-time text. Choosing
     * position 0 opens the purchase screen, and any other position does nothing.
     */
    public void showNeedVipDialog() {
        boolean isOldUser = userSystemUtils.checkIsOpenVipOld();
        String tips = resources.getString(isOldUser ? R.string.vip_service_open_again_tip : R.string.vip_service_open_tip);
        final SelectedGetChanceDialog mSelectedGetChanceDialog = new SelectedGetChanceDialog();
        mSelectedGetChanceDialog.setOnSelectedMode(new SelectedGetChanceDialog.OnSelectedMode() {
            @Override
            public void setMode(int pos) {
                if(pos == 0) {
                    goActivity(PActivity.class);
                }
            }
        });
        mSelectedGetChanceDialog.showDialog(mActivity, tips);
        mSelectedGetChanceDialog.setCancelable(true);
    }

    @Override
    public void onFileSelected(int requestCode, String path) {
        super.onFileSelected(requestCode, path);
        //开始扫描文字识别
        TextRecognitionAnalyzer mTextAnalyzer = new TextRecognitionAnalyzer();
        // Unlike camera OCR, this path runs no token, login or quota check. It decodes a
        // downscaled bitmap and runs recognition locally through TextRecognitionAnalyzer.
        mTextAnalyzer.analyze(BitmapReadUtils.decode2KBitmapFromFile(path),new OnScanDataListener<ScanWords>() {
            @Override
            public void onSuccess(ScanWords result) {
                Intent intent = new Intent(mActivity,ShowTextWordsActivity.class);
                // Same extra key as infoPopText, so ShowTextWordsActivity handles both sources the
                // same way.
                intent.putExtra("scan_word_tag",result);
                startActivity(intent);
            }

            @Override
            public void onFailure() {
                AlertUtil.showDialogAlert(mActivity,"扫描的图片上没有发现一个我认识的文字、.、");
            }
        });
    }

    /**
     * 去识别
     */
    private void toOcrNormal() {
        // The camera writes to the same save file that onActivityResult later reads, and
        // useOcrMode is the request code that selects the recognizer.
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                FileUtil.getSaveFile(getApplication()).getAbsolutePath());
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                CameraActivity.CONTENT_TYPE_GENERAL);
        startActivityForResult(intent, useOcrMode);
    }

    /**
     * 关闭程序时，需手动调用其release释放Native资源。
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the OCR singleton's native resources after the base teardown.
        OCR.getInstance(this).release();
    }

    /**
     * key down
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed, so this screen never closes directly. The exit dialog
            // decides instead.
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 提示是否退出程序
     */
    private void showExitDialog() {
        LDialog.openMessageDialog(resources.getString(R.string.exit_ok),resources.getString(R.string.exit_cancel),"温馨提示",resources.getString(R.string.exit_tip), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    // The cancel view exits: it clears the logged-in user and finishes every
                    // activity through AppManager. The OK view opens the app rating page instead.
                    case R.id.cancleView://退出系统
                        LDialog.closeLDialog();
                        if(ApplicationLL.instance != null) {
                            ApplicationLL.instance.setLoginUser(null);
                        }
                        AppManager.getAppManager().finishAllActivity();
                        break;
                    case R.id.okView://评价一下
                        //去评价我们的程序
                        LDialog.closeLDialog();
                        AppInstallationUtil.pingjiaMyApp(mActivity);
                        break;
                }
            }
        },mActivity);
    }

    /**
     * 获取签名信息
     *
     * @return
     */
    public String getSMd5Str() {
        try {
            // GET_SIGNATURES is requested, and only the first entry of the returned signatures is
            // hashed.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            Signature sign = signs[0];
            return encryptionMD5(sign.toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 签名文件加密MD5
     *
     * @param byteStr
     * @return
     */
    public static String encryptionMD5(byte[] byteStr) {
        MessageDigest messageDigest = null;
        StringBuffer md5StrBuff = new StringBuffer();
        try {
            // Each digest byte is masked with 0xFF and written as lowercase hex, with a 0 prefix
            // when the hex is one digit. For example, byte 0x0A gives "0a" and byte -1 gives "ff",
            // so 16 bytes yield 32 characters. If MD5 is unavailable, nothing is appended and the
            // result is empty.
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(byteStr);
            byte[] byteArray = messageDigest.digest();
            for (int i = 0; i < byteArray.length; i++) {
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                    md5StrBuff.append("0").append(
                            Integer.toHexString(0xFF & byteArray[i]));
                } else {
                    md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
                }
            }
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }
        return md5StrBuff.toString();
    }

    /**
     * Fetched lazily on the first lightSwitch call that gets past the version check.
     */
    private CameraManager manager;
    private void lightSwitch(boolean status) {
        // Does nothing on API Q or lower. Above Q, true turns the torch of camera id "0" off and
        // false turns it on. Any exception is only printed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q)
            return;
        if (manager == null) {
            manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        }
        if (status) {
            try {
                manager.setTorchMode("0", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                manager.setTorchMode("0", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建PDF文件
     */
    private void createPdfFileTask(final ArrayList<String> imagePaths){
        // onStart shows the loading dialog. onDoInBackground builds the PDF under a random name
        // ending in "_meta.PDF", and onResult closes the dialog. An empty path is reported as a
        // failure, and any other path opens the PDF.
        class CreatePdfFileTask extends ThreadTask<String> {
            @Override
            public void onStart() {
                super.onStart();
                LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在努力创建PDF文件...");
            }

            @Override
            public String onDoInBackground() {
                return PDFMaker.createPdfFileWithImage(ApplicationLL.getRandomFileName("_meta.PDF"), imagePaths);
            }

            @Override
            public void onResult(String pdfPath) {
                super.onResult(pdfPath);
                LProgressLoadingDialog.closeDialog();
                if(TextUtils.isEmpty(pdfPath)) {
                    AlertUtil.showLong(mActivity,"PDF生成失败，确认存储权限是否打开！");
                } else {//生成文件成功
                    pageJumpUtils.jumpToOpenPdf(pdfPath);
                    AlertUtil.showLong(mActivity, "PDF生成成功，也可以到本地文档中查看！");
                }
            }
        }
        new CreatePdfFileTask().execute();
    }

    /**
     * Extracts the text of every page, numbered 1 through getNumberOfPages, and joins them with no
     * separator. A missing file shows a toast and returns "". On an IOException during extraction
     * the pages read so far are returned, and the reader is closed in finally either way.
     */
    public String readPdfContent(String pdf) {
        File file = new File(pdf);
        String text = "";
        if (file.exists()) {
            try {
                PdfReader reader = new PdfReader(pdf);
                try {
                    int pagenum = reader.getNumberOfPages();
                    text = "";
                    // 读取每一页
                    for (int i = 1; i < pagenum + 1; i++) {
                        text += PdfTextExtractor.getTextFromPage(reader, i);
                    }
                } finally {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "文件不存在！", Toast.LENGTH_SHORT).show();
        }
        return text;
    }
}
