/*
 * A dialog that shows an icon, a title and a text set through setContent, and closes when its
 * confirm button is tapped.
 */
package com.calterel.finance.caption.common.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calterel.finance.caption.R;

/**
 * A tip: a picture, a title and an explanation, closed by its button.
 */
public class TipDialog extends Dialog {

    public TipDialog(Context context) {
        super(context, R.style.TipDialog);
        // The layout is set in the constructor, so setContent can find its views at any time
        // afterwards.
        setContentView(R.layout.dialog_tip);
        findViewById(R.id.tip_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is all the button does; no result is handed back.
                dismiss();
            }
        });
    }

    public void setContent(Drawable icon, String title, String content) {
        ((ImageView) findViewById(R.id.tip_icon)).setImageDrawable(icon);
        ((TextView) findViewById(R.id.tip_title)).setText(title);
        ((TextView) findViewById(R.id.tip_content)).setText(content);
    }
}
