// Stand-in for Linkface's LivenessActivity (a liveness camera). The face in front of the camera
// is one or more image files that a run or test names, comma-separated: the intent extra
// "stub_face_image_path", else the system property "stub_face_image_path". It shows the motion
// sequence, then finishes at once: RESULT_OK with an LFReturnResult holding one image result per
// file (as the Serializable extra "key_detect_image_result" when that extra was true, else in
// LFIntentTransportData under that key), or RESULT_CANCELED when no readable face image is named.
package com.linkface.liveness.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.linkface.liveness.LFLivenessSDK;
import com.linkface.liveness.util.LFReturnResult;
import com.linkface.utils.LFIntentTransportData;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class LivenessActivity extends Activity {

    private static final String RESULT_KEY = "key_detect_image_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView motions = new TextView(this);
        motions.setText(getIntent().getStringExtra("com.linkface.liveness.motionSequence"));
        motions.setTextColor(Color.WHITE);
        motions.setBackgroundColor(Color.BLACK);
        motions.setGravity(Gravity.CENTER);
        setContentView(motions);
        LFReturnResult result = capture();
        if (result == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            if (getIntent().getBooleanExtra(RESULT_KEY, false)) {
                data.putExtra(RESULT_KEY, result);
            } else {
                LFIntentTransportData.getInstance().putData(RESULT_KEY, result);
            }
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private LFReturnResult capture() {
        String paths = getIntent().getStringExtra("stub_face_image_path");
        if (paths == null) {
            paths = System.getProperty("stub_face_image_path");
        }
        if (paths == null || paths.trim().isEmpty()) {
            return null;
        }
        String[] files = paths.split(",");
        LFLivenessSDK.LFLivenessImageResult[] images = new LFLivenessSDK.LFLivenessImageResult[files.length];
        try {
            for (int i = 0; i < files.length; i++) {
                images[i] = new LFLivenessSDK.LFLivenessImageResult(Files.readAllBytes(Paths.get(files[i].trim())));
            }
        } catch (IOException e) {
            return null;
        }
        return new LFReturnResult(images);
    }
}
