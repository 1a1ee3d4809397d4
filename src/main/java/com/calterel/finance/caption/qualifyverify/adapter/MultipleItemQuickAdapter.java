/*
 * Binds QualifyItem rows by type, and every row gets its title. Type 0 colours the title by the
 * selected flag, type 1 fills the right text and enables or disables the row, and type 2 fills an
 * EditText and keeps the item in step with it. The EditText's tag holds its current watcher, so a
 * recycled holder can detach the watcher of its earlier item.
 */
package com.calterel.finance.caption.qualifyverify.adapter;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.qualifyverify.model.QualifyItem;

import java.util.List;

/**
 * The rows of the company qualification form, one layout per QualifyItem type: 0 group hint,
 * 1 chooser row, 2 input row. An input row writes what is typed back into its item's right text.
 */
public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<QualifyItem, BaseViewHolder> {

    public MultipleItemQuickAdapter(List<QualifyItem> data) {
        super(data);
        // These type numbers have to match the values QualifyItem.getItemType returns.
        addItemType(0, R.layout.item_qualify_group);
        addItemType(1, R.layout.item_qualify_choose);
        addItemType(2, R.layout.item_qualify_input);
    }

    @Override
    protected void convert(BaseViewHolder helper, final QualifyItem item) {
        helper.setText(R.id.tv_title, item.getTitle());
        switch (item.getItemType()) {
            case 0:
                helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(
                        item.isSelected() ? R.color.common_plus_color : R.color.common_content_color));
                break;
            case 1:
                helper.setText(R.id.tv_right, item.getRightText());
                helper.itemView.setEnabled(item.isViewEnabled());
                break;
            case 2:
                EditText input = helper.getView(R.id.et_input);
                // the holder may have shown another item before: drop that item's watcher
                TextWatcher old = (TextWatcher) input.getTag();
                if (old != null) {
                    // Removing the old watcher before setText keeps the earlier item's text from
                    // being overwritten with this item's text.
                    input.removeTextChangedListener(old);
                }
                input.setHint(item.getHintText());
                input.setInputType(item.getInputType());
                // A length filter is set only when maxLength is positive.
                if (item.getMaxLength() > 0) {
                    input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(item.getMaxLength())});
                }
                // Set while no watcher is attached, so filling the field does not write back into
                // the item.
                input.setText(item.getRightText());
                input.setEnabled(item.isViewEnabled());
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Every edit is stored at once, so the item holds the latest text even
                        // after its row scrolls away.
                        item.setRightText(s.toString());
                    }
                };
                input.addTextChangedListener(watcher);
                // Stored here for the next bind of this holder to remove.
                input.setTag(watcher);
                break;
        }
    }
}
