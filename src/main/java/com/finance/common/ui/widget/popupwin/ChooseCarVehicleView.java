/*
 * Lets the user pick a car series on the left wheel and a model of that series on the right wheel,
 * then reports the pair to a listener. setData stores the CarVehicleBean list and fills both
 * wheels. The left wheel's listener rebuilds the right list from the chosen series, and both
 * listeners keep leftIndex and rightIndex in step with the wheels. On finish the two indexes pick
 * strings from leftItems and rightItems, which are joined and sent with confirmAction; cancel
 * sends cancelAction with an empty string. setData must run before the wheels are scrolled or
 * finish is pressed, since those paths read carVehicles or the item lists it fills.
 */
package com.finance.common.ui.widget.popupwin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.common.R;
import com.finance.common.data.bean.CarVehicleBean;
import com.finance.common.ui.widget.LoopView.LoopView;
import com.finance.common.ui.widget.LoopView.OnSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择车系车型
 */
public class ChooseCarVehicleView extends RelativeLayout implements View.OnClickListener {

    private LoopView leftView;//左边的
    private LoopView rightView;//右边的

    private TextView finishView;//完成
    private TextView cancelView;//取消

    private OnConfirmClickListener confirmListener;

    /**
     * Set only by setData and null until then; getLeftList and getRightList dereference it.
     */
    private List<CarVehicleBean> carVehicles;

    /**
     * These mirror the strings shown on each wheel, so an index from a wheel listener addresses
     * the same entry here. Both lists are cleared and refilled in place rather than replaced.
     */
    private List<String> leftItems = new ArrayList<>();
    private List<String> rightItems = new ArrayList<>();

    /**
     * Both indexes follow the wheel listeners. A new right list, and new data, put the wheels and
     * indexes back at the first item.
     */
    private int leftIndex = 0;
    private int rightIndex = 0;

    public ChooseCarVehicleView(Context context) {
        this(context, null);
    }

    public ChooseCarVehicleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_choose_car_vehicle, this);
        initViews(view);
    }

    private void initViews(View view) {
        leftView = (LoopView) view.findViewById(R.id.left_view);
        rightView = (LoopView) view.findViewById(R.id.right_view);
        finishView = (TextView) view.findViewById(R.id.finish);
        finishView.setOnClickListener(this);
        cancelView = (TextView) view.findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
        // Scrolling the left wheel rebuilds the right wheel from the newly chosen series, at its
        // first model.
        leftView.setListener(new OnSelectListener() {
            @Override
            public void onSelect(int selectPos) {
                leftIndex = selectPos;
                getRightList();
                rightView.setCurrentPosition(0);
                rightIndex = 0;
            }
        });
        rightView.setListener(new OnSelectListener() {
            @Override
            public void onSelect(int selectPos) {
                rightIndex = selectPos;
            }
        });
    }

    /**
     * Adds every series name in list order, so position i on the left wheel is carVehicles index
     * i.
     */
    private List<String> getLeftList() {
        leftItems.clear();
        for (int i = 0; i < carVehicles.size(); i++) {
            leftItems.add(carVehicles.get(i).getName());
        }
        leftView.setItems(leftItems);
        return leftItems;
    }

    /**
     * Collects the initials of the models under the series at leftIndex. The wheel gets the new
     * list only when leftIndex is inside carVehicles and that entry is not null; otherwise
     * rightItems ends up empty.
     */
    private List<String> getRightList() {
        rightItems.clear();
        if (leftIndex < carVehicles.size() && carVehicles.get(leftIndex) != null) {
            List<CarVehicleBean.NumberBean> number = carVehicles.get(leftIndex).getNumber();
            for (int i = 0; i < number.size(); i++) {
                rightItems.add(number.get(i).getInitial());
            }
            rightView.setItems(rightItems);
        }
        return rightItems;
    }

    /**
     * 设置车系车型数据
     */
    public void setData(List<CarVehicleBean> carVehicle) {
        // The indexes are zeroed before the lists are built because getRightList reads leftIndex;
        // the wheels are then moved to their first item to match.
        this.carVehicles = carVehicle;
        leftIndex = 0;
        rightIndex = 0;
        getLeftList();
        getRightList();
        leftView.setCurrentPosition(0);
        rightView.setCurrentPosition(0);
    }

    public static interface OnConfirmClickListener {
        /**
         * 点击确认或者取消
         *
         * @param actionIndex 取消或者确认动作
         * @param selectCarNumber 选择的车系车型字符拼接
         */
        void onResult(int actionIndex, String selectCarNumber);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        confirmListener = listener;
    }

    /**
     * Codes passed as the first onResult argument: 0 for finish, 1 for cancel.
     */
    public static int confirmAction = 0;
    public static int cancelAction = 1;

    /**
     * Does nothing while no listener is set. On finish, series "A" at leftIndex and model "B" at
     * rightIndex give "AB", with no separator between them.
     */
    @Override
    public void onClick(View view) {
        if (confirmListener != null) {
            if (view == finishView) {
                //车系
                String leftData = leftItems.get(leftIndex);
                //车型
                String rightData = rightItems.get(rightIndex);

                confirmListener.onResult(confirmAction, leftData + rightData);
            } else if (view == cancelView) {
                confirmListener.onResult(cancelAction, "");
            }
        }
    }
}
