// Stand-in for Linkface's IDCardActivity (an ID-card scanning camera). The card in front of the
// camera is an image file that a run or test names: the intent extra "stub_card_image_path", else
// the system property "stub_card_image_front" or "stub_card_image_back" for the scanned side.
// It shows the scan tips, then finishes at once: result 1 with the file's bytes handed over
// through LFIntentTransportData (an IDCard under "com.linkface.card.scanResult" whose card
// result is those bytes, and, when asked for, the same bytes as "com.linkface.card.rectifiedImage"),
// or result 4 (scan timed out) when no readable card image is named.
package com.linkface.idcard;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.linkface.ocr.idcard.IDCard;
import com.linkface.utils.LFIntentTransportData;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class IDCardActivity extends Activity {

    private static final int RESULT_SCANNED = 1;
    private static final int RESULT_TIMEOUT = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tips = new TextView(this);
        tips.setText(getIntent().getStringExtra("com.linkface.card.scanTips"));
        tips.setTextColor(Color.WHITE);
        tips.setBackgroundColor(Color.BLACK);
        tips.setGravity(Gravity.CENTER);
        setContentView(tips);
        setResult(scan() ? RESULT_SCANNED : RESULT_TIMEOUT);
        finish();
    }

    private boolean scan() {
        String path = getIntent().getStringExtra("stub_card_image_path");
        if (path == null) {
            boolean back = getIntent().getSerializableExtra("com.linkface.idcard.recognizeMode") == IDCardRecognizer.Mode.BACK;
            path = System.getProperty(back ? "stub_card_image_back" : "stub_card_image_front");
        }
        if (path == null) {
            return false;
        }
        byte[] image;
        try {
            image = Files.readAllBytes(Paths.get(path));
        } catch (IOException e) {
            return false;
        }
        if (BitmapFactory.decodeByteArray(image, 0, image.length) == null) {
            return false;
        }
        LFIntentTransportData data = LFIntentTransportData.getInstance();
        data.putData("com.linkface.card.scanResult", new IDCard(image));
        if (getIntent().getBooleanExtra("com.linkface.card.rectifiedImage", false)) {
            data.putData("com.linkface.card.rectifiedImage", image);
        }
        return true;
    }
}
