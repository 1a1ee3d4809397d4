/*
 * Runs a face liveness check and submits its image for identity verification. A tap on liveness_iv
 * starts the SDK's LivenessActivity with request code 1. The result comes back through
 * onLivenessResult to dispatchResultCode, which on RESULT_OK decodes the first captured image,
 * saves it to a file, uploads that file and passes the returned URL to submitVerification. When
 * the server accepts it, the stored user info is marked as authenticated and the host activity
 * finishes. Upload failures only hide the loading indicator, while verification and save errors
 * open a dialog whose confirm button restarts the check.
 */
package com.calterel.finance.caption.realnameverify.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.finance.common.data.bean.BaseBean;
import com.finance.common.network.ApiServiceFactory;
import com.finance.common.network.HttpException;
import com.finance.common.network.ResponseCallback;
import com.finance.common.network.response.ResponseData;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.base.BaseFragment;
import com.finance.common.ui.widget.dialog.ConfirmDialog;
import com.finance.common.util.RxUtils;
import com.finance.common.util.ToastUtils;
import com.finance.common.util.ViewUtils;
import com.nortevex.driver.camera.util.BitmapUtil;
import com.image.upload.core.ImageUploader;
import com.linkface.liveness.LFLivenessSDK;
import com.linkface.liveness.ui.LivenessActivity;
import com.linkface.liveness.util.LFCommonUtils;
import com.linkface.liveness.util.LFReturnResult;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.api.IdentityAuthService;
import com.calterel.finance.caption.common.bean.UserInfoBean;
import com.calterel.finance.caption.common.ui.widget.TaskStatusView;
import com.calterel.finance.caption.common.support.AppPrefs;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EFragment
public class LivenessFragment extends BaseFragment {

    @ViewById
    TaskStatusView taskStatusView;
    /**
     * Created on the first submitVerification call and reused by later retries.
     */
    IdentityAuthService api;

    /**
     * Set in initViews and read by dispatchResultCode to turn result codes into toast text.
     */
    private Resources resources;


    @AfterViews
    protected void initViews() {

        resources = getResources();
        taskStatusView.reset();
        ViewUtils.setup(getContext(), taskStatusView);
    }

    @Click(R.id.liveness_iv)
    void onLivenessClick() {
        startLiveness();
    }

    private void startLiveness() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("outType", "multiImg");
            bundle.putString("com.linkface.liveness.motionSequence", LFCommonUtils
                    .getDefaultActionSequence());
            bundle.putBoolean("soundNotice", true);
            bundle.putString("complexity", "normal");

