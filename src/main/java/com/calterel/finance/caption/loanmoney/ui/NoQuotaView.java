/*
 * Builds the empty-quota screen in code: a vertical column centred in the view, holding an image
 * with a white-text button below it. The button starts LoanVerifyActivity_, and LoanMoneyFragment
 * uses this view as its status view's empty view.
 */
package com.calterel.finance.caption.loanmoney.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.finance.common.ui.widget.FinanceButton;
import com.finance.common.util.ToastUtils;
import com.calterel.finance.caption.R;

public class NoQuotaView extends RelativeLayout {

    public NoQuotaView(Context context) {
        this(context, null);
    }

    public NoQuotaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout();
    }

    private void buildLayout(){

        LinearLayout mainLayout = new LinearLayout(getContext());
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        // The column wraps its content and is centred in this RelativeLayout.
        LayoutParams mainLayoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mainLayoutParam.addRule(CENTER_IN_PARENT);
        mainLayout.setLayoutParams(mainLayoutParam);

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.icon_ce_borrow);
        mainLayout.addView(imageView);

        // The button size of 240 by 45 and its top margin of 40 are passed through dp2px before
        // use.
        LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(ToastUtils.dp2px(getContext(), 240f),
                ToastUtils.dp2px(getContext(), 45f));
        btnParam.topMargin = ToastUtils.dp2px(getContext(), 40f);
        FinanceButton button = new FinanceButton(getContext());
        button.setOnClickListener(verifyClickListener);
        button.setLayoutParams(btnParam);
        button.setTextColor(Color.WHITE);
        // The text size is given in dip units, so it scales with screen density.
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        button.setText(getContext().getString(R.string.obtain_quota_count));
        mainLayout.addView(button);

        addView(mainLayout);

    }

    /**
     * Each tap starts LoanVerifyActivity_ from this view's context.
     */
    private OnClickListener verifyClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            LoanVerifyActivity_.builder(getContext())
                    .start();
        }
    };


}
