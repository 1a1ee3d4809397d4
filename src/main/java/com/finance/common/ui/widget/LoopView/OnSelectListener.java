/*
 * Callback through which SelectRunnable reports LoopView's selected item index.
 */
package com.finance.common.ui.widget.LoopView;

public interface OnSelectListener {
    void onSelect(int index);
}
