/*
 * Robolectric tests of the pen fault report form and its success page, driven with taps on real
 * views. With no active network, the upload tap must show a toast and start nothing. Picking a
 * type in the sheet must update the confirm button's count and, once confirmed, reveal the marker
 * on the form. The success page's button must return to pen management with clear-top. The type
 * sheet is reached through the activity's typeDialog field and the success button through its
 * binding field, both read directly from the activity.
 */
package com.elsavia.tjapp.usercenter.exception_feedback.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.tellador.TellaDorManageH1Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The pen's fault report as the pen management screen opens it: the types picked in the type
 * sheet are marked on the form; an upload without a network says so and stays on the form; the success page leads back to pen management.
 */
@RunWith(RobolectricTestRunner.class)
public class ExceptionFeedbackTest {

    @Test
    public void uploadWithoutNetworkSaysSoAndStaysOnTheForm() {
        Context app = RuntimeEnvironment.getApplication();
        // Removing the active network makes the upload fail its connectivity check before any
        // request.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent intent = new Intent(app, ExceptionFeedbackActivity.class);
        ExceptionFeedbackActivity page = Robolectric.buildActivity(ExceptionFeedbackActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Finger.tap(page.findViewById(R.id.btn_upload_exception_log));
        shadowOf(Looper.getMainLooper()).idle();

        // This form's toast text sits in a view with id content, not the custom title id the other
        // pages use.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.content);
        // Compared with a literal rather than a string resource, so any change to the app's
        // wording fails here.
        assertEquals("网络开小差了，请稍后再试", toast.getText().toString());
        // No activity was started, so the upload did not move on to the success page.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
        Finger.shot(page.getWindow().getDecorView(), "account-exception-feedback");
        Finger.assertUsable(page.getWindow().getDecorView());
    }

    @Test
    public void pickedTypesAreMarkedOnTheForm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExceptionFeedbackActivity.class);
        ExceptionFeedbackActivity page = Robolectric.buildActivity(ExceptionFeedbackActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View marker = page.findViewById(R.id.txt_type_selected);
        // Forcing the marker hidden first means its visibility at the end can only come from the
        // confirm step.
        marker.setVisibility(View.GONE); // no type picked yet

        Finger.tap(page.findViewById(R.id.lnl_select_exception_type));
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is its own dialog window, so its views are looked up in that window's decor
        // view, not in the activity.
        View sheet = page.typeDialog.getDialog().getWindow().getDecorView();
        RecyclerView types = sheet.findViewById(R.id.rcv);
        // getChildAt(0) is the first laid-out row, that is, the first type in the list.
        Finger.tap(types.getChildAt(0));
        Button confirm = sheet.findViewById(R.id.btn);
        // The label carries the number of picked types in brackets: one tapped row gives (1).
        assertEquals("确定 (1)", confirm.getText().toString());
        Finger.shot(page.typeDialog.getDialog().getWindow().getDecorView(), "account-exception-types");
        Finger.assertUsable(page.typeDialog.getDialog().getWindow().getDecorView());
        Finger.tap(confirm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, marker.getVisibility());
    }

    @Test
    public void successPageLeadsBackToPenManagement() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadExceptionSuccessActivity.class);
        UploadExceptionSuccessActivity page = Robolectric.buildActivity(UploadExceptionSuccessActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Finger.shot(page.getWindow().getDecorView(), "account-exception-success");
        Finger.assertUsable(page.getWindow().getDecorView());

        Finger.tap(page.binding.button);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(TellaDorManageH1Activity.class.getName(), next.getComponent().getClassName());
        // Masking keeps only the clear-top bit, so other flags on the intent do not affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
