/*
 * Checks the feedback screen's length rule and its submit path against the test server, after a
 * login in setUp. A short text is refused with the field's hint as the toast and no dialog. A
 * longer one goes through a confirm dialog and is stored as one feedback with the same content.
 */
package com.prireren.ztgyclients.activity.my;

import android.widget.EditText;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    /**
     * Kept to read the feedback the server stored.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.login("13800000001", "123456");
    }

    @Test
    public void tooShortIsRefusedAndAGoodTextIsKept() {
        FeedBackActivity activity = Robolectric.setupActivity(FeedBackActivity.class);
        EditText etFeedBackText = activity.findViewById(R.id.et_FeedBackText);

        etFeedBackText.setText("太短了");
        activity.findViewById(R.id.tv_Submit).performClick();
        assertEquals(etFeedBackText.getHint().toString(), ShadowToast.getTextOfLatestToast());
        // A refused text opens no confirm dialog.
        assertNull(ShadowDialog.getLatestDialog());

        etFeedBackText.setText("希望增加夜间问诊服务，谢谢");
        activity.findViewById(R.id.tv_Submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_OkBtn).performClick();
        Backend.settle();

        // After OK and a settle, the server holds exactly one feedback. The screen thanks the user
        // and finishes.
        assertEquals(1, server.feedbacks().size());
        assertEquals("希望增加夜间问诊服务，谢谢", server.feedbacks().get(0).get("content").getAsString());
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
