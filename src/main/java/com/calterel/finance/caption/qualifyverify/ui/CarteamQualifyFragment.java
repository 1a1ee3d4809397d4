/*
 * Builds and drives the carteam qualification form: region, address and owned-car rows plus
 * picture rows, all backed by one list of QualifyItem models shown through a single adapter.
 * initViews sets up the rows, pickers and buttons, prefills from the passed AuthDetailBean and
 * then loads the region list. A picture row opens an upload panel, and camera, album and viewer
 * results come back through onActivityResult with the row index as request code. Each chosen file
 * is uploaded and its URL added to the panel, and confirming the panel copies its list into the
 * row. After validation, submitCallback goes to the host activity, whose onUploaded call sends the
 * form.
 */
package com.calterel.finance.caption.qualifyverify.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.finance.common.data.bean.BaseBean;
import com.finance.common.data.bean.RegionInfoBean;
import com.finance.common.network.ApiServiceFactory;
import com.finance.common.network.ResponseCallback;
import com.finance.common.network.response.ResponseData;
import com.finance.common.ui.activity.DisBigPicActivity;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.base.BaseFragment;
import com.finance.common.ui.widget.popupwin.ChooseRegionView;
import com.finance.common.ui.widget.popupwin.ImageMenuPopup;
import com.finance.common.ui.widget.popupwin.MenuPopupWindow;
import com.finance.common.ui.widget.popupwin.UploadMutiPicView;
import com.finance.common.util.KeyboardUtils;
import com.finance.common.util.RxUtils;
import com.finance.common.util.StringUtils;
import com.finance.common.util.ToastUtils;
import com.image.upload.core.ImageUploader;
import com.calterel.common.util.UriPathUtils;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.api.CaptainAuthService;
import com.calterel.finance.caption.common.api.RegionService;
import com.calterel.finance.caption.common.bean.AuthDetailBean;
import com.calterel.finance.caption.common.bean.LicenseInfo;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.common.ui.widget.DoubleButtonView;
import com.calterel.finance.caption.qualifyverify.adapter.MultipleItemQuickAdapter;
import com.calterel.finance.caption.qualifyverify.model.QualifyItem;
import com.calterel.finance.caption.qualifyverify.model.UploadCallback;
import com.nortevex.driver.camera.CameraUIConfig;
import com.nortevex.driver.camera.ui.CameraActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment
public class CarteamQualifyFragment extends BaseFragment {


    @ViewById(R.id.recycle_view)
    RecyclerView recyclerView;

    @ViewById(R.id.double_btn)
    DoubleButtonView bottomButtons;

    /**
     * Saved certification record passed as a fragment argument; it may be null, which the status
     * checks treat as no saved data.
     */
    @FragmentArg("mAuthDetailBean")
    AuthDetailBean authDetailBean;

    private RegionService regionApi;
    private CaptainAuthService carteamApi;

    /**
     * One model per form row; a row's position here equals its adapter position and the index
     * constants below.
     */
    private List<QualifyItem> items;
    private MultipleItemQuickAdapter adapter;
    private SparseArray<Integer> picIconIds;    // 选取图片时的示例图
    private SparseArray<String> picHints;   // 选取图片时的提示

    private Context context;
    private ImageMenuPopup pickerPopup;         // 选择图片方式弹窗，如选择相机或是相册

    private UploadMutiPicView uploadPicView;
    private MenuPopupWindow uploadPopup;

    private ChooseRegionView regionPicker;
    private MenuPopupWindow regionPopup;

    /**
     * Handed to the host activity after validation; submit runs only when that activity calls
     * onUploaded.
     */
    private UploadCallback submitCallback;

    /**
     * Row positions in items, in the order of itemTypes and itemTitleIds; the picture rows'
     * indices also serve as activity request codes and as popup tags.
     */
    private final int regionIndex = 1;
    private final int addressIndex = 2;
    /**
     * Same row as ownCarIndex; submit and preview read it by this name, setup and validation by
     * the other.
     */
    private final int carNumIndex = 3;
    private final int businessLicenseIndex = 4;
    private final int groupHintIndex = 5;
    private final int roadPermitIndex = 6;
    private final int placeLicenseIndex = 7;
    private final int vatFormIndex = 8;
    private final int placePhotoIndex = 9;
    private final int paymentProofIndex = 10;

