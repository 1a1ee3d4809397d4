package com.calterel.finance.caption.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.calterel.finance.caption.R;

/**
 * The status of a verification task, shown as a dot and a text; reset shows it as not done yet.
 */
public class TaskStatusView extends TextView {

    public TaskStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // The padding is the gap between the status dot and the text.
        setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.task_status_padding));
    }

    /**
     * Text, color and dot are set together, so no part of an earlier state is left showing.
     */
    public void reset() {
        setText(R.string.task_status_undone);
        setTextColor(getResources().getColor(R.color.task_status_undone));
        // The dot sits left of the text, at its intrinsic size.
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_task_status_undone, 0, 0, 0);
    }
}
