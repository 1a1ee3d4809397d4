/*
 * Generated subclass that binds ScanIdCardView's views and clicks. The constructor registers this
 * view with a private notifier. The first onFinishInflate inflates the ID-card layout into this
 * view and fires that notifier. onViewChanged then looks up the name, ID and prompt views, builds
 * the card image list with click handlers, and finally calls initViews.
 */
package com.calterel.finance.caption.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.finance.common.ui.widget.TextWithEditViewGroup;
import com.calterel.finance.caption.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScanIdCardView_
        extends ScanIdCardView
        implements HasViews, OnViewChangedListener {

    public ScanIdCardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        // Field initializers run right after super(), so the notifier exists here. The static
        // notifier is swapped only for the registration and then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private boolean viewInflated = false;

    @Override
    public void onFinishInflate() {
        // Guards against inflating the children a second time.
        if (!viewInflated) {
            viewInflated = true;
            inflate(getContext(), R.layout.view_scanidcard, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        realNameView = ((TextWithEditViewGroup) hasViews.internalFindViewById(R.id.real_name));
        idCardNumberView = ((TextWithEditViewGroup) hasViews.internalFindViewById(R.id.id_card));
        promptView = ((TextView) hasViews.internalFindViewById(R.id.prompt_tv));
        {
            // The front goes in before the back and missing views are skipped, so index 0 is the
            // front and 1 the back only when both exist.
            List<ImageView> views = new ArrayList<ImageView>();
            ImageView idCardFrontIv = (ImageView) hasViews.internalFindViewById(R.id.id_card_front_iv);
            ImageView idCardBackIv = (ImageView) hasViews.internalFindViewById(R.id.id_card_back_iv);
            if (idCardFrontIv != null) {
                views.add(idCardFrontIv);
                // Taps on the two images start the matching scan through onFrontClick and
                // onBackClick.
                idCardFrontIv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ScanIdCardView_.this.onFrontClick();
                    }
                });
            }
            if (idCardBackIv != null) {
                views.add(idCardBackIv);
                idCardBackIv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ScanIdCardView_.this.onBackClick();
                    }
                });
            }
            idCardImages = views;
        }
        // initViews runs last so every field, including promptView for the link span, is already
        // bound.
        initViews();
    }

}
