/*
 * Gathers a user's profile (name, sex, ID number, department, grade, signature) plus a head photo
 * and an ID-card photo, and posts them to the server with method "editAndApplyWaiter". Tapping the
 * head image or the upload button opens a camera/gallery popup and records in selectUpType which
 * photo is being picked. CropHelper returns the result through onActivityResult to onPhotoCropped,
 * which shrinks the bitmap with comp and compressImage. The head photo is saved and uploaded
 * through QiNiuUtils into imgHead; the ID photo is Base64-encoded into imgCard. The submit button
 * validates the form and then calls submitMessage, which will not send anything until imgHead is
 * set.
 */
package com.lorvora.assistclient.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorvora.assistclient.R;
import com.lorvora.assistclient.application.MyApplication;
import com.lorvora.assistclient.base.BaseActivity;
import com.lorvora.assistclient.constant.AddressConstant;
import com.lorvora.assistclient.entity.WeixiinSyncEntity;
import com.lorvora.assistclient.utils.IDCardUtil;
import com.lorvora.assistclient.utils.LogUtils;
import com.lorvora.assistclient.utils.MyRequestUtils;
import com.lorvora.assistclient.utils.QiNiuUtils;
import com.lorvora.assistclient.utils.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.ParseException;

import org.apache.commons.codec.binary.Base64;

import photoLibrary.Bitmap2JPEGAndSave;
import photoLibrary.BitmapUtil;
import photoLibrary.CropHandler;
import photoLibrary.CropHelper;
import photoLibrary.CropParams;

/**
 * Implementing CropHandler lets CropHelper call back into this activity: it reads getCropParams,
 * starts its intents through handleIntent, and reports results through onPhotoCropped,
 * onCompressed, onCancel and onFailed.
 */
public class PerfectMessageActivity extends BaseActivity implements View.OnClickListener,CropHandler {
    @ViewInject(R.id.back_btn)
    private ImageView back_btn;
    @ViewInject(R.id.message_text)
    private TextView message_text;
    @ViewInject(R.id.circleimage)
    private ImageView circleimage;
    @ViewInject(R.id.edit_name)
    private EditText edit_name;
    @ViewInject(R.id.pictrue_box)
    private ImageView pictrue_box;
    @ViewInject(R.id.pictrue_girl)
    private ImageView pictrue_girl;
    @ViewInject(R.id.edit_identity)
    private EditText edit_identity;
    @ViewInject(R.id.uploading_btn)
    private Button uploading_btn;
    @ViewInject(R.id.edit_school)
    private EditText edit_school;
    @ViewInject(R.id.edit_department)
    private EditText edit_department;
    @ViewInject(R.id.edit_grade)
    private EditText edit_grade;
    @ViewInject(R.id.edit_signature)
    private EditText edit_signature;
    @ViewInject(R.id.become_btn)
    private Button become_btn;
    @ViewInject(R.id.pictrue_identity)
    private ImageView pictrue_identity;
    //头像要上传的七牛地址
    private String imgHead;
    //身份证信息
    private String imgCard;
    //选择性别
    private int pictrue_tag=0;
    /**
     * Rebuilt from MyRequestUtils on every submit, so it only ever holds the most recent request.
     */
    private RequestParams params;
    private HttpUtils http;
    private ProgressDialog dialog;
    /**
     * Holds the parsed response of the last submit; only its code is read.
     */
    private WeixiinSyncEntity mData;

    private Context mContext;
    /**
     * Assigned in setupViews and used afterwards by the click and touch handlers to hide the soft
     * keyboard.
     */
    private InputMethodManager manager = null;
    private File imgFile = null;
    /**
     * idUser and idSchool come from intent extras; submitMessage falls back to MyApplication
     * values when either is empty.
     */
    private String idUser;
    private String idSchool;

    /**
     * 裁剪的工具类
     */
    private CropParams mCropParams;
    /**
     * SFZ (ID card) and TX (head photo) tag the picture request. showPopwindow stores one of them
     * in selectUpType, and onPhotoCropped branches on it.
     */
    private final int SFZ = 0x123;
    private final int TX =0x321;
    /**
     * The first pick uses the output URI that CropParams created in initCropParams; every later
     * pick calls refreshUri first so it gets a fresh target.
     */
    private boolean isFirst = true;
    boolean isClearLoginInfo = false;
    @Override
    protected void onCreateBefore() {
        initSystemBar(Color.parseColor("#39D7E1"),Color.parseColor("#39D7E1"));
    }

