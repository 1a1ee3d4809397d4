/*
 * Backs a RecyclerView list of banks where each row shows a bank name and a check mark.
 * setBankList copies the given list, records which row starts checked and redraws everything. Each
 * bound row stores its position as the view tag, and a tap reads that tag back and reports it to
 * the single registered listener.
 */
package com.calterel.finance.caption.bankcard.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.bean.BankBean;

import java.util.ArrayList;
import java.util.List;

public class BankListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty rather than null, so getItemCount returns 0 and binding is safe before any data
     * arrives.
     */
    private ArrayList<BankBean> bankList =  new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * -1 matches no row, so no check mark shows until setBankList supplies a real position.
     */
    private int selectedPosition = -1;

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    /**
     * 设定银行列表
     * @param bankList 要设置的数据源
     * @param position 选择的银行position
     */
    public void setBankList(List<BankBean> bankList, int position) {

        // Null or empty input returns early, keeping the previous list and selection and skipping
        // the redraw.
        if (bankList == null || bankList.isEmpty()) {
            return;
        }

        this.selectedPosition=position;
        // Copies the caller's list, so later changes to that list do not change the rows shown
        // here.
        this.bankList = new ArrayList<>(bankList);

        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself. Indices in it match the positions passed to the click
     * listener.
     */
    public List<BankBean> getBankList() {
        return bankList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_choose_view, parent, false);
        return new BankViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BankViewHolder viewHolder = (BankViewHolder) holder;
        viewHolder.nameView.setText(bankList.get(position).getName());

        // Both branches set the visibility because holders are reused, so a recycled row must
        // clear a check mark left from its previous position.
        if (position == selectedPosition) {
            viewHolder.checkView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkView.setVisibility(View.INVISIBLE);
        }

        // The position at bind time is stored on the row so the shared click handler can read it
        // back.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the tapped row's view is changed here. selectedPosition keeps its value.
                viewHolder.checkView.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onItemClick(view, (int) view.getTag());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return bankList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the name and check views once per inflated row, so binding does not repeat the id
     * lookups.
     */
    public static class BankViewHolder extends RecyclerView.ViewHolder {
        protected TextView nameView;
        protected ImageView checkView;

        public BankViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.item_tv);
            checkView = (ImageView) itemView.findViewById(R.id.choose_iv);
        }
    }
}
