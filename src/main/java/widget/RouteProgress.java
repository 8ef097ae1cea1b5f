package widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import mobi.sytario.fastsky.ui.MarkView;

/**
 * The discount route bar: a ProgressBar filled to the passenger's route count, with a MarkView over it that
 * marks the discount points. Both are children of the given view; the last point is the bar's end.
 */
public class RouteProgress {

    private ProgressBar progressBar;
    private MarkView markView;

    public RouteProgress(Activity activity, View view) {
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ProgressBar) {
                progressBar = (ProgressBar) child;
            } else if (child instanceof MarkView) {
                markView = (MarkView) child;
            }
        }
    }

    public void setPoints(int[] points) {
        int max = points.length == 0 ? 0 : points[points.length - 1];
        progressBar.setMax(max);
        markView.setValues(max, points);
    }

    public void setRouteCount(int count) {
        progressBar.setProgress(count);
    }
}
