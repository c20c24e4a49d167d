package com.elsavia.tjapp.bl.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.provider.MediaStore;
import android.widget.Toast;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.ToastUtils;

/**
 * Saves a meeting's share picture to the gallery: its QR code under the meeting title and the
 * sharer's name.
 */
public class ShareImageSaver {

    private static final int WIDTH = 600;
    private static final int TEXT_SIZE = 32;

    /** Draws and stores the picture, then tells the user whether it was saved. */
    public void save(Context context, String title, String userName, Bitmap qrCode) {
        Bitmap picture = Bitmap.createBitmap(WIDTH, WIDTH + 3 * TEXT_SIZE * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(TEXT_SIZE);
        canvas.drawText(title == null ? "" : title, TEXT_SIZE, TEXT_SIZE * 2, paint);
        canvas.drawText(userName == null ? "" : userName, TEXT_SIZE, TEXT_SIZE * 4, paint);
        if (qrCode != null) {
            canvas.drawBitmap(Bitmap.createScaledBitmap(qrCode, WIDTH - 2 * TEXT_SIZE, WIDTH - 2 * TEXT_SIZE, false),
                    TEXT_SIZE, TEXT_SIZE * 5, null);
        }
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), picture, title, userName);
        int message = uri == null ? R.string.share_picture_failed : R.string.share_picture_saved;
        ToastUtils.makeText(context.getString(message), Toast.LENGTH_SHORT).show();
    }
}
