/*
 * A vertical block for one emergency contact: a title, a relationship picker and name and phone
 * inputs. setRelationShipArray stores the option beans in parallel with their descriptions and
 * builds a TitledMenuPopup. A click on the relationship group's right side shows that popup. The
 * chosen bean is stored as the tag of relationShipGroup, and getSelectBean reads it back.
 * isInputValid needs a relationship, a name and a phone, and shows a toast for the first one
 * missing. The @ViewById fields are filled by EmergencyContactView_ before bindRightSideClick
 * runs.
 */
package com.calterel.finance.caption.loanmoney.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.finance.common.ui.widget.CommonViewGroup;
import com.finance.common.ui.widget.TextWithEditViewGroup;
import com.finance.common.ui.widget.popupwin.TitledMenuPopup;
import com.finance.common.util.DebugLog;
import com.finance.common.util.ToastUtils;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.bean.MarryStatusBean.OneBean;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class EmergencyContactView extends LinearLayout {

    @ViewById
    TextView titleView;

    @ViewById
    CommonViewGroup relationShipGroup;

    @ViewById
    TextWithEditViewGroup nameGroup;

    @ViewById
    TextWithEditViewGroup phoneGroup;
    private TitledMenuPopup popupWindow;
    private String[] relationShipDescs;
    /**
     * Index i here matches relationShipDescs[i], so a popup index maps straight back to its bean.
     */
    List<OneBean> relationShipList;

    /**
     * Clearing the tag makes getSelectBean return null, so isInputValid then fails on the
     * relationship check.
     */
    public void clearRelationShip() {
        relationShipGroup.setViewEnabled(true);
        relationShipGroup.setRightText(getContext().getString(R.string.please_choose));
        relationShipGroup.setTag(null);
    }

    /**
     * The bean itself becomes the tag; it must be non-null because getDesc is called on it.
     */
    public void setRelationShip(OneBean oneBean){
        relationShipGroup.setRightTextToSlectedColor();
        relationShipGroup.setRightText(oneBean.getDesc());
        relationShipGroup.setTag(oneBean);
    }

    /**
     * Builds the popup on first click if setRelationShipArray has not already built one. Until the
     * options are set there is nothing to pick.
     */
    private View.OnClickListener  popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (relationShipDescs == null) {
                return;
            }
            if (popupWindow == null) {
                initPopup();
            }
            popupWindow.show();
        }
    };

    /**
     * Orientation is set once here, before any children are inflated into the layout.
     */
    public EmergencyContactView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    @AfterViews
    protected void bindRightSideClick(){
        // Needs relationShipGroup to be bound, so it runs only after the views are injected.
        relationShipGroup.setRightSideClickListener(popupClickListener);
    }


    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setViewGroupEnabled(boolean enable) {
        relationShipGroup.setViewEnabled(enable);
        nameGroup.setViewEnabled(enable);
        phoneGroup.setViewEnabled(enable);
    }

    private void initPopup() {
        // The popup is built from the current relationShipDescs, so callers must set the array
        // first.
        popupWindow = new TitledMenuPopup(getContext(), getRootView());
        popupWindow.setItems(relationShipDescs);
        // With more than one option the picker stays active and a selected index picks that bean.
        // With exactly one option the picker is disabled and that option is selected at once: a
        // one-bean list sets its bean as the tag without any user action.
        if (relationShipDescs.length > 1) {
            relationShipGroup.setRightTvEnabled(true);
            popupWindow.setItemClickListener(new TitledMenuPopup.TitledItemClickListener() {

                @Override
                public void onItemSelected(int index) {
                    setRelationShip(relationShipList.get(index));
                }
            });
        } else if (relationShipDescs.length==1){
            relationShipGroup.setRightTvEnabled(false);
            setRelationShip(relationShipList.get(0));
        }

    }

    /**
     * A null or empty list is only logged, so earlier options and popup stay in place. Otherwise
     * each call rebuilds the descriptions and replaces popupWindow. With a single option this also
     * overwrites any current selection.
     */
    public void setRelationShipArray(List<OneBean> oneBeanList) {
        if (oneBeanList == null || oneBeanList.size() == 0) {
            DebugLog.log("oneBeanList is null");
            return;
        }
        relationShipList = oneBeanList;
        relationShipDescs = new String[oneBeanList.size()];
        for (int i = 0; i < oneBeanList.size(); i++) {
            relationShipDescs[i] = oneBeanList.get(i).getDesc();
        }
        initPopup();
    }

    /**
     * Only divider-line visibility changes: 0 affects the name row, 1 the phone row, and other
     * positions do nothing.
     */
    public void setItemEnabled(int position, boolean clickable) {
        if (position == 0) {
            nameGroup.setDivLineVisible(clickable);
        } else if (position == 1) {
            phoneGroup.setDivLineVisible(clickable);
        }
    }

    /**
     * Checks stop at the first gap. Each toast puts the title text between the prompt string and
     * the field label. A whitespace-only name or phone passes, because only isEmpty is tested.
     */
    public boolean isInputValid() {
        String text = titleView.getText().toString();
        if (getSelectBean() == null) {
            ToastUtils.showToast(
                    getContext().getString(R.string.please_choose)+text+ getContext().getString(R.string.relationship)
            );
            return false;
        }
        if (nameGroup.getEditText().getText().toString().isEmpty()) {
            ToastUtils.showToast(
                    getContext().getString(R.string.please_write)+text+ getContext().getString(R.string.name)
            );
            return false;
        }
        if (phoneGroup.getEditText().getText().toString().isEmpty()) {
            ToastUtils.showToast(
                    getContext().getString(R.string.please_write)+text+ getContext().getString(R.string.phone_number)
            );
            return false;
        }
        return true;
    }

    public String getName() {
        return nameGroup.getEditText().getText().toString();
    }

    public String getPhone() {
        return phoneGroup.getEditText().getText().toString();
    }

    public void setName(String name) {
        nameGroup.getEditText().setText(name);
    }

    public void setPhone(String phone) {
        phoneGroup.getEditText().setText(phone);
    }

    /**
     * Returns the bean left by setRelationShip, or null after clearRelationShip or before any
     * choice.
     */
    public OneBean getSelectBean() {
        if (relationShipGroup.getTag() != null) {
            return (OneBean) relationShipGroup.getTag();
        } else {
            return null;
        }
    }
}
