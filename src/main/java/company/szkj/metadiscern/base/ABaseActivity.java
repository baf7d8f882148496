/*
 * Base of the screens: onCreate builds the shared helpers, registers the screen with AppManager,
 * and only then calls addViewIntoContent. There a screen calls addView and, if it has a title bar,
 * initHeaderView before any title setter. onActivityResult sorts OK results that carry data into
 * two hooks: a picker path list goes to onCreateFile, anything else to onFileResult. onDestroy
 * takes the screen out of AppManager again.
 */
package company.szkj.metadiscern.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.framework.permission.AIPermission;
import com.vellatec.platform.photopicker.PhotoPickerActivity;
import com.vellatec.platform.utils.AppInstallationUtil;
import com.vellatec.platform.utils.AppManager;
import com.vellatec.platform.utils.SPUtils;
import com.vellatec.platform.view.ViewUtils;

import company.szkj.metadiscern.SystemConst;
import company.szkj.metadiscern.common.PageJumpUtils;
import company.szkj.usersystem.UserSystemUtils;

import java.util.ArrayList;

/**
 * Base of the app's screens: a screen adds its layout in addViewIntoContent (its views and click
 * methods are injected), may show the title bar, and gets the picker's and other screens' results
 * through the hooks below.
 */
public abstract class ABaseActivity extends FragmentActivity {
    protected Activity mActivity;
    protected Resources resources;
    protected SPUtils spUtils;
    protected UserSystemUtils userSystemUtils;
    protected PageJumpUtils pageJumpUtils;
    protected TextView tvRight;
    private HeaderView header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        resources = getResources();
        spUtils = new SPUtils(this);
        userSystemUtils = new UserSystemUtils(this);
        pageJumpUtils = new PageJumpUtils(this);
        AppManager.getAppManager().addActivity(this);
        // Runs last, so a subclass's addViewIntoContent can already use mActivity, resources,
        // spUtils, userSystemUtils and pageJumpUtils.
        addViewIntoContent();
    }

    public abstract void addViewIntoContent();

    public void addView(int layoutId) {
        setContentView(layoutId);
        // Injection has to follow setContentView, because the annotated views are looked up in the
        // decor view that the layout has just filled.
        ViewUtils.inject(this, getWindow().getDecorView());
    }

    public void initHeaderView() {
        // Needs the layout set first, since the header's views are found in the decor view.
        // setTitle, setTitleBg, setRightTitle and enableBack all use header, so calling one before
        // this throws a NullPointerException.
        header = new HeaderView(getWindow().getDecorView());
        tvRight = header.tvRight;
    }

    public void setTitle(String title) {
        // Sets the activity's own title as well as the text shown in the header bar.
        super.setTitle(title);
        header.setTitle(title);
    }

    public void setTitleBg(int color) {
        header.setTitleBg(color);
    }

    public void setRightTitle(String title) {
        header.setRightTitle(title);
    }

    public void enableBack() {
        header.enableBack(this);
    }

    public void goActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Opens the app's market page to rate it, and remembers that the user went there.
     */
    public void pingJia() {
        AppInstallationUtil.pingjiaMyApp(this);
        // The stored "is_pingjia" flag is what ApplicationLL.initAppStart reads back at the next
        // start; setting the static field too makes it count at once.
        spUtils.putBoolean("is_pingjia", true);
        SystemConst.IS_PINGJIA_THIS = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without an Intent reach neither hook.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> paths = data.getStringArrayListExtra(PhotoPickerActivity.EXTRA_RESULT);
        // Any result carrying the picker's EXTRA_RESULT list counts as picked files, whatever the
        // request code; all other data falls through to onFileResult.
        if (paths != null) {
            onCreateFile(requestCode, paths);
        } else {
            onFileResult(requestCode, data);
        }
    }

    /** The paths chosen in the picker started with requestCode. */
    public void onCreateFile(int requestCode, ArrayList<String> paths) {
    }

    /** Any other screen's result. */
    public void onFileResult(int requestCode, Intent data) {
    }

    /** One file chosen for requestCode. */
    public void onFileSelected(int requestCode, String path) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results on to AIPermission, so requests it started, such as
        // UserSystemUtils.checkStorage, get their callbacks.
        AIPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, pairing with the addActivity in onCreate.
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
