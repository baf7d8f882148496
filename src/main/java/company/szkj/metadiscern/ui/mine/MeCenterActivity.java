/*
 * Hosts FragmentMine as the whole content of a layout without a title, placing it into the
 * container view with a fragment transaction when content is added.
 */
package company.szkj.metadiscern.ui.mine;

import com.vellatec.platform.common.BaseFragment;

import company.szkj.metadiscern.R;
import company.szkj.metadiscern.base.ABaseActivity;

public class MeCenterActivity extends ABaseActivity {

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_fragment_no_title);
        showTypeContent(new FragmentMine());
    }

    private void showTypeContent(BaseFragment fragment) {
        // replace removes any fragment already in the container before adding this one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }
}
