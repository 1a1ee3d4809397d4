/*
 * Bank picker: loads the bank list from the server into a BankListAdapter, with the row at the
 * passed-in selectedPosition checked. Tapping a row returns that bank's name, code and position to
 * the caller as RESULT_OK extras and closes the screen.
 */
package com.calterel.finance.caption.bankcard.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.finance.common.network.ApiServiceFactory;
import com.finance.common.network.ResponseCallback;
import com.finance.common.network.response.ResponseData;
import com.finance.common.ui.SpaceItemDecoration;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.widget.TitleBarView;
import com.finance.common.util.RxUtils;
import com.calterel.finance.caption.bankcard.adapter.BankListAdapter;
import com.calterel.finance.caption.common.api.BankCardService;
import com.calterel.finance.caption.common.bean.BankBean;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import rx.Observable;

@EActivity
public class ChooseBankActivity extends BaseActivity {

    /**
     * The caller's last chosen position is passed on to the adapter so that row shows a check
     * mark.
     */
    @Extra
    int selectedPosition;

    @ViewById
    TitleBarView titleBar;
    @ViewById
    RecyclerView recyclerView;

    private BankCardService bankService;
    private BankListAdapter bankAdapter;

    @AfterViews
    void initViews() {
        initImmersionBar();
        LinearLayoutManager layoutManager = new LinearLayoutManager(ChooseBankActivity.this,
                LinearLayoutManager.VERTICAL, false);
        // A fresh adapter is created on each initViews, and its list stays empty until loadBanks
        // succeeds.
        bankAdapter = new BankListAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(bankAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(1.0F));
        bankAdapter.setOnItemClickListener(new BankListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedPosition=position;
                // The bank is read from the adapter's own list, so the position is an index into
                // the same data that is displayed.
                BankBean bean = bankAdapter.getBankList().get(position);

                Intent intent = new Intent();
                intent.putExtra("name", bean.getName());
                intent.putExtra("code", bean.getCode());
                // The position is sent as a string. BankCardActivity reads the "name", "code" and
                // "position" keys and converts this one back to an int.
                intent.putExtra("position", "" + position);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        loadBanks();
    }

    private void loadBanks() {
        // The service is created on the first call and reused after that.
        if (bankService == null) {
            bankService = ApiServiceFactory.getService(BankCardService.class);
        }

        Observable<ResponseData<List<BankBean>>> observable =
                bankService.listBanks();

        RxUtils.bindActivityResponse(observable, this).subscribe(new ResponseCallback<ResponseData<List<BankBean>>>(this) {
            @Override
            protected void onSuccess(ResponseData<List<BankBean>> data) {
                // A null response or null data leaves the adapter as it is. An empty list is also
                // ignored by setBankList.
                if (data != null && data.getData() != null) {
                    List<BankBean> bankList = data.getData();
                    bankAdapter.setBankList(bankList, selectedPosition);
                }
            }
        });
    }
}
