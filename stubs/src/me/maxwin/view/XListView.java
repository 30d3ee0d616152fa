// Stand-in for XListView (me.maxwin.view, a pull-to-refresh list): a plain ListView, since the
// project only looks it up from a layout.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class XListView extends ListView {

    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
