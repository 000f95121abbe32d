/*
 * Renders the signed-in user's id as a QR code. init reads the id from the session, and
 * createQrCode encodes it at a requested 400 by 400 and turns the resulting bit matrix into a
 * bitmap for the ImageView. If encoding throws WriterException, the trace is printed and the image
 * stays empty.
 */
package com.welvilor.interactive.prudent2018.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.utility.SessionManager;

/**
 * Shows a QR code of the signed-in user's id.
 */
public class QrCodeActivity extends AppCompatActivity {

    ImageView iv_qr;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        init();
    }

    public void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setTitle("QR Code");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        session = new SessionManager(this);
        iv_qr = findViewById(R.id.iv_qr);
        try {
            // 400 is the requested width and height in pixels.
            iv_qr.setImageBitmap(createQrCode(session.getDetails().get("id"), 400));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    // QRCodeWriter gives a BitMatrix; each set module becomes a black pixel, the rest white.
    private Bitmap createQrCode(String text, int size) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // The size is read back from the matrix rather than reused from the argument, so the pixel
        // array always matches what the writer produced.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The index is row-major: for width 400, the module at x 3, y 2 goes to 2 × 400 +
                // 3 = 803.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals the width because the array has no padding between rows.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
