/*
 * Puts a MakeFileListFragment into the container of a layout without a title bar; no header is set
 * up here.
 */
package company.szkj.metadiscern.wordlist;

import company.szkj.metadiscern.R;
import company.szkj.metadiscern.base.ABaseActivity;

/**
 * Host activity of the list of the PDFs made.
 */
public class MakeFileListActivity extends ABaseActivity {

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_fragment_no_title);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new MakeFileListFragment())
                .commit();
    }
}
