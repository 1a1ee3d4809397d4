/*
 * Shows year, month and day wheels and reports the chosen date as a yyyy-MM-dd string. Each lower
 * wheel's list is computed from the selection above it: the year listener rebuilds months and
 * days, and the month listener rebuilds days. rangeMode with defaultDate can clip the first or
 * last year, month and day. reset builds all three lists and records today as currentDate, which
 * onAttachedToWindow applies through setCurrentItem, so reset must run before the view is
 * attached. Day items carry a weekday name that is stripped again whenever a date is read back.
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
import com.finance.common.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 选取日期
 */
public class ChooseDateView extends RelativeLayout implements View.OnClickListener {

    private LoopView yearView;
    private LoopView monthView;
    private LoopView dayView;
    private TextView finishView;
    private TextView cancelView;

    private OnConfirmClickListener confirmListener;

    /**
     * Bound used only when rangeMode is 1 or 2: the year, 1-based month and day that start or end
     * the selectable range.
     */
    private int[] defaultDate = {2017, 1, 1};
    /**
     * Index 0 is Sunday, so an index equals Calendar.DAY_OF_WEEK minus one.
     */
    private String[] weekdayNames = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private int rangeMode = 0; // 0, 无限制； 1, 起始日期确定； 2, 结束日期确定

    public ChooseDateView(Context context) {
        this(context, null);
    }

    /**
     * Date in yyyy-MM-dd form that onAttachedToWindow shows; reset sets it to today and finish
     * sets it to the confirmed date.
     */
    private String currentDate;

