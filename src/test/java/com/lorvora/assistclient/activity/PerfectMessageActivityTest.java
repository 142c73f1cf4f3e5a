/*
 * Drives the profile-completion screen through Robolectric. Each test fills the form and plays the
 * photo flow by writing a JPEG to every output Uri the screen asks for and answering RESULT_OK. It
 * then checks the toasts, the next screen and what the backend stored for the user. Before every
 * test a MediaScanner provider is registered under MediaStore's authority, so resolver calls to
 * that authority come back with a file Uri. The helpers share Robolectric's shadow state:
 * takePhoto consumes the queue of started-for-result intents, choose taps the latest popup window,
 * and submitExpecting clears the toast record before each submit.
 */
package com.lorvora.assistclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorvora.assistclient.AppTestBase;
import com.lorvora.assistclient.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PerfectMessageActivityTest extends AppTestBase {

    /** The device's media scanner, which a camera intent's file Uri goes through; it keeps the file Uri. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded; the remaining operations below answer
            // null or zero, so call is the only one with behaviour.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void installMediaScanner() {
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        MediaScanner scanner = new MediaScanner();
        // attachInfo binds the provider to the application and the authority before registration,
        // so resolver calls on MediaStore.AUTHORITY reach this instance.
        scanner.attachInfo(app, info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, scanner);
    }

    @Test
    public void galleryAvatarAndCameraIdCardGoWithTheProfileAndOpenMain() throws Exception {
        // The school name passed here is what the backend later reports as nameSchool, checked at
        // the end of the test.
        PerfectMessageActivity a = open("1004", "2", "华东师范大学");
        // pickPhoto on the avatar waits for its upload dialog to close, so the drawable checked
        // next is the uploaded picture.
        pickPhoto(a, R.id.circleimage, R.id.second);
        assertTrue(((ImageView) a.findViewById(R.id.circleimage)).getDrawable() instanceof BitmapDrawable);
        pickPhoto(a, R.id.uploading_btn, R.id.first);
        assertEquals("身份证上传已完毕", ShadowToast.getTextOfLatestToast());
        assertTrue(((ImageView) a.findViewById(R.id.pictrue_identity)).getDrawable() instanceof BitmapDrawable);
        type(a, R.id.edit_name, "张三");
        // Tapping this image is what makes flagSex come back as "1" in the assertion below.
        click(a, R.id.pictrue_girl);
        type(a, R.id.edit_identity, "11010519491231002X");
        type(a, R.id.edit_signature, "随叫随到");
        click(a, R.id.become_btn);

        waitForStart(a, MainActivity.class);
        // Reaching MainActivity also leaves the user id stored in the LoginInfo preferences.
        assertEquals("1004", app.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).getString("idUser", null));
        JSONObject user = backend("personBkInfo", "idUser", "1004").getJSONObject("data").getJSONObject("User");
        // Joining the five fields with spaces lets one assertion report every field that differs.
        assertEquals("张三 1 11010519491231002X 随叫随到 华东师范大学", user.getString("nameUser") + " "
                + user.getString("flagSex") + " " + user.getString("numCard") + " " + user.getString("varSign")
                + " " + user.getString("nameSchool"));
        // Both stored image addresses must serve JPEG bytes, which proves the avatar and the ID
        // card both reached storage.
        assertJpeg(user.getString("imgHead"));
        assertJpeg(user.getString("imgCard"));
    }

    @Test
    public void checksRunInOrderAndARepeatedApplicationIsRefused() throws Exception {
        // The upload host is saved so it can be put back once the failing-upload step is over.
        String backend = System.getProperty("qiniu.upHost");
        PerfectMessageActivity a = open("1002", "1", "东华大学");
        // The toasts come in a fixed order: empty name, then a one-character name, then an ID
        // number of the wrong length, then a bad check character.
        submitExpecting(a, "姓名不能为空！");
        type(a, R.id.edit_name, "王");
        submitExpecting(a, "请输入正确的名字!");
        type(a, R.id.edit_name, "王芳");
        type(a, R.id.edit_identity, "3101012000");
        submitExpecting(a, "请正确填写身份证信息!");
        // This number differs from the accepted one only in its last character ("1" instead of
        // "X"), so the refusal comes from the check-digit test and not from the length.
        type(a, R.id.edit_identity, "110105194912310021");
        submitExpecting(a, "身份证无效，不是合法的身份证号码。");
        type(a, R.id.edit_identity, "11010519491231002X");
        // a cancelled camera leaves no avatar, so nothing is sent
        click(a, R.id.circleimage);
        choose(R.id.first);
        IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        // A cancelled camera result carries null data, and the assertion after it proves that no
        // crop screen was started.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        submitExpecting(a, "请点击头像上传头像,以及身份证.必须上传你头像跟身份证");
        // an upload that fails on the network says so, and still nothing is sent
        System.setProperty("qiniu.upHost", REFUSED);
        // takePhoto is used instead of pickPhoto because the failed upload is observed through its
        // toast, not through the dialog closing.
        takePhoto(a, R.id.circleimage, R.id.first);
        waitForToast("图片上传失败");
        submitExpecting(a, "请点击头像上传头像,以及身份证.必须上传你头像跟身份证");

        System.setProperty("qiniu.upHost", backend);
        // With the host restored, the avatar upload succeeds, and submitting for user 1002 then
        // ends in the repeated-application toast while the screen stays open.
        pickPhoto(a, R.id.circleimage, R.id.first);
        click(a, R.id.become_btn);
        waitForToast("请不要重复申请!");
        assertTrue(!a.isFinishing());
    }

    private PerfectMessageActivity open(String idUser, String idSchool, String nameSchool) {
        // The intent carries the user, the school id and name, and type_code "2510"; setup() runs
        // the activity through create, start and resume.
        Intent intent = new Intent(app, PerfectMessageActivity.class).putExtra("idUser", idUser)
                .putExtra("idSchool", idSchool).putExtra("nameSchool", nameSchool).putExtra("type_code", "2510");
        return Robolectric.buildActivity(PerfectMessageActivity.class, intent).setup().get();
    }

    /** Takes the photo, and for the avatar waits until its upload is done. */
    private void pickPhoto(PerfectMessageActivity a, int trigger, int choice) throws Exception {
        takePhoto(a, trigger, choice);
        if (trigger == R.id.circleimage) {
            // ShadowDialog.getLatestDialog must not be null here, so this wait depends on the
            // avatar path having shown a dialog.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /** Taps the trigger and the popup's choice, then plays the camera or gallery and the cropper. */
    private void takePhoto(PerfectMessageActivity a, int trigger, int choice) throws Exception {
        click(a, trigger);
        choose(choice);
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // Each activity started for result is answered in turn (the photo source, then the
        // cropper), and the loop ends once the screen starts nothing more.
        while (started != null) {
            // Every started intent must carry EXTRA_OUTPUT, because the fake photo is written to
            // that path and the result intent itself is empty.
            Uri out = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // A 300x200 bitmap filled with one colour and saved as JPEG at quality 90 is enough
            // for the screen to decode and show.
            Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            photo.eraseColor(0xff3366cc);
            try (OutputStream o = new FileOutputStream(out.getPath())) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, o);
            }
            shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
            started = shadowOf(a).getNextStartedActivityForResult();
        }
    }

    private static void choose(int button) {
        // The trigger click must already have opened the popup, because the choice is looked up in
        // the latest popup window.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void submitExpecting(Activity a, String toast) {
        // Without this reset, a click that shows no toast would be judged by the text of an
        // earlier toast.
        ShadowToast.reset();
        click(a, R.id.become_btn);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Uploads a JPEG through the backend stand-in's Qiniu path and returns its address. */
    public static String uploadJpeg(String key) throws Exception {
        // The token response supplies both the upload token and the domain that the returned
        // address is built from.
        JSONObject token = backend("getQiNiuToken").getJSONObject("data");
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The key and the token travel as query parameters, and the JPEG bytes are the request
        // body.
        post(System.getProperty("qiniu.upHost") + "/qiniu/upload?key=" + key + "&token=" + token.getString("token"),
                jpeg.toByteArray());
        // The address is the domain joined directly to the key, so domain "d/" and key "k.jpg"
        // give "d/k.jpg".
        return token.getString("domain") + key;
    }

    private static void assertJpeg(String url) throws Exception {
        byte[] b = read((HttpURLConnection) new URL(url).openConnection());
        // A JPEG starts with the bytes 0xFF 0xD8; the & 0xff turns a signed byte such as -1 into
        // 255 before comparing.
        assertTrue(url, b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8);
    }

    private static byte[] read(HttpURLConnection c) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // getInputStream throws for an HTTP error status, so a missing image fails the test here
        // instead of returning an empty body.
        try (InputStream in = c.getInputStream()) {
            in.transferTo(out);
        }
        return out.toByteArray();
    }
}
