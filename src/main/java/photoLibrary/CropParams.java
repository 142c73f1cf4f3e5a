/*
 * Holds the settings for picking, cropping and compressing a photo as public mutable fields. The
 * constructor fills in defaults: a 1:1 crop, a 300×300 output, JPEG format and no face detection.
 * Compression is off, with quality 90 and limits of 640×854 ready for when it is enabled. It also
 * sets a target uri from CropHelper.generateUri. Callers adjust the fields after construction.
 */
package photoLibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 图片剪切及压缩，相册打开的参数集合类
 */

public class CropParams {

    // 默认的压缩质量
    public static final int DEFAULT_COMPRESS_QUALITY = 90;

    // 默认的压缩后的图片尺寸大小，上限
    public static final int DEFAULT_COMPRESS_WIDTH =  640;
    public static final int DEFAULT_COMPRESS_HEIGHT = 854;

    // 剪切宽高比
    public static final int DEFAULT_ASPECT = 1;

    // 默认输出尺寸大小
    public static final int DEFAULT_OUTPUT = 300;

    // 设置文件类型
    public static final String CROP_TYPE = "image/*";

    // 剪切输出结果类型
    public static final String OUTPUT_FORMAT = Bitmap.CompressFormat.JPEG.toString();

    public Uri uri;                 // 原图片目标路径
    public String type;             // 设置文件类型
    public String outputFormat;     // 输出类型.

    public String crop;             // 发送剪辑使能
    /**
     * With the defaults, the crop ratio is 1:1 and the output is 300×300.
     */
    public int aspectX;             // X方向宽高比
    public int aspectY;             // Y方向宽高比
    public int outputX;             // X方向尺寸
    public int outputY;             // Y方向尺寸
    public boolean scale;           // 是否保留比例
    public boolean returnData;      // 返回的是不是bitmap
    public boolean noFaceDetection; // 是否去除面部检测
    public boolean scaleUpIfNeeded; // 是否允许放大
    public boolean enable;          // 是否启用
    public boolean rotateToCorrectDirection;    // 显示图片的时候，根据图片EXIF数据确定应当旋转多少度，使图片显示为正向状态

    public boolean compress;        // 是否压缩
    public int compressQuality;     // 压缩质量，0-100
    public int compressWidth;       // 图片压缩宽度上限
    public int compressHeight;      // 图片压缩高度上限

    /**
     * Kept exactly as passed in. It is the only field not given a default.
     */
    public Context context;

    public CropParams(Context context) {
        this.context = context;

        this.type = CROP_TYPE;
        this.outputFormat = OUTPUT_FORMAT;

        this.crop = "true";
        this.scale = true;
        this.returnData = false;
        this.noFaceDetection = true;
        this.scaleUpIfNeeded = true;
        this.enable = true;
        this.rotateToCorrectDirection = false;

        this.compress = false;
        this.compressQuality = DEFAULT_COMPRESS_QUALITY;
        this.compressWidth = DEFAULT_COMPRESS_WIDTH;
        this.compressHeight = DEFAULT_COMPRESS_HEIGHT;

        this.aspectX = DEFAULT_ASPECT;
        this.aspectY = DEFAULT_ASPECT;
        this.outputX = DEFAULT_OUTPUT;
        this.outputY = DEFAULT_OUTPUT;

        // Called last so that every new instance gets its own uri. Calling refreshUri later
        // replaces uri with a new result from CropHelper.generateUri.
        refreshUri();
    }

    public void refreshUri() {
        uri = CropHelper.generateUri();
    }
}
