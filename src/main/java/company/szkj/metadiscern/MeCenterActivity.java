/*
 * Activity that hosts a FragmentMine in its R.id.container layout, using a fragment replace so any
 * fragment already in the container is swapped out.
 */
package company.szkj.metadiscern;

import com.vellatec.platform.common.BaseFragment;

import company.szkj.metadiscern.base.ABaseActivity;

public class MeCenterActivity extends ABaseActivity {

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_fragment_no_title);
        showTypeContent(new FragmentMine());
    }

    //显示内容
    private void showTypeContent(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(
                R.id.container, fragment).commit();
    }


}
