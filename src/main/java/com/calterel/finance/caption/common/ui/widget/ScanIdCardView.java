/*
 * Captures both sides of an ID card. Tapping a card image asks the ActivityLauncher callback to
 * start the scanner with request code 100 for the front or 101 for the back, and the host hands
 * the result code back through onScanResult. On success the scanned data is taken from the shared
 * transport store and the rectified image is saved locally and uploaded; the front also uploads a
 * cropped portrait. The card result bytes then go to the OCR service, whose answer fills the name
 * and ID number rows and shows the local image. When one side completes, the other side's scan
 * starts if it is still missing, and callback must be set before any result arrives because the
 * upload and permission steps use its host activity.
 */
package com.calterel.finance.caption.common.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.finance.common.network.ApiServiceFactory;
import com.finance.common.network.HttpException;
import com.finance.common.network.ResponseCallback;
import com.finance.common.ui.widget.TextWithEditViewGroup;
import com.finance.common.util.MultipartUtils;
import com.finance.common.util.PermissionUtils;
import com.finance.common.util.RxUtils;
import com.finance.common.util.ToastUtils;
import com.nortevex.driver.camera.util.BitmapUtil;
import com.image.upload.core.ImageUploader;
import com.linkface.idcard.IDCardActivity;
import com.linkface.idcard.IDCardRecognizer;
import com.linkface.ocr.idcard.IDCard;
import com.linkface.utils.LFIntentTransportData;
import com.squareup.picasso.Picasso;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.api.IdCardOcrService;
import com.calterel.finance.caption.common.bean.LFIdCardResult;
import com.calterel.finance.caption.common.bean.MarriageInfoBean;
import com.calterel.finance.caption.common.support.AppKeys;
import com.calterel.finance.caption.common.support.ServerAddress;
import com.calterel.finance.caption.realnameverify.ui.ActivityLauncher;

import java.util.List;

import okhttp3.MultipartBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

@EViewGroup
public class ScanIdCardView extends LinearLayout {
    @ViewById
    TextWithEditViewGroup realNameView;
    @ViewById
    TextWithEditViewGroup idCardNumberView;
    @ViewById
    TextView promptView;
    /**
     * ScanIdCardView_ fills this list with the front image first and then the back, so typeFront
     * and typeBack serve as indices.
     */
    @ViewsById
    List<ImageView> idCardImages;

    /**
     * Portrait region cropped from the last front scan; it is saved and uploaded only after the
     * front image upload succeeds.
     */
    private Bitmap cardBitmap;
    /**
     * Local file path of the saved back scan, shown with setImageURI once back OCR returns;
     * frontImagePath plays the same role for the front.
     */
    private String backImagePath;
    /**
     * Set when OCR answers. A non-null front result is what lets the prompt link unlock editing.
     */
    private LFIdCardResult frontIdCardResult;
    private LFIdCardResult backIdCardResult;
    /**
     * Strings the uploader returns on success, null until then. The fill methods read them to
     * decide whether to start the other side's scan.
     */
    private String idcardFrontImage;
    private String idcardBackImage;
    private String headImgUrl;

    /**
     * Scans do nothing while this is null.
     */
    private ActivityLauncher callback;
    /**
     * Built on the first OCR request and reused after that.
     */
    private IdCardOcrService apiService;

    private String frontImagePath;

    public void setCallback(ActivityLauncher callback) {
        this.callback = callback;
    }

    /**
     * Adding 100 gives the request codes 100 and 101. typeHead is never scanned and only marks the
     * portrait upload step.
     */
    private final int typeFront = 0;
    private final int typeBack = 1;
    private final int typeHead = 2;
    /**
     * Set in initViews. The span and the result handlers read it, so they rely on initViews having
     * run.
     */
    private Resources resources;

