/*
 * Screen where the user states a marital status and two emergency contacts, plus ID card and
 * marriage certificate photos when married. On start it fetches the marital status options from
 * ContactAuthService. Only after they arrive does it wire the status picker and photo views and
 * fetch the user's saved submission, because filling that detail looks up the options list.
 * Picking a status resets the relation choices. Photos taken with the camera or chosen from the
 * album are uploaded with ImageUploader, and the returned URL is kept in the photo view. Submit
 * checks the inputs and posts userId, the status code and both contacts.
 */
package com.calterel.finance.caption.loanmoney.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.image.upload.core.ImageUploader;
import com.finance.common.data.bean.BaseBean;
import com.finance.common.network.ApiServiceFactory;
import com.finance.common.network.ResponseCallback;
import com.finance.common.network.response.ResponseData;
import com.finance.common.ui.activity.DisBigPicActivity;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.widget.CommonViewGroup;
import com.finance.common.ui.widget.FinanceButton;
import com.finance.common.ui.widget.SawLinearLayout;
import com.finance.common.ui.widget.TextWithTakePicViewGroup;
import com.finance.common.ui.widget.popupwin.ImageMenuPopup;
import com.finance.common.ui.widget.popupwin.TitledMenuPopup;
import com.finance.common.util.RxUtils;
import com.finance.common.util.StringUtils;
import com.finance.common.util.ToastUtils;
import com.gyf.barlibrary.OnKeyboardListener;
import com.calterel.common.util.UriPathUtils;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.api.ContactAuthService;
import com.calterel.finance.caption.common.bean.MarryStatusBean;
import com.calterel.finance.caption.common.bean.RelationShipDetailBean;
import com.calterel.finance.caption.common.bean.RelationShipUpladDataBean;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.nortevex.driver.camera.CameraUIConfig;
import com.nortevex.driver.camera.ui.CameraActivity;
import com.nortevex.driver.camera.util.ResultDelivery;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

@EActivity
public class EmergencyContactActtivity extends BaseActivity {

    @ViewById
    CommonViewGroup maritalStatusView;
    @ViewById
    EmergencyContactView primaryContactView;
    @ViewById
    EmergencyContactView secondContactView;
    @ViewById
    RelativeLayout popupAnchor;
    @ViewById
    TextView agreementText;
    @ViewById
    TextWithTakePicViewGroup takePicGroup;
    @ViewById
    FinanceButton submitButton;
    @ViewById
    SawLinearLayout failReasonLayout;
    @ViewById
    TextView failReasonText;

    /**
     * Review status handed in by the caller; fillDetail overwrites it with the status returned by
     * the server, and that value decides whether the form is locked.
     */
    @Extra
    int status;


    /**
     * FIRST_INDEX and SECOND_INDEX index the photo views and the per-photo arrays below, 0 for the
     * ID card front and 1 for the marriage certificate. They are also the request codes for the
     * full-size image viewer, so they must stay distinct from the camera and album codes 10 to 13.
     */
    private final int FIRST_INDEX=0;
    private final int SECOND_INDEX=1;
    private final int primaryCameraRequest=10;
    private final int primaryAlbumRequest=11;
    private final int secondaryCameraRequest=12;
    private final int secondaryAlbumRequest=13;

    /**
     * Row is the photo position, column 0 the camera code and column 1 the album code; for example
     * position 1 choosing the album uses requestCodes[1][1] = 13, which arrives in
     * onMarriageAlbumResult.
     */
    private final int[][] requestCodes=new int[][]{{primaryCameraRequest,primaryAlbumRequest},{secondaryCameraRequest,secondaryAlbumRequest}};

    /**
     * Hint text, example icon and title for the choice popup, all indexed by photo position like
     * requestCodes.
     */
    private final int[] takeHintTextIds=new int[]{R.string.idcard_take_hint_text,R.string.marry_take_hint_text};
    private final int[] takePicIconIds=new int[]{R.drawable.pic_idcard,R.drawable.pic_marry};
    private final int[] titleIds=new int[]{R.string.id_card_front,R.string.marriage_certificate};

