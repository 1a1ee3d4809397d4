/*
 * Lets the user create a contract, or edit one passed in as contractDetail, from a name, a start
 * and end date and up to 20 uploaded contract pictures. The view setup in initViews builds the
 * picture popup, the two date pickers and the submit-button binding, then prefills the fields in
 * edit mode. Pictures come back from the camera, the album or a preview screen through
 * onActivityResult, are uploaded one at a time, and their URLs collect in picUploadView.
 * onSubmitClick validates the fields in a fixed order, then sends either an update or a create
 * request built from the same parameter map.
 */
package com.calterel.finance.caption.createtask.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.finance.common.network.ApiServiceFactory;
import com.finance.common.network.ResponseCallback;
import com.finance.common.network.response.ResponseData;
import com.finance.common.data.bean.BaseBean;
import com.finance.common.ui.activity.DisBigPicActivity;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.widget.FinanceButton;
import com.finance.common.ui.widget.TextWithEditViewGroup;
import com.finance.common.ui.widget.TextWithTakePicViewGroup;
import com.finance.common.ui.widget.popupwin.ChooseDateView;
import com.finance.common.ui.widget.popupwin.ImageMenuPopup;
import com.finance.common.ui.widget.popupwin.MenuPopupWindow;
import com.finance.common.ui.widget.popupwin.UploadMutiPicView;
import com.finance.common.util.DateUtils;
import com.finance.common.util.KeyboardUtils;
import com.finance.common.util.RxUtils;
import com.finance.common.util.StringUtils;
import com.finance.common.util.ToastUtils;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.image.upload.core.ImageUploader;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.api.ContractService;
import com.calterel.finance.caption.common.bean.ContractDetailBean;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.common.support.TimeUtils;
import com.calterel.finance.caption.common.ui.widget.ChooseDateMenu;
import com.calterel.finance.caption.taskmanage.ui.AddTaskActivity_;
import com.calterel.common.util.UriPathUtils;
import com.nortevex.driver.camera.CameraUIConfig;
import com.nortevex.driver.camera.ui.CameraActivity;
import com.nortevex.driver.camera.util.ResultDelivery;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func3;

/**
 * Views, extras and result handlers are bound by the CreateTaskActivity_ subclass, which is the
 * class that must actually be started.
 */
@EActivity
public class CreateTaskActivity extends BaseActivity {

    @ViewById
    TextWithTakePicViewGroup picGroup;
    @ViewById
    ChooseDateMenu dateMenu;
    @ViewById
    FinanceButton submitButton;
    @ViewById
    TextWithEditViewGroup nameInput;

    /**
     * Popup holding picUploadView; created once in initPicGrid, whose null check keeps later calls
     * from rebuilding it and losing the picture list.
     */
    MenuPopupWindow bottomPopup;
    ChooseDateView startDateView;
    ChooseDateView endDateView;

    /**
     * Created lazily by whichever submit path runs first, then reused.
     */
    ContractService contractApi;

    Context context;
    String[] menuItems;
    /**
     * Owns the list of uploaded picture URLs that is sent as contractUrls; null only until
     * initPicGrid runs.
     */
    UploadMutiPicView picUploadView;

    @ViewById
    RelativeLayout rootView;

    @Extra
    String contractId;

    /**
     * Non-null puts the screen in edit mode: fields are prefilled and submit sends an update
     * instead of a create.
     */
    @Extra
    ContractDetailBean contractDetail;

    /**
     * These codes must match the cases in CreateTaskActivity_.onActivityResult.
     */
    private final int requestCamera = 100;
    private final int requestAlbum = 101;
    private final int requestPreview = 102;
    private final int maxPicCount = 20;


    private MenuPopupWindow startDatePopup;
    private MenuPopupWindow endDatePopup;

