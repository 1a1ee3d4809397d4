/*
 * Shows one day's event records for the current car team: a date header, then either a list or an
 * empty placeholder when there are no events. The annotated subclass injects the views and then
 * calls setupViews, which builds the list and calls showToday. showToday takes the server's
 * current date, fills the header through formatDate and requests the event list for that date.
 * formatDate also switches the "today" label between a greyed, inert state (when the date is the
 * server date) and a clickable state that reloads today.
 */
package com.calterel.finance.caption.truckdetail;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.common.network.ApiServiceFactory;
import com.finance.common.network.ResponseCallback;
import com.finance.common.network.response.ResponseData;
import com.finance.common.ui.SpaceItemDecoration;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.base.BaseFragment;
import com.finance.common.util.RxUtils;
import com.finance.common.util.StringUtils;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.api.TaskService;
import com.calterel.finance.caption.common.bean.EventBean;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.common.support.TimeUtils;
import com.calterel.finance.caption.eventrecord.EventRecordAdapter;

import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class TruckDetailFragment extends BaseFragment {

	@ViewById
	RelativeLayout emptyLayout;
	@ViewById
	ImageView dateIcon;
	@ViewById
	TextView todayText;
	@ViewById
	TextView yearMonthDayText;
	@ViewById
	TextView linesDetailText;

	// 日期详情文本框
	@ViewById
	TextView dateDetailText;
	@ViewById
	RecyclerView recyclerView;
	@ViewById
	LinearLayout rootView;
	@ViewById
	LinearLayout topLeftLayout;
	@ViewById
	LinearLayout contentLayout;


	// Fragment中使用的数据
	private String selectedDate;

	private EventRecordAdapter adapter;
	private LinearLayoutManager layoutManager;

	/**
	 * Seven labels, indexed by Calendar.DAY_OF_WEEK minus one, which maps the values 1 to 7 onto
	 * positions 0 to 6.
	 */
	private String[] weekDays = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
	// 主要控件初始化
	@AfterViews
	void setupViews() {
		// 初始化RecyclerView
		layoutManager = new LinearLayoutManager(getContext(),
				LinearLayoutManager.VERTICAL, false);
		// Runs only after view binding, so every @ViewById field is already set here.
		recyclerView.setLayoutManager(layoutManager);
		adapter = new EventRecordAdapter();
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new SpaceItemDecoration(1.0F));

		showToday();
	}

	/**
	 * 显示当天的数据
	 */
	private void showToday() {
		// Kept in a field and used as the request date below.
		selectedDate = TimeUtils.getServerDate();
		yearMonthDayText.setText(selectedDate);
		dateDetailText.setText(formatDate(selectedDate));

		// 不可再点击"今天"文本框
		todayText.setTextColor(getResources().getColor(R.color.common_disable_color));
		todayText.setOnClickListener(null);

		// Both the request binding and the callback use the host activity cast to BaseActivity, so
		// the fragment must be attached to one when this runs.
		RxUtils.bindActivityResponse(ApiServiceFactory.getService(TaskService.class).getEventList(AppPrefs.getCarteamId(), selectedDate),
				(BaseActivity) getActivity()).subscribe(new ResponseCallback<ResponseData<EventBean>>((BaseActivity) getActivity()) {
			@Override
			protected void onSuccess(ResponseData<EventBean> data) {
				// The answer may come after onDestroyView has nulled the views.
				if (recyclerView != null) {
					List<EventBean.ListBean> events = data.getData().getList();
					adapter.setItems(events);
					// Exactly one of the list and the placeholder is shown, depending on whether
					// the day has any events.
					contentLayout.setVisibility(events.isEmpty() ? View.GONE : View.VISIBLE);
					emptyLayout.setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
				}
			}
		}.disableLoading());
	}


	/**
	 * 格式化日期
	 */
	private String formatDate(String date) {
		StringBuilder builder = new StringBuilder();
		builder.append(date);
		builder.append(" ");
		// The date must split on "-" into at least year, month and day, otherwise the indexing
		// below throws. For example, a month part of "05" becomes 5.
		String[] splitDate = date.split("-");

		int year = StringUtils.toInt(splitDate[0]);
		int month = StringUtils.toInt(splitDate[1]);
		int day = StringUtils.toInt(splitDate[2]);
		// getInstance starts from the current moment. Only the year, month and day fields are
		// overwritten, so the time of day stays as it was.
		Calendar calendar = Calendar.getInstance();

		calendar.set(Calendar.YEAR, year);
		// calendar的月份与平时的月份差1
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DAY_OF_MONTH, day - 1);

		// 获取时间几（周几）
		builder.append(weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
		// Compares against a fresh server date rather than selectedDate, so a date from an earlier
		// server day turns the label clickable again.
		if (date.equals(TimeUtils.getServerDate())) {
			builder.append(" ");
			builder.append("(今天)");
			todayText.setTextColor(getResources().getColor(R.color.common_disable_color));
			todayText.setOnClickListener(null);
		} else {
			// 可再点一次
			todayText.setTextColor(getResources().getColor(R.color.common_title_color));
			todayText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showToday();
				}
			});
		}

		return builder.toString();
	}
}
