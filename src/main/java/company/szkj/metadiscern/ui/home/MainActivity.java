/*
 * Main home screen of an OCR and PDF tool: it starts and checks the OCR access token, routes
 * button taps to camera recognition, single-image recognition, image-to-PDF building, PDF picking
 * and account pages, and handles their results. Camera recognition runs in a fixed order: a tap
 * checks the token and quota, asks for camera permission, and launches the camera with the chosen
 * mode as request code. The camera writes to the FileUtil save file, and onActivityResult sends
 * that same path to the matching RecognizeService call. Every recognition result ends in
 * infoPopText. hasGotToken, useOcrMode and isShowTip are the state these methods share.
 */
package company.szkj.metadiscern.ui.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.framework.callback.OnLoadDataListener;
import com.framework.permission.AIPermission;
import com.framework.permission.PermissionCallback;
import com.framework.permission.PermissionItem;
import com.google.gson.Gson;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfReader;
import com.itextpdf.kernel.pdf.canvas.parser.PdfTextExtractor;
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

import company.szkj.metadiscern.ApplicationLL;
import company.szkj.metadiscern.R;
import company.szkj.metadiscern.SystemConst;
import company.szkj.metadiscern.base.ABaseActivity;
import company.szkj.metadiscern.common.NameData;
import company.szkj.metadiscern.common.OnScanDataListener;
import company.szkj.metadiscern.dialog.AppUpdateDialog;
import company.szkj.metadiscern.ocr.FileUtil;
import company.szkj.metadiscern.ocr.RecognizeService;
import company.szkj.metadiscern.ocr.ScanWords;
import company.szkj.metadiscern.ocr.TextRecognitionAnalyzer;
import company.szkj.metadiscern.pdfcore.PDFMaker;
import company.szkj.metadiscern.ui.convert.PDFConvertActivity;
import company.szkj.metadiscern.ui.mine.MeCenterActivity;
import company.szkj.metadiscern.ui.mine.PActivity;
import company.szkj.metadiscern.ui.myscan.MyScanListActivity;
import company.szkj.metadiscern.wordlist.MakeFileListActivity;
import company.szkj.usersystem.UserSystemUtils;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Request codes 10069, 10070 and 20071 tie each picker launch in onClick to its handling in
 * onCreateFile or onFileResult. The camera request code is the current OCR mode.
 */
public class MainActivity extends ABaseActivity {

    /**
     * Set only by the token listener's success callback and read by checkTokenStatus. Camera
     * recognition stays blocked until it is true.
     */
    private boolean hasGotToken = false;