    /**
     * Checks run in order and the first failure shows its toast and stops, e.g. an end date
     * already past server time is reported even if the name is also empty. Both dates are parsed
     * to milliseconds, so an equal start and end gives startTime >= endTime and the time-choice
     * error.
     */
    @Click
    protected void onSubmitClick() {
        if (dateMenu.isUnselected(0)) {
            ToastUtils.showToast(getString(R.string.please_select_contract_start_time));
        } else if (dateMenu.isUnselected(1)) {
            ToastUtils.showToast(getString(R.string.please_select_contract_end_time));
        } else {
            long startTime = DateUtils.parseDate(dateMenu.getValue(0));
            long endTime = DateUtils.parseDate(dateMenu.getValue(1));
            if (TimeUtils.getServerTimeMillis() >= endTime) {
                ToastUtils.showToast(getString(R.string.contract_endtime_cannot_less_currenttime));
            } else if (startTime >= endTime) {
                ToastUtils.showToast(getString(R.string.contract_time_choose_error));
            } else if (nameInput.getEditTextString().isEmpty()) {
                ToastUtils.showToast(getString(R.string.please_write_contract_name));
            } else if (picUploadView != null && picUploadView.getImageList().size() == 0) {
                ToastUtils.showToast(getString(R.string.please_upload_contact));
            } else if (contractDetail != null) {
                submitModify();
            } else {
                submitCreate();
            }
        }
    }

