/*
 * Runs an identity form in which the user picks a document type, photographs an ID card with an
 * in-app camera, enters the ID number, name, birth date and gender, and takes a selfie, after
 * which everything is posted as one multipart request. Taps go through onClick, which either
 * validates and submits or asks for the camera permission and hands a request code to
 * launchCamera. Each photo comes back in onActivityResult, which copies or re-encodes it, previews
 * it and stores its path in cardPhotoPath or selfPhotoPath; the card photo also triggers an upload
 * of its EXIF and device details as JSON. Reading isFormValid recolors the continue button, so it
 * is read after every change only for that effect. A single progress dialog kept in
 * ServiceHolder.service is replaced before the step-info query, the liveness check and the submit,
 * and form state is rebuilt after recreation by onSaveInstanceState and onRestoreInstanceState.
 */
package com.u8.peranyo.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.hardware.Camera.CameraInfo
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import butterknife.BindView

import ai.advance.liveness.lib.d_2

import app.callback.ActivityClickListener
import app.callback.IdentityFaceResultCallback
import app.callback.GenderRadioListener
import app.callback.IdentityResultCallback
import app.callback.IdentityStepInfoCallback

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.u8.peranyo.common.ClickGuard
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpParams
import com.pera4u.peso.R
import com.u8.peranyo.base.BaseActivity
import com.u8.peranyo.common.ApiRequest
import com.u8.peranyo.common.DeviceInfo
import com.u8.peranyo.common.PeranyoFinanceApi
import com.u8.peranyo.common.UserSession
import com.u8.peranyo.data.BehaviorRecord
import com.u8.peranyo.data.BehaviorRecordReqModel
import com.u8.peranyo.data.DictionaryBean
import com.u8.peranyo.data.OptionType
import com.u8.peranyo.event.DocumentChangeEvent
import com.u8.peranyo.widget.InputEditLayout
import com.u8.peranyo.widget.InputHintLayout
import com.u8.peranyo.widget.InputTextLayout
import com.wildma.idcardcamera.camera.CameraActivity

import app.datepicker.DatePickerPopup
import app.finance.dialog.ProgressDialog
import app.finance.dialog.RetainDialog
import app.dispatch.ActionDispatcher
import callback.InputTextCallback
import logging.Logger
import app.manager.AnalyticsTracker
import manager.DataCollector
import app.manager.OptionPicker
import com.gyf.immersionbar.ImmersionBar
import app.callback.IgnoreResultCallback
import ui.dialog.BackKeyListener
import ui.dialog.CacheFileUtils
import ui.dialog.ImageUtils
import ui.dialog.LoanTextFormatter
import ui.dialog.ServiceHolder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat

class IdentityActivity : BaseActivity(), View.OnClickListener {
    //=========身份信息===============================
    @JvmField
    @BindView(R.id.ll_root)
    var rootView: View? = null
    @JvmField
    @BindView(R.id.iv_back)
    var mIvBack: ImageView? = null
    @JvmField
    @BindView(R.id.tv_continue)
    var mTvContinue: TextView? = null
    @JvmField
    @BindView(R.id.scroll_view)
    var mScrollView: ScrollView? = null
    /**
     * Tapping it opens the option picker; its text must be nonblank before the card photo can be
     * taken and for isFormValid to pass.
     */
    @JvmField
    @BindView(R.id.input_document_type)
    var inputDocumentType: InputTextLayout? = null
    /**
     * Serves both as the click target that starts the card capture and as the preview of the saved
     * card photo.
     */
    @JvmField
    @BindView(R.id.img_card_front)
    var imgCardFront: ImageView? = null
    @JvmField
    @BindView(R.id.fl_card_front)
    var flCardFront: FrameLayout? = null
    @JvmField
    @BindView(R.id.input_id_number)
    var inputIdNumber: InputEditLayout? = null
    /**
     * Read back as "male" or "female", ignoring case, to check the matching radio button on
     * restore; isFormValid needs it nonblank, and submit sends it as the gender parameter.
     */
    @JvmField
    var gender: String? = null
    @JvmField
    @BindView(R.id.rg_gender)
    var rgGender: RadioGroup? = null
    @JvmField
    @BindView(R.id.input_hint_full_name)
    var inputHintFullName: InputHintLayout? = null
    @JvmField
    @BindView(R.id.input_birth_date)
    var inputBirthDate: InputTextLayout? = null
    @JvmField
    @BindView(R.id.tv_full_name_error)
    var tvFullNameError: TextView? = null

    @JvmField
    @BindView(R.id.iv_live_face_img)
    var ivFaceImg: ImageView? = null
    @JvmField
    @BindView(R.id.fl_live_face)
    var flLiveFace: FrameLayout? = null

    /**
     * Set to "Successful" together with the success icon in ivFaceResult as soon as a selfie
     * result arrives.
     */
    @JvmField
    @BindView(R.id.tv_verify_result)
    var tvFaceResult: TextView? = null

    @JvmField
    @BindView(R.id.iv_face_verify_result)
    var ivFaceResult: ImageView? = null

    /**
     * Its click is handled by ActivityClickListener(this, 5), not by onClick.
     */
    @JvmField
    @BindView(R.id.iv_contact_us)
    var ivContactUs: ImageView? = null

    // 记录拍照uri
    var photoUri: Uri? = null
    /**
     * Set only on the Android 10+ capture path, where the selfie result handler parses it back; on
     * older versions the handler reads photoUri.
     */
    var selfPhotoUri: Uri? = null

    // 正面照片
    var cardPhotoFileName = "cardphoto.jpg"

    // 记录反面照片
    val cardBackFileName = "cardbackphoto.jpg"

