/*
 * Subclass of ChoosePeriodView that fills in its layout and binds its views. Each constructor
 * registers the view with its own OnViewChangedNotifier. The first onFinishInflate inflates
 * view_choose_period into this view and fires that notifier, which calls onViewChanged to set
 * loopView and hook the confirm and cancel buttons to the parent's click methods. A constructor
 * alone does not inflate the layout, so code creating the view directly uses build.
 */
package com.calterel.finance.caption.loanmoney.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.finance.common.ui.widget.LoopView.LoopView;
import com.calterel.finance.caption.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChoosePeriodView_
    extends ChoosePeriodView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes repeated onFinishInflate calls add the layout only once, while each call still reaches
     * super.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChoosePeriodView_(Context context) {
        super(context);
        init_();
    }

    public ChoosePeriodView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ChoosePeriodView build(Context context) {
        ChoosePeriodView_ instance = new ChoosePeriodView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_choose_period, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier is static, so this view's notifier is swapped in just long enough for
        // the registration to land on it, and the previous notifier is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override

    public <T extends View> T internalFindViewById(int id) {

        return (T) findViewById(id);

    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup may return null when the layout lacks that id; loopView is assigned as is,
        // and the buttons get listeners only when found.
        loopView = ((LoopView) hasViews.internalFindViewById(R.id.loopview));
        View view_confirm = hasViews.internalFindViewById(R.id.confirm);
        View view_cancel = hasViews.internalFindViewById(R.id.cancel);
        if (view_confirm!= null) {
            view_confirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChoosePeriodView_.this.onConfirmClick();
                }

            }
            );
        }

        if (view_cancel!= null) {
            view_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChoosePeriodView_.this.onCancelClick();
                }

            }
            );
        }

    }

}
