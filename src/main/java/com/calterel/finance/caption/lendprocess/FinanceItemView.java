/*
 * Compound row that inflates bf_view_finance_item into itself and fills its label and content
 * TextViews from the FinanceItemView XML attributes; the getters expose both TextViews for later
 * changes.
 */
package com.calterel.finance.caption.lendprocess;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calterel.finance.caption.R;

public class FinanceItemView
        extends RelativeLayout
{
  TextView labelView;
  
  TextView contentView;
  
  public FinanceItemView(Context context)
  {
    this(context, null);
  }
  
  public FinanceItemView(Context context, AttributeSet attributeSet)
  {
    this(context, attributeSet, 0);
  }
  
  public FinanceItemView(Context context, AttributeSet attributeSet, int defStyle)
  {
    super(context, attributeSet, defStyle);
    // Passing this as root attaches the layout, so the returned view is this RelativeLayout and
    // the lookups below search its new children.
    View view = LayoutInflater.from(context).inflate(R.layout.bf_view_finance_item, this);
    labelView = (TextView) view.findViewById(R.id.tv_label);
    contentView = (TextView) view.findViewById(R.id.tv_content);
    applyAttributes(attributeSet);
  }
  
  private void applyAttributes(AttributeSet attributeSet)
  {
    TypedArray array = getContext().obtainStyledAttributes(attributeSet, R.styleable.FinanceItemView);
    // Index 0 feeds the label and index 1 the content; both are read before recycle, since a
    // recycled TypedArray must not be used again.
    String label = array.getString(0);
    String content = array.getString(1);
    array.recycle();
    labelView.setText(label);
    contentView.setText(content);
  }
  
  public TextView getLabelView()
  {
    return labelView;
  }
  
  public TextView getContentView()
  {
    return contentView;
  }
}
