/*
 * Lets the user enter how many cars they own and attach driver-license photos, then sends both as
 * a certification request with carteamType 2. initViews builds the multi-picture popup and
 * pre-fills the form from the authDetail argument. It then either locks the form (status 0 or 1)
 * or wires up the text, click and keyboard listeners. Photos come from the camera or the album
 * through startActivityForResult and are uploaded with ImageUploader; the returned URLs are kept
 * in picUploadView, the list that validation, preview and submission all read. Submitting takes
 * two steps: trySubmit validates and hands uploadCallback to QualifyVerifyActivity, and the
 * request is sent only when that callback's onUploaded runs.
 */
package com.calterel.finance.caption.qualifyverify.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.common.data.bean.BaseBean;
import com.finance.common.network.ApiServiceFactory;
import com.finance.common.network.ResponseCallback;
import com.finance.common.network.response.ResponseData;
import com.finance.common.ui.activity.DisBigPicActivity;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.base.BaseFragment;
import com.finance.common.ui.widget.FinanceButton;
import com.finance.common.ui.widget.TextWithEditViewGroup;
import com.finance.common.ui.widget.TextWithTakePicViewGroup;
import com.finance.common.ui.widget.popupwin.ImageMenuPopup;
import com.finance.common.ui.widget.popupwin.MenuPopupWindow;
import com.finance.common.ui.widget.popupwin.UploadMutiPicView;
import com.finance.common.util.KeyboardUtils;
import com.finance.common.util.RxUtils;
import com.finance.common.util.StringUtils;
import com.finance.common.util.ToastUtils;
import com.gyf.barlibrary.OnKeyboardListener;
import com.image.upload.core.ImageUploader;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.calterel.common.util.UriPathUtils;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.api.CaptainAuthService;
import com.calterel.finance.caption.common.bean.AuthDetailBean;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.qualifyverify.model.UploadCallback;
import com.nortevex.driver.camera.CameraUIConfig;
import com.nortevex.driver.camera.ui.CameraActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;

@EFragment(R.layout.fragment_person_carteam)
public class QualifyCarteamFragment extends BaseFragment {
    /**
     * Read from the fragment arguments under "authDetailBean" during onCreate; stays null when
     * that key is absent, and both readers, fillFromAuthDetail and isPendingReview, check for null
     * first.
     */
    @FragmentArg("authDetailBean")
    AuthDetailBean authDetail;

    /**
     * These view fields are assigned in QualifyCarteamFragmentBinding.onViewChanged before
     * initViews runs, and set back to null in its onDestroyView.
     */
    @ViewById(R.id.frag_root_view)
    RelativeLayout rootView;
    @ViewById(R.id.tv_required_tip)
    TextView tipView;
    @ViewById(R.id.own_car)
    TextWithEditViewGroup ownCarInput;
    @ViewById(R.id.driver_license)
    TextWithTakePicViewGroup driverLicenseInput;
    @ViewById(R.id.submit_btn)
    FinanceButton submitButton;

    private ImageMenuPopup licensePopup;
    /**
     * Popup that shows picUploadView; initUploadView creates it and uses it as the guard, so
     * picUploadView and this popup are created together, only once.
     */
    MenuPopupWindow bottomPopup;
    /**
     * Holds the uploaded image URLs in order; index 0 is the thumbnail shown in
     * driverLicenseInput, and its size is the count that validateInput compares with the car
     * number.
     */
    UploadMutiPicView picUploadView;

    private Context context;

    /**
     * Two labels, take-photo then choose-from-album; showPicSourcePopup picks the action by
     * comparing the clicked label with the same strings.
     */
    private String[] pickOptions;
    /**
     * True when the saved certification status is 0 or 1; set in initViews before
     * fillFromAuthDetail reads it.
     */
    private boolean readOnly;
    /**
     * Images of the saved certification; used only for pre-filling and for the read-only preview,
     * while new uploads go to picUploadView instead.
     */
    private List<AuthDetailBean.CertificationBean.DriverLicenseImagesBean> driverLicenseImages;
    private CaptainAuthService qualifyService;

    /**
     * Limit passed to the picture grid and formatted into the bottom hint text.
     */
    private final int maxPicCount = 20;

    /**
     * These request codes match the literal cases 100, 101 and 102 in
     * QualifyCarteamFragmentBinding.onActivityResult, so both must change together.
     */
    private final int takePhotoRequestCode = 100;
    private final int pickAlbumRequestCode = 101;
    private final int previewRequestCode = 102;