    // 自拍照
    val selfPhotoFileName = "selfphoto.jpg"

    //==============================
    var cardPhotoPath: String? = null
    /**
     * Both photo paths are filled by onActivityResult after re-encoding, saved in the instance
     * state and attached as file_card and file_face on submit; isFormValid checks only
     * cardPhotoPath.
     */
    var selfPhotoPath: String? = null
    /**
     * Set true as soon as a selfie returns RESULT_OK. It is not written to the saved state, so a
     * recreated screen starts with false until a new selfie is taken.
     */
    @JvmField
    var faceVerified = false  // 是否已通过人脸验证
    /**
     * Holds d_2.b_3 for request 13 and is passed to checkLiveness only when nonblank.
     */
    var livenessResult: String? = null
    /**
     * Built in initViews and shared by the three input layouts; it tells them apart by comparing
     * inputId with each view's id turned into a string.
     */
    var inputTextCallback: InputTextCallback? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_identity_info
    }

    /**
     * Transparent status bar, content laid out under it, dark status icons; none of these settings
     * take effect until init() runs at the end.
     */
    override fun setupStatusBar() {
        val statusBar = ImmersionBar.with(this)
        statusBar.statusBarColor(R.color.translate)
        statusBar.fitsSystemWindows(false)
        statusBar.statusBarDarkFont(true, 0.2f)
        statusBar.init()
    }


    //====身份====================================================
    fun requestCameraPermission(requestCode: Int) {
        // With CAMERA already granted the camera opens at once, otherwise only after the user
        // grants it; a denial does nothing, so the tap simply has no effect.
        if (PermissionUtils.isGranted(android.Manifest.permission.CAMERA)) {
            //有相机权限
            launchCamera(requestCode)
        } else {
            val permissionRequest = PermissionUtils.permission(android.Manifest.permission.CAMERA)
            val callback = object : PermissionUtils.FullCallback {
                override fun onGranted(granted: List<String>) {
                    launchCamera(requestCode)
                }

                override fun onDenied(deniedForever: List<String>, denied: List<String>) {}
            }
            // Nothing is asked until request(), so the callback has to be attached first.
            permissionRequest.callback(callback).request()
        }
    }


    /**
     * Maps a request code to a camera. Code 10 opens the in-app CameraActivity with take_type 1
     * and request code 1, code 11 opens it with take_type 2 and request code 2, and any other
     * code, 12 for the selfie, goes to the system camera, which writes into a cache file. The
     * results are read back in onActivityResult under codes 1 and 12.
     */
    fun launchCamera(requestCode: Int) {
        if (requestCode == 11) {
            // Both weak references are read right away and the fragment one holds null, so the
            // Activity is the one that starts CameraActivity.
            val activityRef = WeakReference<Activity>(this)
            val fragmentRef = WeakReference<Fragment?>(null)
            val activity = activityRef.get()
            val fragment = fragmentRef.get()
            val cameraIntent = Intent(activity, CameraActivity::class.java)
            cameraIntent.putExtra("take_type", 2)
            if (fragment != null) {
                fragment.startActivityForResult(cameraIntent, 2)
            } else {
                activity!!.startActivityForResult(cameraIntent, 2)
            }
        } else if (requestCode != 10) {
            // Android 10 and up write to <cacheDir>/kyatfinance/ through a FileProvider; older
            // versions get their target URI from CacheFileUtils.createCacheUri.
            val sdkVersion = Build.VERSION.SDK_INT
            if (sdkVersion >= Build.VERSION_CODES.Q) {
                // Android 10 及以上

                var cameraFileName = cardPhotoFileName
                if (requestCode == 11) {
                    cameraFileName = cardBackFileName
                } else if (requestCode == 12) {
                    cameraFileName = selfPhotoFileName
                }
                // The folder is not created here; the steps below cut the file name off this path
                // again and create the parent directory from it.
                val file = File(baseContext.cacheDir.toString() + "/kyatfinance/")
                //存放照片的文件夹
                val photoFile = File(file, cameraFileName)
                var photoDirPath = photoFile.absolutePath
                if (!TextUtils.isEmpty(photoDirPath)) {
                    // For .../cache/kyatfinance/selfphoto.jpg the last separator leaves
                    // .../cache/kyatfinance as the directory; a path with no separator becomes
                    // empty and stops the capture.
                    val lastIndex = photoDirPath.lastIndexOf(File.separator)
                    photoDirPath = if (lastIndex == -1) {
                        ""
                    } else {
                        photoDirPath.substring(0, lastIndex)
                    }
                }
                var filePathAvailable = true //文件路径是否可用
                if (TextUtils.isEmpty(photoDirPath)) {
                    filePathAvailable = false
                } else {
                    val directoryFile = File(photoDirPath)
                    // mkdirs returns false when the folder cannot be made, and then no camera
                    // intent is sent and the tap has no visible effect.
                    filePathAvailable = if (directoryFile.exists() && directoryFile.isDirectory) {
                        true
                    } else {
                        directoryFile.mkdirs()
                    }
                }
                if (filePathAvailable) {
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
                    Logger.log("eeee", "requestCode=$requestCode")
                    val imageUri: Uri
                    if (sdkVersion >= Build.VERSION_CODES.N) {
                        // The authority "$packageName.provider" has to match a FileProvider
                        // declared by the app, or getUriForFile throws IllegalArgumentException.
                        imageUri = FileProvider.getUriForFile(this, "$packageName.provider", photoFile)
                        // The read and write grants let the camera app write the photo through the
                        // content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    } else {
                        imageUri = Uri.fromFile(photoFile)
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                    // The camera-facing extras are not standard MediaStore extras, so a camera app
                    // may ignore them and open its default lens.
                    when (requestCode) {
                        10, 11 -> {
                            // 后置摄像头
                            intent.putExtra("android.intent.extras.CAMERA_FACING", CameraInfo.CAMERA_FACING_BACK)
                        }

                        12 -> {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                            // Both URIs are kept so the result handler can find the file, and both
                            // are saved in onSaveInstanceState in case this screen is recreated
                            // while the camera is open.
                            photoUri = imageUri
                            selfPhotoUri = imageUri
                            intent.putExtra("android.intent.extras.CAMERA_FACING", CameraInfo.CAMERA_FACING_FRONT)
                            intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
                            intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
                        }
                    }
                    // The result returns to onActivityResult under this same request code.
                    startActivityForResult(intent, requestCode)
                }
            } else {
                // Pre-Android 10 path: the target URI comes from CacheFileUtils, and write access
                // is granted from Android N on.
                var cameraFileName = cardPhotoFileName
                if (requestCode == 11) {
                    cameraFileName = cardBackFileName
                } else if (requestCode == 12) {
                    cameraFileName = selfPhotoFileName
                }
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                val cameraUri = CacheFileUtils.createCacheUri(this, cameraFileName)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                if (sdkVersion >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                when (requestCode) {
                    10, 11 -> {
                        // 后置摄像头
                        intent.putExtra("android.intent.extras.CAMERA_FACING", CameraInfo.CAMERA_FACING_BACK)
                    }

                    12 -> {
                        // Only photoUri is set here; the result handler on this path resolves it
                        // to a file path with CacheFileUtils.getPathFromUri.
                        photoUri = cameraUri
                        intent.putExtra("android.intent.extras.CAMERA_FACING", CameraInfo.CAMERA_FACING_FRONT)
                        intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
                        intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
                    }
                }

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                startActivityForResult(intent, requestCode)
            }
        }
        // The card front uses the in-app camera; its photo is read back under request code 1 with
        // result code 17 and an image_path extra.
        if (requestCode == 10) {
            val activityRef = WeakReference<Activity>(this)
            val fragmentRef = WeakReference<Fragment?>(null)
            val activity = activityRef.get()
            val fragment = fragmentRef.get()
            val cameraIntent = Intent(activity, CameraActivity::class.java)
            cameraIntent.putExtra("take_type", 1)
            if (fragment != null) {
                fragment.startActivityForResult(cameraIntent, 1)
            } else {
                activity!!.startActivityForResult(cameraIntent, 1)
            }
        }
    }

    /**
     * Handles three separate cases. Request 13 always returns early, RESULT_OK for request 12
     * handles the selfie, and result code 17 for request 1 handles the card front. Any other
     * combination changes nothing except that result code 17 still re-reads isFormValid.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 13 is handled whatever the resultCode is, and it always returns. The check runs
        // only when d_2.d() is true and d_2.b_3 is nonblank. A blocking progress dialog stays up
        // while checkLiveness reports to IdentityFaceResultCallback.
        if (requestCode == 13) {
            if (d_2.d()) {
                livenessResult = d_2.b_3
                if (!TextUtils.isEmpty(livenessResult)) {
                    try {
                        // Any dialog left from an earlier call is cancelled before a new one is
                        // stored, so only one progress dialog is kept.
                        ServiceHolder.service?.cancel()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The dialog gets BackKeyListener as its key listener, and touches outside it
                    // do not cancel it.
                    val backKeyListener = BackKeyListener
                    try {
                        ServiceHolder.service = ProgressDialog(this).apply {
                            setOnKeyListener(backKeyListener)
                        }
                        ServiceHolder.service?.setCanceledOnTouchOutside(false)
                        ServiceHolder.service?.show()
                    } catch (ce: Exception) {
                    }
                    // The liveness request is sent whether or not the dialog could be shown,
                    // because a failure to show it is swallowed above.
                    PeranyoFinanceApi.getInstance()!!.checkLiveness(livenessResult, IdentityFaceResultCallback(this))
                }
            }
            return
        }

        if (resultCode == RESULT_OK) {
            if (requestCode == 12) {
                // photoUri is the guard on both paths; on Android 10+ it is set together with
                // selfPhotoUri, which that branch actually reads.
                if (photoUri != null) {
                    // 压缩图片
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // The content URI is turned into a cache path by
                        // CacheFileUtils.copyUriToCache, and that path is then opened as a File.
                        selfPhotoPath = CacheFileUtils.copyUriToCache(
                            Uri.parse(selfPhotoUri.toString()), this, selfPhotoFileName
                        )
                        val file = File(selfPhotoPath)
                        try {
                            // The sampled bitmap is decoded and shrunk before the file is deleted,
                            // so the rewrite as a quality-100 JPEG at the same path reads nothing
                            // from disk. Any failure is only logged, and the path is used as it
                            // stands.
                            val sizedBitmap = ImageUtils.compressToSizeLimit(ImageUtils.decodeSampledBitmap(selfPhotoPath))
                            if (!file.exists()) {
                                file.getParentFile().mkdirs()
                            } else {
                                file.delete()
                            }
                            val out = FileOutputStream(file)
                            sizedBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, out)
                            out.close()
                        } catch (e: Exception) {
                            Log.i("压缩图片异常", e.toString())
                        }
                        // file.path names the same file just re-encoded, so selfPhotoPath keeps
                        // pointing at it.
                        selfPhotoPath = file.path
                        var bitmap = BitmapFactory.decodeFile(selfPhotoPath)
                        if (bitmap != null) {
                            // The preview is turned 90 degrees counter-clockwise; only the
                            // ImageView gets the rotated copy, while the file on disk stays as it
                            // was saved.
                            val m = Matrix()
                            m.postRotate(-90f)
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)

                            if (bitmap != null) {
                                ivFaceImg!!.setImageBitmap(bitmap)
                            }
                        }
                    } else {
                        selfPhotoPath = CacheFileUtils.getPathFromUri(this, photoUri!!)
                        val file = File(selfPhotoPath)
                        try {
                            val sizedBitmap = ImageUtils.compressToSizeLimit(ImageUtils.decodeSampledBitmap(selfPhotoPath))
                            if (!file.exists()) {
                                file.getParentFile().mkdirs()
                            } else {
                                file.delete()
                            }
                            val out = FileOutputStream(file)
                            sizedBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, out)
                            out.close()
                        } catch (e: Exception) {
                            Log.i("压缩图片异常", e.toString())
                        }
                        selfPhotoPath = file.path
                        var bitmap = BitmapFactory.decodeFile(selfPhotoPath)
                        if (bitmap != null) {
                            val m = Matrix()
                            m.postRotate(-90f)
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)

                            if (bitmap != null) {
                                ivFaceImg!!.setImageBitmap(bitmap)
                            }
                        }
                    }
                    // Success is marked from the photo result alone; no check of the image itself
                    // runs at this point.
                    faceVerified = true
                    ivFaceResult!!.setImageResource(R.mipmap.icon_live_face_successful)
                    tvFaceResult!!.text = "Successful"
                    // Read only so that the continue button is recolored.
                    isFormValid
                }
            }
        }
        // Result code 17 is handled apart from RESULT_OK and takes the photo path from the
        // image_path extra.
        if (resultCode == 17) {
            var downUrl: String? = ""
            if (data != null) {
                downUrl = data.getStringExtra("image_path")
            }
            if (!TextUtils.isEmpty(downUrl)) {
                //如果拍照
                if (requestCode == 1) {
                    // The field keeps the prefixed name, so the prefixes stack: a second capture
                    // at time t2 after one at t1 becomes <t2><t1>cardphoto.jpg. Each capture gets
                    // a new cache file.
                    cardPhotoFileName = System.currentTimeMillis().toString() + cardPhotoFileName
                    val cardPhotoFile = File(cacheDir, cardPhotoFileName)
                    //新的路径
                    cardPhotoPath = cardPhotoFile.absolutePath

                    // Copies the picked image into the cache with a 2048-byte buffer. A failed copy
                    // is deleted, so the original is used below.
                    if (downUrl != cardPhotoPath) {
                        try {
                            val sourceFile = File(downUrl)
                            val destFile = File(cardPhotoPath)
                            // 目标文件不存在时先创建
                            if (!destFile.exists()) {
                                // The parent folder and file are created from destFile's own path;
                                // a createNewFile failure is only logged.
                                val parentPath = destFile.getParentFile().absolutePath
                                val fileName = destFile.name
                                val parentDir = File(parentPath)
                                if (!parentDir.exists()) {
                                    parentDir.mkdirs()
                                }
                                val newFile = File(parentDir, fileName)
                                if (!newFile.exists()) {
                                    try {
                                        newFile.createNewFile()
                                    } catch (e: IOException) {
                                        Logger.log("zp_test", "文件创建失败！")
                                    }
                                }
                            }
                            val inputFileStream = FileInputStream(sourceFile)
                            val outputFileStream = FileOutputStream(destFile)
                            val buffer = ByteArray(2048)
                            var length: Int
                            // read returns -1 at the end of the stream, and each chunk writes only
                            // the bytes actually read, so a final partial block of 2048 is not
                            // padded.
                            while (inputFileStream.read(buffer).also { length = it } != -1) {
                                outputFileStream.write(buffer, 0, length)
                            }
                            inputFileStream.close()
                            outputFileStream.close()
                        } catch (exception: Exception) {
                            File(cardPhotoPath).delete()
                        }
                    }
                    // If the copy was deleted or never made, cardPhotoPath falls back to the
                    // source path, and the re-encoding below then rewrites that source file in
                    // place.
                    if (!cardPhotoFile.exists()) {
                        cardPhotoPath = downUrl
                    }
                    val file = File(cardPhotoPath)
                    try {
                        // Same decode, shrink and rewrite as for the selfie, but without rotation,
                        // so the card preview shows the file as it was saved.
                        val sizedBitmap = ImageUtils.compressToSizeLimit(ImageUtils.decodeSampledBitmap(cardPhotoPath))
                        if (!file.exists()) {
                            file.getParentFile().mkdirs()
                        } else {
                            file.delete()
                        }
                        val out = FileOutputStream(file)
                        sizedBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, out)
                        out.close()
                    } catch (e: Exception) {
                        Log.i("压缩图片异常", e.toString())
                    }
                    cardPhotoPath = file.path
                    val bitmap = BitmapFactory.decodeFile(cardPhotoPath)
                    if (bitmap != null) {
                        imgCardFront!!.setImageBitmap(bitmap)
                    }
                    // The EXIF map is read from the re-encoded file. Everything after the first
                    // two keys sits in one try, so an exception at any step keeps the keys already
                    // added and skips the rest.
                    val destCardPhotoPath = cardPhotoPath
                    val exifAttrsMap: HashMap<String, Any?> = HashMap()
                    exifAttrsMap.put("image_type", "id_front")
                    exifAttrsMap.put("image_name", File(destCardPhotoPath).name)
                    try {
                        val attributes = ExifInterface(destCardPhotoPath!!)
                        // LoanTextFormatter.getExifAttributes gets the tag and a device value as
                        // its third argument; an empty result map means the key is left out.
                        var map = LoanTextFormatter.getExifAttributes(attributes, ExifInterface.TAG_MODEL, Build.MODEL) as HashMap<String, Any?>
                        if (!map.isEmpty()) {
                            exifAttrsMap.put("model", map[ExifInterface.TAG_MODEL])
                        }
                        map = HashMap()
                        // getAttributeInt returns the default, 480 for width or 360 for length,
                        // when the tag is missing; each one-entry map only carries the value
                        // across.
                        map.put("ImageWidth", attributes.getAttributeInt("ImageWidth", 480))
                        exifAttrsMap.put("IMAGEWIDTH", map["ImageWidth"] as Int)
                        map = HashMap()
                        map.put("ImageLength", attributes.getAttributeInt("ImageLength", 360))
                        exifAttrsMap.put("IMAGEHEIGHT", map["ImageLength"] as Int)
                        // Both pixel-dimension keys take the screen densityDpi from UserSession's
                        // resources, for example 420 and 420 on a 420-dpi screen.
                        exifAttrsMap.put("PIXELXDIMENSION", UserSession.getInstance().resources.displayMetrics.densityDpi)
                        exifAttrsMap.put("PIXELYDIMENSION", UserSession.getInstance().resources.displayMetrics.densityDpi)
                        map = LoanTextFormatter.getExifAttributes(attributes, ExifInterface.TAG_MAKE, Build.BOARD) as HashMap<String, Any?>
                        if (!map.isEmpty()) {
                            exifAttrsMap.put("make", map.get(ExifInterface.TAG_MAKE))
                        }
                        map = LoanTextFormatter.getExifAttributes(attributes, ExifInterface.TAG_SOFTWARE, " ") as HashMap<String, Any?>
                        if (!map.isEmpty()) {
                            exifAttrsMap.put("sofeware", map.get(ExifInterface.TAG_SOFTWARE))
                        }
                        // The current time is formatted with colons between all six fields and
                        // passed as the third argument for the two date tags.
                        var format = SimpleDateFormat("yyyy:MM:dd:HH:mm:ss")
                        var dateStr = format.format(System.currentTimeMillis())
                        map = LoanTextFormatter.getExifAttributes(attributes, ExifInterface.TAG_DATETIME_ORIGINAL, dateStr) as HashMap<String, Any?>
                        if (!map.isEmpty()) {
                            exifAttrsMap.put("datetimeoriginal", map.get(ExifInterface.TAG_DATETIME_ORIGINAL))
                        }
                        format = SimpleDateFormat("yyyy:MM:dd:HH:mm:ss")
                        dateStr = format.format(System.currentTimeMillis())
                        map = LoanTextFormatter.getExifAttributes(attributes, ExifInterface.TAG_DATETIME, dateStr) as HashMap<String, Any?>
                        if (!map.isEmpty()) {
                            exifAttrsMap.put("datetime", map.get(ExifInterface.TAG_DATETIME))
                        }
                        // The location string is used only when a comma split gives exactly two
                        // parts: "12.5,98.25" gives latitude 12.5 and longitude 98.25, while an
                        // empty value or one with three parts adds nothing.
                        val location = DeviceInfo.instance!!.getLocationString()
                        if (!TextUtils.isEmpty(location)) {
                            val split = location.split(",".toRegex()).toTypedArray()
                            if (split.size == 2) {
                                exifAttrsMap.put("latitude", split[0])
                                exifAttrsMap.put("longitude", split[1])
                            }
                        }
                        DataCollector.getInstance()
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }

                    // The map is serialized even if the try stopped early, so at least image_type
                    // and image_name are sent.
                    val exifJson = Gson().toJson(exifAttrsMap)
                    AnalyticsTracker.getInstance()!!
                    // 上传证件照片的 EXIF 信息
                    if (!TextUtils.isEmpty(exifJson)) {
                        PeranyoFinanceApi.getInstance()!!
                        // No progress dialog is shown for this upload, and its answer goes to
                        // IgnoreResultCallback.
                        val uploadCallback = IgnoreResultCallback()
                        val uploadParams = HttpParams()
                        uploadParams.put("token", UserSession.getInstance().token)
                        uploadParams.put("data_json", exifJson)
                        val request = ApiRequest.ApiRequestBuilder()
                        request.url = PeranyoFinanceApi.UPLOAD_DATA_JSON_URL
                        request.method = 2
                        request.params = uploadParams
                        request.responseType = String::class.java
                        request.callback = uploadCallback
                        request.execute()
                    }
                    // The card frame background changes once a card photo has been processed.
                    flCardFront!!.setBackgroundResource(R.drawable.shape_bg_id_card_photo)
                }
            }
            // Re-read after any result code 17 so the continue button matches the new card photo
            // state.
            isFormValid
        }
    }

    /**
     * Reset at the start of each Continue tap and set by the first scrollToView, so one validation
     * pass scrolls only to the first failing field in check order: ID number, full name, then
     * face.
     */
    var scrolledToError = false

    override fun onClick(v: View) {
        // 500ms 内重复点击则忽略
        val currentTimeMillis = System.currentTimeMillis()
        // ClickGuard.lastClickTime is a shared last-click timestamp, and it is updated even when a click is ignored.
        // Taps at 0, 400 and 800 ms all fall within 500 ms of the previous one, so only the first
        // is handled.
        val isFastClick = currentTimeMillis - ClickGuard.lastClickTime <= 500L
        ClickGuard.lastClickTime = currentTimeMillis
        if (isFastClick) {
            return
        }
        // Only the card front (10) and live face (12) branches reach the permission request at the
        // end; every other branch returns first.
        var cameraType = 10
        when (v.id) {
            R.id.img_card_front -> {
                // 先检查证件类型是否选择
                if (TextUtils.isEmpty(inputDocumentType!!.text)) {
                    inputDocumentType!!.showError()
                    return
                }
                // A record for P05_I_BackIDPhoto is kept unique. An existing one is removed before
                // a fresh record with the current start time is appended, so repeated taps leave
                // one entry timed from the latest tap; nothing happens when behaviorModel is null.
                val recordModel: BehaviorRecordReqModel? = behaviorModel
                if (recordModel != null) {
                    var record: BehaviorRecord?
                    val controlNo = "P05_I_BackIDPhoto"
                    var i = 0
                    while (i < recordModel.records.size) {
                        record = recordModel.records.get(i)
                        if (record != null && !TextUtils.isEmpty(record.controlNo) && record.controlNo == controlNo) {
                            recordModel.records.remove(record) //如果存在当前控件行为，则移除
                            break
                        }
                        ++i
                    }

                    record = BehaviorRecord()
                    record.startTime = System.currentTimeMillis().toString()
                    record.controlNo = controlNo
                    recordModel.records.add(record)
                }

                // 跳转到拍照界面
                cameraType = 10
            }

            R.id.fl_live_face -> {
                cameraType = 12
            }

            R.id.tv_continue  -> {
                // Every field is checked so each can show its own error rather than stopping at
                // the first; isFormValid then decides whether anything is sent.
                scrolledToError = false

                // 如果证件类型未选，提示错误
                if (TextUtils.isEmpty(inputDocumentType!!.text)) {
                    inputDocumentType!!.showError()
                }
                // ===========================================证件号 =====================================
                val inputText = inputIdNumber!!.text.toString()
                var start = 0
                var end = inputText.length - 1
                var startFound = false

                // Trims from both ends every char with code 32 or lower, as String.trim does. "
                // AB12\t" becomes "AB12". Empty or all-blank input leaves start past end, so
                // the subSequence is empty.
                while (start <= end) {
                    val value = if (!startFound) inputText[start].code else inputText[end].code
                    val isSpaceLikeCharacter = (value - 32 <= 0)
                    if (!startFound) {
                        if (!isSpaceLikeCharacter) {
                            startFound = true
                        } else {
                            start++
                        }
                    } else {
                        if (!isSpaceLikeCharacter) {
                            break
                        }
                        end--
                    }
                }

                val idNumberNoSpace = inputText.subSequence(start, end + 1).toString()
                if (TextUtils.isEmpty(idNumberNoSpace)) {
                    inputIdNumber!!.showError()
                    scrollToView(inputIdNumber!!)
                } else {
                    inputIdNumber!!.refreshState()
                }
                // 公民全名-----------------------------------------
                val totalName = inputHintFullName!!.first + "-" + inputHintFullName!!.mid + "-" + inputHintFullName!!.last
                // 姓名是否填写完整，如果没有填写完整，则提示
                if (inputHintFullName!!.isNameIncomplete) {
                    inputHintFullName!!.container!!.setBackgroundResource(R.drawable.bg_input_hint_error)
                    tvFullNameError!!.visibility = View.VISIBLE
                    scrollToView(inputHintFullName!!)
                } else {
                    tvFullNameError!!.visibility = View.INVISIBLE
                }
                // 公民生日------------------------------------------
                if (TextUtils.isEmpty(inputBirthDate!!.text)) {
                    inputBirthDate!!.showError()
                }
                //================活体人脸检测==================================
                if (!faceVerified) {
                    // Document type and birth date errors never scroll; only the ID number, the
                    // name and the face block do.
                    scrollToView(flLiveFace!!)
                }

                // isFormValid applies its own rules, removing only spaces from the ID and also
                // requiring a card photo and a gender; it alone decides whether the form is
                // submitted.
                val isValid = isFormValid
                if (!isValid) {
                    ToastUtils.showShort(R.string.fill_necessary_tips)
                } else {
                    // buildFormParams(4) supplies the base map; the keys below are added or
                    // overwritten before every value is copied as a string into HttpParams.
                    val params = OptionPicker.getInstance()!!.buildFormParams(4)
                    val finalParams = HttpParams()
                    AnalyticsTracker.getInstance()!!.recordEvent(getApplicationContext(), "05_event_id_card")
                    params["firstname"] = inputHintFullName!!.first
                    params["middlename"] = inputHintFullName!!.mid
                    params["lastname"] = inputHintFullName!!.last
                    params["birthday"] = inputBirthDate!!.text.toString()
                    params["gender"] = gender.toString()
                    val optionPicker = OptionPicker.getInstance()!!
                    // The document type sent is the name of the picker's option at the index
                    // stored for PRIMAARYID; for example, stored index 2 sends
                    // optionMap[id][2].name. With no index stored, card_type_code is sent empty.
                    val optionId: String? = OptionType.PRIMAARYID.id
                    var desc: String? = ""
                    if (optionPicker.selectedIndexMap.containsKey(optionId)) {
                        val descBean: DictionaryBean? =
                            (optionPicker.optionMap.get(optionId) as MutableList<DictionaryBean?>)[(optionPicker.selectedIndexMap
                                .get(optionId) as Number).toInt()]
                        desc = if ((descBean != null)) descBean.name else ""
                    }
                    params["card_type_code"] = desc.toString()
                    params["card_num"] = idNumberNoSpace
                    for ((key, value) in params) {
                        finalParams.put(key, value.toString())
                    }
                    // Both files are attached by path; isFormValid guarantees cardPhotoPath is
                    // set, and faceVerified is only set true once a selfie result has been
                    // handled.
                    finalParams.put("file_card", File(cardPhotoPath))
                    finalParams.put("file_face", File(selfPhotoPath))
                    try {
                        ServiceHolder.service?.cancel()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val backKeyListener = BackKeyListener
                    try {
                        // Same dialog replacement as for the liveness check; the dialog stays up
                        // while IdentityResultCallback waits for the answer.
                        ServiceHolder.service = ProgressDialog(this).apply {
                            setOnKeyListener(backKeyListener)
                        }
                        ServiceHolder.service?.setCanceledOnTouchOutside(false)
                        ServiceHolder.service?.show()
                    } catch (e: Exception) {
                    }
                    // 提交身份信息
                    PeranyoFinanceApi.getInstance()!!
                    // totalName joins the three parts with hyphens, so the parts A, B and C give
                    // "A-B-C".
                    val resultCallback = IdentityResultCallback(this, totalName)
                    // The token is added after the form map has been copied, so it is set last.
                    finalParams.put("token", UserSession.getInstance().token)
                    val request = ApiRequest.ApiRequestBuilder()
                    request.url = PeranyoFinanceApi.UPLOAD_USER_INFORMATION_URL
                    request.method = 2
                    request.params = finalParams
                    request.responseType = object : TypeToken<Any>() {}.type
                    request.callback = resultCallback
                    request.execute()
                }
                // Returns here so that a Continue tap never reaches the camera permission request.
                return
            }

            R.id.input_document_type -> {
                OptionPicker.getInstance()!!.onOptionClick(inputDocumentType, inputDocumentType, OptionType.PRIMAARYID)
                return
            }

            R.id.input_birth_date -> {
                val popupWindow = DatePickerPopup(this)
                // The date text is written exactly as the popup returns it and is later sent
                // unchanged as birthday.
                popupWindow.resultCallback = { birthDate -> inputBirthDate!!.text = birthDate }
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                popupWindow.showAtLocation(inputBirthDate, Gravity.BOTTOM, 0, 0)
                return
            }

            R.id.iv_back -> {
                // Back opens a retention dialog, and the screen finishes only through that
                // dialog's setOnFinish callback.
                val dialog = RetainDialog(this)
                dialog.loadRetainData(4)
                dialog.setOnFinish { finish() }
                return
            }

            else -> return
        }
        //检查权限
        requestCameraPermission(cameraType)
    }

    /**
     * Runs only when there is saved state, after onCreate; it restores the URIs at once and the
     * field values 300 ms later.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restored at once: a camera result that comes back to the recreated screen follows.
        photoUri = savedInstanceState.getParcelable("photoUri")
        selfPhotoUri = savedInstanceState.getParcelable("selfPhotoUri")
        // Restored values are applied 300 ms after restore, on the main thread. Anything written
        // to these views before then is overwritten, but a photo path that a camera result set
        // in the meantime is kept.
        CoroutineScope(Job() + Dispatchers.Main).launch {
            delay(300)
            withContext(Dispatchers.Main) {
                if (savedInstanceState != null) {
                    val document = savedInstanceState.getString("document")
                    inputDocumentType?.text = document
                    val cardNumber = savedInstanceState.getString("cardNumber")
                    inputIdNumber?.text = cardNumber
                    val firstName = savedInstanceState.getString("firstName")
                    inputHintFullName?.first = firstName
                    val middleName = savedInstanceState.getString("middleName")
                    inputHintFullName?.mid = middleName
                    val lastName = savedInstanceState.getString("lastName")
                    inputHintFullName?.last = lastName
                    val birthDate = savedInstanceState.getString("birthDate")
                    inputBirthDate?.text = birthDate
                    cardPhotoPath = cardPhotoPath ?: savedInstanceState.getString("cardPhotoFilePath")
                    if (!TextUtils.isEmpty(cardPhotoPath)) {
                        val bitmap = BitmapFactory.decodeFile(cardPhotoPath)
                        if (bitmap != null) {
                            imgCardFront!!.setImageBitmap(bitmap)
                        }
                    }
                    selfPhotoPath = selfPhotoPath ?: savedInstanceState.getString("selfPhotoFilePath")
                    if (!TextUtils.isEmpty(selfPhotoPath)) {
                        // The restored selfie preview gets the same counter-clockwise 90-degree
                        // turn as a new capture, so both look alike.
                        var bitmap = BitmapFactory.decodeFile(selfPhotoPath)
                        if (bitmap != null) {
                            val m = Matrix()
                            m.postRotate(-90f)
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)

                            if (bitmap != null) {
                                ivFaceImg?.setImageBitmap(bitmap)
                            }
                        }
                    }
                    gender = savedInstanceState.getString("gender")
                    // equals with ignoreCase returns false when gender is null, so a missing value
                    // leaves no radio button checked.
                    if (gender.equals("female", ignoreCase = true)) {
                        rgGender?.check(R.id.rb_famale)
                    } else if (gender.equals("male", ignoreCase = true)) {
                        rgGender?.check(R.id.rb_male)
                    }
                }
            }
        }
    }


    /**
     * Wires the clicks of the screen's own views to onClick and installs the validation callbacks;
     * every view is read with !!, so this needs the bound views.
     */
    override fun initViews() {
        mIvBack!!.setOnClickListener(this)
        mTvContinue!!.setOnClickListener(this)
        imgCardFront!!.setOnClickListener(this)
        inputDocumentType!!.setOnClickListener(this)
        inputBirthDate!!.setOnClickListener(this)
        flLiveFace!!.setOnClickListener(this)
        // 设置输入框监听

        inputTextCallback = object : InputTextCallback() {
            override fun onInputChanged(inputId: String, value: String?) {
                // 证件类型变化
                if (inputId == "" + inputDocumentType!!.id) {
                    if (TextUtils.isEmpty(value)) {
                        inputDocumentType!!.showError()
                    }
                }
                // 证件号变化
                else if (inputId == "" + inputIdNumber!!.id) {
                    if (TextUtils.isEmpty(value)) {
                        inputIdNumber!!
                            .showError()
                        scrollToView(inputIdNumber!!)
                    } else {
                        inputIdNumber!!.refreshState()
                    }
                }
                // 生日变化
                else if (inputId == "" + inputBirthDate!!.id) {
                    if (TextUtils.isEmpty(value)) {
                        inputBirthDate!!.showError()
                    }
                }
            }

            // Turning it back on re-runs isFormValid, which colors the button from the whole form;
            // turning it off grays the button directly.
            override fun onDisabledChanged(disabled: Boolean) {
                if (!disabled) {
                    isFormValid
                } else {
                    mTvContinue!!.setBackgroundResource(R.drawable.shape_round_gray_10)
                }
            }
        }

        // 为输入框设置回调
        inputDocumentType!!.inputTextCallback = inputTextCallback
        inputBirthDate!!.setInputTextCallback(inputTextCallback)
        inputIdNumber!!.setInputTextCallback(inputTextCallback)
        if (inputHintFullName != null) {
            inputHintFullName!!.setOnFocusLostListener(object : InputHintLayout.OnFocusLostListener {
                override fun onFocusLost(layout: InputHintLayout, hasFocus: Boolean) {
                    // 当失去焦点且输入不完整时显示错误
                    if (!hasFocus && layout.hasNameInput() && layout.isNameIncomplete) {
                        layout.container!!.setBackgroundResource(R.drawable.bg_input_hint_error)
                        tvFullNameError!!.visibility = View.VISIBLE
                    } else {
                        tvFullNameError!!.visibility = View.INVISIBLE
                    }
                }
            })
        }

        // Gender checks are handled by GenderRadioListener(this), not by onClick.
        rgGender!!.setOnCheckedChangeListener(
            GenderRadioListener(this)
        )


        // Registered here and removed in onDestroy through the window.
        KeyboardUtils.registerSoftInputChangedListener(this, ActionDispatcher(this,8))
        ivContactUs?.setOnClickListener(
            ActivityClickListener(this, 5)
        )
    }


    /**
     * A blocking progress dialog stays up while the AUTH_IDENTITY step info is queried, and
     * IdentityStepInfoCallback receives the answer.
     */
    override fun loadData() {
        try {
            ServiceHolder.service?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val backKeyListener = BackKeyListener
        try {
            ServiceHolder.service = ProgressDialog(this).apply {
                setOnKeyListener(backKeyListener)
            }
            ServiceHolder.service?.setCanceledOnTouchOutside(false)
            ServiceHolder.service?.show()
        } catch (ce: Exception) {
        }
        PeranyoFinanceApi.getInstance()!!.getStepInfo("AUTH_IDENTITY", IdentityStepInfoCallback(this))
    }


    override fun initSensors() {
        // The guard is needed because EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun shouldRecordBehavior(): Boolean {
        return true
    }

    /**
     * Scrolls to the view only when no earlier call in the same Continue pass has scrolled
     * already.
     */
    fun scrollToView(view: View) {
        if (scrolledToError) return
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // The scroll moves by the view's distance below the scroll view's top on screen.
        val scrollTop = IntArray(2).also { mScrollView!!.getLocationOnScreen(it) }[1]
        // A view at screen y 1400 inside a scroll view whose top is at y 200 scrolls by 1200 px,
        // bringing the view to the top of the scroll view.
        mScrollView!!.smoothScrollBy(0, location[1] - scrollTop)
        scrolledToError = true
    }

    /**
     * A getter with a side effect: each read recolors the continue button, which is why several
     * places read it and ignore the value. The form counts as valid only with a document type, an
     * ID that is not empty once spaces are removed, a card photo path, a gender, a complete name,
     * a birth date and faceVerified set.
     */
    val isFormValid: Boolean
        get() {
            val isValid = !TextUtils.isEmpty(inputDocumentType!!.text) && !TextUtils.isEmpty(
                inputIdNumber!!.text.toString().replace(" ", "")
            ) && !TextUtils.isEmpty(cardPhotoPath) &&
                    !TextUtils.isEmpty(gender) && !inputHintFullName!!.isNameIncomplete && !TextUtils.isEmpty(
                inputBirthDate!!.text
            ) && faceVerified

            mTvContinue!!.setBackgroundResource(if (isValid) R.drawable.bg_login_btn_enabled else R.drawable.shape_round_gray_10)
            return isValid
        }

    override fun onBackPressed() {
        // A back press goes through onClick, so it is ignored when it comes within 500 ms of the
        // previous click.
        onClick(mIvBack!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        KeyboardUtils.unregisterSoftInputChangedListener(window)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DocumentChangeEvent) {
    }

    /**
     * Saves under the keys that onRestoreInstanceState reads back; the card number is trimmed of
     * characters up to a space, and faceVerified is not saved.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val document = inputDocumentType?.text.toString()
        val cardNumber = inputIdNumber?.text.toString().trim { it <= ' ' }
        val birthDate = inputBirthDate?.text.toString()
        outState.putString("document", document)
        outState.putString("cardNumber", cardNumber)
        outState.putString("firstName", inputHintFullName?.first)
        outState.putString("middleName", inputHintFullName?.mid)
        outState.putString("lastName", inputHintFullName?.last)
        outState.putString("birthDate", birthDate)
        outState.putString("cardPhotoFilePath", cardPhotoPath)
        outState.putString("selfPhotoFilePath", selfPhotoPath)
        outState.putString("gender", gender)
        outState.putParcelable("photoUri", photoUri)
        outState.putParcelable("selfPhotoUri", selfPhotoUri)
    }

    companion object {
        @JvmField
        val DEFAULT_FLAG = 0
    }
}
