/*
 * Shows hour and minute wheels and reports the choice as an HH:mm string to a listener. The item
 * lists are built once in the constructor with index equal to value, 0 to 23 and 0 to 59. So a
 * wheel position, selectedHour and selectedMinute all hold the same number. The wheel listeners
 * and setCurrentTime keep the two fields in step, and onClick formats them on finish.
 */
package com.finance.common.ui.widget.popupwin;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.common.R;
import com.finance.common.ui.widget.LoopView.LoopView;
import com.finance.common.ui.widget.LoopView.OnSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选取时间的view
 */
public class ChooseTimeView extends RelativeLayout implements View.OnClickListener {

    private LoopView hourView;
    private LoopView minuteView;
    private TextView finishView;
    private TextView cancelView;

    private OnConfirmClickListener confirmListener;

    /**
     * Item counts; since items start at 0, the last hour is 23 and the last minute is 59.
     */
    private final int HOUR_COUNT = 24;
    private final int MINUTE_COUNT = 60;

    private List<String> hourItems = new ArrayList<>();
    private List<String> minuteItems = new ArrayList<>();

    private int selectedHour = 0;
    private int selectedMinute = 0;

    public ChooseTimeView(Context context) {
        this(context, null);
    }

    public ChooseTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The lists are filled before inflation so that setupLoopViews can hand them to the
        // wheels.
        for (int i = 0; i < HOUR_COUNT; i++) {
            hourItems.add(i + "点");
        }
        for (int i = 0; i < MINUTE_COUNT; i++) {
            minuteItems.add(i + "分");
        }
        View view = LayoutInflater.from(context).inflate(R.layout.view_choose_time, this);
        initViews(view);
    }

    public View getContentView() {
        return findViewById(R.id.bottom_rl);
    }

    private void initViews(View view) {
        hourView = (LoopView) view.findViewById(R.id.hour);
        minuteView = (LoopView) view.findViewById(R.id.minute);
        finishView = (TextView) view.findViewById(R.id.finish);
        finishView.setOnClickListener(this);
        cancelView = (TextView) view.findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
        setupLoopViews();
    }


    private void setupLoopViews() {
        hourView.setItems(hourItems);
        hourView.setInitPosition(0);

        minuteView.setItems(minuteItems);
        minuteView.setInitPosition(0);

        hourView.setListener(new OnSelectListener() {
            @Override
            public void onSelect(int selectPos) {
                selectedHour = selectPos;
            }
        });

        minuteView.setListener(new OnSelectListener() {
            @Override
            public void onSelect(int selectPos) {
                selectedMinute = selectPos;
            }
        });
    }

    /**
     * 设置当前时间
     */
    public void setCurrentTime(String time) {
        // Expects "H:m" with both parts numeric; Integer.parseInt throws NumberFormatException on
        // other text. A string without exactly one colon is ignored. "9:5" puts the wheels at hour
        // 9 and minute 5.
        if (!TextUtils.isEmpty(time)) {
            String[] t = time.split(":");
            if (t.length == 2) {
                selectedHour = Integer.parseInt(t[0]);
                hourView.setCurrentPosition(selectedHour);
                selectedMinute = Integer.parseInt(t[1]);
                minuteView.setCurrentPosition(selectedMinute);
            }
        }
    }

    public interface OnConfirmClickListener {
        void onResult(int action, String timeResult);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        confirmListener = listener;
    }

    public static int confirmAction = 0;
    public static int cancelAction = 1;

    /**
     * Pads each part to two digits, so hour 9 and minute 5 give "09:05". The digits come from the
     * item text with its suffix stripped, which matches the index because index equals value.
     */
    @Override
    public void onClick(View v) {
        if (confirmListener != null) {
            if (v == finishView) {
                StringBuilder sb = new StringBuilder();//时间格式为00:00
                if (selectedHour < 10) {
                    sb.append('0');
                }
                sb.append(hourItems.get(selectedHour).replace("点", ""));
                sb.append(":");
                if (selectedMinute < 10) {
                    sb.append('0');
                }
                sb.append(minuteItems.get(selectedMinute).replace("分", ""));
                confirmListener.onResult(confirmAction, sb.toString());
            } else if (v == cancelView) {
                confirmListener.onResult(cancelAction, "");
            }
        }
    }
}
