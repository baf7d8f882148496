/*
 * Shows text from an OCR scan or from a stored record, and lets a VIP user edit it, copy it, turn
 * it into a PDF, or save it as a remote record. The content field follows every edit through a
 * text watcher, and copy and create-record both use it. Which of scanWords and metaContentInfo is
 * set decides whether saving creates a new record or updates the existing one. Every button first
 * checks login, then a forbid flag, then VIP status. A user without VIP gets a dialog that leads
 * to PActivity or to a reward video, and watching that video runs a VIP task.
 */
package company.szkj.metadiscern;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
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
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.vellatec.platform.common.ThreadTask;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.BitmapReadUtils;
import com.vellatec.platform.utils.DevicesUtil;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.platform.widget.dailog.LDialog;
import com.vellatec.platform.widget.dailog.LProgressLoadingDialog;

import company.szkj.metadiscern.base.ABaseActivity;
import company.szkj.metadiscern.dialog.SelectedGetChanceDialog;
import company.szkj.metadiscern.entity.MetaContentInfo;
import company.szkj.metadiscern.ocr.ScanWords;
import company.szkj.metadiscern.pdfcore.PDFMaker;
import company.szkj.metadiscern.ui.mine.PActivity;
import company.szkj.usersystem.LoginUser;
import company.szkj.usersystem.UserSystemUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Describe:编辑和查看文档
 */

public class ShowTextWordsActivity extends ABaseActivity {
    @ViewInject(R.id.result_text_show)
    private TextView result_text_show;
    @ViewInject(R.id.result_text)
    private EditText result_text;
    @ViewInject(R.id.tvSave)
    private TextView tvSave;
    /**
     * False shows the read-only TextView and true shows the EditText; only the tvRight button
     * flips it.
     */
    private boolean isEdit = false;
    String content;
    private ScanWords scanWords;//OCR原始信息
    private MetaContentInfo metaContentInfo;//自定义的内容实体