    /**
     * Given to QualifyVerifyActivity by trySubmit; the form is sent only when the activity calls
     * onUploaded.
     */
    private UploadCallback uploadCallback = new UploadCallback() {
        @Override
        public void onUploaded() {
            submitCarteamInfo();
        }
    };

    /**
     * Called only when the form is editable.
     */
    private void bindRxListeners() {

        // Submit is enabled when the car field has text or at least one image is uploaded; e.g.
        // empty text with 2 images keeps it enabled. RxBinding's textChanges also emits the
        // current text on subscribe, so the button state is set at once.
        RxTextView.textChanges(ownCarInput.getEditText())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        updateSubmitState(charSequence);
                    }

                    public void updateSubmitState(CharSequence charSequence) {
                        if (charSequence.length() <= 0 && picUploadView.getImageList().size() <= 0) {
                            submitButton.setEnabled(false);
                        } else {
                            submitButton.setEnabled(true);
                        }
                    }
                });

        // throttleFirst handles the first tap and drops any further taps within the next 2
        // seconds, so a quick double tap runs trySubmit once.
        RxView.clicks(submitButton)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        trySubmit();
                    }
                });
    }

    /**
     * Does not send anything itself; submitCarteamInfo runs later, when the activity invokes the
     * callback registered here.
     */
    private void trySubmit() {
        if (validateInput()) {
            ((QualifyVerifyActivity) getActivity()).setUploadCallback(uploadCallback);
        }
    }

    /**
     * The service is created on first use and then reused for later submissions.
     */
    private void submitCarteamInfo() {
        if (qualifyService == null) {
            qualifyService = ApiServiceFactory.getService(CaptainAuthService.class);
        }

        ArrayMap<String, Object> paramMap = new ArrayMap<>();
        paramMap.put("userId", AppPrefs.getUserId());
        paramMap.put("carteamType", 2);
        // Parses the same field text that validateInput already checked was non-empty and
        // non-zero.
        paramMap.put("carNum", Integer.parseInt(ownCarInput.getEditText().getText().toString()));
        // The URL list from picUploadView is sent as is, one entry per uploaded license image.
        paramMap.put("driverLicenses", picUploadView.getImageList());

        // The request is bound to the host activity; on success a toast is shown and the activity
        // finishes, and other outcomes are left to ResponseCallback.
        RxUtils.bindActivityResponse(qualifyService.submitCertification(paramMap), (BaseActivity) getActivity())
                .subscribe(new ResponseCallback<ResponseData<BaseBean>>((BaseActivity) getActivity()) {
                    @Override
                    protected void onSuccess(ResponseData<BaseBean> data) {
                        ToastUtils.showToast(getString(R.string.qualify_upload_success));
                        getActivity().finish();
                    }
                });
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: empty count,
     * count of zero, no license image, then count not equal to the number of uploaded images. E.g.
     * "3" with 2 images fails the last check, while "2" with 2 images returns true.
     */
    private boolean validateInput() {
        String inputCar = ownCarInput.getEditText().getText().toString();

        if (TextUtils.isEmpty(inputCar)) {
            ToastUtils.showToast(getString(R.string.please_input_car_num));
        } else if (Integer.parseInt(ownCarInput.getEditText().getText().toString()) == 0) {
            ToastUtils.showToast(getString(R.string.own_car_num_error));
        } else if (!driverLicenseInput.isImageSet()) {
            ToastUtils.showToast(getString(R.string.please_upload_driver_license));
        } else if (Integer.parseInt(ownCarInput.getEditText().getText().toString()) !=
                picUploadView.getImageList().size()) {
            ToastUtils.showToast(R.string.car_num_error);
        } else {
            return true;
        }
        return false;
    }


    /**
     * Order matters: readOnly must be set before fillFromAuthDetail reads it, and initUploadView
     * must create picUploadView before fillFromAuthDetail adds saved images to it.
     */
    @AfterViews
    protected void initViews() {
        context = getContext();
        pickOptions = new String[]{getString(R.string.take_piction), getString(R.string.choose_from_album)};

        driverLicenseInput.setOnImageClickListener(picClickListener);
        readOnly = isPendingReview();
        initUploadView();
        fillFromAuthDetail();
    }

    /**
     * Pre-fills only when the saved carteamType is 2: the car count, every saved image URL, and a
     * thumbnail of the first URL with the total count, when that URL is not empty.
     */
    private void fillFromAuthDetail() {

        if (authDetail != null) {
            if (authDetail.getCertification() != null) {
                int carteamType = authDetail.getCertification().getCarteamType();
                if (carteamType == 2) {
                    ownCarInput.getEditText().setText(String.valueOf(authDetail.getCertification().getCarNum()));
                    driverLicenseImages = authDetail.getCertification().getDriverLicenseImages();
                    if (driverLicenseImages != null && driverLicenseImages.size() > 0) {
                        for (int i = 0; i < driverLicenseImages.size(); i++) {
                            picUploadView.addImage(driverLicenseImages.get(i).getImageUrl());
                        }
                        if (!StringUtils.isEmpty(driverLicenseImages.get(0).getImageUrl())) {
                            driverLicenseInput.setImage(driverLicenseImages.get(0).getImageUrl());
                            driverLicenseInput.setIndexImage(driverLicenseImages.size());
                        }
                    }
                }
            }
        }

        // In read-only mode the submit button is hidden and the input disabled, and
        // bindRxListeners is never called, so no text or click listener exists.
        if (readOnly) {
            submitButton.setVisibility(View.GONE);
            ownCarInput.setViewEnabled(false);
        } else {
            bindRxListeners();
            ((BaseActivity) getActivity()).immersionBar.setOnKeyboardListener(new OnKeyboardListener() {
                @Override
                public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                    if (isPopup) {
                        // 弹出键盘
                        submitButton.setVisibility(View.GONE);
                    } else {
                        // 收起键盘
                        submitButton.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Any other status, or a missing bean or certification, leaves the form editable.
     */
    private boolean isPendingReview() {
        if (authDetail != null) {
            if (authDetail.getCertification() != null) {
                int status = authDetail.getCertification().getStatus();
                return status == 1 || status == 0;
            }
        }
        return false;
    }

    /**
     * The null check makes this one-time setup, so calling it again keeps the existing popup and
     * image list.
     */
    private void initUploadView() {
        if (bottomPopup == null) {
            picUploadView = new UploadMutiPicView(context);
            picUploadView.setPopTitle(getString(R.string.upload_dirver_license));

            picUploadView.setBottomText(String.format(getString(R.string.upload_pic_bottom_hint), maxPicCount));
            picUploadView.setGridView(maxPicCount, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // A position equal to the image count, one past the last image, opens the
                    // source chooser; e.g. with 3 images, position 3 adds a photo and positions 0
                    // to 2 open the preview at that index.
                    if (position == picUploadView.getImageList().size()) {
                        showPicSourcePopup();
                    } else {
                        previewPic(position);
                    }
                }
            });

            // The first listener also refreshes the thumbnail after dismissing; the second only
            // dismisses.
            picUploadView.setOnBottomClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomPopup.dismiss();
                    refreshPicPreview();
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

    /**
     * Keeps the thumbnail in step with the list: the first URL plus the total count, or a reset
     * when the list is empty.
     */
    private void refreshPicPreview() {
        if (picUploadView.getImageList().size() > 0) {
            driverLicenseInput.setImage(picUploadView.getImageList().get(0));
            driverLicenseInput.setIndexImage(picUploadView.getImageList().size());
        } else {
            driverLicenseInput.resetImage();
        }
    }

    /**
     * Read-only taps preview the saved images from index 0. Editable taps first hide the keyboard,
     * then open the source chooser when nothing is uploaded yet, or else the image list popup.
     */
    private View.OnClickListener picClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (readOnly) { // 预览图片
                if (driverLicenseImages != null && driverLicenseImages.size() > 0) {
                    previewPic(0);
                }
            } else {  // 选择图片
                KeyboardUtils.hideKeyboard(getActivity(), rootView);
                if (picUploadView.getImageList() == null || picUploadView.getImageList().size() == 0) {
                    showPicSourcePopup();
                } else {
                    bottomPopup.show();
                }
            }
        }
    };

    /**
     * Built on first use and reused afterwards, so the listener always compares against the same
     * pickOptions array.
     */
    private void showPicSourcePopup() {
        if (licensePopup == null) {
            licensePopup = new ImageMenuPopup(context, rootView);
            licensePopup.setTitle(getString(R.string.dirver_license))
                    .setItems(pickOptions)
                    .setExample(R.drawable.pic_driving_license, getString(R.string.driver_license_tip))
                    .setItemClickListener(new ImageMenuPopup.MenuItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            if (pickOptions[position].equals(getString(R.string.take_piction))) {
                                startCamera();
                            } else if (pickOptions[position].equals(getString(R.string.choose_from_album))) {
                                pickFromAlbum();
                            }
                        }
                    });
        }
        licensePopup.show();
    }

    /**
     * The camera activity returns the local file path in the "img_local_path" extra, which
     * uploadCameraPhoto reads.
     */
    private void startCamera() {
        Intent intent = new Intent(context, CameraActivity.class);
        final CameraUIConfig cameraUIConfig = new CameraUIConfig();
        intent.putExtra("camera_ui_config", cameraUIConfig);
        startActivityForResult(intent, takePhotoRequestCode);
    }

    /**
     * Requests any image from external media; the result comes back as a content URI in the intent
     * data.
     */
    private void pickFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, pickAlbumRequestCode);
    }

    @OnActivityResult(takePhotoRequestCode)
    void handleCameraResult(int resultCode, Intent intent) {
        uploadCameraPhoto(resultCode, intent);
    }

    @OnActivityResult(pickAlbumRequestCode)
    void handleAlbumResult(int resultCode, Intent intent) {
        uploadAlbumPhoto(resultCode, intent);
    }

    /**
     * Does nothing unless the result is RESULT_OK.
     */
    private void uploadCameraPhoto(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            String imagePath = intent.getStringExtra("img_local_path");
            uploadLocalImage(imagePath);
        }
    }

    /**
     * The content URI is turned into a file path with UriPathUtils; a cancelled result or missing
     * data does nothing.
     */
    private void uploadAlbumPhoto(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            if (null != intent && intent.getData() != null) {
                String imagePath = UriPathUtils.getPath(context, intent.getData());
                uploadLocalImage(imagePath);
            }
        }
    }

    /**
     * An empty path only shows a toast. Otherwise the file is uploaded under "finance_image" with
     * a loading indicator. On success the URL is appended, the list popup reopens and submit is
     * enabled; on failure only the indicator is hidden.
     */
    private void uploadLocalImage(String imagePath) {

        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.showToast(getString(R.string.pic_path_empty));
        } else {
            ImageUploader.upload(getActivity(), imagePath, "finance_image", new ImageUploader.UploadCallback() {
                @Override
                public void onStart() {
                    ((BaseActivity) getActivity()).showLoading();
                }

                @Override
                public void onProgress(float progress) {

                }

                @Override
                public void onSuccess(String picUrl) {
                    ((BaseActivity) getActivity()).hideLoading();
                    picUploadView.addImage(picUrl);
                    bottomPopup.show();
                    submitButton.setEnabled(true);
                }

                @Override
                public void onFailure() {
                    ((BaseActivity) getActivity()).hideLoading();
                }
            });

        }
    }

    /**
     * The preview returns a non-empty "image" extra when an image was deleted, with its position
     * in "select_index" (0 if missing). Submit is disabled only when both the list and the car
     * field are empty, matching the text listener's rule.
     */
    @OnActivityResult(previewRequestCode)
    void handlePreviewResult(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            if (!StringUtils.isEmpty(intent.getStringExtra("image"))) {
                int deleteIndex = intent.getIntExtra("select_index", 0);
                picUploadView.removeImage(deleteIndex);
                refreshPicPreview();
                if (picUploadView.getImageList().size() == 0 && TextUtils.isEmpty(ownCarInput.getEditText().getText().toString())) {
                    submitButton.setEnabled(false);
                }
            }
        }
    }

    /**
     * Read-only mode sends the saved URLs and hides the delete button; editable mode sends the
     * current upload list, so a returned index refers to that list. index picks the first image
     * shown.
     */
    private void previewPic(int index) {
        Intent intent = new Intent(context, DisBigPicActivity.class);
        if (readOnly) {
            intent.putExtra("show_delete_button", false);
            String[] imageUrls = collectImageUrls();
            intent.putExtra("image", imageUrls);
        } else {
            String[] imageUrls = new String[picUploadView.getImageList().size()];
            picUploadView.getImageList().toArray(imageUrls);
            intent.putExtra("image", imageUrls);
        }
        intent.putExtra("select_index", index);
        startActivityForResult(intent, previewRequestCode);
    }

    /**
     * The array has one slot per saved image; slots whose URL is empty stay null.
     */
    private String[] collectImageUrls() {
        String[] imageUrls = new String[driverLicenseImages.size()];
        for (int i = 0; i < driverLicenseImages.size(); i++) {
            if (!StringUtils.isEmpty(driverLicenseImages.get(i).getImageUrl())) {
                imageUrls[i] = driverLicenseImages.get(i).getImageUrl();
            }
        }
        return imageUrls;
    }
}
