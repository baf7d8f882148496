package company.szkj.metadiscern;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vellatec.platform.widget.PtrListView;

import company.szkj.metadiscern.entity.MetaContentInfo;
import company.szkj.metadiscern.ui.home.MainActivity;
import company.szkj.metadiscern.ui.home.ShowTextWordsActivity;
import company.szkj.metadiscern.ui.myscan.MyScanListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Checks the list of saved scan texts. Only rows whose userID matches the signed-in user are
 * listed, in the order they were saved. An edit saved from the result screen shows in the list
 * after the list screen pauses and resumes.
 */
public class MyScansTest extends AppTestBase {

    private static void saveText(String text, String userId) {
        MetaContentInfo info = new MetaContentInfo();
        info.scanContent = text;
        info.userID = userId;
        saved(info);
    }

    private static String itemText(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, which is read as a TextView.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    @Test
    public void theUsersTextsAreListedAndAnEditShowsOnReload() {
        String userId = login(true).getObjectId();
        saveText("first text", userId);
        // A row under another userID must be left out, giving a count of 2 below.
        saveText("someone else's text", "another");
        saveText("second text", userId);
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tvMyScanWords);
        // The controller is kept so the same screen can be paused and resumed later.
        ActivityController<MyScanListActivity> controller = Robolectric.buildActivity(MyScanListActivity.class, nextStarted(main)).setup();
        idle();
        ListView list = ((PtrListView) controller.get().findViewById(R.id.ptrListView)).getRefreshableView();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("first text", itemText(list, 0));
        assertEquals("second text", itemText(list, 1));

        // Position 1 is "second text"; no row view is passed.
        list.performItemClick(null, 1, 1);
        Intent intent = nextStarted(controller.get());
        ShowTextWordsActivity screen = open(ShowTextWordsActivity.class, intent);
        // Opened from the list, the result screen's save button is expected to read as an update.
        assertEquals("更新文档", ((TextView) screen.findViewById(R.id.tvSave)).getText().toString());
        ((EditText) screen.findViewById(R.id.result_text)).setText("second text, edited");
        click(screen, R.id.tvSave);
        assertEquals("更新成功!", dialogText());

        // Pause then resume is expected to reload the rows, so the same ListView shows the edited
        // text.
        controller.pause().resume();
        idle();
        assertEquals("second text, edited", itemText(list, 1));
    }
}