    @Override
    protected void setupViews() {
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setContentView(R.layout.activity_perfectmessage);
        MyApplication.getLoginInfo(this);
        // Fills the @ViewInject fields. It must come after setContentView and before initView,
        // which dereferences back_btn, message_text and edit_school.
        ViewUtils.inject(this);
        mContext = this;
        Toast.makeText(mContext,"内存少的手机建议使用图库,使用相机可能会失败",Toast.LENGTH_LONG).show();
        String type_code = getIntent().getStringExtra("type_code");
        idUser = getIntent().getStringExtra("idUser");
        idSchool = getIntent().getStringExtra("idSchool");
        // With type_code "2510" the school field cannot take focus, so the prefilled school name
        // stays as set by initView.
        if(!TextUtils.isEmpty(type_code)&&"2510".equals(type_code)){
            edit_school.setFocusable(false);
        }
        initView();
        this.http = MyApplication.getInstance().getHttpUtils();
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在拼命上传中.......");
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelable, so the user can close the spinner before the head upload finishes; imgHead
        // is still only filled in when the upload callback runs.
        dialog.setCancelable(true);
        initCropParams();
    }

    /**
     * 初始化裁剪工具类
     */
    private void initCropParams() {
        mCropParams = new CropParams(this);
        // The crop is square (1:1) with a 100x100 output, which matches the 100x100 target used by
        // comp.
        mCropParams.aspectX=1;
        mCropParams.aspectY=1;
        mCropParams.outputX=100;
        mCropParams.outputY=100;
        //设置裁剪
        mCropParams.enable=true;
        //设置是否压缩
        mCropParams.compress=false;

        mCropParams.noFaceDetection=false;
    }

    public void initView() {
        back_btn.setImageResource(R.mipmap.weixinsync_back);
        message_text.setText("完善信息");
        message_text.setTextColor(getResources().getColor(R.color.white));
        message_text.setTextSize(20);
        // The school name comes from the intent first and falls back to the cached login info when
        // the extra is missing or empty.
        String nameSchool = getIntent().getStringExtra("nameSchool");
        if (TextUtils.isEmpty(nameSchool)){
            nameSchool = MyApplication.getLoginInfo(this).getNameSchool();
        }
        edit_school.setText(nameSchool);
    }

    @Override
    protected void setListener() {
        back_btn.setOnClickListener(this);
        circleimage.setOnClickListener(this);
        uploading_btn.setOnClickListener(this);
        become_btn.setOnClickListener(this);
        pictrue_box.setOnClickListener(this);
        pictrue_girl.setOnClickListener(this);
    }

