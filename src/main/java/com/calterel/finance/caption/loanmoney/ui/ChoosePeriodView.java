/*
 * Wraps a LoopView wheel and reports the user's choice. setItems loads the strings into the wheel
 * and stores the listener. After that, the confirm click passes the wheel's current index to
 * onConfirm and the cancel click calls onCancel. Until setItems has run the listener is null, so
 * both clicks do nothing.
 */
package com.calterel.finance.caption.loanmoney.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.finance.common.ui.widget.LoopView.LoopView;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class ChoosePeriodView extends RelativeLayout {

    @ViewById
    LoopView loopView;
    private PeriodSelectListener listener;

    @Click
    protected void onConfirmClick(){
        if(listener!=null){
            // The index is the wheel position at click time, so it points into the list last
            // passed to setItems.
            listener.onConfirm(loopView.getSelectIndex());
        }
    }

    @Click
    protected void onCancelClick(){
        if (listener!=null){
            listener.onCancel();
        }
    }

    public ChoosePeriodView(Context context) {
        super(context);
    }

    public static interface PeriodSelectListener{

        void onConfirm(int position);
        void onCancel();
    }

    public void setItems(List<String> items,PeriodSelectListener listener){
        loopView.setItems(items);
        this.listener=listener;
    }

    public void setSelect(int select){
        loopView.setCurrentPosition(select);
    }

    public int getSelectIndex(){
        return loopView.getSelectIndex();
    }
    public ChoosePeriodView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