    /**
     * The empty start matters because addViewIntoContent appends with +=, and appending to a null
     * String would begin the text with "null".
     */
    public ShowTextWordsActivity() {
        content = "";
    }

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_show_words);
        initHeaderView();
        enableBack();
        setTitleBg(resources.getColor(R.color.theme_color));
        setTitle("扫描文字列表");
        // This runs before the intent is read while isEdit is still false, so the screen always
        // opens in read mode with the keyboard closed.
        refreshEditStatus();
        Intent intent = getIntent();
        scanWords = (ScanWords) intent.getSerializableExtra("scan_word_tag");
        // A scan extra takes precedence over a record extra; with neither, content stays empty and
        // tvSave later only reports that the document was already saved.
        if (scanWords != null) {
            for (int i = 0; i < scanWords.words_result.size(); i++) {
                // Each OCR line gets a trailing newline, so lines "A" and "B" become "A\nB\n".
                content += scanWords.words_result.get(i).words + "\n";
            }
        } else {
            metaContentInfo = (MetaContentInfo) intent.getSerializableExtra("scan_word_result");
            if (metaContentInfo != null) {
                // Relabels the save button because this branch leads to an update rather than a
                // new record.
                tvSave.setText("更新文档");
                content = metaContentInfo.scanContent;
            }
        }
        // Both views start with the same text, and afterwards the watcher copies each edit into
        // the read-only view.
        result_text.setText(content);
        result_text_show.setText(content);
        result_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The content field always holds the latest edit, so copying and creating a record
                // use the edited text even after leaving edit mode.
                if (s != null) {
                    content = s.toString();
                    result_text_show.setText(content);
                }
            }
        });
    }

    @OnClick({R.id.tvCopy, R.id.tvRight, R.id.tvCreatePdf, R.id.tvSave})
    private void onClick(View view) {
        // A failed login check ends the click here; after that the forbid flag and then VIP status
        // are checked in that order before any action runs.
        if (userSystemUtils.checkUserLoginStatus(mActivity)) {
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
            case R.id.tvCopy:
                pasteToClip(content, mActivity);
                break;
            case R.id.tvCreatePdf:
                createPdfFileTask();
                break;
            case R.id.tvRight:
                isEdit = !isEdit;
                refreshEditStatus();
                break;
            case R.id.tvSave:
                LoginUser loginUser = ApplicationLL.instance.getLoginUser();
                // Creates a new record only while the scan is still held; the success callback
                // clears scanWords, so the next tap takes the update branch.
                if (scanWords != null) {
                    metaContentInfo = new MetaContentInfo();
                    metaContentInfo.scanContent = content;
                    metaContentInfo.userID = loginUser.getObjectId();
                    // Once saved, the screen holds the record instead of the scan, so a later tap
                    // updates it.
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

                } else if (metaContentInfo != null) {
                    // Unchanged text triggers only an alert and no network call; the comparison
                    // reads the EditText directly rather than the content field.
                    if (metaContentInfo.scanContent.equals(result_text.getText().toString())) {
                        AlertUtil.showDialogAlert(mActivity, "文档没有更新!");
                        return;
                    }
                    // The old text is captured before the local object is overwritten, so the
                    // failure callback can put it back.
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
                    // Reached when the activity was opened with neither extra.
                    AlertUtil.showDialogAlert(mActivity, "这个文档已经保存过了哦!");
                }
                break;
        }
    }

    public Bitmap screenshot() {
        // Draws the EditText's parent at its current on-screen size, so the PDF image holds
        // whatever that container shows at that moment, in edit or read mode.
        ViewGroup parent = (ViewGroup) result_text.getParent();
        Bitmap bitmap = Bitmap.createBitmap(parent.getWidth(), parent.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        parent.draw(canvas);
        return bitmap;
    }

    /**
     * onStart runs on the calling thread, shows a progress dialog and takes the screenshot;
     * onDoInBackground writes a PNG and builds a one-page PDF from it; onResult closes the dialog
     * and either opens the PDF or reports failure.
     */
    private void createPdfFileTask() {
        class CreatePdfFileTask extends ThreadTask<String> {
            private Bitmap bitmap;

            @Override
            public void onStart() {
                super.onStart();
                LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在努力创建PDF文件...");
                // The view hierarchy is drawn on the main thread; the screenshot size comes from
                // the parent's current width and height, so a parent not yet laid out gives a
                // zero size.
                bitmap = screenshot();
            }

            @Override
            public String onDoInBackground() {
                // The saved PNG's path is the only entry in the list, so the PDF has exactly one
                // image page.
                String path = BitmapReadUtils.savePNGToSD(bitmap, "wordShot");
                ArrayList<String> list = new ArrayList<>();
                list.add(path);
                return PDFMaker.createPdfFileWithImage(ApplicationLL.getRandomFileName("_metaWord.PDF"), list);
            }

            @Override
            public void onResult(String pdfPath) {
                super.onResult(pdfPath);
                LProgressLoadingDialog.closeDialog();
                // A null or empty path from PDFMaker counts as failure, and the message suggests
                // checking storage permission.
                if (TextUtils.isEmpty(pdfPath)) {
                    AlertUtil.showLong(mActivity, "PDF生成失败，确认存储权限是否打开！");
                } else {
                    pageJumpUtils.jumpToOpenPdf(pdfPath);
                    AlertUtil.showLong(mActivity, "PDF生成成功，也可以到本地文档中查看！");
                }
            }
        }
        new CreatePdfFileTask().execute();
    }

    private void refreshEditStatus() {
        // INVISIBLE rather than GONE keeps the hidden view's layout space.
        result_text.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
        result_text_show.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
        setRightTitle(isEdit ? "取消编辑" : "编辑");
        if (!isEdit) {
            DevicesUtil.closeSoftKeyBoard(mActivity);
        }
    }

    /**
     * 添加内容到粘贴板
     */
    public static void pasteToClip(String content, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Null or empty content copies nothing and shows no toast.
        if (!TextUtils.isEmpty(content)) {
            // Paragraph tags are removed before copying, so "<P>hi</P>" becomes "hi".
            ClipData clip = ClipData.newPlainText("simple text", content.replace("<P>", "").replace("</P>", ""));
            clipboard.setPrimaryClip(clip);
            AlertUtil.showShort(context, context.getResources().getString(R.string.copy_tip));
        }
    }

    public void showNeedVipDialog() {
        boolean hasTag = spUtils.getBoolean(UserSystemUtils.TASK_TAG_VIDEO, false);
        String msg = resources.getString(
                userSystemUtils.checkIsOpenVipOld() ? R.string.vip_service_open_again_tip : R.string.vip_service_open_tip);
        SelectedGetChanceDialog dialog = new SelectedGetChanceDialog();
        dialog.setOnSelectedMode(new SelectedGetChanceDialog.OnSelectedMode() {
            @Override
            public void setMode(int position) {
                // Position 0 opens PActivity and position 1 starts the reward video; other
                // positions do nothing.
                switch (position) {
                    case 0:
                        goActivity(PActivity.class);
                        break;
                    case 1:
                        loadVideoAd();
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.showDialog(mActivity, msg);
        dialog.setCancelable(true);
    }

    //激励视频广告
    private RewardVideoAD rewardVideoAD;
    //广告是否加载成功
    private boolean adLoaded;
    //广告是否已经被缓存
    private boolean videoCached;
    //是否已经观看了视频
    private boolean isLookedVideo;

    public void loadVideoAd() {
        // Each call builds a new ad object and replaces the field, so the callbacks and
        // showVideoAd act on the newest request.
        rewardVideoAD = new RewardVideoAD(this, "YOUR_REWARD_VIDEO_POS_ID", new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                adLoaded = true;
                // Turns the elapsed-realtime expiry into wall-clock time: with elapsed 10,000 ms
                // and expiry 70,000 ms, the logged time is 60 seconds from now.
                LogUtil.e("Meta", "load ad success ! " + "expireTime = " + new Date(System.currentTimeMillis() + rewardVideoAD.getExpireTimestamp() - SystemClock.elapsedRealtime()));
                LogUtil.e("Meta", "eCPM = " + rewardVideoAD.getECPM() + " , eCPMLevel = " + rewardVideoAD.getECPMLevel());
                // The ad is shown as soon as it loads, without waiting for onVideoCached.
                showVideoAd();
            }

            @Override
            public void onVideoCached() {
                videoCached = true;
                LogUtil.e("Meta", "onVideoCached");
            }

            @Override
            public void onADShow() {
                LogUtil.e("Meta", "onADShow");
            }

            @Override
            public void onADExpose() {
                LogUtil.e("Meta", "onADExpose");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                LogUtil.e("Meta", "onReward");
                // A reward, a click or a completed video each set this flag, and any one of them
                // is enough for onADClose to grant the reward.
                isLookedVideo = true;
            }

            @Override
            public void onADClick() {
                isLookedVideo = true;
            }

            @Override
            public void onVideoComplete() {
                LogUtil.e("Meta", "onVideoComplete");
                isLookedVideo = true;
            }

            @Override
            public void onADClose() {
                LogUtil.e("Meta", "onADClose");
                if (isLookedVideo) {
                    showRewardDialog();
                }
            }

            @Override
            public void onError(AdError adError) {
                LogUtil.e("Meta", String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
            }
        }, true);
        // The flags are reset before loading, so values left from an earlier ad do not let
        // showVideoAd pass its guard early.
        adLoaded = false;
        videoCached = false;
        rewardVideoAD.loadAD();
    }

    private void showVideoAd() {
        // Showing needs a completed load on the current object; otherwise it only logs.
        if (!adLoaded || null == rewardVideoAD) {
            LogUtil.e("Meta", "成功加载广告后再进行广告展示！");
            return;
        }
        // An ad that has already been shown is not shown again; a new loadVideoAd call is needed.
        if (rewardVideoAD.hasShown()) {
            LogUtil.e("Meta", "此条广告已经展示过，请再次请求广告后进行广告展示！");
            return;
        }
        // The ad is shown only while more than 1000 ms remain before expiry: with expiry 70,000
        // and now 69,500 it is skipped and only logged.
        if (SystemClock.elapsedRealtime() < rewardVideoAD.getExpireTimestamp() - 1000) {
            rewardVideoAD.showAD();
        } else {
            LogUtil.e("Meta", "激励视频广告已过期，请再次请求广告后进行广告展示！");
        }
    }

    private void showRewardDialog() {
        // This is the same key that showNeedVipDialog reads; it is stored before the VIP task
        // runs, whatever that task's outcome.
        spUtils.putBoolean(UserSystemUtils.TASK_TAG_VIDEO, true);
        userSystemUtils.toBeVipTask(new OnLoadDataListener() {
            @Override
            public void loadSuccess() {
                // The congratulation dialog appears only on loadSuccess, and its button just
                // closes it.
                LDialog.openMessageDialog("温馨提示", "恭喜你获得1天体验Vip和3高精度试用机会!", (v) -> LDialog.closeLDialog(), mActivity);
            }
        });
    }
}
