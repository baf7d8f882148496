/*
 * Lists the files found under the app cache directory in a four-column grid and lets the user
 * filter them by typing in a search box. On lazy load, a background task fills dataList with every
 * file and then swaps it into the adapter on the main thread. Each later edit of the search text
 * reloads the adapter directly with the filtered list. Both paths end by showing the empty view
 * when the adapter holds no items, and tapping that view closes the host activity.
 */
package company.szkj.metadiscern.wordlist;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.vellatec.platform.common.ThreadTask;
import com.vellatec.platform.photopicker.ApplicationCache;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.platform.widget.dailog.LProgressLoadingDialog;
import com.vellatec.platform.widget.recyclerview.PtrRecyclerView;

import company.szkj.metadiscern.R;
import company.szkj.metadiscern.base.ABaseFragment;
import company.szkj.metadiscern.common.FileBrowerManage;
import company.szkj.metadiscern.common.MaterialBean;

import java.util.ArrayList;

public class MakeFileListFragment  extends ABaseFragment {
    @ViewInject(R.id.ptrRecyclerView)
    private PtrRecyclerView ptrRecyclerView;
    private MakeFileListAdapter mAdapter;
    @ViewInject(R.id.llEmpty)
    private LinearLayout llEmpty;
    @ViewInject(R.id.etSearchMusic)
    private EditText etSearchMusic;
    /**
     * Holds the last filter applied. It starts empty, so the initial empty text does not trigger a
     * reload, which matches the unfiltered list that the lazy load fills.
     */
    private String lastSearch = "";
    /**
     * Filled off the main thread by loadAllPDF and copied into the adapter in onResult; the search
     * path does not use it.
     */
    private ArrayList<MaterialBean> dataList = new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.fragment_my_making_file_document;
    }

    @Override
    public void initContentView(View contentView) {
        super.initContentView(contentView);
        initHeaderView(contentView);
        enableBack();
        setTitleBg(resources.getColor(R.color.theme_color));
        setTitle(resources.getString(R.string.word_list_title));

        ptrRecyclerView.getRefreshableView().setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new MakeFileListAdapter(this);
        mAdapter.setManageMode(false);
        mAdapter.setMode(PtrRecyclerView.Mode.DISABLED);
        ptrRecyclerView.setAdapter(mAdapter);
        etSearchMusic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // Identical text is skipped, so a change that leaves the string the same does
                    // not rescan. Clearing the box back to empty does rescan with an empty filter:
                    // typing "a" and then deleting it reloads the full list.
                    if (!lastSearch.equals(s.toString())) {
                        lastSearch = s.toString();
                        mAdapter.clear();
                        // This scan runs inside the text callback on the main thread, unlike the
                        // lazy load, which scans in a background task.
                        mAdapter.appendList(FileBrowerManage.getFileList(ApplicationCache.getAppCachePath(), lastSearch));
                        mAdapter.notifyDataSetChanged();
                        if (mAdapter.getList().size() < 1) {
                            llEmpty.setVisibility(View.VISIBLE);
                        } else {
                            llEmpty.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void lazyLoadData() {
        super.lazyLoadData();
        // The first full listing happens here rather than in initContentView, so the scan waits
        // for the fragment's lazy-load hook.
        loadAllPDF();
    }

    public void clickOneWord(String path) {
        pageJumpUtils.jumpToOpenPdf(path);
    }

    @OnClick({R.id.llEmpty})
    private void onClick(View v) {
        if (v.getId() == R.id.llEmpty) {
            // The empty view doubles as a way out: tapping it closes the whole activity, not just
            // this fragment.
            mActivity.finish();
        }
    }

    public void loadAllPDF() {
        class DoTask extends ThreadTask<Boolean> {
            @Override
            public void onStart() {
                super.onStart();
                LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在扫描...");
            }

            @Override
            public Boolean onDoInBackground() {
                // Cleared first so repeated loads replace entries rather than adding to them; an
                // empty search term asks for every file.
                dataList.clear();
                dataList.addAll(FileBrowerManage.getFileList(ApplicationCache.getAppCachePath(), ""));
                return true;
            }

            @Override
            public void onResult(Boolean result) {
                super.onResult(result);
                // The progress dialog opened in onStart is closed before the adapter is refilled,
                // whatever the scan found.
                LProgressLoadingDialog.closeDialog();
                mAdapter.clear();
                mAdapter.appendList(dataList);
                mAdapter.notifyDataSetChanged();
                if (mAdapter.getList().size() < 1) {
                    llEmpty.setVisibility(View.VISIBLE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                }
            }
        }
        new DoTask().execute();
    }
}