    /**
     * Shared by create and edit; picUploadView must already exist because its image list is read
     * without a null check.
     */
    private ArrayMap<String, Object> buildParams() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("carteamId", AppPrefs.getCarteamId());
        params.put("name", nameInput.getEditTextString());
        params.put("contractBeginDate", dateMenu.getValue(0));
        params.put("contractEndDate", dateMenu.getValue(1));
        params.put("contractUrls", picUploadView.getImageList());
        return params;
    }

    /**
     * Same fields as create plus contractId; on success the screen just closes.
     */
    private void submitModify() {
        ArrayMap<String, Object> params = buildParams();
        params.put("contractId", contractId);

        if (contractApi == null) {
            contractApi = ApiServiceFactory.getService(ContractService.class);
        }
        RxUtils.bindActivityResponse(contractApi.updateContract(params), (BaseActivity) context)
                .subscribe(new ResponseCallback<ResponseData<BaseBean>>((BaseActivity) context) {
                    @Override
                    protected void onSuccess(ResponseData<BaseBean> baseBeanResponseData) {
                        CreateTaskActivity.this.finish();
                    }
                });
    }

    /**
     * On success the response data is the new contract's id, which is handed to the add-task
     * screen with isFromCreateTask set before this screen closes.
     */
    private void submitCreate() {
        if (contractApi == null) {
            contractApi = ApiServiceFactory.getService(ContractService.class);
        }
        ArrayMap<String, Object> params = buildParams();
        RxUtils.bindActivityResponse(contractApi.createContract(params), (BaseActivity) context)
                .subscribe(new ResponseCallback<ResponseData<String>>((BaseActivity) context) {
                    @Override
                    protected void onSuccess(ResponseData<String> resp) {
                        AddTaskActivity_.intentBuilder(CreateTaskActivity.this)
                                .contractId(resp.getData())
                                .isFromCreateTask(true)
                                .start();
                        CreateTaskActivity.this.finish();
                    }
                });
    }

    @Click
    protected void onPicClick() {
        // Hides the keyboard first so it does not cover the picture popup.
        KeyboardUtils.hideKeyboard(context, rootView);
        bottomPopup.show();
    }

    /**
     * Each date field has its own picker and popup; dateMenu slot 0 is the start date and slot 1
     * the end date.
     */
    private void initDatePickers() {
        startDateView = new ChooseDateView(this);
        startDateView.reset();
        startDateView.setOnConfirmClickListener(new ChooseDateView.OnConfirmClickListener() {
            @Override
            public void onResult(int tag, String timeResult) {
                // Only a tag of 0 writes the picked text into the field; any other tag just closes
                // the popup.
                if (tag == 0) {
                    dateMenu.setValue(0, timeResult);
                }
                startDatePopup.dismiss();
            }
        });
        startDatePopup = new MenuPopupWindow(this, rootView, startDateView, startDateView.getContentView());


        endDateView = new ChooseDateView(this);
        endDateView.reset();
        endDateView.setOnConfirmClickListener(new ChooseDateView.OnConfirmClickListener() {
            @Override
            public void onResult(int tag, String timeResult) {
                if (tag == 0) {
                    dateMenu.setValue(1, timeResult);
                }
                endDatePopup.dismiss();

            }
        });
        endDatePopup = new MenuPopupWindow(this, rootView, endDateView, endDateView.getContentView());

        // The first listener serves the start-date item and the second the end-date item.
        dateMenu.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDatePopup.show();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endDatePopup.show();
            }
        });
    }

    /**
     * combineLatest emits only after all three text sources have emitted, then again on any change
     * to the name or either date text.
     */
    private void bindSubmitState() {
        Observable.combineLatest(RxTextView.textChanges(nameInput.getEditText()),
                RxTextView.textChanges(dateMenu.getValueView(0)),
                RxTextView.textChanges(dateMenu.getValueView(1)), new Func3<CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence nameChar, CharSequence startTime, CharSequence endDateChar) {
                        // Disabled only while name, both dates and pictures are all still empty
                        boolean enable = true;
                        if (nameChar.toString().length() <= 0
                                && dateMenu.isUnselected(0)
                                && dateMenu.isUnselected(1)
                                && (picUploadView == null || picUploadView.getImageList().size() <= 0)) {
                            enable = false;
                        }

                        return enable;
                    }
                }).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                setSubmitEnabled((Boolean) o);
            }

            public void setSubmitEnabled(Boolean enabled) {
                if (enabled) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }


        });
    }

    /**
     * In edit mode the picker wheels are moved to the saved dates as well as the displayed values,
     * and the thumbnail shows the first saved image with the image count. It runs after
     * bindSubmitState, so the final setEnabled(false) leaves the button disabled until a later
     * change re-enables it.
     */
    private void fillContractData() {
        if (contractDetail != null) {
            dateMenu.setValue(0, contractDetail.getBeginDate());
            startDateView.setCurrentItem(contractDetail.getBeginDate());
            dateMenu.setValue(1, contractDetail.getEndDate());
            endDateView.setCurrentItem(contractDetail.getEndDate());
            nameInput.setCenterText(contractDetail.getName());


            if (contractDetail.getContractImages() != null && contractDetail.getContractImages().size() > 0) {
                picGroup.setImage(contractDetail.getContractImages().get(0));
                picGroup.setIndexImage(contractDetail.getContractImages().size());
                picUploadView.addImages(contractDetail.getContractImages());
            }
            submitButton.setText(getString(R.string.save_modify));
            submitButton.setEnabled(false);
        }
    }

    /**
     * Order matters: initPicGrid must run before bindSubmitState and fillContractData, and
     * initDatePickers before fillContractData, since those read picUploadView and the picker
     * views.
     */
    @AfterViews
    protected void initViews() {
        context = this;
        initImmersionBar();
        menuItems = new String[]{getString(R.string.take_piction), getString(R.string.choose_from_album)};
        initPicGrid();
        initDatePickers();
        bindSubmitState();

        fillContractData();
    }


    /**
     * A loading indicator covers the upload; on success the returned URL is appended to the
     * picture list, and on failure nothing is added.
     */
    private void uploadPic(String path) {
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showToast(getString(R.string.pic_path_empty));
        } else {
            ImageUploader.upload(this, path, "finance_image", new ImageUploader.UploadCallback() {
                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onSuccess(String url) {
                    hideLoading();
                    picUploadView.addImage(url);
                }

                @Override
                public void onFailure() {
                    hideLoading();
                }

                @Override
                public void onProgress(float v) {
                }
            });
        }
    }

    private void openCamera() {
        Intent intent = new Intent(context, CameraActivity.class);
        CameraUIConfig config = new CameraUIConfig();
        intent.putExtra("camera_ui_config", config);
        startActivityForResult(intent, requestCamera);
    }

    /**
     * Items are matched by their text against the string resources, not by position.
     */
    private void showPicChooser() {
        ImageMenuPopup menu = new ImageMenuPopup(context, rootView);
        menu.setItems(menuItems);
        menu.setItemClickListener(new ImageMenuPopup.MenuItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (menuItems[position].equals(getString(R.string.take_piction))) {
                    openCamera();
                } else if (menuItems[position].equals(getString(R.string.choose_from_album))) {
                    ResultDelivery.openAlbum(context, requestAlbum);
                }
            }
        });
        menu.show();
    }


    private void initPicGrid() {
        if (bottomPopup == null) {
            picUploadView = new UploadMutiPicView(context);
            picUploadView.setPopTitle(getString(R.string.upload_task_contact));
            picUploadView.setBottomText(String.format(getString(R.string.upload_pic_bottom_hint), maxPicCount));
            // The cell at position equal to the image count is the one after the last image and
            // opens the chooser, e.g. with 3 images positions 0 to 2 open a preview and position 3
            // opens the chooser. A preview gets every URL plus the tapped index and shows a delete
            // button.
            picUploadView.setGridView(maxPicCount, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == picUploadView.getImageList().size()) {
                        showPicChooser();
                    } else {
                        Intent intent = new Intent(context, DisBigPicActivity.class);
                        String[] pics = new String[picUploadView.getImageList().size()];
                        picUploadView.getImageList().toArray(pics);
                        intent.putExtra("image", pics);
                        intent.putExtra("select_index", position);
                        intent.putExtra("show_delete_button", true);
                        startActivityForResult(intent, requestPreview);
                    }
                }
            });
            // The first listener closes the popup and refreshes the thumbnail from the first image
            // and the count, or resets it when the list is empty; the second only closes the
            // popup.
            picUploadView.setOnBottomClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomPopup.dismiss();
                    if(picUploadView.getImageList().size()>0) {
                        picGroup.setImage(picUploadView.getImageList().get(0));
                        picGroup.setIndexImage(picUploadView.getImageList().size());
                    }else {
                        picGroup.resetImage();
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomPopup.dismiss();
                }
            });

            bottomPopup = new MenuPopupWindow(context, rootView, picUploadView, picUploadView.findViewById(R.id.bottom_content));
        }
    }

    @OnActivityResult(requestCamera)
    protected void onCameraResult(int resultCode, Intent data) {
        // The button is enabled as soon as the photo returns, before its upload finishes.
        if (resultCode == RESULT_OK) {
            uploadPic(data.getStringExtra("img_local_path"));
            submitButton.setEnabled(true);
        }
    }

    @OnActivityResult(requestAlbum)
    protected void onAlbumResult(int resultCode, Intent data) {
        // The album result is a content URI, which is turned into a file path before uploading.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            uploadPic(UriPathUtils.getPath(context, data.getData()));
            submitButton.setEnabled(true);
        }
    }


    @OnActivityResult(requestPreview)
    protected void onPreviewResult(int resultCode, Intent data) {
        handlePreviewResult(resultCode, data);
    }

    /**
     * A non-empty image extra is taken as a delete from the preview, and the picture at the
     * returned index (0 if absent) is removed; the button is re-enabled only if pictures remain.
     */
    private void handlePreviewResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && !StringUtils.isEmpty(data.getStringExtra("image"))) {
            int selectIndex = data.getIntExtra("select_index", 0);
            picUploadView.removeImage(selectIndex);
            if(picUploadView.getImageList().size()>0){
                submitButton.setEnabled(true);
            }
        }
    }

}