    public ScanIdCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Builds the scanner activity intent from the mode and the prompt; the other extras are fixed
     * for both sides.
     */
    private Intent buildScanIntent(IDCardRecognizer.Mode mode, String scanTips) {
        Intent intent = new Intent(getContext(), IDCardActivity.class);
        intent.putExtra("com.linkface.card.backDrawable", R.drawable.linkface_icon_return);
        intent.putExtra("com.linkface.idcard.recognizeMode", mode);
        intent.putExtra("com.linkface.card.scanTips", scanTips);
        // 设置是否返回矫正后的正反面图片
        intent.putExtra("com.linkface.card.rectifiedImage", true);
        // 是否显示正反面图片
        intent.putExtra("com.linkface.card.image", true);
        intent.putExtra("com.linkface.card.guideColor", Color.parseColor("#78FFFFFF"));
        intent.putExtra("com.linkface.card.scan.auto.focus", true);
        return intent;
    }

    private void startFrontScan() {
        if (callback != null) {
            // 识别身份证人像面
            Intent intent = buildScanIntent(IDCardRecognizer.Mode.FRONT, ToastUtils.getResString(R.string.please_scan_head_side));
            callback.launchForResult(intent, typeFront + 100);
        }
    }

    private void startBackScan() {
        if (callback != null) {
            // 识别身份证国徽面
            Intent intent = buildScanIntent(IDCardRecognizer.Mode.BACK, ToastUtils.getResString(R.string.please_scan_national_emblem_side));
            callback.launchForResult(intent, typeBack + 100);
        }
    }

    @Click
    void onFrontClick() {
        startFrontScan();
    }

    @Click
    void onBackClick() {
        startBackScan();
    }