    /**
     * Upper bound on images per picture row, given to the grid and formatted into the panel's
     * bottom hint.
     */
    private final int maxPicCount = 20;
    private final int maxAddressLength = 50;
    /**
     * Same value as carNumIndex, so both names address the car-count row.
     */
    private final int ownCarIndex = 3;


    /**
     * Row kinds by position: only type 1 rows react to clicks, the two type 2 rows get text input
     * settings in setupItems, and type 0 rows are index 0 and the group hint.
     */
    private int [] itemTypes = {0, 1, 2, 2, 1, 0, 1, 1, 1, 1, 1};
    private int [] itemTitleIds = {R.string.required_field_text, R.string.office_area_text,
            R.string.detail_address_text, R.string.own_car_text, R.string.business_licence, R.string.qualify_verify_group_hint2, R.string.loan_permission,
            R.string.business_place_contact, R.string.vat_application_form, R.string.operating_place_photos, R.string.payment_prove };

    /**
     * County id of the chosen region; 0 counts as not chosen in validateInput.
     */
    private int regionCode;

    public CarteamQualifyFragment() {
        // Created once so the same instance is handed to the activity each time the submit button
        // passes validation.
        submitCallback = new UploadCallback() {
            @Override
            public void onUploaded() {
                submit();
            }
        };
    }

