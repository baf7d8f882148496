/*
 * Finds the header's four views once in the given root; the setters then change them directly.
 * tvRight is package-visible so ABaseActivity can expose it to screens for their own click
 * handling.
 */
package company.szkj.metadiscern.base;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import company.szkj.metadiscern.R;

/**
 * The title bar that screens include (layout include_header): back, title and a right button.
 */
class HeaderView {
    final TextView tvRight;
    private final TextView tvTitle;
    private final TextView tvBack;
    private final View rlHeader;

    HeaderView(View root) {
        rlHeader = root.findViewById(R.id.rlHeader);
        tvTitle = root.findViewById(R.id.tvTitle);
        tvBack = root.findViewById(R.id.tvBack);
        tvRight = root.findViewById(R.id.tvRight);
    }

    void setTitle(String title) {
        tvTitle.setText(title);
    }

    void setTitleBg(int color) {
        rlHeader.setBackgroundColor(color);
    }

    void setRightTitle(String title) {
        tvRight.setText(title);
        // The right button stays hidden until a text is set for it.
        tvRight.setVisibility(View.VISIBLE);
    }

    void enableBack(Activity activity) {
        tvBack.setVisibility(View.VISIBLE);
        // Back closes the activity it was enabled for.
        tvBack.setOnClickListener(v -> activity.finish());
    }
}