    private void setupPromptSpan() {
        SpannableStringBuilder spannable = new SpannableStringBuilder(resources.getText(R.string.please_commit_identity_info));
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(resources.getColor(R.color.tab_text_select_color));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                // Editing unlocks only after a front OCR result exists; before that, a tap just
                // shows a toast.
                if (null != frontIdCardResult) {
                    setNameAndIdCardViewEnable(true);
                } else {
                    ToastUtils.showToast(resources.getString(R.string.please_scan_idcard_front));
                }
            }
        };
        // Characters 9 to 13 become the link, so the text must have at least 14 characters or
        // setSpan throws.
        spannable.setSpan(span, 9, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        promptView.setText(spannable);
        // LinkMovementMethod routes taps to the ClickableSpan, and the transparent highlight keeps
        // a tap from tinting the text.
        promptView.setMovementMethod(LinkMovementMethod.getInstance());
        promptView.setHighlightColor(Color.TRANSPARENT);
    }

    @AfterViews
    protected void initViews() {
        // resources must be set first because setupPromptSpan reads it. The rows then start hidden
        // and locked until front OCR fills them.
        resources = getResources();
        realNameView.setMaxLenth(16);
        idCardNumberView.setMaxLenth(18);
        setupPromptSpan();
        setInfoVisible(false);
        setNameAndIdCardViewEnable(false);
    }

    /**
     * Request codes other than 100 and 101 are ignored.
     */
    public void onScanResult(int requestCode, int resultCode) {
        // Both branches pass the request code itself on, so later steps see 100 or 101 rather than
        // 0 or 1.
        if (requestCode == typeFront + 100) {
            handleResultCode(resultCode, typeFront + 100);
        } else if (requestCode == typeBack + 100) {
            handleResultCode(resultCode, typeBack + 100);
        }
    }

    private void handleResultCode(int code, int type) {
        switch (code) {
            case 1:
                // 扫描成功
                dispatchScan(type);
                break;
            case 2:
                // 没有相机权限
                PermissionUtils.showPermissionDialog(callback.getHostActivity(), getResources().getString(R.string.camera));
                break;
            case 0:
                // 用户取消扫描
                ToastUtils.showToast(resources.getString(R.string.string_scan_was_canceled));
                break;
            case 4:
                // 扫描超时
                ToastUtils.showToast(resources.getString(R.string.string_card_scan_time_out_message));
                break;
            // Any unlisted code shows the same time-out message as code 4.
            default:
                ToastUtils.showToast(resources.getString(R.string.string_card_scan_time_out_message));
                break;
        }
    }

    /**
     * The argument is the request code, 100 or 101; any other value is ignored.
     */
    private void dispatchScan(int commitType) {
        switch (commitType) {
            case typeFront + 100:
                recognizeFrontCard();
                break;
            case typeBack + 100:
                recognizeBackCard();
                break;
            default:
                break;
        }
    }

    private Bitmap cropCardBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // Takes x at five-eighths of the width, y at a seventh of the height, a third of the width
        // wide and three-fifths of the height tall. For 800 by 500 pixels, integer division gives
        // x 500, y 71 and a size of 266 by 300, ending at 766 and 371, which is inside the source.
        return Bitmap.createBitmap(bitmap, width / 8 * 5, height / 7, width / 3, height / 5 * 3);
    }

    /**
     * 存储图片路径
     *
     * @param typeStorage 0：身份证正面图片，1：身份证反面图片，2：头像图片
     * @param imagePath   存储身份证图片路径
     */
    private void storeImagePath(byte[] result, int typeStorage, String imagePath) {
        // Each case runs after an upload succeeds and starts the next step. A front upload records
        // its URL and uploads the portrait. The portrait upload records its URL and sends the card
        // result to OCR as the front. A back upload records its URL and sends it to OCR as the
        // back. So front OCR needs both front uploads to succeed.
        switch (typeStorage) {
            case typeFront:
                idcardFrontImage = imagePath;
                // 上传身份证头像部分
                try {
                    // If saving or starting the portrait upload fails, the time-out toast is shown
                    // and the front chain ends.
                    uploadLocalImage(result, typeHead, BitmapUtil.saveBitmap(cardBitmap, null, null));
                } catch (Exception e) {
                    ToastUtils.showToast(resources.getString(R.string.string_card_scan_time_out_message));
                }
                break;
            case typeBack:
                idcardBackImage = imagePath;
                uploadCardImage(result, typeBack);
                break;
            case typeHead:
                headImgUrl = imagePath;
                uploadCardImage(result, typeFront);
                break;
            default:
                break;
        }

    }

    private void uploadLocalImage(byte[] result, int typeStorage, String imagePath) {
        // An empty path stops here with a toast, so nothing is uploaded.
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.showToast(getContext().getString(R.string.pic_path_empty));
            return;
        }
        ImageUploader.upload(callback.getHostActivity(), imagePath, "finance_image", new ImageUploader.UploadCallback() {

            @Override
            public void onStart() {
                callback.getHostActivity().showLoading();
            }

            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onSuccess(String url) {
                // 获取上传图片成功后的url
                callback.getHostActivity().hideLoading();
                // The chain continues only from here; a failed upload just hides the loading
                // indicator.
                storeImagePath(result, typeStorage, url);
            }

            @Override
            public void onFailure() {
                // 上传失败的处理
                callback.getHostActivity().hideLoading();
            }
        });
    }

    /**
     * 本地识别身份证正面
     */
    private void recognizeFrontCard() {
        // takeTransportData removes each entry as it reads it, so a later scan never sees this
        // scan's data. Both the card result and the image must be present.
        IDCard idCard = (IDCard) takeTransportData("com.linkface.card.scanResult");
        byte[] imageResult = (byte[]) takeTransportData("com.linkface.card.rectifiedImage");
        if (idCard == null || imageResult == null) {
            ToastUtils.showToast(resources.getString(R.string.string_card_scan_time_out_message));
        } else {
            // 获取到正面的扫描图片并进行处理
            Bitmap bmp = BitmapFactory.decodeByteArray(imageResult, 0, imageResult.length);
            // 裁剪出身份证头像部分
            cardBitmap = cropCardBitmap(bmp);
            // 保存身份证正面图片并上传服务器
            try {
                frontImagePath = BitmapUtil.saveBitmap(bmp, null, null);
                // The card result bytes travel along the upload chain and are finally posted as
                // the OCR file.
                uploadLocalImage(idCard.getCardResult(), typeFront, frontImagePath);
            } catch (Exception e) {
                ToastUtils.showToast(resources.getString(R.string.string_card_scan_time_out_message));
            }
        }
    }

    /**
     * 识别身份证反面
     */
    private void recognizeBackCard() {
        IDCard idCard = (IDCard) takeTransportData("com.linkface.card.scanResult");
        byte[] imageResult = (byte[]) takeTransportData("com.linkface.card.rectifiedImage");
        if (idCard == null || imageResult == null) {
            ToastUtils.showToast(resources.getString(R.string.string_card_scan_time_out_message));
        } else {
            // 获取到反面的扫描图片并进行处理
            Bitmap bmp = BitmapFactory.decodeByteArray(imageResult, 0, imageResult.length);
            try {
                // 显示身份证背面图片，上传服务器对图片进行校验、OCR识别
                backImagePath = BitmapUtil.saveBitmap(bmp, null, null);
                uploadLocalImage(idCard.getCardResult(), typeBack, backImagePath);
            } catch (Exception e) {
                ToastUtils.showToast(resources.getString(R.string.string_card_scan_time_out_message));
            }
        }
    }

    private void uploadCardImage(byte[] result, final int type) {
        if (apiService == null) {
            // The OCR goes to the server the app is set to; Linkface's cloud only while none is set.
            String ocrHost = ServerAddress.getServerIp();
            apiService = ApiServiceFactory.createService(ocrHost.isEmpty() ? "https://cloudapi.linkface.cn" : ocrHost, IdCardOcrService.class);
        }
        // api_id and api_secret come from AppKeys, and file holds the card result bytes.
        MultipartBody.Part _apiId = MultipartBody.Part.createFormData("api_id", AppKeys.appId);
        MultipartBody.Part _apiSecret = MultipartBody.Part.createFormData("api_secret",AppKeys.appSecret);
        MultipartBody.Part _file = MultipartUtils.createPart("file", result);
        // The request is bound to the host activity's lifecycle through RxUtils, and a success
        // hands the answer to onCardRecognized with the 0 or 1 type.
        apiService.parseIdCardOcr(_apiId, _apiSecret, _file)
                .compose(RxUtils.lifecycleTransformer(callback.getHostActivity()))
                .compose(RxUtils.ioMainTransformer())
                .subscribe(new ResponseCallback<LFIdCardResult>(callback.getHostActivity()) {
                    @Override
                    protected void onSuccess(LFIdCardResult response) {
                        onCardRecognized(type, response);
                    }

                    @Override
                    protected void onFailure(HttpException e) {
                        ToastUtils.showToast(resources.getString(R.string.string_card_scan_time_out_message));
                    }
                });
    }

    private void onCardRecognized(int type, LFIdCardResult recognizeResult) {
        // Only typeFront and typeBack store a result; other types are ignored.
        switch (type) {
            case typeFront:
                this.frontIdCardResult = recognizeResult;
                fillFrontCardInfo(recognizeResult);
                break;
            case typeBack:
                backIdCardResult = recognizeResult;
                fillBackCardInfo(recognizeResult);
                break;
            default:
                break;
        }
    }

    /**
     * Shows and fills the name and ID rows, hides the name field's clear icon and shows the saved
     * front image. If the back has not been uploaded and its image is visible, the back scan
     * starts at once, so one front scan leads into the back; adjustFrontImageLayout hides the back
     * image and so stops this.
     */
    private void fillFrontCardInfo(LFIdCardResult recognizeResult) {
        setInfoVisible(true);
        realNameView.getEditText().setText(recognizeResult.getInfo().getName().getText());
        idCardNumberView.getEditText().setText(recognizeResult.getInfo().getIdNum().getText());
        realNameView.getEditText().setClearIconVisible(false);
        idCardImages.get(typeFront).setImageURI(Uri.parse(frontImagePath));
        if (idcardBackImage == null && idCardImages.get(typeBack).getVisibility() == View.VISIBLE) {
            startBackScan();
        }
    }

    /**
     * The back result is stored but fills no field. The front scan restarts while either the front
     * URL or the portrait URL is missing.
     */
    private void fillBackCardInfo(LFIdCardResult recognizeResult) {
        idCardImages.get(typeBack).setImageURI(Uri.parse(backImagePath));
        if (idcardFrontImage == null || headImgUrl == null) {
            startFrontScan();
        }
    }

    /**
     * 获取传递数据并清除当前数据
     */
    private Object takeTransportData(String key) {
        // Reads the entry, then removes it, so each key is consumed once.
        Object object = LFIntentTransportData.getInstance().getData(key);
        LFIntentTransportData.getInstance().removeData(key);
        return object;
    }

    /**
     * The prompt and both rows always change together.
     */
    public void setInfoVisible(boolean visible) {
        if (visible) {
            promptView.setVisibility(VISIBLE);
            realNameView.setVisibility(VISIBLE);
            idCardNumberView.setVisibility(VISIBLE);
        }else {
            promptView.setVisibility(GONE);
            realNameView.setVisibility(GONE);
            idCardNumberView.setVisibility(GONE);
        }
    }

    public LFIdCardResult getFrontIdCardResult() {
        return frontIdCardResult;
    }

    public LFIdCardResult getBackIdCardResult() {
        return backIdCardResult;
    }

    public TextWithEditViewGroup getRealNameView() {
        return realNameView;
    }

    public TextWithEditViewGroup getIdcardNumberView() {
        return idCardNumberView;
    }

    /**
     * Null until the matching upload succeeds.
     */
    public String getIdcardFrontImage() {
        return idcardFrontImage;
    }

    public String getIdcardBackImage() {
        return idcardBackImage;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    // 只显示身份证正面图片
    public void adjustFrontImageLayout() {
        // Hiding the back image also stops fillFrontCardInfo from starting a back scan.
        ImageView backIv = idCardImages.get(typeBack);
        backIv.setVisibility(GONE);

        ImageView frontIv = idCardImages.get(typeFront);
        int width = ToastUtils.dp2px(getContext(), 170);
        LinearLayout.LayoutParams lp = new LayoutParams(width, ToastUtils.dp2px(getContext(), 109));
        // 屏幕宽度减去控件宽度和30dp后除以2，作为左边距
        int margin = (ToastUtils.getScreenWidth() - width - ToastUtils.dp2px(getContext(), 30)) / 2;
        lp.leftMargin = margin;
        frontIv.setLayoutParams(lp);
    }

    // 设置身份证姓名和身份证号是否可编辑
    private void setNameAndIdCardViewEnable(boolean enabled) {
        // Enabling moves both cursors to the end of their text; disabling hides only the name
        // field's clear icon.
        if (enabled) {
            realNameView.getEditText().setEnabled(true);
            realNameView.requestFocus();
            idCardNumberView.getEditText().setEnabled(true);
            realNameView.getEditText().setSelection(realNameView.getEditText().getText().length());
            idCardNumberView.getEditText().setSelection(idCardNumberView.getEditText().getText().length());
        } else {
            realNameView.getEditText().setEnabled(false);
            realNameView.getEditText().setClearIconVisible(false);
            idCardNumberView.getEditText().setEnabled(false);
        }
    }

    /**
     * Locks and hides the rows, loading the mate's front image into the front view only when its
     * URL is non-empty; marriageInfo must not be null.
     */
    public void showMateIdCard(MarriageInfoBean marriageInfo) {
        setNameAndIdCardViewEnable(false);
        if (!TextUtils.isEmpty(marriageInfo.getMateIdCardFrontImageUrl())) {
            Picasso.with(getContext()).load(marriageInfo.getMateIdCardFrontImageUrl()).into(idCardImages.get(typeFront));
        }
        setInfoVisible(false);
    }

    public void setViewEnabled(boolean enabled) {
        // Disabled images no longer pass taps to their click handlers, so no scan starts.
        idCardImages.get(typeFront).setEnabled(enabled);
        idCardImages.get(typeBack).setEnabled(enabled);
        setNameAndIdCardViewEnable(enabled);
    }
}