    /**
     * Code indexes this list with 0 for the ID card photo and 1 for the marriage certificate
     * photo, matching the arrays above.
     */
    @ViewsById
    List<TextWithTakePicViewGroup> photoViews;
    /**
     * Marital status picker, built on the first click once maritalStatusNames is known.
     */
    TitledMenuPopup popupWindow;
    private ContactAuthService contactApi;
    private Context context;
    private String[] maritalStatusNames;
    private String[] relationOneNames;
    private String[] relationTwoNames;
    /**
     * Options from the server; a position picked in the popup indexes both this list and
     * maritalStatusNames, which is built from it in the same order.
     */
    private List<MarryStatusBean> maritalStatusList;


    private void startCamera(int requestCode){
        // The camera screen hands back the local file path in the img_local_path extra, which
        // handleCameraResult reads.
        Intent intent=new Intent(context,CameraActivity.class);
        intent.putExtra("camera_ui_config",new CameraUIConfig());
        startActivityForResult(intent,requestCode);
    }


    private void showPhotoChoiceDialog(final int position, final String[] options) {
        new ImageMenuPopup(context, popupAnchor)
                .setTitle(getString(titleIds[position]))
                .setItems(options)
                 .setExample(takePicIconIds[position],getString(takeHintTextIds[position]))
                .setItemClickListener(new ImageMenuPopup.MenuItemClickListener() {
                    @Override
                    public void onItemClick(int select) {
                        // The choice is matched by its text, so options must be the two strings
                        // from buildPhotoChoices; any other text does nothing.
                        if (options[select].equals(getString(R.string.take_piction))) {

                            startCamera(requestCodes[position][FIRST_INDEX]);

                        } else if (options[select].equals(getString(R.string.choose_from_album))) {
                            ResultDelivery.openAlbum(context,requestCodes[position][SECOND_INDEX]);
                        }
                    }
                }).show();
    }


    private RelationShipUpladDataBean buildContactBean(EmergencyContactView contactView){
        RelationShipUpladDataBean contactBean=new RelationShipUpladDataBean();
        contactBean.name=contactView.getName();
        contactBean.mobile=contactView.getPhone();
        // The relationship is sent as the code of the bean selected in the contact view, not as
        // its description.
        contactBean.relationship=contactView.getSelectBean().getCode();
        return contactBean;
    }

    @Click
    protected void onSubmitClick(){
        // Checks run in order and stop at the first failure: primary contact, then each visible
        // photo, then the second contact. The photos are only checked when the married status has
        // made them visible.
        boolean primaryValid=primaryContactView.isInputValid();
        boolean photoNeeded=false;

        if(primaryValid) {
            // photoNeeded becomes true only when the ID card view is visible and filled, and later
            // decides whether both image URLs are attached.
            if (photoViews.get(0).getVisibility()==View.VISIBLE){
                if (photoViews.get(0).isImageSet()){
                    photoNeeded=true;
                }else{
                    ToastUtils.showToast(getString(R.string.please_upload_partner_image));
                    return;
                }}

                if (photoViews.get(1).getVisibility()==View.VISIBLE){
                    if (!photoViews.get(1).isImageSet()){
                        ToastUtils.showToast(getString(R.string.please_upload_marriage_image));
                        return;
                    }
                }

                // The second contact is checked only after the photos pass, so a missing photo is
                // reported first.
                boolean secondValid = secondContactView.isInputValid();

                if (secondValid){
                    ArrayMap<String,Object> postBodyMap=new ArrayMap<>();
                    postBodyMap.put("userId", AppPrefs.getUserId());
                    // The tag holds the MarryStatusBean.OneBean last shown by showMaritalStatus,
                    // whether it was picked in the popup or loaded from the saved detail.
                    postBodyMap.put("maritalStatus",((MarryStatusBean.OneBean)maritalStatusView.getTag()).getCode());
                    List<RelationShipUpladDataBean> beanList=new ArrayList<>();
                    RelationShipUpladDataBean primaryBean=buildContactBean(primaryContactView);
                    // Both images travel on the primary contact entry, named idcard and wedding,
                    // each carrying the URL stored in its view after upload.
                    if (photoNeeded){
                        primaryBean.images=new ArrayList<>();
                        RelationShipUpladDataBean.ImageFormat idCard=new RelationShipUpladDataBean.ImageFormat();
                        idCard.imageName="idcard";
                        idCard.imageUrl=(String)photoViews.get(FIRST_INDEX).getImage();
                        primaryBean.images.add(idCard);

                        RelationShipUpladDataBean.ImageFormat marry=new RelationShipUpladDataBean.ImageFormat();
                        marry.imageName="wedding";
                        marry.imageUrl=(String)photoViews.get(SECOND_INDEX).getImage();
                        primaryBean.images.add(marry);
                    }
                    // The primary contact goes first in the contacts list and the second contact
                    // after it.
                    beanList.add(primaryBean);
                    RelationShipUpladDataBean secondBean=buildContactBean(secondContactView);
                    beanList.add(secondBean);
                    postBodyMap.put("contacts",beanList);


                    // bindActivityResponse ties the request to this activity; on success the
                    // server message is shown and the screen closes.
                    RxUtils.bindActivityResponse(contactApi.submitContactAuth(postBodyMap),this).subscribe(new ResponseCallback<ResponseData<BaseBean>>(this) {
                        @Override
                        protected void onSuccess(ResponseData<BaseBean> response) {
                            ToastUtils.showToast(response.getMsg());
                            finish();
                        }
                    });
                }




            }


    }