    /**
     * Snapshot of the form, taken when the submit button is clicked and read later by
     * submitMessage, so these must be filled before submitMessage runs.
     */
    private String tv_name;
    private String tv_identity;
    private String tv_school;
    private String tv_department;
    private String tv_grade;
    private String tv_signature;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.circleimage://点击设置头像
                showPopwindow(TX);
                // The keyboard is hidden after the popup is shown, so the popup is not covered by
                // the input method.
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.pictrue_girl:
                //选择性别女
                pictrue_tag=1;
                // The two icons act as a radio pair. pictrue_tag is 0 or 1 and is sent as flagSex.
                pictrue_box.setImageResource(R.mipmap.pictrue_box_unselect);
                pictrue_girl.setImageResource(R.mipmap.pictrue_girl_select);
                break;
            case R.id.pictrue_box:
                //选择性别男
                pictrue_tag=0;
                pictrue_box.setImageResource(R.mipmap.pictrue_box_select);
                pictrue_girl.setImageResource(R.mipmap.pictrue_girl_unselect);
                break;
            case R.id.uploading_btn://上传身份证
                showPopwindow(SFZ);
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.become_btn://成为邦客
            //获取文本框的信息
                 tv_name = edit_name.getText().toString();
                 tv_identity = edit_identity.getText().toString();
                 tv_school =edit_school.getText().toString();
                 tv_department = edit_department.getText().toString();
                 tv_grade = edit_grade.getText().toString();
                 tv_signature = edit_signature.getText().toString();
                // The checks run in order: name present, name length 2 to 20, sex, ID length 15 or
                // 18, then IDCardUtil. The first failing check shows a toast and nothing is
                // submitted.
                if(tv_name==null || tv_name.equals("")){
                    ToastUtil.show(mContext, "姓名不能为空！");
                }else {
                    int length = edit_name.getText().toString().length();
                    // The length is counted in chars, so a two-character Chinese name passes and a
                    // single character fails.
                    if(2<=length && length <=20){
                        if(pictrue_tag!=0&&pictrue_tag!=1){
                            ToastUtil.show(mContext, "请选择性别!");
                        }else{
                            // The length is checked on the untrimmed text. For example, a
                            // 17-character entry is rejected here before IDCardUtil ever sees it.
                            int length_identity = tv_identity.length();
                            if(length_identity != 15 && length_identity != 18){
                                ToastUtil.show(mContext,"请正确填写身份证信息!");
                            }else {
                                try {
                                    // An empty message means the number is valid and the form is
                                    // submitted. A ParseException is only printed, so the user
                                    // sees no toast in that case.
                                    String message = new IDCardUtil().IDCardValidate(tv_identity.trim());
                                    if (TextUtils.isEmpty(message)){
                                        submitMessage();
                                    }else {
                                        ToastUtil.show(mContext, message);
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }else {
                        ToastUtil.show(mContext,"请输入正确的名字!");
                    }
                }
                break;
            case R.id.back_btn://点击返回
                finish(this);
                break;
            default:
                break;
        }
    }
    //弹出PopWindow
    private void showPopwindow(int type) {
        //设置当前popwindow弹出类型
        selectUpType = type;
        // 利用layoutInflater获得View
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The popup layout supplies buttons first (camera), second (gallery) and third (cancel),
        // which are wired below.
        View view = layoutInflater.inflate(R.layout.popwindowlayout, null);
        PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        // The background is semi-transparent black (alpha 0xb0) behind the full-width popup
        // anchored at the bottom of the window.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // showAtLocation(android.view.View parent, int gravity, int x, int y) ： 设置PopupWindow显示的位置。
        window.showAtLocation((View) findViewById(R.id.uploading_btn), Gravity.BOTTOM, 0, 0);
        //弹出PopWindow给用户选择拍照还是相册
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URI is refreshed before every pick except the first, whichever button is
                // pressed, cancel included.
                if (!isFirst){
                    mCropParams.refreshUri();
                }
                switch (v.getId()) {
                    case R.id.first://拍照
                        Intent intent = CropHelper.buildCameraIntent(mCropParams);
                        // The camera result arrives as REQUEST_CAMERA and the gallery result as
                        // REQUEST_CROP. Both come back through onActivityResult into
                        // CropHelper.handleResult.
                        startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
                        isFirst = false;
                        break;
                    case R.id.second://选择相册
                        Intent intent1 = CropHelper.buildGalleryIntent(mCropParams);
                        startActivityForResult(intent1, CropHelper.REQUEST_CROP);
                        isFirst = false;
                        break;
                    case R.id.third://取消按钮
                        break;
                }
                // Each of the three buttons closes the popup after acting.
                window.dismiss();
            }
        };
        // 设置按钮监听
        view.findViewById(R.id.first).setOnClickListener(listener);
        view.findViewById(R.id.second).setOnClickListener(listener);
        view.findViewById(R.id.third).setOnClickListener(listener);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                window.dismiss();
            }
        });

    }

    //加载图片交给CropHelper
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //发起到裁剪的方法
        CropHelper.handleResult(this,requestCode,resultCode,data);

    }


    //完善信息上传
    public void submitMessage() {
        // Submission requires the head photo URL, which is set only when the QiNiu upload callback
        // fires. imgCard is not checked and is sent as it is.
        if(!TextUtils.isEmpty(imgHead)){
            if (TextUtils.isEmpty(idUser)){
                idUser = MyApplication.mIdUser;
            }
            if (TextUtils.isEmpty(idSchool)){
               idSchool = MyApplication.idSchool;
            }
            // setInit resets the shared parameter builder so no keys from an earlier request leak
            // in; getRequestParas then builds params from the keys added after it.
            MyRequestUtils.setInit();
            MyRequestUtils.add("method", "editAndApplyWaiter");
            MyRequestUtils.add("idUser",idUser);
            MyRequestUtils.add("nameUser",tv_name);
            MyRequestUtils.add("flagSex",""+pictrue_tag);
            MyRequestUtils.add("numCard",tv_identity);
            MyRequestUtils.add("nameDepartment",tv_department);
            MyRequestUtils.add("varGrade",tv_grade);
            MyRequestUtils.add("varSign",tv_signature);
            MyRequestUtils.add("imgHead",imgHead);
            MyRequestUtils.add("idSchool",idSchool);
            MyRequestUtils.add("imgCard",imgCard);
            params = MyRequestUtils.getRequestParas(this);
            // A POST to URL_EDIT_WAITER. The response is parsed as WeixiinSyncEntity and only its
            // code is acted on.
            http.send(HttpRequest.HttpMethod.POST, AddressConstant.URL_EDIT_WAITER, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.d("成为邦客"+responseInfo.result);
                    Gson gson = new Gson();
                    mData = gson.fromJson(responseInfo.result, new TypeToken<WeixiinSyncEntity>() {}.getType());
                    // 1000 means success; 1200 and 2507 show a toast; any other code is ignored
                    // silently and the user stays on this screen.
                    int code = mData.getCode();
                    switch (code) {
                        case 1000:
                            toActivity(MainActivity.class);
                            // MainActivity is started first, then the login cache is cleared and
                            // only idUser is cached again before this screen finishes.
                            MyApplication.clearLoginAll(mContext);
                            MyApplication.cacheIdUser(mContext,idUser);
                            finish(PerfectMessageActivity.this);
                            break;

                        case 1200:
                            ToastUtil.show(mContext, "服务器异常!");
                            break;
                        case 2507:
                            ToastUtil.show(mContext, "请不要重复申请!");
                            break;
                    }
                }
                @Override
                public void onFailure(HttpException error, String msg) {
                    // Every failure shows the same timeout message, whatever the cause.
                    Toast.makeText(mContext, getString(R.string.connection_to_server_timed_out), Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            ToastUtil.show(this,"请点击头像上传头像,以及身份证.必须上传你头像跟身份证");
        }
    }

    //读取文件的全部字节
    public byte[] getByte(File file){
        // Returns the whole file as a byte array. It returns null when file is null, when opening
        // fails, or when the stream ends early. An exception after allocation returns the partly
        // filled array.
        byte[] bytes = null;
        if(file!=null){
            InputStream is = null;
            try {
                is = new FileInputStream(file);
                // The file length is cast to int and sets the buffer size.
                int length = (int) file.length();
                if (length > Integer.MAX_VALUE) {
                    System.out.println("this file is max ");
                    return null;
                }
                bytes = new byte[length];
                int offset = 0;
                int numRead = 0;
                // A single read may return fewer bytes than asked for, so reading continues until
                // the buffer is full or read returns -1 at end of stream.
                while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
                    offset += numRead;
                }
                // 如果得到的字节长度和file实际的长度不一致就可能出错了
                if (offset < bytes.length) {
                    // The stream ended before the buffer was full, so the file shrank or was cut
                    // short, and null is returned.
                    System.out.println("file length is error");
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return bytes;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN hides the keyboard; the event is still passed to the superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
    /**
     * Set by showPopwindow to TX or SFZ and read by onPhotoCropped to decide where the cropped
     * image goes.
     */
    private int selectUpType;//记录当前选择的哪个操作
    @Override
    public void onPhotoCropped(Uri uri, Bitmap photo) {
        //回调是不压缩跟裁剪直接显示图片
        boolean compress = mCropParams.compress;
        // initCropParams sets compress to false, so this is the path taken. If compress were true,
        // the cropped photo would be ignored here.
        if (!compress){
            if(selectUpType ==TX){
                if (photo==null) {
                    // When the crop delivers only a URI, the bitmap is decoded from it.
                    photo = BitmapUtil.decodeUriAsBitmap(PerfectMessageActivity.this,uri);
                }
                // comp returns a new, smaller bitmap whose JPEG encoding is at most about 100 KB.
                Bitmap bitmap = comp(photo);
                photo.recycle();
                //保存在手机
                String imgPath = Bitmap2JPEGAndSave.saveBitmap2JPEG(PerfectMessageActivity.this, String.format("/head%d.jpg", System.currentTimeMillis()), bitmap);
                // An empty path means saving failed, so nothing is shown or uploaded and imgHead
                // keeps its previous value.
                if (!TextUtils.isEmpty(imgPath)) {
                    circleimage.setImageBitmap(bitmap);
                    //显示等待框
                    dialog.show();
                    // The dialog stays up until onFinish stores the returned URL in imgHead; until
                    // then submitMessage rejects the form.
                    QiNiuUtils qiNiuUtils = new QiNiuUtils();
                    qiNiuUtils.upImage2QiNiu(this, new File(imgPath), new QiNiuUtils.QiNiuCallBack() {
                        @Override
                        public void onFinish(String path) {
                            imgHead = path;
                            Log.d("mainli", "七牛服务器图片可直接浏览器查看头像地址" + path);
                            dialog.dismiss();
                        }
                    });
                } else {
                    Toast.makeText(mContext, "图片地址获取失败", Toast.LENGTH_SHORT).show();
                    return;
                }
            }else if(selectUpType ==SFZ){
                if (photo==null) {
                    photo = BitmapUtil.decodeUriAsBitmap(PerfectMessageActivity.this,uri);
                }
                //调用压缩图片方法
                Bitmap bitmap = comp(photo);
                photo.recycle();
                //显示压缩后的图片
                pictrue_identity.setImageBitmap(bitmap);
                //保存在手机
                String imgPath = Bitmap2JPEGAndSave.saveBitmap2JPEG(this, String.format("/head%d.jpg", System.currentTimeMillis()), bitmap);
                // The saved JPEG is read back from disk, so imgCard holds the Base64 of the
                // compressed file rather than of the bitmap in memory.
                byte[] img = null;
                try {
                    // The ID card image is not uploaded. Its JPEG bytes are Base64-encoded and
                    // sent inline as imgCard. Any exception here leaves imgCard unchanged and
                    // shows the failure instead of the confirmation toast.
                    img=getByte(new File(imgPath));
                    imgCard =new String(Base64.encodeBase64(img));
                    ToastUtil.show(this,"身份证上传已完毕");
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(mContext, "图片地址获取失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    @Override
    public void onCompressed(Uri uri) {
        // onCompressed, onCancel and onFailed all refresh the URI, so the next pick does not
        // overwrite the previous output.
        mCropParams.refreshUri();
    }

    @Override
    public void onCancel() {
        mCropParams.refreshUri();
    }

    @Override
    public void onFailed(String message) {
        mCropParams.refreshUri();
    }

    @Override
    public void handleIntent(Intent intent, int requestCode) {
        // CropHelper builds the crop intent and relies on the activity to start it, so the result
        // returns to onActivityResult.
        startActivityForResult(intent,requestCode);
    }

    @Override
    public CropParams getCropParams() {
        return mCropParams;
    }

    /**
     * 质量压缩方法
     */
    private Bitmap comp(Bitmap image) {
        // Shrinks the image in three steps: a JPEG at quality 100 (re-encoded at 50 if over 1 MB),
        // a subsampled decode to about 100 px on the longer side, then compressImage to about 100
        // KB. For example, 4000x3000 gives be = (int)(4000/100) = 40, which is used as
        // inSampleSize.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        //判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream） 时溢出
        if (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);//这里以质量50压缩 把压缩后的数据存放到baos不改变图片大小
        }
        // The input bitmap is recycled here, so callers must not draw it after comp returns.
        image.recycle();
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开启图片的参数 true为true 只读取边沿，不开始取得图片 为false时才开始读取图片
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this decode returns no bitmap; it only fills outWidth and
        // outHeight.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        //再次把参数改为false开始读取图片！
        newOpts.inJustDecodeBounds = false;
        //获取图片的宽
        int w = newOpts.outWidth;
        //获取图片的高
        int h = newOpts.outHeight;
        //用户设置的图片宽跟高
        float hh = 100f;//这里设置输出高度为100F
        float ww = 100f;//这里设置输出的宽度为100F
        //算出压缩比例
        int be = 1;
        // A square image fits neither branch, so be stays 1; for example, 3000x3000 is decoded at
        // full size and only compressImage reduces it.
        if (w > h && w > ww) {
            //如果宽大于高且宽大于设置宽那么按照宽的比例算出压缩比是多少
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            //如果高大于宽且高大于设置的高那么按照高的比例算出压缩比是多少
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        //设置inSampleSize压缩比例,
        newOpts.inSampleSize = be;
        // The first stream was consumed by the bounds pass, so a new stream over the same bytes is
        // needed for the real decode.
        ByteArrayInputStream isBm1 = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm1, null, newOpts);
        return compressImage(bitmap);//在把压缩后的bitmap进行压缩到100k
    }


    /**
     * 质量压缩到100k以内
     */
    private Bitmap compressImage(Bitmap image) {
        // Encodes at quality 100 and re-encodes with lower quality until the output is no more
        // than 100 KB by the integer test.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        //循环判断如果压缩后图片是否大于100kb
        while (baos.toByteArray().length / 1024 > 100) {
            //重置baos即清空baos
            baos.reset();
            //每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // Quality drops by 10 only after each encode, so the first pass in the loop encodes at
            // 100 again and later passes use 90, 80 and so on. The size test uses integer division
            // by 1024, so anything up to 103,423 bytes still counts as within 100 KB.
            options -= 10;
        }
        //释放bitmap的内存
        image.recycle();
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // The returned bitmap is decoded from the final JPEG bytes, so it is a new object and the
        // recycled input is not reused.
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    @Override
    protected void onDestroy() {
        // Deletes CropHelper's cached crop files when the activity is destroyed, before the
        // superclass teardown.
        CropHelper.clearCacheDir();
        super.onDestroy();
    }
}
