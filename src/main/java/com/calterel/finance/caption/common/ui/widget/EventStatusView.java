/*
 * Shows an event's progress in three steps, each a radio button with its own time view. setStatus
 * reads an EventInfoBean and, by its status code, checks the steps done so far and fills the
 * matching times. The photo step's label also shows the receipt count. Each time view is made a
 * third of the screen wide once the views are bound.
 */
package com.calterel.finance.caption.common.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.common.util.StringUtils;
import com.finance.common.util.ToastUtils;
import com.calterel.common.util.DialogUtils;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.bean.EventInfoBean;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

@EViewGroup(R.layout.view_task_point)
public class EventStatusView extends RelativeLayout {

    @ViewById
    TextView    arriverTimeView;

    @ViewById
    TextView    takePhotoTimeView;

    @ViewById
    TextView    finishTimeView;

    @ViewsById
    List<RadioButton>  radioButtons;



    public EventStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundColor(0xFFFFFFFF);
        // Layout params are built for a LinearLayout parent, with a top margin taken from the
        // margin dimension.
        LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.margin),0,0);
        setLayoutParams(layoutParams);


    }


    @AfterViews
    void adjustWidths() {
        // Uses the screen width, not this view's width, so each column is a third of the full
        // screen.
        arriverTimeView.setWidth(ToastUtils.getScreenWidth()/3);
        takePhotoTimeView.setWidth(ToastUtils.getScreenWidth()/3);
        finishTimeView.setWidth(ToastUtils.getScreenWidth()/3);
    }


    /**
     *
     * 图片上传状态。 未上传：0 ， 已上传：1， 已完成：2
     *
     */
    public void setPicStatus(int picStatus) {

        // Every button up to and including index picStatus is checked and blue, and the rest are
        // unchecked. For picStatus 1, buttons 0 and 1 are checked and 2 is not; a negative value
        // checks none.
        for (int i=0;i<radioButtons.size();i++) {

            if (i<=picStatus) {
                radioButtons.get(i).setChecked(true);
                radioButtons.get(i).setTextColor(getResources().getColor(R.color.common_blue_color));
            } else {

                radioButtons.get(i).setChecked(false);
                radioButtons.get(i).setTextColor(getResources().getColor(R.color.common_plus_color));
            }
        }

    }

    public void setArriverTime(String time) {
        // An empty or null time is ignored, keeping the view's previous text and visibility. Each
        // space becomes a line break, so a value with one space shows on two lines.
        if (!TextUtils.isEmpty(time)) {
            arriverTimeView.setText(time.replace(" ", "\n"));
            arriverTimeView.setVisibility(VISIBLE);
        }
    }

    public void setTakePhotoTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            takePhotoTimeView.setText(time.replace(" ", "\n"));
            takePhotoTimeView.setVisibility(VISIBLE);
        }
    }

    public void setFinishTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            finishTimeView.setText(time.replace(" ", "\n"));
            finishTimeView.setVisibility(VISIBLE);
        }
    }

    public void setTakePhotoNumber(String photoNumber) {
        // A count above zero is appended to the photo label with a 份 suffix; zero or less shows
        // the label alone.
        if (StringUtils.toInt(photoNumber)>0) {
            radioButtons.get(1).setText(DialogUtils.getString(R.string.take_photo_for_receipt) + photoNumber +"份");
        } else {
            radioButtons.get(1).setText(DialogUtils.getString(R.string.take_photo_for_receipt));
        }
    }

    public void setStatus(EventInfoBean status) {
        if (status != null) {
            int receiptCount = status.getReceiptCount();
            int deliveryStatus = status.getStatus();
            // The int becomes a string only so that setTakePhotoNumber can parse it back.
            setTakePhotoNumber(""+receiptCount);
            // Status 25 checks two steps with arrive and receipt times, 20 checks one step with
            // the arrive time, and 30 checks all three with every time. Any code not listed here
            // changes only the photo label.
            if (deliveryStatus == 25) {
                setPicStatus(1);
                setArriverTime(status.getArriveWarehouseAt());
                setTakePhotoTime(status.getReceiptAt());
            } else if (deliveryStatus == 20) {
                setPicStatus(0);
                setArriverTime(status.getArriveWarehouseAt());
            } else if (deliveryStatus== 30) {
                setPicStatus(2);
                setArriverTime(status.getArriveWarehouseAt());
                setTakePhotoTime(status.getReceiptAt());
                setFinishTime(status.getDeliveryFinishAt());
            }else if (deliveryStatus == 3) {
                setArriverTime(status.getArriveWarehouseAt());
                // Under status 3, whether one or two steps are checked depends on whether a
                // receipt time exists.
                if (TextUtils.isEmpty(status.getReceiptAt())) { //  没有提交图片
                    setPicStatus(0);
                } else {
                    setPicStatus(1);
                    // Spaces are already line breaks here, so the replace inside setTakePhotoTime
                    // finds none.
                    setTakePhotoTime(status.getReceiptAt().replace(" ", "\n"));
                }
            }

         }

    }
}
