/*
 * A callback through which a ruler reports its changed integer value.
 */
package com.finance.common.ui.widget.ruler;

public interface RulerValueListener {
    void onValueChanged(int value);
}
