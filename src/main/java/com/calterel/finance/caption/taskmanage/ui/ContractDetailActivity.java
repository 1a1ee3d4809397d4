/*
 * Shows one contract fetched from the server: its name, date range, first image and one row per
 * task line. It also lets the user add or open lines, edit the contract or delete it.
 * fetchContract runs on every onStart and again when a screen started with request code 100
 * returns, and bindContract redraws everything from the response. The title bar's right button
 * opens a delete dialog when the status hint is visible, and otherwise a drop menu offering delete
 * and edit; a successful delete closes the screen.
 */
package com.calterel.finance.caption.taskmanage.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.common.data.bean.BaseBean;
import com.finance.common.network.ApiServiceFactory;
import com.finance.common.network.ResponseCallback;
import com.finance.common.network.response.ResponseData;
import com.finance.common.ui.activity.DisBigPicActivity;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.widget.CommonViewGroup;
import com.finance.common.ui.widget.TextWithTakePicViewGroup;
import com.finance.common.ui.widget.TitleBarView;
import com.finance.common.ui.widget.dialog.ConfirmDialog;
import com.finance.common.util.RxUtils;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.api.ContractService;
import com.calterel.finance.caption.common.bean.ContractDetailBean;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.common.ui.dropmenupop.DropMenuPopup;
import com.calterel.finance.caption.common.ui.dropmenupop.DropMenuView;
import com.calterel.finance.caption.common.ui.dropmenupop.DropMenuView_;
import com.calterel.finance.caption.createtask.ui.CreateTaskActivity_;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 合同详情
 */
@EActivity
public class ContractDetailActivity extends BaseActivity {

    @ViewById
    LinearLayout linesContainer;
    @ViewById
    TitleBarView titleBar;
    @ViewById
    CommonViewGroup contractNameView;
    @ViewById
    CommonViewGroup contractTimeView;
    @ViewById
    TextWithTakePicViewGroup takePicView;
    @ViewById
    RelativeLayout addLineLayout;
    @ViewById
    TextView addLineTv;
    @ViewById
    TextView hintText;

    /**
     * Id of the contract to show; used for the detail fetch and the delete request, and passed on
     * to every child screen.
     */
    @Extra
    String contractId;

    /**
     * Created on first use in toggleDropMenu and reused afterwards.
     */
    DropMenuPopup dropMenuPopup;
    /**
     * Set to this activity in initViews; the dialog, the menu and the delete request use it.
     */
    private Context context;
    /**
     * Last bound detail; handed to the edit screen so it can prefill the contract.
     */
    private ContractDetailBean contract;
    private ContractService service;
    /**
     * Parallel arrays: index 0 is delete and index 1 is edit, matching the positions handled in
     * buildDropMenu.
     */
    int[] menuIcons = new int[]{R.drawable.icon_cert_del, R.drawable.icon_cert_edit};
    int[] menuTitles = new int[]{R.string.delete, R.string.edit};
    /**
     * Every child screen is started with this code, and a result carrying it triggers a reload.
     */
    final int requestCode = 100;

    /**
     * Reloads whatever the result code is, so a cancelled child screen also refreshes the detail.
     */
    @OnActivityResult(requestCode)
    protected void reloadDetail() {
        fetchContract();
    }

    /**
     * The hint's visibility serves as the contract state flag: bindContract shows it only for
     * status 40.
     */
    private boolean isHintVisible() {
        return hintText.getVisibility() == View.VISIBLE;
    }

    @Click
    protected void onAddLineClick() {
        // Opens the add-line screen for this contract; the detail reloads when that screen
        // returns.
        AddTaskActivity_.intentBuilder(this).contractId(contractId).startForResult(requestCode);
    }

    private void showDeleteDialog() {
        ConfirmDialog deleteDialog = new ConfirmDialog(context);
        deleteDialog.setTitle(getString(R.string.delete_contract_content));
        deleteDialog.setButtonTexts(getString(R.string.cancel), getString(R.string.confirm_delete));
        // Deletion happens only on confirm; cancel just closes the dialog.
        deleteDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                deleteContract();
            }

