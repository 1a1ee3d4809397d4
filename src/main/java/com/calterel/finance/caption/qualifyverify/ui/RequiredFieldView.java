/*
 * A vertical group of three fields, office area, detail address and own-car count, each hidden
 * when its value is empty and otherwise shown in common_title_color. Each setter returns the view
 * so calls chain, e.g. setOfficeArea(a).setDetailAddress(b).setFieldsEnabled(false). The fields
 * are assigned by RequiredFieldView_ during onFinishInflate, so the setters work only after that.
 */
package com.calterel.finance.caption.qualifyverify.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.finance.common.ui.widget.CommonViewGroup;
import com.finance.common.ui.widget.TextWithEditViewGroup;
import com.calterel.finance.caption.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_required_field)
public class RequiredFieldView extends LinearLayout {

    /**
     * Bound by id (office_area, detail_address, own_car) in RequiredFieldView_.onViewChanged.
     */
    @ViewById
    CommonViewGroup officeArea;
    @ViewById
    TextWithEditViewGroup detailAddress;
    @ViewById
    TextWithEditViewGroup ownCar;

    public RequiredFieldView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty hook; RequiredFieldView_ calls it right after binding the three fields.
     */
    @AfterViews
    protected void afterViews() {
    }

    /**
     * Applies to all three fields, including any hidden by an empty value.
     */
    public RequiredFieldView setFieldsEnabled(boolean enabled) {
        officeArea.setViewEnabled(enabled);
        detailAddress.setViewEnabled(enabled);
        ownCar.setViewEnabled(enabled);
        return this;
    }

    public RequiredFieldView setOfficeArea(String businessAreaDesc) {

        if (TextUtils.isEmpty(businessAreaDesc)) {
            officeArea.setVisibility(GONE);
        } else {
            officeArea.setVisibility(VISIBLE);
            officeArea.setRightText(businessAreaDesc);
            officeArea.setRightTextColor(getResources().getColor(R.color.common_title_color));
        }
        return RequiredFieldView.this;
    }

    public RequiredFieldView setDetailAddress(String detailAddressDesc) {

        if (TextUtils.isEmpty(detailAddressDesc)) {
            detailAddress.setVisibility(GONE);
        } else {
            detailAddress.setVisibility(VISIBLE);
            detailAddress.getEditText().setText(detailAddressDesc);
            detailAddress.getEditText().setTextColor(getResources().getColor(R.color.common_title_color));
            // Posting defers the check until the text has been laid out, when getLineCount counts
            // wrapped lines; a multi-line address is left-aligned, while a single line keeps the
            // existing gravity.
            detailAddress.getEditText().post(new Runnable() {
                @Override
                public void run() {
                    if (detailAddress.getEditText().getLineCount() > 1) {
                        detailAddress.getEditText().setGravity(Gravity.LEFT);
                    }
                }
            });
        }
        return RequiredFieldView.this;
    }

    public RequiredFieldView setOwnCar(String ownCarNum) {

        if (TextUtils.isEmpty(ownCarNum)) {
            ownCar.setVisibility(GONE);
        } else {
            ownCar.setVisibility(VISIBLE);
            ownCar.getEditText().setText(ownCarNum);
            ownCar.getEditText().setTextColor(getResources().getColor(R.color.common_title_color));
        }
        return RequiredFieldView.this;
    }

}
