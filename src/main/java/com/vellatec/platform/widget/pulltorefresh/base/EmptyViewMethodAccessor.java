/*
 * Two setters for an empty view, one public and one internal.
 */
package com.vellatec.platform.widget.pulltorefresh.base;

import android.view.View;

public interface EmptyViewMethodAccessor {

    public void setEmptyView( View emptyView );

    public void setEmptyViewInternal( View emptyView );

}
