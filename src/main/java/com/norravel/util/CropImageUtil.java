/*
 * Drives the photo flow for an Activity: initFile picks a fixed JPEG path, openCamera or
 * openGallery start a picker, and the cropPhoto overloads send the image to a crop screen. Every
 * launch casts the context to Activity to call startActivityForResult, so the context must be an
 * Activity. The overloads without isSquare open MyResumeCropPhotoActivity, and those with it open
 * SettingCropPhotoActivity.
 */
package com.norravel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.norravel.activity.resume.MyResumeCropPhotoActivity;
import com.norravel.activity.setting.SettingCropPhotoActivity;

import java.io.File;

/**
 * 公用的裁剪图片类
 */
public class CropImageUtil {

    private Context context;

    public CropImageUtil(Context context) {
        super();
        this.context = context;
    }

    /**
     * Request codes that let the calling Activity's onActivityResult tell camera, gallery and crop
     * results apart.
     */
    public static final int OPEN_CAMERA_CODE = 10;
    public static final int OPEN_GALLERY_CODE = 11;
    public static final int CROP_PHOTO_CODE = 12;

    /**
     * 是否是简历头像
     */
    public static final int RESUMEPHOTO = 1;

    /**
     * 非简历头像
     */
    public static final int OTHERPHOTO = 2;

    public File initFile() {
        // 头像保存的路径
        final String path;
        // "mounted" is the value of Environment.MEDIA_MOUNTED. When external storage is available,
        // the resumePhoto directory is created if it is missing; otherwise the app's internal
        // files directory is used.
        if (Environment.getExternalStorageState().equals("mounted")) {
            path = Environment.getExternalStorageDirectory()
                    + "/resumePhoto/";
            // 确保此文件存在
            File f = new File(path);
            if (!f.exists()) {
                f.mkdirs();
            }
        }else{
            path = this.context.getFilesDir().getPath() + "/" ;
        }
        // The file name is always the same, so each new photo replaces the last one.
        final String fileName = path + "resume_head_photo" + ".jpg";
        File imgfile = new File(fileName);
        return imgfile;
    }

    /**
     * 调用相机
     */
    public void openCamera(File imagePath) {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full-size image straight into this file instead
        // of returning a thumbnail.
        camera.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(imagePath));
        ((Activity)context).startActivityForResult(camera, OPEN_CAMERA_CODE);
    }

    /**
     * 打开本地相册，选取相片
     */
    public void openGallery(File imagePath) {
        // A pick returns the chosen image as a content Uri in the result data, which matches the
        // cropPhoto overloads that take a Uri.
        Intent gallery = new Intent(Intent.ACTION_PICK);
        gallery.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((Activity)context).startActivityForResult(gallery, OPEN_GALLERY_CODE);
    }

    /**
     * 打开裁剪界面
     * @param pic 保存路径
     * @param isPhoto 是否是简历头像
     */
    public void cropPhoto(File pic, int isPhoto) {
        Intent in = new Intent(context, MyResumeCropPhotoActivity.class);
        in.setDataAndType(Uri.fromFile(pic), "image/*");
        // The crop screen reads its source image from the intent data and the destination from the
        // "photoPath" extra, which here are the same file.
        in.putExtra("photoPath", pic.getPath());
        in.putExtra("isPhoto",isPhoto);
        ((Activity) context).startActivityForResult(in, CROP_PHOTO_CODE);
    }

    /**
     * 打开裁剪界面
     * @param pic 保存路径
     * @param isPhoto 是否是简历头像
     */
    public void cropPhoto(Uri uri, File pic, int isPhoto) {
        Intent in = new Intent(context, MyResumeCropPhotoActivity.class);
        // Here the source uri, such as a gallery result, differs from pic, which is where the
        // cropped image is saved.
        in.setDataAndType(uri, "image/*");
        in.putExtra("photoPath", pic.getPath());
        in.putExtra("isPhoto",isPhoto);
        ((Activity) context).startActivityForResult(in, CROP_PHOTO_CODE);
    }

    /**
     * 打开裁剪界面
     * @param pic 保存路径
     * @param isPhoto 是否是简历头像
     * @param isSquare 是否是方形头像
     */
    public void cropPhoto(File pic, int isPhoto, boolean isSquare) {
        Intent in = new Intent(context, SettingCropPhotoActivity.class);
        in.setDataAndType(Uri.fromFile(pic), "image/*");
        // isSquare is sent only to the settings crop screen.
        in.putExtra("isSquare", isSquare);
        in.putExtra("photoPath", pic.getPath());
        in.putExtra("isPhoto", isPhoto);
        ((Activity) context).startActivityForResult(in, CROP_PHOTO_CODE);
    }

    /**
     * 打开裁剪界面
     * @param pic 保存路径
     * @param isPhoto 是否是简历头像
     * @param isSquare 是否是方形头像
     */
    public void cropPhoto(Uri uri, File pic, int isPhoto, boolean isSquare) {
        Intent in = new Intent(context, SettingCropPhotoActivity.class);
        in.setDataAndType(uri, "image/*");
        in.putExtra("isSquare", isSquare);
        in.putExtra("photoPath", pic.getPath());
        in.putExtra("isPhoto", isPhoto);
        ((Activity) context).startActivityForResult(in, CROP_PHOTO_CODE);
    }
}
