/*
 * Drives real-name verification with Robolectric against the server the base class runs. A
 * logged-in user scans both sides of an ID card, then a face, and submits, and ends up verified.
 * After that, the checklist row opens a read-only view of the three pictures. card builds the
 * picture files whose paths go into the stub_* system properties before the screen is built.
 * runStarted plays each scanner or liveness screen the app starts for a result and hands its
 * result back, so it must be called once per such start, in order.
 */
package com.calterel.finance.caption.realnameverify;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.StandInTest;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.realnameverify.ui.RealNameVerifyActivity_;
import com.calterel.finance.caption.loanmoney.ui.LoanVerifyActivity_;
import com.finance.common.ui.activity.DisBigPicActivity;
import com.finance.common.ui.widget.CommonViewGroup;
import com.finance.common.ui.widget.TextWithEditViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RealNameVerifyTest extends StandInTest {

    /** A picture of a card whose bytes carry the card's data, as the OCR server reads it. */
    private static String card(String json) throws Exception {
        // A 100 by 70 gray bitmap is compressed to PNG and the UTF-8 JSON is appended after it;
        // the appended bytes follow the image's last chunk, so the file still decodes as a plain
        // picture.
        Bitmap bitmap = Bitmap.createBitmap(100, 70, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.write(json.getBytes(StandardCharsets.UTF_8));
        // createTempFile picks a distinct name on each call, so the three pictures of the first
        // test never overwrite one another.
        File file = File.createTempFile("card", ".png");
        Files.write(file.toPath(), out.toByteArray());
        return file.getPath();
    }

    /** Runs the device screen the app started and hands its result back. */
    private static void runStarted(Activity caller, Class<? extends Activity> device) throws Exception {
        ShadowActivity shadow = shadowOf(caller);
        // peek leaves the start in the queue, so the condition can be polled without consuming it,
        // and the get that follows returns that same start.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // Fails at once if the app started a different screen than expected, for example the
        // liveness screen where a card scan was due.
        assertEquals(device.getName(), started.intent.getComponent().getClassName());
        // setup runs the device screen through create, start and resume; whatever result code and
        // data it has set by then go to receiveResult as the caller's onActivityResult input.
        Activity d = Robolectric.buildActivity(device, started.intent).setup().get();
        shadow.receiveResult(started.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
    }

    @Test
    public void scannedCardAndFaceMakeTheUserVerified() throws Exception {
        login("13800138000", "abc123456");
        // Each property holds the path card returned; the front's JSON is what the name field is
        // later expected to show.
        System.setProperty("stub_card_image_front", card("{\"name\":\"张建国\",\"idNum\":\"110101199003071234\","
                + "\"sex\":\"男\",\"year\":\"1990\",\"month\":\"3\",\"day\":\"7\",\"nation\":\"汉\",\"address\":\"北京市东城区\"}"));
        System.setProperty("stub_card_image_back", card("{\"authority\":\"北京市公安局\",\"validity\":\"2015.01.01-2035.01.01\"}"));
        // The face picture carries only an empty JSON object.
        System.setProperty("stub_face_image_path", card("{}"));
        RealNameVerifyActivity_ a = Robolectric.buildActivity(RealNameVerifyActivity_.class).setup().get();

        a.findViewById(R.id.id_card_front_iv).performClick();
        // One tap on the front image leads to two scanner starts, front then back, with no further
        // tap, so runStarted is called twice in a row.
        runStarted(a, com.linkface.idcard.IDCardActivity.class);
        runStarted(a, com.linkface.idcard.IDCardActivity.class);
        // The back image having a drawable is the sign that both scan results have been handled.
        waitFor(() -> ((ImageView) a.findViewById(R.id.id_card_back_iv)).getDrawable() != null);
        EditText name = ((TextWithEditViewGroup) a.findViewById(R.id.real_name)).getEditText();
        assertEquals("张建国", name.getText().toString());
        assertEquals("姓名", ((TextView) a.findViewById(R.id.real_name).findViewById(R.id.key_text)).getText().toString());
        assertEquals("身份证号", ((TextView) a.findViewById(R.id.id_card).findViewById(R.id.key_text)).getText().toString());
        // Submitting the scanned fields moves the screen on to the liveness step, whose view is
        // looked up by id until it exists.
        a.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> a.findViewById(R.id.liveness_iv) != null);
        a.findViewById(R.id.liveness_iv).performClick();
        runStarted(a, com.linkface.liveness.ui.LivenessActivity.class);
        // The screen finishing after the liveness result is the success signal; the stored user
        // info then reports idAuthed as 1.
        waitFor(a::isFinishing);
        assertTrue(a.isFinishing());
        assertEquals(1, AppPrefs.getUserInfo().getIdAuthed());

        // back on the checklist, the name row is verified and opens the read-only info
        LoanVerifyActivity_ list = Robolectric.buildActivity(LoanVerifyActivity_.class).setup().get();
        CommonViewGroup nameRow = list.findViewById(R.id.name_verify);
        waitFor(() -> "已认证".equals(nameRow.getRightTextString()));
        nameRow.performClick();
        // Built from the very intent the verified row started, so the same activity class shows
        // the saved info instead of the empty form.
        Activity info = Robolectric.buildActivity(RealNameVerifyActivity_.class, shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView images = info.findViewById(R.id.recycler_view);
        // Three pictures are expected, one for each file made above: card front, card back and
        // face.
        waitFor(() -> images.getChildCount() == 3);
        assertEquals(3, images.getChildCount());
        for (int i = 0; i < 3; i++) {
            // Each tap starts the viewer, which is read back at once with getNextStartedActivity,
            // so taps and reads must alternate.
            images.getChildAt(i).performClick();
            Intent viewer = shadowOf(info).getNextStartedActivity();
            assertEquals(DisBigPicActivity.class.getName(), viewer.getComponent().getClassName());
            // The image extra must contain /files/, the path segment the uploaded URLs in these
            // tests use.
            assertTrue(viewer.getStringExtra("image").contains("/files/"));
        }
    }

    @Test
    public void eachCheckShowsItsMessage() {
        // The cases follow the form's check order: a one-character name, then a 16-digit ID
        // number. Last comes a 15-digit number whose length passes, so the next check, for a
        // scanned front side, gives the message.
        String[][] cases = {{"张", "110101199003071234", "请输入正确的姓名"},
                {"张建国", "1101011990030712", "身份证号码应为15位或18位"},
                {"张建国", "110101900307123", "请先扫描身份证人像面"}};
        for (String[] c : cases) {
            // A fresh screen for each case keeps earlier input out; no case logs in, because each
            // toast is expected straight from the tap.
            RealNameVerifyActivity_ a = Robolectric.buildActivity(RealNameVerifyActivity_.class).setup().get();
            ((TextWithEditViewGroup) a.findViewById(R.id.real_name)).getEditText().setText(c[0]);
            ((TextWithEditViewGroup) a.findViewById(R.id.id_card)).getEditText().setText(c[1]);
            a.findViewById(R.id.submit_btn).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
    }
}
