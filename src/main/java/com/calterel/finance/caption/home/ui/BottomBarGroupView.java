/*
 * A white bottom bar that inflates five radio buttons, keeps them in a list whose order defines
 * the tab indices, and serves as the click listener for all of them. Each click is mapped from the
 * button id to an index and passed to setSelect. setSelect clamps the index, checks one button and
 * recolors every button, reports the index to the listener, and only then records it. Register the
 * listener before the first setSelect, because a repeated index returns early and is never
 * reported again.
 */
package com.calterel.finance.caption.home.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.calterel.finance.caption.R;

import java.util.ArrayList;
import java.util.List;

public class BottomBarGroupView extends FrameLayout implements View.OnClickListener {

    private RadioButton loanMoneyButton;
    private RadioButton repaymentButton;
    private RadioButton loanMaterialButton;
    private RadioButton truckDetailButton;
    private RadioButton truckManagerButton;

    /**
     * Insertion order in initViews fixes the indices (0 loan money, 1 repayment, 2 loan material,
     * 3 truck detail, 4 truck manager), and onClick uses the same numbering.
     */
    private List<RadioButton> tabButtons;

    /**
     * -1 matches no real tab, so the first setSelect call always gets past the early return.
     */
    private int selectedIndex = -1;
    private OnTabChangeListener tabChangeListener;

    public BottomBarGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // Inflating with this as the root attaches the layout's views as children, so initViews
        // finds the buttons among them.
        initViews(LayoutInflater.from(context).inflate(R.layout.widget_bottom_bar, this));
    }

    public void setOnButtomTabChangerListener(OnTabChangeListener onTabChangeListener) {
        this.tabChangeListener = onTabChangeListener;
    }

    private void initViews(View view) {
        tabButtons = new ArrayList<RadioButton>();
        loanMoneyButton = (RadioButton) view.findViewById(R.id.loan_money);
        loanMoneyButton.setOnClickListener(this);
        tabButtons.add(loanMoneyButton);

        repaymentButton = (RadioButton) view.findViewById(R.id.repayment);
        repaymentButton.setOnClickListener(this);
        tabButtons.add(repaymentButton);


        loanMaterialButton = (RadioButton) view.findViewById(R.id.loan_material);
        loanMaterialButton.setOnClickListener(this);
        tabButtons.add(loanMaterialButton);

        truckDetailButton = (RadioButton) view.findViewById(R.id.truck_detail);
        truckDetailButton.setOnClickListener(this);
        tabButtons.add(truckDetailButton);

        truckManagerButton = (RadioButton) view.findViewById(R.id.truck_manager);
        truckManagerButton.setOnClickListener(this);
        tabButtons.add(truckManagerButton);
    }

    public void setSelect(int index) {
        // The check runs before clamping, so with tab 4 selected a call with 9 gets past it,
        // clamps to 4, and redraws and re-reports tab 4.
        if (index == selectedIndex) {
            //如果点击的和当前的index一样  do nothing
            return;
        }

        // With five tabs, -3 clamps to 0 and 7 clamps to 4.
        final int tabCount = tabButtons.size();
        if (index < 0) {
            index = 0;
        }
        if (index >= tabCount) {
            index = tabCount - 1;
        }
        // Every button is set explicitly, so afterwards only the chosen index is checked and
        // colored blue, and all others are unchecked with the other color.
        for (int i = 0; i < tabCount; i++) {
            if (i == index) {
                tabButtons.get(i).setChecked(true);
                tabButtons.get(i).setTextColor(getContext().getResources().getColor(R.color.common_blue_color));
            } else {
                tabButtons.get(i).setChecked(false);
                tabButtons.get(i).setTextColor(getContext().getResources().getColor(R.color.common_plus_color));
            }
        }

        // The listener sees the clamped index after the buttons are updated but before
        // selectedIndex changes; with no listener the change is only visual.
        if (tabChangeListener != null) {
            tabChangeListener.onTabSelected(index);
        }
        selectedIndex = index;
    }

    @Override
    public void onClick(View v) {
        // Ids that are not listed fall through and change nothing.
        switch (v.getId()) {
            case R.id.loan_money:
                setSelect(0);
                break;
            case R.id.loan_material:
                setSelect(2);
                break;

            case R.id.repayment:
                setSelect(1);
                break;

            case R.id.truck_detail:
                setSelect(3);
                break;
            case R.id.truck_manager:
                setSelect(4);
                break;
        }
    }

    /**
     * Receives the clamped index of the newly selected tab.
     */
    interface OnTabChangeListener {
        void onTabSelected(int index);
    }
}