    /**
     * Resolves all titles first, then configures each row by index; the region check comes before
     * the generic type 1 case so that row shows the choose prompt rather than the unfinished
     * label, and the group hint row, being type 0, reaches only the last branch.
     */
    private void setupItems() {
        String[] itemTitles = new String[itemTitleIds.length];
        for (int i = 0; i < itemTitles.length; i++) {
            itemTitles[i] = getString(itemTitleIds[i]);
        }

        items = new ArrayList<>();
        for (int i = 0; i < itemTitles.length; i++) {
            QualifyItem item = new QualifyItem(itemTypes[i], itemTitles[i]);

            if (i == addressIndex) {
                item.setHintText(getString(R.string.please_input_detail_address1));
                item.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                item.setRightText("");
                item.setMaxLength(maxAddressLength);
            } else if (i == ownCarIndex) {
                item.setHintText(getString(R.string.please_input_real_car_num));
                item.setInputType(InputType.TYPE_CLASS_NUMBER);
                item.setRightText("");
                // Numeric input of at most three digits, so the typed count is 0 to 999;
                // validateInput rejects values below 1.
                item.setMaxLength(3);
            } else if (i == regionIndex) { // 所在区
                item.setRightText(getString(R.string.please_choose));
            } else if (itemTypes[i] == 1) {
                item.setRightText(getString(R.string.unfinish));
            } else if (i == groupHintIndex) {
                item.markSelected();
            }

            items.add(item);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MultipleItemQuickAdapter(items);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only type 1 rows respond: the region row opens the picker, and every other type
                // 1 row opens the upload panel for that position.
                if (items.get(position).getItemType() == 1) {
                    // region picker
                    if (position == regionIndex) {
                        showRegionPicker();
                    } else {    // upload
                        openUploadPopup(position);
                    }
                }
            }
        });

        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
    }


    /**
     * Collects the text rows and each picture row's URL list into one request map, creating the
     * service on first use. On success it shows the server message and finishes the host activity,
     * so the form closes only after a successful response.
     */
    private void submit() {
        if (carteamApi == null) {
            carteamApi = ApiServiceFactory.getService(CaptainAuthService.class);
        }

        ArrayMap<String, Object> param = new ArrayMap<>();
        param.put("userId", AppPrefs.getUserId());
        // 1 is the carteam type this form sends; hasSavedCompanyInfo prefills only records of this
        // same type.
        param.put("carteamType", 1);
        param.put("carNum", getItemText(carNumIndex));
        // Set by the region picker or, for a saved record, from that record once regions load.
        param.put("regionCode", regionCode);
        param.put("address", getItemText(addressIndex));
        param.put("businessLicenses", items.get(businessLicenseIndex).getItems());
        param.put("roadTransPermits", items.get(roadPermitIndex).getItems());
        param.put("placeOfBusinesses", items.get(placeLicenseIndex).getItems());
        param.put("valueAddedTaxTables", items.get(vatFormIndex).getItems());
        param.put("picOfPlaceOfBusiness", items.get(placePhotoIndex).getItems());
        param.put("hairstyleDocuments", items.get(paymentProofIndex).getItems());

        RxUtils.bindActivityResponse(carteamApi.submitCertification(param), (BaseActivity) getActivity()).subscribe(new ResponseCallback<ResponseData<BaseBean>>((BaseActivity) getActivity()) {
            @Override
            protected void onSuccess(ResponseData<BaseBean> data) {
                ToastUtils.showToast(data.getMsg());
                getActivity().finish();
            }
        });
    }


    /**
     * 省市县三级联动选择框
     */
    private void setupRegionPicker() {
        regionPicker = new ChooseRegionView(getActivity());
        regionPicker.setOnConfirmClickListener(new ChooseRegionView.OnConfirmClickListener() {
            @Override
            public void onResult(int result, String province, String city, String county) {
                // Only a confirm action updates the row; the popup is dismissed below whatever the
                // result.
                if (result == ChooseRegionView.confirmAction) {
                    QualifyItem item = items.get(regionIndex);
                    // The row shows the three names joined without separators and keeps the county
                    // id as its extra.
                    item.setRightText(province + city + county);
                    item.setExtra(regionPicker.getCurrentCountyId());

                    regionCode = regionPicker.getCurrentCountyId();

                    adapter.notifyDataSetChanged();
                }
                regionPopup.dismiss();
            }
        });

        RelativeLayout bottomView = regionPicker.findViewById(R.id.bottom_rl);
        regionPopup = new MenuPopupWindow(getActivity(), recyclerView, regionPicker, bottomView);
    }


    private void showRegionPicker() {
        // Hides the soft keyboard left open by the text rows before the popup opens.
        KeyboardUtils.hideKeyboard(getActivity(), recyclerView);

        // The province list stays empty until loadRegions succeeds, so an early tap only shows a
        // wait message.
        if (regionPicker.isProvinceListEmpty()) {
            ToastUtils.showToast("正在获取城市列表，请稍后再试");
        } else {
            regionPopup.show();
        }
    }


    /**
     * Fetches the region list and fills the picker; setupRegionPicker must have run first, since
     * the callback writes to regionPicker.
     */
    private void loadRegions() {
        if (regionApi == null) {
            regionApi = ApiServiceFactory.getService(RegionService.class);
        }

        RxUtils.bindActivityResponse(regionApi.getRegionList(), (BaseActivity) getActivity()).subscribe(new ResponseCallback<ResponseData<List<RegionInfoBean>>>((BaseActivity) getActivity()) {

            @Override
            protected void onSuccess(ResponseData<List<RegionInfoBean>> data) {
                if (data != null && data.getData() != null) {
                    regionPicker.setData(data.getData());

                    // For a saved record, regionCode comes from it and is preselected in the
                    // picker, so validation passes without choosing again.
                    if (hasSavedCompanyInfo()) { // 已填写认证信息
                        regionCode = authDetailBean.getCertification().getRegionCode();
                        regionPicker.setCurrentCountyId(regionCode);
                    }
                }
            }
        });
    }


    /**
     * Returns the row's right-hand text, which submit, validation and preview all read as the
     * row's value.
     */
    private String getItemText(int index) {
        return items.get(index).getRightText();
    }

    /**
     * Checks in a fixed order and stops at the first failure with one toast: a region chosen, an
     * address of at least 5 characters, a car count of at least 1, and at least one business
     * licence picture. The other picture rows are optional here.
     */
    private boolean validateInput() {
        boolean pass = true;
        if (regionPicker == null || regionCode == 0) {
            ToastUtils.showToast(getString(R.string.please_choose) + getString(R.string.office_area_text));
            pass = false;
        } else {
            String address = getItemText(addressIndex);
            String carNum = getItemText(ownCarIndex);

            if (TextUtils.isEmpty(address)) {
                ToastUtils.showToast(getString(R.string.please_input_detail_address1));
                pass = false;
            } else if (address.length() < 5) {
                ToastUtils.showToast(getString(R.string.please_input_valid_adddress));
                pass = false;
            } else if (TextUtils.isEmpty(carNum)) {
                ToastUtils.showToast(getString(R.string.please_input_own_cars));
                pass = false;
            } else if (Integer.parseInt(carNum) < 1) {
                ToastUtils.showToast(getString(R.string.own_car_num_error));
                pass = false;
            } else if (items.get(businessLicenseIndex).getItems().isEmpty()) {
                ToastUtils.showToast(getString(R.string.please_upload) + getString(R.string.business_licence));
                pass = false;
            }
        }

        return pass;
    }

    /**
     * 将可以点击上传的项设置为不可用
     */
    public void disableEditing() {
        // With the listener removed no row reacts to clicks; rows 1 through 10 are also marked not
        // enabled.
        adapter.setOnItemClickListener(null);

        for (int i = regionIndex; i <= paymentProofIndex; i++) {
            items.get(i).setViewEnabled(false);
        }
    }

    /**
     * Copies the saved region name, address and car count into their rows, then groups the saved
     * images by numeric type and gives each group to a picture row. Only called when
     * hasSavedCompanyInfo holds, so the record and its certification are present.
     */
    public void fillFromCertification() {
        AuthDetailBean.CertificationBean certificationBean = authDetailBean.getCertification();

        QualifyItem item = items.get(regionIndex);
        item.setRightText(certificationBean.getRegionName());

        item = items.get(addressIndex);
        item.setRightText(certificationBean.getAddress());

        item = items.get(carNumIndex);
        // Appending an empty string turns the numeric count into the row's text.
        item.setRightText(certificationBean.getCarNum() + "");

        List<AuthDetailBean.CertificationBean.CertificationImagesBean> images = certificationBean.getCertificationImages();
        Map<Integer, List<String>> picMap = new ArrayMap<>();

        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                AuthDetailBean.CertificationBean.CertificationImagesBean image = images.get(i);
                int imageType = image.getImageType();

                // The first image of a type creates its list; later images of that type are
                // appended to it.
                List<String> list = picMap.get(imageType);
                if (list == null) {
                    list = new ArrayList<>();
                }

                list.add(image.getImageUrl());
                picMap.put(imageType, list);
            }


        }

        // Type numbers map to rows as 1 business licence, 2 road permit, 3 place licence, 5 VAT
        // form, 6 payment proof and 7 place photo; a type with no images leaves its row marked
        // unfinished.
        setPictures(businessLicenseIndex, picMap.get(1));
        setPictures(roadPermitIndex, picMap.get(2));
        setPictures(placeLicenseIndex, picMap.get(3));
        setPictures(vatFormIndex, picMap.get(5));
        setPictures(paymentProofIndex, picMap.get(6));
        setPictures(placePhotoIndex, picMap.get(7));
    }

    /**
     * True when a record exists with status 0 or 1; initViews then makes the form preview-only.
     */
    private boolean isCertificationPending() {
        boolean isPending = false;
        if (authDetailBean != null && authDetailBean.getCertification() != null) {
            int status = authDetailBean.getCertification().getStatus();
            if (status == 0
                    || status == 1) {
                isPending = true;
            }
        }

        return isPending;
    }

    /**
     * 是否呈现车队类型的已填信息
     */
    private boolean hasSavedCompanyInfo() {
        // Needs carteam type 1 and status 0, 1 or 2, so a status 2 record is prefilled but stays
        // editable, unlike in isCertificationPending.
        boolean hasSavedInfo = false;
        if (authDetailBean != null && authDetailBean.getCertification() != null
                && authDetailBean.getCertification().getCarteamType() == 1) {
            int status = authDetailBean.getCertification().getStatus();
            if (status == 0
                    || status == 1
                    || status == 2) {
                hasSavedInfo = true;
            }
        }

        return hasSavedInfo;
    }

    /**
     * Pairs each row from the business licence row to the last picture row that holds at least one
     * image with its title, then opens the preview screen with the text fields; a region row still
     * showing the choose prompt is sent as an empty string.
     */
    private void previewLicenses() {
        ArrayList<LicenseInfo> licenses = new ArrayList<>();
        for (int i = businessLicenseIndex; i <= paymentProofIndex; i++) {
            if (items.get(i).getItems().size() > 0) {
                licenses.add(new LicenseInfo(getString(itemTitleIds[i]), items.get(i).getItems()));
            }
        }

        String region = items.get(regionIndex).getRightText();

        QualifyVerifyPreviewActivity_.createIntentBuilder(getActivity())
                .withLicenseInfos(licenses)
                .withBusinessArea((region.equals(getString(R.string.please_choose)) ? "" : region))
                .withDetailAddress(getItemText(addressIndex))
                .withOwnerCars(getItemText(carNumIndex))
                .start();
    }

    @AfterViews
    protected void initViews() {
        context = getContext();

        // Rows and adapter must exist before the maps, popups and disableEditing below use them.
        setupItems();

        // Example image and hint per picture row, keyed by the row index that showPicPicker
        // receives.
        picIconIds = new SparseArray<>();
        picIconIds.put(businessLicenseIndex, R.drawable.pic_business);
        picIconIds.put(roadPermitIndex, R.drawable.pic_road);
        picIconIds.put(placeLicenseIndex, R.drawable.pic_place_certification);
        picIconIds.put(vatFormIndex, R.drawable.pic_value_add);
        picIconIds.put(placePhotoIndex, R.drawable.pic_place);
        picIconIds.put(paymentProofIndex, R.drawable.pic_pay);

        picHints = new SparseArray<>();
        picHints.put(businessLicenseIndex, getString(R.string.verify_popwin_hint1));
        picHints.put(roadPermitIndex, getString(R.string.verify_popwin_hint2));
        picHints.put(placeLicenseIndex, getString(R.string.verify_popwin_hint3));
        picHints.put(vatFormIndex, getString(R.string.verify_popwin_hint4));
        picHints.put(placePhotoIndex, getString(R.string.verify_popwin_hint5));
        picHints.put(paymentProofIndex, getString(R.string.verify_popwin_hint5));

        initPickerPopup();
        setupUploadView();

        // Default buttons: the right one validates and hands submitCallback to the host activity,
        // the left one opens the preview.
        bottomButtons.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput()) {
                    ((QualifyVerifyActivity) getActivity()).setUploadCallback(submitCallback);
                }
            }
        }).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewLicenses();
            }
        });

        if (isCertificationPending()) { // 不能再次编辑，只能预览
            disableEditing();

            bottomButtons.hideLeftButton();
            bottomButtons.setBlueButtonText(getString(R.string.preview));
            // Replaces the right button's listener, so a pending record never reaches validation
            // or submit.
            bottomButtons.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previewLicenses();
                }
            });
        }

        if (hasSavedCompanyInfo()) {
            fillFromCertification();
        }

        // The picker must exist before loadRegions, whose callback fills it.
        setupRegionPicker();
        loadRegions();
    }


    /**
     * The result comes back to onActivityResult under this code, the picture row index, with the
     * image path in the img_local_path extra.
     */
    private void startCamera(int code) {
        Intent intent = new Intent(context, CameraActivity.class);
        CameraUIConfig uiConfig = new CameraUIConfig();
        intent.putExtra("camera_ui_config", uiConfig);
        startActivityForResult(intent, code);
    }

    /**
     * The viewer opens with deletion enabled; on return, a non-empty image extra together with
     * select_index tells onActivityResult which panel image to remove.
     */
    private void openImageViewer(int requestCode, int selectIndex, ArrayList<String> pics) {
        Intent i = new Intent(context, DisBigPicActivity.class);
        i.putExtra("show_delete_button", true);
        i.putStringArrayListExtra("image", pics);
        i.putExtra("select_index", selectIndex);
        startActivityForResult(i, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拍照，相册选取，图片预览

        switch (requestCode) {
            // Only the six picture row indices are handled as request codes; any other code is
            // ignored.
            case businessLicenseIndex:
            case roadPermitIndex:
            case placeLicenseIndex:
            case vatFormIndex:
            case placePhotoIndex:
            case paymentProofIndex:

                if (resultCode == Activity.RESULT_OK && data != null) {
                    String localPath = data.getStringExtra("img_local_path");
                    // A camera result carries a local path; otherwise a data Uri means an album
                    // pick, which is resolved to a file path.
                    if (!TextUtils.isEmpty(localPath)) {
                        uploadImage(requestCode, localPath);
                    } else {    // from album
                        Uri uri = data.getData();
                        if (uri != null) {
                            String path = UriPathUtils.getPath(context, uri);
                            uploadImage(requestCode, path);
                        } else if (!StringUtils.isEmpty(data.getStringExtra("image"))) { // 删除已上传的图片
                            int index = data.getIntExtra("select_index", 0);
                            uploadPicView.removeImage(index);
                        }
                    }
                }
                break;
        }
    }


    /**
     * 是否是选择图片的项
     */
    private boolean isPictureItem(int index) {
        // Returns false only for the region, address and car-count rows.
        boolean pictureItem = true;

        if (index == regionIndex || index == addressIndex || index == carNumIndex) {
            pictureItem = false;
        }

        return pictureItem;
    }

    /**
     * Uploads the file and, for a picture row, adds the returned URL to the upload panel and shows
     * it again, so each new image appears there; the row itself changes only when the panel is
     * confirmed. An empty path stops early with a toast.
     */
    private void uploadImage(final int requestCode, String localImage) {
        if (TextUtils.isEmpty(localImage)) {
            ToastUtils.showToast(getString(R.string.pic_path_empty));
            return;
        }

        ImageUploader.upload(getActivity(), localImage, "finance_image", new ImageUploader.UploadCallback() {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String url) {
                hideLoading();

                if (isPictureItem(requestCode)) {
                    uploadPicView.addImage(url);
                    uploadPopup.show();
                } else {
                    QualifyItem item = items.get(requestCode);
                    item.clearItems();
                    item.addItem(url);
                    item.setRightText(getString(R.string.already_finish));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onProgress(float fraction) {
                //发起请求的进度
            }

            @Override
            public void onFailure() {
                // A failure only clears the loading state; the panel and the row stay as they
                // were.
                hideLoading();
            }
        });
    }

    private void initPickerPopup() {
        pickerPopup = new ImageMenuPopup(context, recyclerView);
        pickerPopup.setItems(getPickerOptions());
        pickerPopup.setItemClickListener(new ImageMenuPopup.MenuItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tag holds the row index set by showPicPicker; option 0 is the camera and 1
                // the album, in the order of getPickerOptions.
                int tag = (int) pickerPopup.getTag();
                if (position == 0) {
                    startCamera(tag);
                } else if (position == 1) {
                    openAlbum(tag);
                }
            }
        });
    }

    /**
     * Replaces the row's images with the given list: null or empty marks the row unfinished,
     * otherwise finished. The adapter is not refreshed here.
     */
    private void setPictures(int index, List<String> images) {
        QualifyItem item = items.get(index);
        item.clearItems();

        if (images == null || images.size() <= 0) {
            item.setRightText(getString(R.string.unfinish));
        } else {
            item.addItems(images);
            item.setRightText(getString(R.string.already_finish));
        }
    }

    /**
     * The panel's tag names the row being edited, and its current image list, removals included,
     * becomes that row's list.
     */
    private void onUploadConfirmed() {
        int index = (int) uploadPicView.getTag();
        setPictures(index, uploadPicView.getImageList());
        adapter.notifyDataSetChanged();
    }

    private void setupUploadView() {
        uploadPicView = new UploadMutiPicView(context);
        uploadPicView.setGridView(maxPicCount, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                int index = (int) uploadPicView.getTag();
                // The cell after the last image is the add cell: with 2 images, position 2 opens
                // the picker while positions 0 and 1 open the viewer.
                if (i == uploadPicView.getImageList().size()) { // 选择图片
                    showPicPicker(index);
                } else {
                    openImageViewer(index, i, uploadPicView.getImageList());
                }
            }
        });

        // The first listener confirms, copying the panel's images into the row before closing; the
        // second only closes, keeping the row's earlier list.
        uploadPicView.setOnBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUploadConfirmed();
                uploadPopup.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadPopup.dismiss();
            }
        });

        uploadPopup = new MenuPopupWindow(context, recyclerView, uploadPicView,
                uploadPicView.findViewById(R.id.bottom_content));
    }

    private String[] getPickerOptions() {
        return new String[] { getString(R.string.take_piction),
                getString(R.string.choose_from_album)};
    }


    private void showPicPicker(int index) {
        pickerPopup.setTag(index);
        pickerPopup.setExample(picIconIds.get(index), picHints.get(index));
        pickerPopup.show();
    }

    /**
     * Resets the panel for the clicked row and tags it with the row index. A row with images opens
     * the panel showing them, while an empty row goes straight to the camera or album choice and
     * the panel appears after the first upload succeeds.
     */
    private void openUploadPopup(int index) {
        KeyboardUtils.hideKeyboard(getActivity(), recyclerView);

        QualifyItem item = items.get(index);

        String hintText = getString(R.string.upload) + item.getTitle();
        uploadPicView.setPopTitle(hintText);
        uploadPicView.setBottomText(String.format(getString(R.string.upload_pic_bottom_hint), maxPicCount));
        uploadPicView.clearImages();

        // 打开已有图片查看面板，或者选择图片面板
        List<String> itemImages = item.getItems();
        uploadPicView.setTag(index);

        if (itemImages != null && itemImages.size() > 0) {
            uploadPicView.addImages(itemImages);
            uploadPopup.show();
        } else {
            showPicPicker(index);
        }
    }


    public void openAlbum(int requestCode) {
        // The picked image returns as a content Uri in getData, handled by the album branch of
        // onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, requestCode);
    }

}