    /**
     * The seven camera modes use the codes 104 to 110 with no gaps. That lets addViewIntoContent
     * check them as a single range, and lets onActivityResult match the code toOcrNormal launched
     * with.
     */
    private static final int REQUEST_CODE_GENERAL = 105;
    private static final int REQUEST_CODE_GENERAL_BASIC = 106;
    private static final int REQUEST_CODE_ACCURATE_BASIC = 107;
    private static final int REQUEST_CODE_ACCURATE = 108;
    private static final int REQUEST_CODE_GENERAL_ENHANCED = 109;
    private static final int REQUEST_CODE_GENERAL_WEBIMAGE = 110;
    private static final int REQUEST_CODE_HANDWRITING = 104;
    /**
     * The camera launch uses this value as its request code, so it chooses which RecognizeService
     * method onActivityResult calls.
     */
    private int useOcrMode = REQUEST_CODE_GENERAL_BASIC;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_main);

        // A missing config falls back to the basic mode (106). A configured value outside 104..110
        // is reset to 106. For example, 111 or 0 becomes 106, while 104 is kept and selects
        // handwriting.
        useOcrMode = ApplicationLL.instance.configInfo != null ? ApplicationLL.instance.configInfo.modeType : REQUEST_CODE_GENERAL_BASIC;
        if (useOcrMode > REQUEST_CODE_GENERAL_WEBIMAGE || useOcrMode < REQUEST_CODE_HANDWRITING) {
            useOcrMode = REQUEST_CODE_GENERAL_BASIC;
        }
        LogUtil.e("读取OcrMode", "-->" + useOcrMode);

        // Login and header setup run before the token request, so the layout and user state are
        // ready by the time the token callback can arrive.
        userSystemUtils.autoLogin(ApplicationLL.getContext(), spUtils);
        initHeaderView();

        setTitle(resources.getString(R.string.app_name));
        setTitleBg(resources.getColor(R.color.theme_color));

        // The request is asynchronous. resultListener sets hasGotToken later, and any recognition
        // tapped before then is stopped by checkTokenStatus.
        initBDAccessTokenWith();

        // Exit if the APK signature does not match the expected one
        String md5Str = getSMd5Str();
        if (!TextUtils.isEmpty(md5Str)) {
            if (!(md5Str.startsWith("5d16") && md5Str.endsWith("3b8a"))) {
                System.exit(0);
            }
        }

        // The VIP-expiry check runs only when the application instance exists. The same check runs
        // again before opening the personal centre.
        if (ApplicationLL.instance != null) {
            userSystemUtils.sysCheckVipIsLost(ApplicationLL.instance.getLoginUser(), spUtils);
        }
    }

    @ViewInject(R.id.llRootBg)
    private LinearLayout llRootBg;
    @ViewInject(R.id.tvMyCenter)
    private TextView tvMyCenter;

    @Override
    protected void onResume() {
        super.onResume();
        if (llRootBg != null) {
            // The background comes from the random number: even values give bg0, other multiples
            // of 3 give bg1, and the rest give bg2. For example, 4 gives bg0, 9 gives bg1 and 7
            // gives bg2. 6 gives bg0 because the even test comes first.
            int bgType = NameData.getInstance().getRandomNumber(10);
            llRootBg.setBackground(resources.getDrawable(bgType % 2 == 0 ? R.drawable.main_bg0 : bgType % 3 == 0 ? R.drawable.main_bg1 : R.drawable.main_bg2));
        }

        // The version check runs on every resume. The VIP query below runs only until a warning
        // has been shown once.
        AppUpdateDialog.checkThisAppVersion(mActivity);
        if (!isShowTip) {
            userSystemUtils.queryVipStatus(new UserSystemUtils.OnQueryVipListener() {
                @Override
                public void onVipDueSoon(String msg) {
                    AlertUtil.showLong(mActivity, "会员快要到期了，为了不影响您的使用请尽快续费!");
                    isShowTip = true;
                }

                @Override
                public void onVipDue(String msg) {
                    // The flag is set only when the user taps the confirm button. Dismissing the
                    // dialog any other way leaves it false, so the dialog can appear again on the
                    // next resume.
                    LDialog.openMessageDialog(false, "购买Vip", "温馨提示", "会员已到期，为了不影响您的使用请尽快续费!", (v) -> {
                        if (v.getId() == R.id.okView) {
                            isShowTip = true;
                            LDialog.closeLDialog();
                            goActivity(PActivity.class);
                        }
                    }, mActivity);
                }

                @Override
                public void onVipNormal(String msg) {
                }

                @Override
                public void onVipNotNormal() {
                }
            });
        }
    }

    /**
     * Starts false for each new activity instance, so the VIP warnings can show once per instance.
     */
    private boolean isShowTip = false;

    /**
     * Shows a "still initialising" toast when the token is not ready. Callers return early on
     * false.
     */
    private boolean checkTokenStatus() {
        if (!hasGotToken) {
            AlertUtil.showLong(mActivity, "正在初始化，请稍后再试...");
        }
        return hasGotToken;
    }

    /**
     * Callback for the access-token request. Success only flips hasGotToken. Failure leaves it
     * false, so camera recognition stays blocked until a later request succeeds.
     */
    OnResultListener<AccessToken> resultListener = new OnResultListener<AccessToken>() {
        @Override
        public void onResult(AccessToken result) {
            result.getAccessToken();
            hasGotToken = true;
            Log.e("Meta", "BD获取TK成功");
        }

        @Override
        public void onError(OCRError error) {
            Log.e("Meta", "BD获取TK失败");
            // The failure alert goes through toastHandler, so the dialog is shown from the
            // handler's thread rather than from the callback directly.
            toastHandler.sendEmptyMessage(0);
            if (error != null) {
                error.printStackTrace();
                Log.e("BD获取token失败", error.getMessage());
            }
        }
    };

    /**
     * A Handler built without arguments uses the Looper of the thread that creates the activity.
     * Every message, whatever its contents, shows the same "initialisation failed" dialog.
     */
    private Handler toastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AlertUtil.showDialogAlert(mActivity, "初始化失败，请重新打开软件!请保证网络畅通！!");
        }
    };

    /**
     * Also called again after a permission grant in onRequestPermissionsResult. Each call starts a
     * new request on the OCR singleton with the same listener.
     */
    private void initBDAccessTokenWith() {
        OCR.getInstance(getApplicationContext()).initAccessToken(resultListener, getApplicationContext());
    }

    /**
     * 解析返回的信息
     *
     * @param result
     */
    private void infoPopText(final String result) {
        // The loading dialog opened in onActivityResult is closed first, so it goes away on every
        // path: parse error, empty result, or success.
        LProgressLoadingDialog.closeDialog();
        if (!TextUtils.isEmpty(result)) {
            try {
                // Parses the JSON from the OCR service into ScanWords. The result screen opens
                // only when words_result has at least one entry. Any exception during parsing or
                // the launch shows the "server busy" alert instead.
                ScanWords scanWords = new Gson().fromJson(result, ScanWords.class);

                if (scanWords != null && scanWords.words_result != null && scanWords.words_result.size() > 0) {
                    Intent intent = new Intent(mActivity, ShowTextWordsActivity.class);
                    intent.putExtra("scan_word_tag", scanWords);
                    startActivity(intent);
                } else {
                    AlertUtil.showDialogAlert(mActivity, "扫描的东西上没有发现一个我认识的文字噢-。-");
                }
            } catch (Exception e) {
                AlertUtil.showDialogAlert(mActivity, "文字识别服务器拥挤，请稍后再试一次...");
            }
        } else {
            // A null or empty response string takes this branch. It is told apart from an empty
            // words list only by the trailing "3" in the message.
            AlertUtil.showDialogAlert(mActivity, "扫描的东西上没有发现一个我认识的文字噢-。-3");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. A grant asks for the token again, and a denial
        // or an empty result array shows a toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initBDAccessTokenWith();
        } else {
            Toast.makeText(getApplicationContext(), "需要android.permission.READ_PHONE_STATE", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With true, lightSwitch turns torch "0" off on API levels above Q. This runs for every
        // result before any branch is chosen.
        lightSwitch(true);

        // 识别成功回调，通用文字识别（含位置信息）
        if (requestCode == REQUEST_CODE_GENERAL && resultCode == Activity.RESULT_OK) {
            LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在努力识别中请稍等...");
            RecognizeService.recGeneral(getApplicationContext(), FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            infoPopText(result);
                        }
                    });
        }

        // 识别成功回调，通用文字识别（高精度版）
        if (requestCode == REQUEST_CODE_ACCURATE && resultCode == Activity.RESULT_OK) {
            LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在努力识别中请稍等...");
            RecognizeService.recAccurate(getApplicationContext(), FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            infoPopText(result);
                        }
                    });
        }

        // 识别成功回调，通用文字识别
        if (requestCode == REQUEST_CODE_GENERAL_BASIC && resultCode == Activity.RESULT_OK) {
            LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在努力识别中请稍等...");
            RecognizeService.recGeneralBasic(getApplicationContext(), FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            infoPopText(result);
                        }
                    });
        }

        // 识别成功回调，通用文字识别（高精度版）
        if (requestCode == REQUEST_CODE_ACCURATE_BASIC && resultCode == Activity.RESULT_OK) {
            LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在努力识别中请稍等...");
            RecognizeService.recAccurateBasic(getApplicationContext(), FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            infoPopText(result);
                        }
                    });
        }

        // 识别成功回调，通用文字识别（含生僻字版）
        if (requestCode == REQUEST_CODE_GENERAL_ENHANCED && resultCode == Activity.RESULT_OK) {
            LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在努力识别中请稍等...");
            RecognizeService.recGeneralEnhanced(getApplicationContext(), FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            infoPopText(result);
                        }
                    });
        }

        // 识别成功回调，网络图片文字识别
        if (requestCode == REQUEST_CODE_GENERAL_WEBIMAGE && resultCode == Activity.RESULT_OK) {
            LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在努力识别中请稍等...");
            RecognizeService.recWebimage(getApplicationContext(), FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            infoPopText(result);
                        }
                    });
        }

        // 识别成功回调，手写文字识别
        if (requestCode == REQUEST_CODE_HANDWRITING && resultCode == Activity.RESULT_OK) {
            LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在努力识别中请稍等...");
            RecognizeService.recHandwriting(getApplicationContext(), FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            infoPopText(result);
                        }
                    });
        }

    }

    /**
     * Every id listed here must have a case below. An id without a case would be ignored silently.
     */
    @OnClick(value = {R.id.createPDFWithPhotos, R.id.llGeneralWordRead, R.id.tvMyPDF, R.id.scanPhoto, R.id.createPDFSpit, R.id.tvMyCenter, R.id.tvMyScanWords})
    private void onClick(View v) {
        switch (v.getId()) {
            // Opens the system picker limited to PDF files. The chosen document comes back through
            // onFileResult with code 20071.
            case R.id.createPDFSpit:
                if (SystemConst.isForBidUse) {
                    AlertUtil.showDialogAlert(mActivity, resources.getString(R.string.vip_service_error_tip));
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("application/pdf");
                startActivityForResult(intent, 20071);
                break;
            case R.id.createPDFWithPhotos:
                // When use is forbidden, the PDF, recognition and scan-list entries all stop with
                // the same VIP alert. My PDFs and the personal centre skip this check.
                if (SystemConst.isForBidUse) {
                    AlertUtil.showDialogAlert(mActivity, resources.getString(R.string.vip_service_error_tip));
                    return;
                }
                // The storage check must pass before the multi-image picker opens. Its selection
                // arrives in onCreateFile with code 10070.
                userSystemUtils.checkStorage(mActivity, new OnLoadDataListener() {
                    @Override
                    public void loadSuccess() {
                        goToMakePdfFile();
                    }
                });

                break;
            case R.id.llGeneralWordRead:
                // The order is: token ready, then login, then the forbidden-use flag, then the
                // quota. Any one that fails ends the tap without using up a quota count.
                if (!checkTokenStatus()) {
                    return;
                }
                if (userSystemUtils.checkUserLoginStatus(mActivity)) {
                    if (SystemConst.isForBidUse) {
                        AlertUtil.showDialogAlert(mActivity, resources.getString(R.string.vip_service_error_tip));
                        return;
                    }
                    // A user who is VIP and passes checkIsOpenVipOld gets unlimited use. Other
                    // VIPs use the VIP daily count, and non-VIPs use the ordinary daily count.
                    // When a count is used up, a dialog offers the purchase page.
                    if (userSystemUtils.checkIsOpenVipOld() && userSystemUtils.checkIsVip()) {
                        toOcrNormal();
                    } else if (userSystemUtils.checkIsVip()) {
                        if (userSystemUtils.spentVipLimitCount()) {
                            toOcrNormal();
                        } else {
                            LDialog.openMessageDialog(false, "开通Vip", "温馨提示", "每日Vip用户体验次数已使用完了,今天如果还需使用请开通付费Vip享受尊贵无限制特权！", (view) -> {
                                if (view.getId() == R.id.okView) {
                                    LDialog.closeLDialog();
                                    goActivity(PActivity.class);
                                }
                            }, mActivity);
                        }
                    } else {
                        if (userSystemUtils.spentLimitCount()) {
                            toOcrNormal();
                        } else {
                            LDialog.openMessageDialog(false, "开通Vip", "温馨提示", "每日普通用户体验次数已使用完了,今天如果还需使用请开通付费Vip享受尊贵无限制特权！", (view) -> {
                                if (view.getId() == R.id.okView) {
                                    LDialog.closeLDialog();
                                    goActivity(PActivity.class);
                                }
                            }, mActivity);
                        }
                    }
                }
                break;
            case R.id.scanPhoto:
                if (SystemConst.isForBidUse) {
                    AlertUtil.showDialogAlert(mActivity, resources.getString(R.string.vip_service_error_tip));
                    return;
                }
                userSystemUtils.checkStorage(mActivity, new OnLoadDataListener() {
                    @Override
                    public void loadSuccess() {
                        // A single-image pick with code 10069. In onCreateFile it goes to
                        // on-device recognition rather than the camera OCR service.
                        pageJumpUtils.selectedImage(mActivity, 10069);
                    }
                });

                break;
            case R.id.tvMyPDF:
                userSystemUtils.checkStorage(mActivity, new OnLoadDataListener() {
                    @Override
                    public void loadSuccess() {
                        goActivity(MakeFileListActivity.class);
                    }
                });

                break;
            case R.id.tvMyCenter:
                // The VIP state is checked again right before the personal centre opens, so that
                // page sees the latest status.
                if (ApplicationLL.instance != null) {
                    userSystemUtils.sysCheckVipIsLost(ApplicationLL.instance.getLoginUser(), spUtils);
                }
                goActivity(MeCenterActivity.class);
                break;
            case R.id.tvMyScanWords:
                // The scan list needs a login. The forbidden-use check runs only after login
                // passes.
                if (userSystemUtils.checkUserLoginStatus(mActivity)) {
                    if (SystemConst.isForBidUse) {
                        AlertUtil.showDialogAlert(mActivity, resources.getString(R.string.vip_service_error_tip));
                        return;
                    }
                    goActivity(MyScanListActivity.class);
                }
                break;
        }
    }

    private void goToMakePdfFile() {
        // Code 10070 matters only because it is not 10069. onCreateFile sends every other code to
        // PDF creation.
        pageJumpUtils.selectedImageMulti(mActivity, 10070);
    }

    @Override
    public void onCreateFile(int requestCode, ArrayList<String> imgurls) {
        super.onCreateFile(requestCode, imgurls);
        if (imgurls != null && imgurls.size() > 0) {
            if (requestCode == 10069) {
                onFileSelected(requestCode, imgurls.get(0));
            } else {
                createPdfFileTask(imgurls);
            }
        }
    }

    @Override
    public void onFileResult(int requestCode, Intent data) {
        super.onFileResult(requestCode, data);
        // Only 20071 is handled. The picked content Uri is passed on as-is under "file_path_uri".
        if (requestCode == 20071) {
            Uri pdfUri = data.getData();
            Intent pdfIntent = new Intent(mActivity, PDFConvertActivity.class);
            pdfIntent.putExtra("file_path_uri", pdfUri);
            startActivity(pdfIntent);
        }
    }

    /**
     * Runs TextRecognitionAnalyzer on the image decoded at up to 2K by BitmapReadUtils. Success
     * opens the same result screen as infoPopText under the same "scan_word_tag" extra. Failure
     * shows an alert.
     */
    public void onFileSelected(int requestCode, String imagePath) {
        TextRecognitionAnalyzer analyzer = new TextRecognitionAnalyzer();
        analyzer.analyze(BitmapReadUtils.decode2KBitmapFromFile(imagePath), new OnScanDataListener<ScanWords>() {
            @Override
            public void onSuccess(ScanWords results) {
                Intent intent = new Intent(mActivity, ShowTextWordsActivity.class);
                intent.putExtra("scan_word_tag", results);
                startActivity(intent);
            }

            @Override
            public void onFailure() {
                AlertUtil.showDialogAlert(mActivity, "扫描的图片上没有发现一个我认识的文字、.、");
            }

        });
    }

    /**
     * Requests only the camera permission. onFinish launches the camera and writes its output to
     * the FileUtil save file. The request code is useOcrMode, which onActivityResult uses to
     * choose the recognition mode. The close, deny and guarantee callbacks do nothing, so only
     * onFinish launches the camera.
     */
    private void toOcrNormal() {
        List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, getString(R.string.permission_camera), R.drawable.permission_ic_camera));
        AIPermission.create(mActivity).permissions(permissionItems)
                .title("温馨提示")
                .msg("为了App能正常使用相机进行拍照识别，我们需要您授予以下权限")
                .style(R.style.PermissionDefaultNormalStyle)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onFinish() {
                        Intent intent = new Intent(MainActivity.this, CameraActivity.class);
                        intent.putExtra("outputFilePath", FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                        intent.putExtra("contentType", "general");
                        startActivityForResult(intent, useOcrMode);
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        try {
            // Frees the OCR singleton before the activity is torn down. A NullPointerException
            // from the release is caught and logged so onDestroy still reaches super.
            OCR.getInstance(getApplicationContext()).release();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never closes this screen directly. It always opens the exit dialog and
        // reports the event as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitDialog() {

        String okBtnText = resources.getString(R.string.exit_ok);
        String cancelBtnText = resources.getString(R.string.exit_cancel);
        String contentStr = resources.getString(R.string.exit_tip);

        // The confirm button only closes the dialog, because goMarket is false. The cancel button
        // clears the logged-in user and config and then finishes all activities through
        // AppManager.
        LDialog.openMessageDialog(okBtnText, cancelBtnText, "温馨提示", contentStr, (v) -> {
            switch (v.getId()) {
                case R.id.okView:
                    LDialog.closeLDialog();

                    boolean goMarket = false;
                    if (goMarket) {
                        AppInstallationUtil.pingjiaMyApp(mActivity);
                    }
                    break;
                case R.id.cancleView:
                    LDialog.closeLDialog();
                    if (ApplicationLL.instance != null) {
                        ApplicationLL.instance.setLoginUser(null);
                        ApplicationLL.instance.configInfo = null;
                    }
                    AppManager.getAppManager().finishAllActivity();

                    break;
            }
        }, mActivity);
    }

    /**
     * Returns an empty string when the package lookup fails. addViewIntoContent treats an empty
     * value as nothing to check.
     */
    public String getSMd5Str() {
        String str = "";
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo firstPackage = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);

            Signature[] signatures = firstPackage.signatures;
            str = encryptionMD5(signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Returns the digest as lowercase hex with two characters per byte, so a 16-byte MD5 gives 32
     * characters. The byte 0x0A turns into "a", and the pad makes it "0a". A byte of -1 is masked
     * to 0xFF and gives "ff". If MD5 is not available, the result is an empty string.
     */
    public static String encryptionMD5(byte[] byteStr) {

        MessageDigest messageDigest = null;

        StringBuffer md5StrBuff = new StringBuffer();

        try {
            messageDigest = MessageDigest.getInstance("MD5");

            messageDigest.reset();

            messageDigest.update(byteStr);

            byte[] byteArray = messageDigest.digest();

            for (int i = 0; i < byteArray.length; i++) {

                // The mask turns the signed byte into 0..255 before conversion. The length test
                // adds a leading zero to single-digit values so every byte takes two characters.
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                    md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
                else
                    md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5StrBuff.toString();
    }

    /**
     * Fetched the first time lightSwitch needs it on a supported API level, then reused.
     */
    private CameraManager manager;

    /**
     * The argument works in reverse: true turns torch "0" off and false turns it on. On API levels
     * up to Q it does nothing. Errors, such as a missing camera id "0", are caught and logged.
     */
    private void lightSwitch(final boolean lightStatus) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            if (manager == null) {
                manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            }

            if (lightStatus) {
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
    }

    /**
     * ThreadTask order: onStart opens the loading dialog, onDoInBackground builds the PDF from the
     * images at a random "_meta.PDF" name, and onResult closes the dialog. An empty returned path
     * counts as failure. Otherwise the file is opened through pageJumpUtils.
     */
    private void createPdfFileTask(final ArrayList<String> imgurls) {
        class CreatePdfFileTask extends ThreadTask<String> {

            @Override
            public void onStart() {
                super.onStart();
                LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在努力创建PDF文件...");
            }

            @Override
            public String onDoInBackground() {
                return PDFMaker.createPdfFileWithImage(ApplicationLL.getRandomFileName("_meta.PDF"), imgurls);
            }

            @Override
            public void onResult(String pdfPath) {
                super.onResult(pdfPath);
                LProgressLoadingDialog.closeDialog();
                if (TextUtils.isEmpty(pdfPath)) {
                    AlertUtil.showLong(mActivity, "PDF生成失败，确认存储权限是否打开！");
                } else {
                    pageJumpUtils.jumpToOpenPdf(pdfPath);
                    AlertUtil.showLong(mActivity, "PDF生成成功！");
                }
            }

        }
        new CreatePdfFileTask().execute();
    }

    /**
     * Pages are numbered from 1, so the loop runs from 1 to pages inclusive and joins each page's
     * text in order. A missing file shows a toast and returns "". An IOException is logged, and
     * whatever text was already joined is returned. The finally block closes the document even
     * when extraction fails partway.
     */
    public String readPdfContent(String path) {//读取PDF文件的内容
        String text = "";
        if (new File(path).exists()) {
            try {
                //读取pdf
                PdfReader reader = new PdfReader(path);
                PdfDocument pdfDocument = new PdfDocument(reader);
                //获取pdf的页数,注意每页的内容都是单独解析的

                try {
                    int pages = pdfDocument.getNumberOfPages();
                    for (int i = 1; i < pages + 1; i++) {
                        //循环叠加每页的内容
                        text += PdfTextExtractor.getTextFromPage(pdfDocument.getPage(i));
                    }
                } finally {
                    pdfDocument.close();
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