            @Override
            public void onCancel(ConfirmDialog dialog) {

            }
        });
        deleteDialog.show();
    }

    private DropMenuView buildDropMenu() {
        // Labels are resolved from menuTitles so they line up with menuIcons by index.
        DropMenuView menuView = DropMenuView_.create(context);
        String[] texts = new String[]{
                getString(menuTitles[0]),
                getString(menuTitles[1])};
        menuView.setMenu(menuIcons, texts);
        menuView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) { //删除
                    showDeleteDialog();
                } else if (position == 1) { //编辑合同
                    CreateTaskActivity_.createIntentBuilder(ContractDetailActivity.this).contractId(contractId).contractDetail(contract).startForResult(requestCode);
                }

                // Dismisses the popup after either choice; a row can only be clicked once
                // toggleDropMenu has created dropMenuPopup.
                dropMenuPopup.dismiss();
            }
        });
        return menuView;
    }


    private void toggleDropMenu() {
        if (dropMenuPopup == null) {
            DropMenuView menuView = buildDropMenu();
            // The popup is anchored to the title bar's right image.
            View anchor = titleBar.findViewById(R.id.right_img);

            dropMenuPopup = new DropMenuPopup(this, anchor, menuView,
                    menuView.getContentView());
        }
        dropMenuPopup.show();
    }

    private void bindContract(final ContractDetailBean detail) {
        if (detail != null) {
            contract = detail;
            // Dates arrive as dashed strings. Each dash inside a date becomes a dot and the two
            // dates are joined by a dash, so yyyy-MM-dd and yyyy-MM-dd become
            // yyyy.MM.dd-yyyy.MM.dd.
            contractTimeView.setRightText(detail.getBeginDate().replace("-", ".") + "-" + detail.getEndDate().replace("-", "."));
            contractNameView.setRightText(detail.getName());

            // Only the first image is shown inline. Tapping it opens the full image list in the
            // big-picture screen with its delete button hidden; with no images, no click listener
            // is set.
            if (detail.getContractImages() != null && detail.getContractImages().size() > 0) {
                takePicView.setImage(detail.getContractImages().get(0));
                takePicView.setOnImageClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ContractDetailActivity.this, DisBigPicActivity.class);
                        intent.putStringArrayListExtra("image", (ArrayList<String>) detail.getContractImages());
                        intent.putExtra("show_delete_button", false);
                        startActivity(intent);
                    }
                });
            }

            // Cleared first so a reload after returning from a child screen does not duplicate
            // rows.
            linesContainer.removeAllViews();
            if (detail.getTasksInfo() != null && detail.getTasksInfo().size() > 0) {
                for (int i = 0; i < detail.getTasksInfo().size(); i++) {
                    final ContractDetailBean.TasksInfoBean bean = detail.getTasksInfo().get(i);
                    ContractLineItem lineItem = ContractLineItem_.build(this);
                    lineItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // isOutOfDate is read when the row is tapped, so it follows the most
                            // recently bound status.
                            AddTaskActivity_.intentBuilder(context).isOutOfDate(isHintVisible()).contractId(contractId).taskId(bean.getTaskId()).startForResult(requestCode);
                        }
                    });
                    lineItem.setData(bean.getTaskName(), bean.getWarehouseName(), bean.getPointsNum());
                    linesContainer.addView(lineItem);
                }
            }

            // Status 40 disables adding lines, shows the hint and turns the right button into a
            // delete text. Any other status re-enables adding and shows the more icon.
            if (detail.getStatus() == 40) {
                setAddLineEnabled(false);
                hintText.setVisibility(View.VISIBLE);
                titleBar.setRightText(getString(R.string.delete));
            } else {
                setAddLineEnabled(true);
                hintText.setVisibility(View.GONE);
                titleBar.setRightImage(R.drawable.icon_cert_more);

            }
        }
    }

    private void deleteContract() {
        if (service == null) {
            service = ApiServiceFactory.getService(ContractService.class);
        }
        // Uses the stored team id; the screen closes only on a successful response.
        RxUtils.bindActivityResponse(service.deleteContract(AppPrefs.getCarteamId(), contractId), (BaseActivity) context).subscribe(new ResponseCallback<ResponseData<BaseBean>>((BaseActivity) context) {
            @Override
            protected void onSuccess(ResponseData<BaseBean> responseData) {
                finish();
            }
        });
    }

    private void fetchContract() {
        if (service == null) {
            service = ApiServiceFactory.getService(ContractService.class);
        }
        RxUtils.bindActivityResponse(service.getContractDetail(contractId), this).subscribe(new ResponseCallback<ResponseData<ContractDetailBean>>(this) {
            @Override
            protected void onSuccess(ResponseData<ContractDetailBean> contractDetailBeanResponseData) {
                // A null data field still reaches bindContract, which then does nothing.
                if (contractDetailBeanResponseData != null) {
                    ContractDetailBean detail = contractDetailBeanResponseData.getData();
                    bindContract(detail);
                }
            }
        });
    }


    /**
     * The enabled flag decides whether the add-line click can fire; the text colour and left icon
     * are swapped to match it.
     */
    private void setAddLineEnabled(boolean enabled) {
        addLineLayout.setEnabled(enabled);
        if (enabled) {
            addLineTv.setTextColor(getResources().getColor(R.color.common_blue_color));
            addLineTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ico_cert_add_enable), null, null, null);
        } else {
            addLineTv.setTextColor(getResources().getColor(R.color.common_plus_color));
            addLineTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ico_cert_add_disable), null, null, null);
        }
    }

    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isHintVisible()) { //提示可见时，直接删除合同
                showDeleteDialog();
            } else {
                toggleDropMenu();
            }
        }
    };

    @AfterViews
    protected void initViews() {
        initImmersionBar();
        context = this;
        takePicView.setEnabled(false);
        titleBar.setOnRightClickListener(rightClickListener);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Fetches on every start, so returning to this screen always shows the current server
        // data.
        fetchContract();
    }
}