            Intent intent = new Intent();
            intent.setClass(getContext(),
                    LivenessActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("key_detect_image_result", true);
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request from the stored user id, the id_num fragment argument when present and
     * the uploaded URL when non-null. It then sends the request bound to the host activity. For
     * example, with no id_num argument the map holds only userId and livenessImg.
     */
    private void submitVerification(String livenessImage) {

        if (api == null) {
            api = ApiServiceFactory.getService(IdentityAuthService.class);
        }

        ArrayMap<String, Object> params = new ArrayMap<>();
        String idNum = getArguments().getString("id_num");

        params.put("userId", AppPrefs.getUserId());
        if (idNum != null) {
            params.put("cardNumber", idNum);
        }
        if (livenessImage != null) {
            params.put("livenessImg", livenessImage);
        }

        RxUtils.bindActivityResponse(api.authLiveness(params),
                (BaseActivity) getActivity()).subscribe(new ResponseCallback<ResponseData<BaseBean>>((BaseActivity) getActivity()) {
            // Sets idAuthed to 1, the value RealNameVerifyActivity checks to show the read-only
            // info screen instead of this flow. It then saves the user, toasts and closes the host
            // activity.
            @Override
            protected void onSuccess(ResponseData<BaseBean> data) {

                UserInfoBean userInfo = AppPrefs.getUserInfo();
                userInfo.setIdAuthed(1);
                AppPrefs.saveUserInfo(userInfo);
                ToastUtils.showToast(getString(R.string.realname_verify_success));
                getActivity().finish();
            }

            // The server's message becomes the dialog title, and confirming from there restarts
            // the whole check.
            @Override
            protected void onFailure(HttpException e) {
                showErrorDialog(e.getErrorMsg());
            }
        });
    }

    /**
     * Confirm runs startLiveness again from the start; cancel does nothing further.
     */
    private void showErrorDialog(String message) {

        ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setTitle(message);
        dialog.setButtonTexts(R.string.cancel, R.string.reverify);
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                startLiveness();
            }

            @Override
            public void onCancel(ConfirmDialog dialog) {
            }
        });
        dialog.show();
    }


    /**
     * Reached for the request code 1 launch made in startLiveness.
     */
    @OnActivityResult(1)
    void onLivenessResult(int resultCode, Intent data) {

        dispatchResultCode(data, resultCode);
    }

    /**
     * A null intent keeps the default result object, and a null or empty image array ends here
     * with no message. Only the first image is used: it is decoded to a Bitmap, written out by
     * BitmapUtil.saveBitmap, and the path is handed to the upload. An exception from saving or
     * from starting the upload shows the face_verify_error dialog.
     */
    private void handleLivenessResult(Intent data) {

        LFReturnResult result = new LFReturnResult();

        // 通过Intent返回SDK
        if (data != null) {
            result = (LFReturnResult) data
                    .getSerializableExtra("key_detect_image_result");
        }

        LFLivenessSDK.LFLivenessImageResult[] imageResults = result.getImageResults();

        if (imageResults != null && imageResults.length > 0) {
            LFLivenessSDK.LFLivenessImageResult imageResult = imageResults[0];
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageResult.image, 0, imageResult.image.length);

            try {
                String path = BitmapUtil.saveBitmap(bitmap, null, null);
                uploadLivenessImage(path);
            } catch (Exception e) {
                showErrorDialog(getString(R.string.face_verify_error));
            }
        }
    }

    /**
     * An empty path only toasts. Otherwise the file goes to the finance_image target with the
     * loading indicator shown until it ends. Only onSuccess continues the flow, passing the URL to
     * submitVerification; onFailure just hides the indicator without any message.
     */
    private void uploadLivenessImage(String path) {

        if (TextUtils.isEmpty(path)) {
            ToastUtils.showToast(getString(R.string.pic_path_empty));
        } else {
            ImageUploader.upload(getActivity(), path, "finance_image", new ImageUploader.UploadCallback() {
                @Override
                public void onStart() {
                    ((BaseActivity) getActivity()).showLoading();
                }

                @Override
                public void onSuccess(String url) {
                    ((BaseActivity) getActivity()).hideLoading();
                    submitVerification(url);
                }

                @Override
                public void onFailure() {
                    ((BaseActivity) getActivity()).hideLoading();
                }

                @Override
                public void onProgress(float percent) {

                }
            });
        }

    }


    /**
     * RESULT_OK reads the images and RESULT_CANCELED toasts. The other codes each map to their own SDK
     * error string, and any unlisted code is ignored. The resources field is set in initViews, so
     * it must have run first.
     */
    private void dispatchResultCode(Intent data, int resultCode) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                handleLivenessResult(data);
                break;
            case Activity.RESULT_CANCELED:
                ToastUtils.showToast(resources.getString(R.string.linkface_scan_cancel));
                break;
            case 4:
                ToastUtils.showToast(resources.getString(R.string.sdk_init_fail_application_id_error));
                break;
            case 5:
                ToastUtils.showToast(resources.getString(R.string.sdk_init_fail_out_of_date));
                break;
            case 1001:
                ToastUtils.showToast(resources.getString(R.string.create_handle_error));
                break;
            default:
        }
    }
}