    /**
     * Handles clicks on the right side of the marital status row.
     */
    private View.OnClickListener rightSideClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //首次点击时创建婚姻状况选择弹窗
            if (popupWindow==null){
                popupWindow=new TitledMenuPopup(context,popupAnchor);
                popupWindow.setItems(maritalStatusNames);
                popupWindow.setItemClickListener(new TitledMenuPopup.TitledItemClickListener() {
                    @Override
                    public void onItemSelected(int position) {

                        // Any pick enables submit, even before contacts are entered.
                        submitButton.setEnabled(true);
                        // Married is detected by matching the display text against the
                        // already_marryed string. In that case both photo views are shown and item
                        // 1 of the primary contact view is enabled; any other status hides them
                        // and disables that item.
                        if (maritalStatusNames[position].equals(getString(R.string.already_marryed))){
                            photoViews.get(0).setVisibility(View.VISIBLE);
                            photoViews.get(1).setVisibility(View.VISIBLE);
                            primaryContactView.setItemEnabled(1,true);
                        }else {
                            photoViews.get(0).setVisibility(View.GONE);
                            photoViews.get(1).setVisibility(View.GONE);
                            primaryContactView.setItemEnabled(1,false);
                        }

                        // Shows the chosen status and stores it as the row tag that onSubmitClick
                        // reads.
                        showMaritalStatus(maritalStatusList.get(position).getMaritalStatus());

                        loadRelationOptions(position);
                        primaryContactView.setViewGroupEnabled(true);
                        // The primary relation is cleared because its options change with the
                        // status. Each contact view then gets the relation list for its slot:
                        // getOne for the primary, getTwo for the second.
                        primaryContactView.clearRelationShip();
                        primaryContactView.setRelationShipArray(maritalStatusList.get(position).getRelationships().getOne());

                        secondContactView.setViewGroupEnabled(true);
                        secondContactView.setRelationShipArray(maritalStatusList.get(position).getRelationships().getTwo());
                    }
                });
            }
            popupWindow.show();
        }
    };

    /**
     * Builds description arrays for both relation slots of the status at position; a position past
     * the end of the list leaves the previous arrays in place.
     */
    private void loadRelationOptions(int position){
        if (position<maritalStatusList.size()) {
            MarryStatusBean.RelationshipsBean relationshipsBean = maritalStatusList.get(position).getRelationships();
            relationOneNames = new String[relationshipsBean.getOne().size()];
            for (int i = 0; i < relationOneNames.length; i++) {
                relationOneNames[i] = relationshipsBean.getOne().get(i).getDesc();
            }
            relationTwoNames = new String[relationshipsBean.getTwo().size()];
            for (int i = 0; i < relationTwoNames.length; i++) {
                relationTwoNames[i] = relationshipsBean.getTwo().get(i).getDesc();
            }
        }

    }

    private void showMaritalStatus(MarryStatusBean.OneBean maritalStatus){
        if (maritalStatus!=null) {
            // A null status leaves the row untouched, including its tag.
            maritalStatusView.setRightText(maritalStatus.getDesc());
            maritalStatusView.setTag(maritalStatus);
            maritalStatusView.setRightTextToSlectedColor();
        }
    }

    private void highlightAgreementTail(){
        String agreementText=this.agreementText.getText().toString();
        // Colors the last four characters of the agreement text pink; for a 20 character text the
        // span runs from 16 to 20.
        StringUtils.applyColorSpan(agreementText,this.agreementText,agreementText.length()-4,agreementText.length(),getResources().getColor(R.color.common_pink_color));
    }

    private String[] buildPhotoChoices() {
        // These exact strings are what showPhotoChoiceDialog compares against.
        return new String[]{getString(R.string.take_piction), getString(R.string.choose_from_album)};
    }

    private void setupMaritalStatus(List<MarryStatusBean> maritalStatusList){
        // With a null or empty list the status row and photo views get no click listeners.
        if(maritalStatusList!=null && maritalStatusList.size()!=0) {
            // Sized from the field, which loadMaritalStatuses sets to this same list just before
            // the call.
            maritalStatusNames = new String[this.maritalStatusList.size()];

            for (int i = 0; i < maritalStatusList.size(); i++) {
                maritalStatusNames[i] = maritalStatusList.get(i).getMaritalStatus().getDesc();
            }
            maritalStatusView.setRightSideClickListener(rightSideClickListener);
            photoViews.get(0).setOnImageClickListener(new PhotoClickListener(FIRST_INDEX));
            photoViews.get(1).setOnImageClickListener(new PhotoClickListener(SECOND_INDEX));
        }
    }



    private void loadMaritalStatuses(){
       contactApi= ApiServiceFactory.getService(ContactAuthService.class);
        // loadDetail is started only from this success path, so the saved detail is filled after
        // maritalStatusList exists. A null response or null data stops the chain and the contact
        // views stay disabled.
        RxUtils.bindActivityResponse(contactApi.getRelationshipList(),this).subscribe(new ResponseCallback<ResponseData<List<MarryStatusBean>>>(this) {
            @Override
            protected void onSuccess(ResponseData<List<MarryStatusBean>> response) {
                if (response!=null && response.getData()!=null) {
                    maritalStatusList=response.getData();
                    setupMaritalStatus(maritalStatusList);
                    loadDetail();
                }

            }
        });
    }


    /**
     * Any status other than 0 and 1 keeps the form editable, with status 2 also showing the fail
     * cause. It then restores the relation lists of the saved marital status, so the saved
     * relationships can be set against them.
     */
    private void fillDetail(RelationShipDetailBean relationShipDetail){
        if(relationShipDetail!=null){
            showMaritalStatus(relationShipDetail.getMaritalStatus());
            this.status=relationShipDetail.getStatus();
            //状态为1或0时，全部输入框不可编辑
            if(status==1||status==0){
                maritalStatusView.setViewEnabled(false);
                primaryContactView.setViewGroupEnabled(false);
                secondContactView.setViewGroupEnabled(false);
                photoViews.get(0).setViewEnable(false);
                photoViews.get(1).setViewEnable(false);
                submitButton.setVisibility(View.GONE);
            }else {
                submitButton.setEnabled(true);
                if (status==2){
                    this.failReasonLayout.setVisibility(View.VISIBLE);
                    failReasonText.setText(getString(R.string.check_fail_reason,relationShipDetail.getFailCause()));
                }
                maritalStatusView.setViewEnabled(true);
                primaryContactView.setViewGroupEnabled(true);
                secondContactView.setViewGroupEnabled(true);
                // Matching is by description; -1 leaves the contact views' relation lists
                // unchanged.
                int targetMaritalIndex=findMaritalIndex(relationShipDetail.getMaritalStatus());
                if (targetMaritalIndex!=-1){
                    primaryContactView.setRelationShipArray(maritalStatusList.get(targetMaritalIndex).getRelationships().getOne());
                    secondContactView.setRelationShipArray(maritalStatusList.get(targetMaritalIndex).getRelationships().getTwo());
                }

            }

            // Contacts are filled in both branches, so a locked form still shows the saved values.
            fillContacts(relationShipDetail);

        }
    }
    /**
     * Only the first entry of each contact list is used. A photo view is made visible whenever the
     * server returned a URL for it, whatever the marital status.
     */
    private void fillContacts(RelationShipDetailBean relationShipDetail){
        if (relationShipDetail.getContacts() != null) {
            List<RelationShipDetailBean.ContactsDetailBean> firstDetail = relationShipDetail.getContacts().getOne();
            if (firstDetail != null && firstDetail.size() > 0) {
                RelationShipDetailBean.ContactsDetailBean detailBean=firstDetail.get(0);
                primaryContactView.setName(detailBean.getName());
                primaryContactView.setPhone(detailBean.getMobile());
                primaryContactView.setRelationShip(detailBean.getRelationship());
                RelationShipDetailBean.ImagesBean imagesBean=detailBean.getImages();
                if (imagesBean!=null){
                    if (!TextUtils.isEmpty(imagesBean.getIdcard())){
                        photoViews.get(0).setVisibility(View.VISIBLE);
                        photoViews.get(0).setImage(imagesBean.getIdcard());
                    }
                    if (!TextUtils.isEmpty(imagesBean.getWedding())){
                        photoViews.get(1).setVisibility(View.VISIBLE);
                        photoViews.get(1).setImage(imagesBean.getWedding());
                    }
                }
            }
            List<RelationShipDetailBean.ContactsDetailBean> secondDetail = relationShipDetail.getContacts().getTwo();
            if (secondDetail != null && secondDetail.size() > 0) {
                RelationShipDetailBean.ContactsDetailBean detailBean=secondDetail.get(0);
                secondContactView.setName(detailBean.getName());
                secondContactView.setPhone(detailBean.getMobile());
                secondContactView.setRelationShip(detailBean.getRelationship());
            }
        }
    }


    /**
     * Linear search comparing descriptions: with descriptions [A, B, C] and a saved status B it
     * returns 1. A null status or no match gives -1.
     */
    private int findMaritalIndex(MarryStatusBean.OneBean maritalStatus){
        if (maritalStatus!=null){
            for (int i=0;i<maritalStatusList.size();i++){
                if(maritalStatusList.get(i).getMaritalStatus().getDesc().equals(maritalStatus.getDesc())){
                    return i;
                }
            }

            return -1;
        }else {
            return -1;
        }
    }

    private void loadDetail(){
        // Fetches the service again, the same type loadMaritalStatuses used.
        contactApi= ApiServiceFactory.getService(ContactAuthService.class);
        RxUtils.bindActivityResponse(contactApi.getContactAuthDetail(AppPrefs.getUserId()),this).subscribe(new ResponseCallback<ResponseData<RelationShipDetailBean>>(this) {
            @Override
            protected void onSuccess(ResponseData<RelationShipDetailBean> response) {
                if (response!=null && response.getData()!=null) {
                    RelationShipDetailBean relationShipDetail=response.getData();
                    fillDetail(relationShipDetail);
                }
            }
        });
    }

    @AfterViews
    protected void initViews(){
        initImmersionBar().keyboardEnable(true).init();
        // Submit is hidden while the keyboard is up and shown again when it closes.
        immersionBar.setOnKeyboardListener(new OnKeyboardListener() {
            @Override
            public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                if (isPopup){
                    submitButton.setVisibility(View.GONE);
                }else {
                    submitButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // context has to be set before loadMaritalStatuses, since the listeners wired from its
        // callback use it for popups and intents.
        context=this;
        primaryContactView.setTitle(getString(R.string.primary_contact));
        // Contact inputs stay disabled until a status is picked or an editable saved detail
        // arrives.
        primaryContactView.setViewGroupEnabled(false);
        secondContactView.setTitle(getString(R.string.second_contact));
        secondContactView.setViewGroupEnabled(false);

        loadMaritalStatuses();

        highlightAgreementTail();
    }

    private void uploadPhoto(final int position,String path){
        // An empty path only shows a toast. Otherwise the file is uploaded, and on success its URL
        // becomes the image of the photo view at position and submit is enabled.
        if(TextUtils.isEmpty(path)){
            ToastUtils.showToast(getString(R.string.pic_path_empty));
        }else {
            ImageUploader.upload(this, path, "finance_image", new ImageUploader.UploadCallback() {
                @Override
                public void onStart() {
                    showLoading();

                }

                @Override
                public void onSuccess(String url) {
                    // Loading is hidden here and again in onFinish.
                    hideLoading();
                    photoViews.get(position).setImage(url);
                    submitButton.setEnabled(true);
                }

                @Override
                public void onFinish() {
                    hideLoading();
                }

                @Override
                public void onProgress(float percent) {

                }
            });
        }

    }

    private void handleCameraResult(int resultCode,Intent data,int position){
        // Only RESULT_OK is handled; a cancelled capture leaves the photo as it was.
        if (resultCode == RESULT_OK) {
            String imgLocalPath = data.getStringExtra("img_local_path");
            uploadPhoto(position,imgLocalPath);

        }
    }

    @OnActivityResult(primaryCameraRequest)
    void onIdCardCameraResult(int resultCode,Intent data) {
        handleCameraResult(resultCode,data,FIRST_INDEX);
    }

    @OnActivityResult(secondaryCameraRequest)
    void onMarriageCameraResult(int resultCode,Intent data) {
        handleCameraResult(resultCode,data,SECOND_INDEX);
    }

    private void handleAlbumResult(int resultCode,Intent data,int position){
        // The album returns a content Uri, which UriPathUtils turns into a file path before
        // upload; a missing Uri is ignored.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            uploadPhoto(position,UriPathUtils.getPath(context, data.getData()));
        }
    }


    @OnActivityResult(primaryAlbumRequest)
    void onIdCardAlbumResult(int resultCode,Intent data) {

        handleAlbumResult(resultCode,data,FIRST_INDEX);

    }

    @OnActivityResult(secondaryAlbumRequest)
    void onMarriageAlbumResult(int resultCode,Intent data) {
        handleAlbumResult(resultCode,data,SECOND_INDEX);
    }

    /**
     * The viewer was opened with position as request code. When it returns OK with a non-empty
     * image extra, the photo view at that position is reset.
     */
    private void handleDisplayResult(int resultCode,Intent data,int position){
        if(resultCode == RESULT_OK) {
            if (!StringUtils.isEmpty(data.getStringExtra("image"))) {
                photoViews.get(position).resetImage();
            }
        }

    }

    @OnActivityResult(FIRST_INDEX)
    void onIdCardDisplayResult(int resultCode,Intent data) {

        handleDisplayResult(resultCode,data,FIRST_INDEX);

    }

    @OnActivityResult(SECOND_INDEX)
    void onMarriageDisplayResult(int resultCode,Intent data) {

        handleDisplayResult(resultCode,data,SECOND_INDEX);

    }

    /**
     * When the photo is set, opens the full-size viewer with a delete button, using position as
     * the request code; otherwise it shows the take-or-pick popup.
     */
    private class PhotoClickListener implements View.OnClickListener{
        private int position;
        protected PhotoClickListener(int position){

            this.position=position;
        }
        @Override
        public void onClick(View view) {

            if(photoViews.get(position).isImageSet()) {

                Intent intent = new Intent(context, DisBigPicActivity.class);
                intent.putExtra("image", (String)photoViews.get(position).getImage());
                intent.putExtra("show_delete_button",true);
                startActivityForResult(intent,position);
            }else {
                showPhotoChoiceDialog(position, buildPhotoChoices());
            }
        }
    }
}
