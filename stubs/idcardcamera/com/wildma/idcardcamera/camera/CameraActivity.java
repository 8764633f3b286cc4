package com.wildma.idcardcamera.camera;

/*
 * Stand-in for the ID-card camera screen CameraActivity (com.wildma.idcardcamera.camera), a
 * camera device library no registry here serves. Only what this app uses: started for a result
 * with the extra "take_type" (1 front of the card, 2 back), it hands back an image file.
 */

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes the place of the camera: writes a plain card-sized JPEG into the cache folder and
 * finishes with result code 17 and the file's path in the extra "image_path".
 */
public class CameraActivity extends Activity {
    private static final int RESULT_CODE = 17;
    private static final int CARD_WIDTH = 856;
    private static final int CARD_HEIGHT = 540;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int takeType = getIntent().getIntExtra("take_type", 1);
        File imageFile = new File(getCacheDir(), takeType == 2 ? "id_card_back.jpg" : "id_card_front.jpg");
        Bitmap card = Bitmap.createBitmap(CARD_WIDTH, CARD_HEIGHT, Bitmap.Config.ARGB_8888);
        card.eraseColor(Color.LTGRAY);
        try (FileOutputStream out = new FileOutputStream(imageFile)) {
            card.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_CODE, new Intent().putExtra("image_path", imageFile.getAbsolutePath()));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
