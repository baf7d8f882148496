/*
 * Base of the fragments: onCreateView fills the fields from the host activity and inflates
 * getContentView's layout. It injects the annotated views and clicks, then hands the view to
 * initContentView before returning it. The title-bar setters work only after initHeaderView has
 * been given a root that holds the header layout.
 */
package company.szkj.metadiscern.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellatec.platform.common.BaseFragment;
import com.vellatec.platform.view.ViewUtils;

import company.szkj.metadiscern.common.PageJumpUtils;
import company.szkj.usersystem.UserSystemUtils;

/**
 * Base of the app's fragments: the layout of getContentView, with its views and click methods
 * injected, handed to initContentView; lazyLoadData runs when it is first shown.
 */
public abstract class ABaseFragment extends BaseFragment {
    protected Activity mActivity;
    protected Resources resources;
    protected UserSystemUtils userSystemUtils;
    protected PageJumpUtils pageJumpUtils;
    private HeaderView header;

    public abstract int getContentView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read in onCreateView, so mActivity and the helpers built from it are null until the view
        // is first created.
        mActivity = getActivity();
        resources = getResources();
        userSystemUtils = new UserSystemUtils(mActivity);
        pageJumpUtils = new PageJumpUtils(mActivity);
        // attachToRoot is false because the fragment system adds the returned view to container
        // itself.
        View contentView = inflater.inflate(getContentView(), container, false);
        ViewUtils.inject(this, contentView);
        initContentView(contentView);
        return contentView;
    }

    public void initContentView(View contentView) {
    }

    public void initHeaderView(View rootView) {
        // The root must contain the header views; setTitle, setTitleBg, setRightTitle and
        // enableBack throw a NullPointerException until this has run.
        header = new HeaderView(rootView);
    }

    public void setTitle(String title) {
        header.setTitle(title);
    }

    public void setTitleBg(int color) {
        header.setTitleBg(color);
    }

    public void setRightTitle(String title) {
        header.setRightTitle(title);
    }

    public void enableBack() {
        header.enableBack(mActivity);
    }

    public void goActivity(Class<?> cls) {
        startActivity(new Intent(mActivity, cls));
    }
}
