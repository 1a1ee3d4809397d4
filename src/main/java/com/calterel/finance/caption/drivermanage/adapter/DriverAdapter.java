/*
 * Keeps its own list of driver rows and binds each one to an inflated row view that shows a name,
 * a running-task count and two status icons. Callers fill the list with setDrivers for a first
 * page and grow it with appendDrivers for later pages, and each path sends the matching
 * RecyclerView change notice. Row clicks go through the adapter itself: binding stores the row
 * position as the view's tag, and onClick hands that tag to the one registered listener.
 */
package com.calterel.finance.caption.drivermanage.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.bean.DriverBean;

import java.util.ArrayList;
import java.util.List;

public class DriverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Elements from callers' lists are added into this list, so the rows do not follow later
     * changes to a list that was passed in.
     */
    private List<DriverBean.ListBean> drivers = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    public void setDrivers(List<DriverBean.ListBean> list) {
        // A null or empty list returns before clear, so the rows already on screen stay as they
        // are.
        if (list == null || list.isEmpty()) return;
        this.drivers.clear();
        this.drivers.addAll(list);
        notifyDataSetChanged();
    }

    public void appendDrivers(List<DriverBean.ListBean> list) {
        // The old size is the index of the first new row; with 20 rows shown and 20 appended, rows
        // 20 to 39 are announced as inserted.
        int oldpos = drivers.size();
        drivers.addAll(list);
        notifyItemRangeInserted(oldpos, list.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.driver_item_view, parent, false);
        // The adapter is the single click listener for every row; rows are told apart only by
        // their tag.
        view.setOnClickListener(this);
        return new DriverViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DriverViewHolder) {
            DriverViewHolder viewHolder = (DriverViewHolder) holder;
            DriverBean.ListBean bean = drivers.get(position);
            viewHolder.nameView.setText(bean.getName());
            // The task count fills the placeholder in the run_task_count string resource.
            viewHolder.statusView.setText(viewHolder.itemView.getResources().getString(R.string.run_task_count, bean.getTaskCount()));
            viewHolder.setCarAuth(bean.getVeAuthed());
            viewHolder.setRealAuth(bean.getIdAuthed());
            // the position is read back in onClick
            viewHolder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return drivers.size();
    }

    @Override
    public void onClick(View view) {
        if (mItemClickListener != null) {
            // The listener gets the clicked row view and the list index that row held when it was
            // last bound.
            mItemClickListener.onItemClick(view, (Integer) view.getTag());
        }
    }

    /**
     * Only one listener is held; a new call replaces the previous one, and null makes row clicks
     * do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class DriverViewHolder extends RecyclerView.ViewHolder {
        protected TextView nameView;
        protected TextView statusView;
        protected ImageView realIcon;
        protected ImageView authIcon;
        /**
         * Resources are read once from the row view so the icon setters can load drawables without
         * a context.
         */
        private Resources resources;

        public DriverViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.driver_name_tv);
            statusView = (TextView) view.findViewById(R.id.driver_status_tv);
            authIcon = (ImageView) view.findViewById(R.id.is_auth_iv);
            realIcon = (ImageView) view.findViewById(R.id.is_real_iv);
            resources = view.getResources();
        }

        /**
         * Only a value of 1 shows icon_person_real; any other value, such as 0, shows
         * icon_person_no_real.
         */
        protected void setRealAuth(int realAuth) {
            if (realAuth == 1) {
                realIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_person_real));
            } else {
                realIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_person_no_real));
            }
        }

        /**
         * Same rule as setRealAuth for the vehicle icon: only 1 selects icon_person_car_auth.
         */
        protected void setCarAuth(int carAuth) {
            if (carAuth == 1) {
                authIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_person_car_auth));
            } else {
                authIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_person_car_no_auth));
            }
        }
    }
}
