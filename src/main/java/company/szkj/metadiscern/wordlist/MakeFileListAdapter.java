/*
 * Binds the base adapter's MaterialBean list to item_make_file cells, each showing its file name.
 * The listener set at each bind reads manageMode when tapped, so switching modes takes effect on
 * the next tap without rebinding. Outside manage mode a tap passes the file's path to the owning
 * fragment's clickOneWord.
 */
package company.szkj.metadiscern.wordlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellatec.platform.widget.recyclerview.PtrRecyclerAdapter;

import company.szkj.metadiscern.R;
import company.szkj.metadiscern.common.MaterialBean;

/**
 * One cell per PDF, with its name; a tap opens it, unless the list is in manage mode.
 */
public class MakeFileListAdapter extends PtrRecyclerAdapter<MaterialBean> {
    private final MakeFileListFragment fragment;
    private boolean manageMode;

    public MakeFileListAdapter(MakeFileListFragment fragment) {
        this.fragment = fragment;
    }

    public void setManageMode(boolean manageMode) {
        this.manageMode = manageMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_make_file, parent, false);
        // An empty anonymous subclass because RecyclerView.ViewHolder is abstract; the cell's
        // views are looked up at bind time instead.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Captured per bind, so a recycled cell opens the file it now shows.
        MaterialBean bean = getList().get(position);
        ((TextView) holder.itemView.findViewById(R.id.tvFileName)).setText(bean.name);
        holder.itemView.setOnClickListener(v -> {
            if (!manageMode) {
                fragment.clickOneWord(bean.path);
            }
        });
    }
}
