/*
 * Builds a PDF file from a list of image paths, adding the images in list order.
 * createPdfFileWithImage decodes each image and places it on a white A4 canvas through
 * PDImageUtils.scaleAndFillBitmap. It then encodes the canvas as PNG, adds it to an iText
 * document, and closes the document to write the file. Both methods return "" for an empty
 * destination path or a null or empty list. Otherwise they return the destination path;
 * createPdfFileWithImages stops after that check and writes nothing.
 */
package company.szkj.metadiscern.pdfcore;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.itextpdf.io.image.ImageData;
import com.itextpdf.io.image.ImageDataFactory;
import com.itextpdf.io.source.ByteArrayOutputStream;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.element.Image;
import com.itextpdf.layout.property.HorizontalAlignment;
import com.vellatec.platform.utils.BitmapReadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class PDFMaker {

    public static String createPdfFileWithImages(String destPDFFile, ArrayList<String> localImages){
        if(TextUtils.isEmpty(destPDFFile) || localImages == null || localImages.size() < 1){
            return "";
        }
        return destPDFFile;
    }
    //将图片依次放入到一个新的PDF中
    public static String createPdfFileWithImage(String destPDFFile, ArrayList<String> localImages) {
        if(TextUtils.isEmpty(destPDFFile) || localImages == null || localImages.size() < 1){
            return "";
        }
        FileOutputStream fileOutputStream = null;
        try {
            //将图片写入到PDF文件
            //1、获取PdfDocument对象
            File pdfFile = new File(destPDFFile);
            // Opening the stream creates or truncates the file at destPDFFile at once, so an
            // existing file there is replaced even if the build later fails.
            fileOutputStream = new FileOutputStream(pdfFile);
            PdfWriter pdfWriter = new PdfWriter(fileOutputStream);
            PdfDocument pdf = new PdfDocument(pdfWriter);
            // Each image is scaled to the A4 pixel size of 1470x2079 before it is added, which is
            // larger than an A4 page at 595x842 pt, so each image is scaled to fit the page.
            Document document = new Document(pdf, PageSize.A4);

            //2、将图片写入
            for(int i = 0;i < localImages.size();i++){
                // One image that fails to decode, scale or encode throws into the catch, which
                // discards the whole PDF rather than skipping that image.
                String file = localImages.get(i);

                //3、从文件路径获取到bitmap
                Bitmap scaledBitmap = PDImageUtils.scaleAndFillBitmap(BitmapReadUtils.decode2KBitmapFromFile(file));

                //4、bitmap的每一个像素转换成byte，写入到ByteArrayOutputStream
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless and ignores the quality value, so the canvas pixels go into the
                // page unchanged, at the cost of a larger file.
                scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

                //5、ByteArrayOutputStream转换成ImageData，放入到itext的io.image的Image
                ImageData imageData = ImageDataFactory.create(baos.toByteArray());
                Image image = new Image(imageData);
                image.setHorizontalAlignment(HorizontalAlignment.CENTER);
                // Auto-scale shrinks the image to the page's usable area while keeping its
                // proportions; the alignment only sets its horizontal position.
                image.setAutoScale(true);
                //6、将image写入到document
                document.add(image);
            }
            //7、关闭document
            document.close();
            //8、关闭fileOutputStream
            fileOutputStream.close();
        }catch (Exception e) {
            e.printStackTrace();
            // A half-written file is no PDF: close and remove it, and report the failure.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception ignored) {
                }
            }
            new File(destPDFFile).delete();
            return "";
        }
        // Reached only after the document and stream have been closed, so the returned path points
        // to a finished file.
        return destPDFFile;
    }
}