    public ChooseDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_choose_data, this);
        initViews(view);
    }

    /**
     * Returns the bottom_rl child of the inflated layout, not this view itself.
     */
    public View getContentView() {
        return findViewById(R.id.bottom_rl);
    }

    private void initViews(View view) {
        yearView = (LoopView) view.findViewById(R.id.year);
        monthView = (LoopView) view.findViewById(R.id.month);
        dayView = (LoopView) view.findViewById(R.id.day);
        finishView = (TextView) view.findViewById(R.id.finish);
        finishView.setOnClickListener(this);
        cancelView = (TextView) view.findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);

        // A new year can change the month range when it becomes the first or last year of a
        // clipped range, so months are rebuilt first, and then days, which read the newly selected
        // month.
        yearView.setListener(new OnSelectListener() {
            @Override
            public void onSelect(int selectPos) {
                monthView.setItems(getMonthList());
                monthView.setCurrentPosition(0);
                dayView.setItems(getDayList());
                dayView.setCurrentPosition(0);
            }
        });
        monthView.setListener(new OnSelectListener() {
            @Override
            public void onSelect(int selectPos) {
                dayView.setItems(getDayList());
                dayView.setCurrentPosition(0);
            }
        });
        dayView.setListener(new OnSelectListener() {
            @Override
            public void onSelect(int selectPos) {

            }
        });
    }

    public interface OnConfirmClickListener {
        void onResult(int action, String dateResult);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        confirmListener = listener;
    }

    /**
     * month is 1-based here, so 2 selects February; Calendar counts months from 0, hence month -
     * 1.
     */
    private int getMaxDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // 先定到月初, 避免当前日期大于目标月份天数时滚到下个月
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DATE);
    }

    /**
     * Unlike getMaxDay, month is 0-based here and callers pass month - 1. Returns 1 for Sunday
     * through 7 for Saturday.
     */
    private int getWeekday(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * These four checks read wheel positions, so they give the intended answer only once the year
     * and month wheels hold their current lists.
     */
    private boolean isFirstYear() {
        return (yearView.getSelectIndex() == 0);
    }

    private boolean isLastYear() {
        return (yearView.getSelectIndex() == yearView.getItems().size() - 1);
    }

    private boolean isFirstMonthOfFirstYear() {
        return (isFirstYear() && (monthView.getSelectIndex() == 0));
    }

    private boolean isLastMonthOfLastYear() {
        return (isLastYear() && (monthView.getSelectIndex() == monthView.getItems().size() - 1));
    }

    /**
     * Years run from 1900 to 2050 inclusive. rangeMode 1 raises the start to defaultDate[0], and
     * rangeMode 2 lowers the end to it.
     */
    private List<String> getYearList() {
        int start = 1900;
        int end = 2050;
        if (rangeMode == 1) { // 起始年份确定
            start = defaultDate[0];
        }
        if (rangeMode == 2) { // 结束年份确定
            end = defaultDate[0];
        }
        List<String> items = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            items.add("" + i);
        }
        return items;
    }

    /**
     * Items run from "1月" to "12月". The range is clipped only in the first year under mode 1 or in
     * the last year under mode 2.
     */
    private List<String> getMonthList() {
        int startMonth = 1;
        int endMonth = 12;
        if (rangeMode == 1 && isFirstYear()) {// 起始月份确定
            startMonth = defaultDate[1];
        }
        if (rangeMode == 2 && isLastYear()) { // 结束月份确定
            endMonth = defaultDate[1];
        }
        List<String> items = new ArrayList<>();
        for (int i = startMonth; i <= endMonth; i++) {
            items.add(i + "月");
        }
        return items;
    }

    /**
     * Parses the selected year and month back from the wheel text, so the year and month wheels
     * must already hold and show the intended values.
     */
    private List<String> getDayList() {
        int year = StringUtils.toInt(yearView.getSelectItem());
        int month = StringUtils.toInt(stripMonthSuffix(monthView.getSelectItem()));
        int maxDay = getMaxDay(year, month);
        int startDay = 1;
        int endDay = maxDay;
        if (rangeMode == 1 && isFirstMonthOfFirstYear()) { // 起始日期确定
            startDay = defaultDate[2];
        }
        if (rangeMode == 2 && isLastMonthOfLastYear()) { // 结束日期确定
            endDay = defaultDate[2];
        }
        // Each later day moves the weekday on by one. If startDay 1 falls on a Wednesday (4), day
        // 1 gets index 3, and day 5 gets (5 - 1 + 4 - 1) % 7 = 0, Sunday.
        int startWeekday = getWeekday(StringUtils.toInt(yearView.getSelectItem()), month - 1, startDay);
        List<String> items = new ArrayList<>();
        for (int i = startDay; i <= endDay; i++) {
            int index = (i - startDay + startWeekday - 1) % 7;
            items.add(i + "日 " + weekdayNames[index]);
        }
        return items;
    }

    private String stripMonthSuffix(String month) {
        if (TextUtils.isEmpty(month)) {
            return "";
        }
        return month.replace("月", "");
    }

    /**
     * Day items end in four characters: the day mark, a space and a two-character weekday. So "12日
     * 周五" becomes "12".
     */
    private String stripDaySuffix(String day) {
        if (TextUtils.isEmpty(day) && day.length() < 4) {
            return "";
        }
        return day.substring(0, day.length() - 4);
    }

    /**
     * Builds the lists top-down because each one reads the wheel above it; no wheel positions
     * change here.
     */
    public void reset() {
        rangeMode = 0;
        yearView.setItems(getYearList());
        monthView.setItems(getMonthList());
        dayView.setItems(getDayList());
        currentDate = getCurrentDate();
    }

    /**
     * @param year  格式为 0000 的 year
     * @param month 格式为 00 的 month
     * @param day   格式为 00 的 day
     */
    public void setCurrentItem(String year, String month, String day) {
        int selectYear = StringUtils.toInt(year);
        int selectMonth = StringUtils.toInt(month);
        int selectDay = StringUtils.toInt(day);

        // Year items are consecutive, so the offset from the first item is the position: 2017 in
        // 1900..2050 is 117. A year not in the list, compared as an exact string, falls back to
        // position 0.
        int currentPosition = yearView.getItems().contains(year) ? (selectYear - StringUtils.toInt(yearView.getItems().get(0))) : 0;
        yearView.setCurrentPosition(currentPosition);

        // Rebuilt after the year is placed because the month range depends on whether the first or
        // last year is selected. "05" against a first item of "1月" gives position 4, and an
        // out-of-range position falls back to 0.
        monthView.setItems(getMonthList());//切换月份数据
        currentPosition = selectMonth - StringUtils.toInt(stripMonthSuffix(monthView.getItems().get(0)));
        if (currentPosition >= 0 && currentPosition < monthView.getItems().size()) {
            monthView.setCurrentPosition(currentPosition);
        } else {
            monthView.setCurrentPosition(0);
        }

        // Built after the month is placed, for the same reason. The day position is likewise the
        // offset from the first day item.
        dayView.setItems(getDayList());//切换日期数据

        currentPosition = selectDay - StringUtils.toInt(stripDaySuffix(dayView.getItems().get(0)));
        if (currentPosition >= 0 && currentPosition < dayView.getItems().size()) {
            dayView.setCurrentPosition(currentPosition);
        } else {
            dayView.setCurrentPosition(0);
        }

    }

    /**
     * @param date 格式为 0000-00-00 xxxx-xx-xx
     */
    public void setCurrentItem(String date) {
        // Input that does not split into exactly three parts on '-' is ignored.
        String[] dateS = date.split("-");
        if (dateS != null && dateS.length == 3) {
            setCurrentItem(dateS[0], dateS[1], dateS[2]);
        }
    }

    //获取当前系统时间 格式为 0000-00-00 xxxx-xx-xx
    private String getCurrentDate() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * Month and day are padded to two digits, so year 2017, month 5 and day 9 give "2017-05-09". 0
     * means confirm and 1 means cancel. The result is also stored in currentDate, so the next
     * attach shows it.
     */
    @Override
    public void onClick(View v) {
        if (v == finishView) {
            if (confirmListener != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(yearView.getSelectItem());
                sb.append("-");
                String month = stripMonthSuffix(monthView.getSelectItem());
                if (StringUtils.toInt(month) < 10) {
                    sb.append("0");
                }
                sb.append(month);
                sb.append("-");
                String day = stripDaySuffix(dayView.getSelectItem());
                if (StringUtils.toInt(day) < 10) {
                    sb.append("0");
                }
                sb.append(day);
                currentDate = sb.toString().trim();
                confirmListener.onResult(0, sb.toString().trim());
            }

        } else if (v == cancelView) {
            if (confirmListener != null) {
                confirmListener.onResult(1, "");
            }
        }
    }

    /**
     * Reapplies currentDate each time the view is attached. currentDate must be non-null by then,
     * which reset or an earlier confirm provides.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setCurrentItem(currentDate);
    }
}
