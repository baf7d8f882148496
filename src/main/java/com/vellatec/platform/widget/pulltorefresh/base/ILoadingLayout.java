/*
 * Setters for the last-updated, pull, release and refreshing labels of a loading layout, and for
 * its text typeface and loading drawable.
 */
package com.vellatec.platform.widget.pulltorefresh.base;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    public void setLastUpdatedLabel(CharSequence label);

    public void setTextTypeface(Typeface tf);

    public void setLoadingDrawable(Drawable drawable);

    public void setPullLabel(CharSequence pullLabel);

    public void setRefreshingLabel(CharSequence refreshingLabel);

    public void setReleaseLabel(CharSequence releaseLabel);
}
