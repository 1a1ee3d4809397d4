/*
 * Shows event records in a RecyclerView, one row per item, each with the task name, driver name,
 * delivery status text and a coloured check-status label. The adapter itself is the single click
 * listener for every row. onBindViewHolder stores each item's id as the row's tag, and onClick
 * reads it back and passes it to the ItemClickListener.
 */
package com.calterel.finance.caption.eventrecord;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.bean.EventBean;

import java.util.ArrayList;
import java.util.List;

public class EventRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

	private List<EventBean.ListBean> items = new ArrayList<>();

	private ItemClickListener itemClickListener;

	/**
	 * The list is kept by reference, not copied. It must not be null, because getItemCount calls
	 * size on it. All rows are redrawn after the change.
	 */
	public void setItems(List<EventBean.ListBean> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.event_record_item_view, parent, false);
		// One listener instance serves every row, and the clicked row is identified by its tag.
		view.setOnClickListener(this);
		return new EventViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		EventBean.ListBean item = items.get(position);
		EventViewHolder eventVH = (EventViewHolder) holder;
		eventVH.taskNameText.setText(item.getTaskName());
		eventVH.timeText.setText(item.getDriverName());

		// 配送状态
		eventVH.deliveryStatusText.setText(item.getStatusCn());

		// onClick casts this tag to String, and that value is the id the listener receives.
		holder.itemView.setTag(item.getId());

		bindStatus(eventVH, item.getCheckedStatus());
	}

	private void bindStatus(EventViewHolder holder, int status) {
		Resources resources = holder.itemView.getResources();
		// Maps 1, 2 and 0 to the no_check, check_success and check_fail strings and colours. Any
		// other value leaves the label's text and colour unchanged.
		if (status == 1) {
			holder.checkStatusText.setText(resources.getString(R.string.no_check));
			holder.checkStatusText.setTextColor(resources.getColor(R.color.examine_no_color));
		} else if (status == 2) {
			holder.checkStatusText.setText(resources.getString(R.string.check_success));
			holder.checkStatusText.setTextColor(resources.getColor(R.color.examine_success_color));
		} else if (status == 0) {
			holder.checkStatusText.setText(resources.getString(R.string.check_fail));
			holder.checkStatusText.setTextColor(resources.getColor(R.color.examine_fail_color));
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public static class EventViewHolder extends RecyclerView.ViewHolder {
		protected TextView taskNameText;
		protected TextView timeText;
		protected TextView deliveryStatusText;
		protected TextView checkStatusText;

		public EventViewHolder(View itemView) {
			super(itemView);

			taskNameText = (TextView) itemView.findViewById(R.id.task_name_tv);
			timeText = (TextView) itemView.findViewById(R.id.time_tv);
			deliveryStatusText = (TextView) itemView.findViewById(R.id.delivery_status_tv);
			checkStatusText = (TextView) itemView.findViewById(R.id.check_status_tv);
		}

	}
   @Override
	public void onClick(View view) {
		// If no listener is set, clicks are ignored.
		if (itemClickListener != null) {
			String eventId = (String) view.getTag();
			itemClickListener.onItemClick(view, eventId);
		}

	}

	public interface ItemClickListener {
		void onItemClick(View view, String eventId);
	}
}
