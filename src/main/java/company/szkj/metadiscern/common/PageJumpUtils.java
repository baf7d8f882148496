/*
 * Wraps the Intents the app uses to open other screens: a web page, a picture viewer, a PDF
 * preview, the photo or video picker, and a folder in an external file manager. It also copies
 * text to the clipboard and builds a bordered, rounded background drawable. The instance methods
 * build their Intents from the Context given to the constructor. The web, picture and PDF jumps
 * also start from that Context, while the picker methods report back through
 * startActivityForResult on the Activity passed in, whose onActivityResult receives the choice
 * under the given request code. The static folder and clipboard helpers need no instance.
 */
package company.szkj.metadiscern.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;

import com.vellatec.platform.common.PicturesActivity;
import com.vellatec.platform.common.WebActivity;
import com.vellatec.platform.photopicker.PhotoPickerActivity;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.SizeUtils;

import company.szkj.metadiscern.wordlist.PDFPreViewActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PageJumpUtils implements IConstant {
    /**
     * Used to build Intents, to start the non-picker screens and to convert dp to pixels in
     * getGradientDrawable.
     */
    private Context context;

    public PageJumpUtils(Context context) {
        this.context = context;
    }

    public void jumpToH5Web(String jumpUrl, String title) {
        // Default title bar colour, passed to WebActivity under the title_bg extra.
        jumpToH5Web(jumpUrl, title, "#393A3E");
    }

    public void jumpToH5Web(String jumpUrl, String title, String titleBg) {
        Intent webIntent = new Intent(context, WebActivity.class);
        webIntent.putExtra("url", jumpUrl);
        webIntent.putExtra("title", title);
        webIntent.putExtra("title_bg", titleBg);
        context.startActivity(webIntent);
    }

    public void jumpToBigImage(List<String> url) {
        Intent bigIntent = new Intent(context, PicturesActivity.class);
        // The list is cast to Serializable so it fits in the extra; a List implementation that is
        // not Serializable makes this cast throw ClassCastException. Position 0 opens the viewer
        // on the first picture.
        bigIntent.putExtra("pictures", (Serializable) url);
        bigIntent.putExtra("position", 0);
        context.startActivity(bigIntent);
    }

    public void jumpToBigImage(String url) {
        // Wraps the single URL in a one-element ArrayList, so the viewer gets the same pictures
        // extra as the list overload.
        List<String> urls = new ArrayList<>();
        urls.add(url);
        Intent bigIntent = new Intent(context, PicturesActivity.class);
        bigIntent.putExtra("pictures", (Serializable) urls);
        bigIntent.putExtra("position", 0);
        context.startActivity(bigIntent);
    }

    public void jumpToOpenPdf(String path) {
        Intent openPdfIntent = new Intent(context, PDFPreViewActivity.class);
        openPdfIntent.putExtra("image_path", path);
        context.startActivity(openPdfIntent);
    }

    /**
     * 选择单张图片
     */
    public void selectedImage(Activity mActivity, int requestCode) {
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        // Hides the camera and video entries and uses select_mode 0, the mode the single-pick
        // methods use; the result arrives in mActivity.onActivityResult with requestCode.
        intent.putExtra("is_show_camera", false);
        intent.putExtra("is_show_video", false);
        intent.putExtra("select_mode", 0);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 选择单个视频
     */
    public void selectedVideo(Activity mActivity, int requestCode) {
        // Unlike the image pickers, this builds the Intent from mActivity rather than the stored
        // context; is_show_video true lets videos be listed.
        Intent intent = new Intent(mActivity, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", false);
        intent.putExtra("is_show_video", true);
        intent.putExtra("select_mode", 0);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 选择多张图片（最多 99 张）
     */
    public void selectedImageMulti(Activity mActivity, int requestCode) {
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", false);
        intent.putExtra("is_show_video", false);
        // select_mode 1 with max_num 99 allows up to 99 images, where the single pickers use mode
        // 0.
        intent.putExtra("select_mode", 1);
        intent.putExtra("max_num", 99);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开文件夹
     */
    public static void openFolder(Activity mActivity, String folderPath) {
        try {
            // folderPath is parsed as it stands, so a plain path without a scheme gives a Uri with
            // no scheme.
            Uri uri = Uri.parse(folderPath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // First tries an app that can view the resource/folder type; resolveActivityInfo
            // returns null when none is installed.
            intent.setDataAndType(uri, "resource/folder");
            if (intent.resolveActivityInfo(mActivity.getPackageManager(), 0) != null) {
                mActivity.startActivity(intent);
            } else {
                // Fallback: a generic content request for any type, using the same Uri.
                intent.setAction(Intent.ACTION_GET_CONTENT);//如果没有指定的文件管理器,
                intent.setDataAndType(uri, "*/*");
                mActivity.startActivity(intent);
            }
        } catch (Exception e) {
            // Any exception, such as ActivityNotFoundException when even the fallback has no
            // handler, ends here as a toast instead of a crash.
            AlertUtil.showLong(mActivity, "打开失败，请确定是否已授权软件读取手机文件!");
        }
    }

    /**
     * 打开文件所在的文件夹
     */
    public static void openFileFolder(Activity mActivity, String sourcePath) {
        try {
            File file = new File(sourcePath);
            // Uses the parent directory of sourcePath, e.g. /sdcard/a/b.pdf gives /sdcard/a. A
            // path with no parent makes getParent return null and new File(null) throw
            // NullPointerException, which the catch turns into the toast.
            Uri uri = Uri.parse(new File(file.getParent()).getAbsolutePath());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "resource/folder");
            if (intent.resolveActivityInfo(mActivity.getPackageManager(), 0) != null) {
                mActivity.startActivity(intent);
            } else {
                intent.setAction(Intent.ACTION_GET_CONTENT);//如果没有指定的文件管理器,
                intent.setDataAndType(uri, "*/*");
                mActivity.startActivity(intent);
            }
        } catch (Exception e) {
            AlertUtil.showLong(mActivity, "打开失败，请确定是否已授权软件读取手机文件!");
        }
    }

    /**
     * 粘贴到系统剪贴板
     */
    public static void pasteToClip(String content, Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Null or empty content copies nothing and shows no toast.
        if (!TextUtils.isEmpty(content)) {
            // Strips <P> and </P> tags before copying, but the toast below shows the content as
            // passed in.
            ClipData clipData = ClipData.newPlainText("simple text", content.replace("<P>", "").replace("</P>", ""));//把要复制的内容放在剪贴板中
            cmb.setPrimaryClip(clipData);
            AlertUtil.showShort(context, "已复制客服微信号：" + content);
        }
    }

    public GradientDrawable getGradientDrawable(int borderWidth, int roundRadius, int borderColor, int bgColor) {
        // borderWidth and roundRadius are taken as dp and converted to pixels through SizeUtils;
        // the two colours are used as ARGB ints unchanged.
        int border = SizeUtils.dp2px(context, borderWidth);
        int radius = SizeUtils.dp2px(context, roundRadius);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(bgColor);                             //填充颜色
        gradientDrawable.setCornerRadius(radius);                       //圆角弧度设置
        gradientDrawable.setStroke(border, borderColor);                //边框宽，边框颜色
        return gradientDrawable;
    }
}
