/*
 * Row view that pairs a label TextView and an EditText from add_warehouse_item_et_view. The
 * generated subclass inflates the layout and assigns both fields, so the fields stay null until
 * its onFinishInflate has run.
 */
package com.calterel.finance.caption.warehousemanage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calterel.finance.caption.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.add_warehouse_item_et_view)
public class AddWarehouseItemEtView extends RelativeLayout{

    public AddWarehouseItemEtView(Context context) {
        super(context);
    }

    public AddWarehouseItemEtView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddWarehouseItemEtView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @ViewById
    TextView nameTv;
    @ViewById
    EditText inputEt;

    /**
     * Protected, so these getters are reachable from subclasses and from classes in this package.
     */
    protected TextView getNameTv() {
        return nameTv;
    }

    protected EditText getInputEt() {
        return inputEt;
    }
}
