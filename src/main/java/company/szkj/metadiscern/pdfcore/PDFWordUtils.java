/*
 * Saves one image file to the phone's photo album through a ThreadTask. The task shows a progress
 * dialog, does the work, then closes it and shows a result dialog. The work decodes the file at
 * pdfFilePath as a bitmap, passes it through removeHandwriting, which hands back the same bitmap,
 * writes it as a PNG and copies that into the album. The listener gets the saved flag only when
 * the dialog's OK view is tapped.
 */
package company.szkj.metadiscern.pdfcore;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.framework.callback.OnTDataListener;
import com.vellatec.platform.common.ThreadTask;
import com.vellatec.platform.photopicker.ApplicationCache;
import com.vellatec.platform.utils.BitmapReadUtils;
import com.vellatec.platform.widget.dailog.LDialog;
import com.vellatec.platform.widget.dailog.LProgressLoadingDialog;

import company.szkj.metadiscern.R;

public class PDFWordUtils {


    public static void saveRemoveHandwritingToPhotos(Activity mActivity, String pdfFilePath, OnTDataListener onTDataListener){

        // A local class, so the task can use the method's effectively final parameters directly.
        class DoTask extends ThreadTask<Boolean>{

            @Override
            public void onStart() {
                super.onStart();
                LProgressLoadingDialog.initProgressLoadingDialog(mActivity,"正在保存...");
            }

            @Override
            public Boolean onDoInBackground() {
                Bitmap oldBitmap = BitmapReadUtils.decode2KBitmapFromFile(pdfFilePath);
                Bitmap newBitmap = removeHandwriting(oldBitmap);
                String savePath = BitmapReadUtils.savePNGToSD(newBitmap, "path_image_pdf");
                // The task's result is what saveToPhotoPath reports, and that value alone picks
                // the message in the result dialog.
                return ApplicationCache.saveToPhotoPath(mActivity,savePath);
            }

            @Override
            public void onResult(Boolean saved) {
                super.onResult(saved);
                LProgressLoadingDialog.closeDialog();
                // The text depends on saved, but either way the listener runs only from the OK
                // view, and it receives saved itself.
                LDialog.openSureMessageDialog(saved?"已成功保存到手机相册!":"保存失败！", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LDialog.closeLDialog();
                        if(v.getId() == R.id.okView){
                            if(onTDataListener != null) onTDataListener.loadSuccess(saved);
                        }
                    }
                },mActivity);
                // Set after opening so the result dialog cannot be dismissed without a button,
                // which keeps the OK view as the path to the listener.
                LDialog.setLDialogCancel(false);
            }
        }

        new DoTask().execute();
    }


    //目前不做处理，原样返回图片
    public static Bitmap removeHandwriting(Bitmap copyBitmap){
        // Returns the same Bitmap object, so callers get no separate copy they could recycle on
        // its own.
        return copyBitmap;
    }

}
