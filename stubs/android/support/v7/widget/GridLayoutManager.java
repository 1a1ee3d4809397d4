// Stand-in for the Android support library's android.support.v7.widget.GridLayoutManager: lays a
// RecyclerView's items out in rows of spanCount equal cells.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }
}
