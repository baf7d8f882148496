/*
 * Turns PDF pages into A4-sized bitmaps and saves them to the photo album. All bitmaps here share
 * one size of 1470x2079 px, from 7 px per mm. scaleAndFillBitmap fits any image onto a white
 * canvas of that size, and PDFMaker uses it for its pages. getPdfNumber counts pages with iText.
 * renderPageAsBitmap draws one page with Android's PdfRenderer into a fresh canvas. The two
 * saveViewBitmapToPhotos overloads run a ThreadTask that renders one page or every page, writes
 * each as a PNG and copies it to the album, between a progress dialog and a result dialog. The Uri
 * overload first copies the content into an app file through copyUriToPrivateDirectory, because
 * the iText count and PdfRenderer both open the PDF by file path.
 */
package company.szkj.metadiscern.pdfcore;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;

import com.framework.callback.OnLoadDataListener;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfReader;
import com.vellatec.platform.common.ThreadTask;
import com.vellatec.platform.photopicker.ApplicationCache;
import com.vellatec.platform.utils.BitmapReadUtils;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.widget.dailog.LDialog;
import com.vellatec.platform.widget.dailog.LProgressLoadingDialog;

import company.szkj.metadiscern.ApplicationLL;
import company.szkj.metadiscern.R;
import company.szkj.metadiscern.common.IConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PDImageUtils implements IConstant {

    /**
     * 7 px per mm, so A4 at 210x297 mm becomes 1470x2079 px.
     */
    private static final float MM_TO_PX = 3.5f * 2f;
    private static final float A4_WIDTH_MM = 210f;
    private static final float A4_HEIGHT_MM = 297f;


    /**
     * Computed once; 210*7 and 297*7 are whole numbers, so the int cast loses nothing.
     */
    private static final int a4WidthPx = (int) (A4_WIDTH_MM * MM_TO_PX);
    private static final int a4HeightPx = (int) (A4_HEIGHT_MM * MM_TO_PX);

    /**
     * Allocates a new 1470x2079 ARGB_8888 bitmap on every call, about 12.2 MB (1470*2079*4 bytes),
     * which the caller then owns.
     */
    public static Bitmap getA4ScaleBitmap(){
        return Bitmap.createBitmap(a4WidthPx, a4HeightPx, Bitmap.Config.ARGB_8888);
    }

    /***
     * 将图片等比缩放后居中绘制到A4大小的白色画布上
     * @param bitmap 原图
     * @return A4大小的新图片
     */
    public static Bitmap scaleAndFillBitmap(Bitmap bitmap){
        // The canvas draws into this new bitmap, which is returned; the input bitmap is only read,
        // never changed.
        Bitmap tempBitmap = getA4ScaleBitmap();

        //在tempBitmap上绘制缩放后的原图
        Canvas canvas = new Canvas(tempBitmap);

        // 填充为白色
        canvas.drawColor(android.graphics.Color.WHITE);

        // 计算缩放比例，保证图片不拉伸
        float scaleX = (float) a4WidthPx / bitmap.getWidth();
        float scaleY = (float) a4HeightPx / bitmap.getHeight();
        // Images smaller than A4 are enlarged as well as shrunk. Example: a 1000x2000 photo gives
        // scaleX 1.47 and scaleY about 1.04, so the smaller factor wins and the image becomes
        // about 1039x2079. A null bitmap throws here.
        float scale = Math.min(scaleX, scaleY);

        int scaledWidth = (int) (bitmap.getWidth() * scale);
        int scaledHeight = (int) (bitmap.getHeight() * scale);

        //平移量
        int left = (a4WidthPx - scaledWidth) / 2;
        // Centers the scaled image: in the 1000x2000 example, left is (1470-1039)/2 = 215 and top
        // is 0, leaving white bars at the sides.
        int top = (a4HeightPx - scaledHeight) / 2;

        Paint backgroundPaint = new Paint();
        RectF dstRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        // The source rect covers the whole image, and the destination rect does the scaling and
        // placing in one draw.
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), dstRect, backgroundPaint);

        return tempBitmap;
    }

    /**
     * Counts pages with iText; any failure, including a missing file or a null path, yields 0
     * rather than throwing.
     */
    public static int getPdfNumber(String pdfFilePath) {
        int numberOfPages = 0;
        try (FileInputStream fileInputStream = new FileInputStream(new File(pdfFilePath))) {
            // 创建 PdfReader 和 PdfDocument 实例
            PdfReader reader = new PdfReader(fileInputStream);
            PdfDocument pdfDoc = new PdfDocument(reader);
            // 获取页数
            numberOfPages = pdfDoc.getNumberOfPages();
            pdfDoc.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return numberOfPages;
    }

    /**
     * Returns the page as an A4-sized bitmap, or null if rendering fails.
     */
    public static Bitmap renderPageAsBitmap(String pdfFilePath,int index){
        // A new A4 bitmap for each call; if rendering fails it is dropped and null is returned.
        Bitmap pageBitmap = getA4ScaleBitmap();
        try {
            int pageNumber = getPdfNumber(pdfFilePath);
            // An out-of-range index is only logged here; openPage then throws, and the catch
            // returns null, as it also does for an unreadable file.
            if (index < 0 || index >= pageNumber) {
                Log.e("PdfPageToBitmap", "Page number is out of range: " + index);
            }
            // The page, the renderer and the file are closed once the page is drawn.
            try (ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(new File(pdfFilePath), ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer pdfRenderer = new PdfRenderer(parcelFileDescriptor);
                 // 打开指定页码
                 PdfRenderer.Page page = pdfRenderer.openPage(index)) {
                // With no clip and no transform, the page is mapped onto the whole 1470x2079
                // bitmap.
                page.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PdfPageToBitmap", "Error rendering PDF page to bitmap", e);
            return null;
        }
        return pageBitmap;
    }

    /**
     * Renders and saves one page at index, or every page when isSaveAll is set, from a PDF at a
     * file path.
     */
    public static void saveViewBitmapToPhotos(Activity mActivity, String pdfFilePath, int index, boolean isSaveAll, OnLoadDataListener onLoadDataListener){
        class DoTask extends ThreadTask<Boolean>{

            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog stays up until onResult closes it.
                LProgressLoadingDialog.initProgressLoadingDialog(mActivity,"正在保存...");
            }

            @Override
            public Boolean onDoInBackground() {
                if(isSaveAll){
                    // This is 0 for an unreadable file, so the loop does nothing and false is
                    // returned.
                    int pdfNumber = PDImageUtils.getPdfNumber(pdfFilePath);
                    boolean anySaved = false;
                    // Each page is rendered and stored on its own, and a failed page does not stop
                    // the loop; the result is true if at least one page reached the album.
                    // Example: of 3 pages, if only the second fails, the result is still true.
                    for(int i = 0;i < pdfNumber; i++){
                        // renderPageAsBitmap counts the pages again on every call, so an n-page
                        // file is parsed by iText n+1 times.
                        Bitmap pageBitmap = PDImageUtils.renderPageAsBitmap(pdfFilePath,i);
                        String savePath = BitmapReadUtils.savePNGToSD(pageBitmap, "path_image_pdf");
                        LogUtil.d("Meta", "ThreadTask savePNGToSD = " + savePath);
                        if(ApplicationCache.saveToPhotoPath(mActivity,savePath)){
                            anySaved = true;
                        }
                    }
                    return anySaved;
                }else{
                    Bitmap pageBitmap = PDImageUtils.renderPageAsBitmap(pdfFilePath,index);
                    String savePath = BitmapReadUtils.savePNGToSD(pageBitmap, "path_image_pdf");
                    LogUtil.d("Meta", "ThreadTask savePNGToSD = " + savePath);
                    // In single-page mode the result is just that one page's save.
                    return ApplicationCache.saveToPhotoPath(mActivity,savePath);
                }
            }

            @Override
            public void onResult(Boolean saved) {
                super.onResult(saved);
                LProgressLoadingDialog.closeDialog();
                // saved only picks the message; loadSuccess runs whenever the OK view is tapped,
                // whether or not the save worked.
                LDialog.openSureMessageDialog(saved?"已成功保存到手机相册!":"保存失败！", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LDialog.closeLDialog();
                        if(v.getId() == R.id.okView){
                            if(onLoadDataListener != null) onLoadDataListener.loadSuccess();
                        }
                    }
                },mActivity);
                // Makes the result dialog non-cancellable, so it closes only through its buttons.
                LDialog.setLDialogCancel(false);
            }
        }

        new DoTask().execute();
    }
    /**
     * Same flow as the path overload, but the PDF comes from a content Uri.
     */
    public static void saveViewBitmapToPhotos(Activity mActivity, Uri uri, int index, boolean isSaveAll, OnLoadDataListener onLoadDataListener){
        class DoTask extends ThreadTask<Boolean>{

            @Override
            public void onStart() {
                super.onStart();
                LProgressLoadingDialog.initProgressLoadingDialog(mActivity,"正在保存...");
            }

            @Override
            public Boolean onDoInBackground() {
                // Returns null if the copy fails. getPdfNumber then gives 0, so save-all returns
                // false, and the single page renders to null and is not saved.
                String pdfFilePath = copyUriToPrivateDirectory(mActivity,uri);
                if(isSaveAll){
                    int pdfNumber = PDImageUtils.getPdfNumber(pdfFilePath);
                    boolean anySaved = false;
                    for(int i = 0;i < pdfNumber; i++){
                        Bitmap pageBitmap = PDImageUtils.renderPageAsBitmap(pdfFilePath,i);
                        String savePath = BitmapReadUtils.savePNGToSD(pageBitmap, "path_image_pdf");
                        LogUtil.d("Meta", "ThreadTask savePNGToSD = " + savePath);
                        if(ApplicationCache.saveToPhotoPath(mActivity,savePath)){
                            anySaved = true;
                        }
                    }
                    return anySaved;
                }else{
                    Bitmap pageBitmap = PDImageUtils.renderPageAsBitmap(pdfFilePath,index);
                    String savePath = BitmapReadUtils.savePNGToSD(pageBitmap, "path_image_pdf");
                    LogUtil.d("Meta", "ThreadTask savePNGToSD = " + savePath);
                    return ApplicationCache.saveToPhotoPath(mActivity,savePath);
                }

            }

            @Override
            public void onResult(Boolean saved) {
                super.onResult(saved);
                LProgressLoadingDialog.closeDialog();
                LDialog.openSureMessageDialog(saved?"已成功保存到手机相册!":"保存失败！", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LDialog.closeLDialog();
                        if(v.getId() == R.id.okView){
                            if(onLoadDataListener != null) onLoadDataListener.loadSuccess();
                        }
                    }
                },mActivity);
                LDialog.setLDialogCancel(false);
            }
        }

        new DoTask().execute();
    }

    /**
     * Copies the Uri's bytes into a new file named by ApplicationLL.getRandomFileName with the
     * suffix "_copy_meta.PDF", 1 KB at a time. It returns the file's absolute path, or null when
     * the stream cannot be opened or the copy fails.
     */
    public static String copyUriToPrivateDirectory(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        String destPdfPath = ApplicationLL.getRandomFileName("_copy_meta.PDF");
        File destFile = new File(destPdfPath);

        // Both streams are closed before the returned path reaches the caller and before the catch
        // runs, so the copy is complete when used, and a failed copy can be deleted.
        try (InputStream inputStream = contentResolver.openInputStream(uri);
             OutputStream outputStream = new FileOutputStream(destFile)) {
            if (inputStream != null) {
                byte[] buffer = new byte[1024];
                int bytesRead;
                // read returns -1 at end of stream; only bytesRead bytes are written, so a short
                // final read adds no stale buffer bytes.
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                // 返回私有目录下新文件
                return destFile.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Removes the partial copy so a failed copy leaves no truncated PDF behind.
            if(destFile.exists()){
                destFile.delete();
            }
        }
        return null;
    }

}
