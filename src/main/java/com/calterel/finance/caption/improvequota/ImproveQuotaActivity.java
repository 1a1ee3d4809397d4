/*
 * Shows three quota amounts passed in as extras, plus a ring chart that splits the event and
 * reward amounts into percentages; the chart animation restarts on every resume.
 */
package com.calterel.finance.caption.improvequota;

import android.widget.TextView;

import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.widget.CycleView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity
public class ImproveQuotaActivity extends BaseActivity {
    @Extra
    long rewardLine;
    @Extra
    long eventLine;
    @Extra
    long loanLine;
    @ViewById
    CycleView cycleView;
    @ViewById
    TextView loanValueView;
    @ViewById
    TextView rewardQuotaView;
    @ViewById
    TextView truckQuotaView;

    @AfterViews
    protected void setupViews() {
        initImmersionBar();
        // The chart is skipped when both amounts are zero, which keeps the divisor from being
        // zero. For example 300 and 100 give 75 and 25, while 1 and 2 give 33 and 66 because
        // integer division truncates.
        if (!(eventLine == 0 && rewardLine == 0)) {
            int firstpart = (int) (eventLine * 100 / (eventLine + rewardLine));
            int secondpart = (int) (rewardLine * 100 / (eventLine + rewardLine));
            cycleView.setFirstPart(firstpart);
            cycleView.setSecondPart(secondpart);
        }
        // Concatenating with an empty string turns each long into its decimal text.
        truckQuotaView.setText(eventLine + "");
        rewardQuotaView.setText(rewardLine + "");
        loanValueView.setText(loanLine + "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume comes after onCreate's view setup, so cycleView is already bound here.
        cycleView.startAnimation();
    }
}
