/*
 * Shows the signed-in user's saved MetaContentInfo rows from Bmob in a pull-to-refresh list.
 * loadScans runs on every onResume and on pull-down and queries by the login user's object id.
 * When the answer arrives it replaces the list, refreshes the adapter and ends the refresh. A tap
 * sends the tapped row to ShowTextWordsActivity under "scan_word_result".
 */
package company.szkj.metadiscern.ui.myscan;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.vellatec.platform.view.ViewInject;
import com.vellatec.platform.widget.PtrListView;

import company.szkj.metadiscern.ApplicationLL;
import company.szkj.metadiscern.R;
import company.szkj.metadiscern.base.ABaseActivity;
import company.szkj.metadiscern.common.StringUtil;
import company.szkj.metadiscern.entity.MetaContentInfo;
import company.szkj.metadiscern.ui.home.ShowTextWordsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The texts the user saved, each by its start; a tap reopens one for editing, pulling down (or
 * coming back) reloads them.
 */
public class MyScanListActivity extends ABaseActivity {
    @ViewInject(R.id.ptrListView)
    private PtrListView ptrListView;
    /**
     * Read by the adapter and the click listener; only loadScans' callback changes it.
     */
    private final List<MetaContentInfo> contents = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return contents.size();
        }

        @Override
        public Object getItem(int position) {
            return contents.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when there is one, else inflates item_scan_word, whose root
            // must be a TextView for the cast.
            TextView textView = convertView != null ? (TextView) convertView : (TextView) View.inflate(mActivity, R.layout.item_scan_word, null);
            textView.setText(StringUtil.cutStringByLengthWithSuffix(contents.get(position).scanContent, 60, "..."));
            return textView;
        }
    };

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_my_scan_list);
        initHeaderView();
        enableBack();
        setTitleBg(resources.getColor(R.color.theme_color));
        setTitle("我的扫描文本");
        ptrListView.setAdapter(adapter);
        // Only pull-down is enabled and setHasMore(false) is set, so there is no paging here; each
        // refresh reloads the whole query.
        ptrListView.setMode(PtrListView.Mode.PULL_FROM_START);
        ptrListView.setHasMore(false);
        ptrListView.setOnRefreshListener(new PtrListView.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                loadScans();
            }

            @Override
            public void onPullUpToRefresh() {
            }
        });
        ptrListView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(mActivity, ShowTextWordsActivity.class);
            // The row object itself is the extra, so ShowTextWordsActivity receives the full
            // record, not just its text.
            intent.putExtra("scan_word_result", contents.get(position));
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows changes made in ShowTextWordsActivity once the user
        // comes back.
        loadScans();
    }

    private void loadScans() {
        BmobQuery<MetaContentInfo> query = new BmobQuery<>();
        // Needs a signed-in user, since getLoginUser() is dereferenced here.
        query.addWhereEqualTo("userID", ApplicationLL.instance.getLoginUser().getObjectId());
        query.findObjects(new FindListener<MetaContentInfo>() {
            @Override
            public void done(List<MetaContentInfo> list, BmobException e) {
                // Cleared even on error, so a failed query shows an empty list instead of old
                // rows; the refresh is completed either way so the spinner stops.
                contents.clear();
                if (e == null) {
                    contents.addAll(list);
                }
                adapter.notifyDataSetChanged();
                ptrListView.comPleteRefresh();
            }
        });
    }
}
