/*
 * Shows a PDF passed in the intent extra "file_path_uri" in a viewer that pages horizontally, and
 * exports pages as images. The page-change listener keeps currentPageIndex and the page counter
 * text current. The single-page export uses that index, while the all-pages export passes index 0
 * with its flag set to true. Both export buttons first require a login, then VIP status; users
 * without VIP get a dialog that offers the membership screen or a rating.
 */
package company.szkj.metadiscern.ui.convert;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.framework.callback.OnLoadDataListener;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;

import company.szkj.metadiscern.R;
import company.szkj.metadiscern.base.ABaseActivity;
import company.szkj.metadiscern.dialog.SelectedGetChanceDialog;
import company.szkj.metadiscern.pdfcore.PDImageUtils;
import company.szkj.metadiscern.ui.mine.PActivity;

/**
 * PDF到image转换
 */
public class PDFConvertActivity extends ABaseActivity {

    @ViewInject(R.id.pdfView)
    private PDFView pdfView;
    @ViewInject(R.id.tvPDFNumber)
    private TextView tvPDFNumber;
    /**
     * Read once when the content is set up, and reused by the viewer and by both exports.
     */
    private Uri pdfUri;
    /**
     * Zero-based index of the page the viewer last reported; it stays 0 until the first
     * page-change callback.
     */
    private int currentPageIndex = 0;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_pdf_convert_file);
        pdfUri = getIntent().getParcelableExtra("file_path_uri");
        initHeaderView();
        setTitleBg(resources.getColor(R.color.theme_color));
        enableBack();
        setTitle("PDF文档转图片");
        initWidget(pdfUri);
    }

    /**
     * Load the URI into the pdfView
     *
     * @param pdfUri file path URI for the pdf.
     */
    protected void initWidget(Uri pdfUri) {
        // Exceptions thrown while the viewer is set up or starts loading are only printed, and the
        // viewer then shows nothing.
        try {
            pdfView.fromUri(pdfUri)
                    .swipeHorizontal(true)
                    .spacing(20)
                    .pageFling(true)
                    .enableSwipe(true)
                    .onPageChange(new OnPageChangeListener() {
                        @Override
                        public void onPageChanged(int page, int pageCount) {
                            currentPageIndex = page;
                            // The viewer reports pages from 0, so one is added for display: page 0
                            // of 5 reads as page 1 of 5.
                            tvPDFNumber.setText("当前第" + (page + 1) + "页  一共" + pageCount + "页");
                        }
                    })
                    .load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.llPdfSingleToImages, R.id.llPdfSingleToImage})
    private void onClick(View view) {
        // If the login check fails, the click does nothing further here.
        if (userSystemUtils.checkUserLoginStatus(mActivity)) {
            if (userSystemUtils.checkIsVip()) {
                doAfterLoginVip(view);
            } else {
                showNeedVipDialog();
            }
        }
    }

    private void doAfterLoginVip(View view) {
        switch (view.getId()) {
            //转换单张图片
            case R.id.llPdfSingleToImage:
                // The false flag exports only the page at currentPageIndex, the page the user is
                // looking at.
                PDImageUtils.saveViewBitmapToPhotos(mActivity, pdfUri, currentPageIndex, false, new OnLoadDataListener() {
                    @Override
                    public void loadSuccess() {
                        userSystemUtils.checkIsVip();
                    }
                });
                break;
            //转换所有图片
            case R.id.llPdfSingleToImages:
                // The true flag with start index 0 asks for every page of the document.
                PDImageUtils.saveViewBitmapToPhotos(mActivity, pdfUri, 0, true, new OnLoadDataListener() {
                    @Override
                    public void loadSuccess() {
                        userSystemUtils.checkIsVip();
                    }
                });
                break;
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
