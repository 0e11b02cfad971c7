package com.belvebex.cleanrecycling;

import android.app.Activity;
import android.view.View;

import com.belvebex.cleanrecycling.activity.FeedBackActivity;
import com.belvebex.cleanrecycling.activity.PostRecoveryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackTest extends ServerTest {

	@Test
	public void feedbackOfFiveCharactersReachesServer() throws Exception {
		login("13800000001");
		FeedBackActivity screen = open(FeedBackActivity.class, null);
		type(screen, R.id.edittext_feedback, "上门很及时");
		click(screen, R.id.my_title_right);
		waitFor(() -> !server.feedback().isEmpty());
		settle();
		assertEquals(Collections.singletonList("上门很及时"), server.feedback());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void feedbackUnderFiveCharactersIsRefused() throws Exception {
		login("13800000002");
		FeedBackActivity screen = open(FeedBackActivity.class, null);
		type(screen, R.id.edittext_feedback, "太慢了哦");
		assertEquals("4/80", text(screen, R.id.count_txt));
		click(screen, R.id.my_title_right);
		settle();
		assertEquals("请至少输入5个字", ShadowToast.getTextOfLatestToast());
		assertTrue(server.feedback().isEmpty());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void remarkModeHandsTextBackToBooking() throws Exception {
		login("13800000003");
		PostRecoveryActivity booking = open(PostRecoveryActivity.class, null);
		click(booking, R.id.remark_txt_lay);
		IntentForResult request = shadowOf(booking).getNextStartedActivityForResult();
		FeedBackActivity remark = open(FeedBackActivity.class, request.intent);
		assertEquals("留言", remark.titleView.getText().toString());
		assertEquals(View.VISIBLE, remark.findViewById(R.id.note_layout).getVisibility());

		click(remark, R.id.my_title_right);
		settle();
		assertEquals("请输入您的留言", ShadowToast.getTextOfLatestToast());
		assertFalse(remark.isFinishing());

		click(remark, R.id.note_1);
		click(remark, R.id.my_title_right);
		assertEquals(Activity.RESULT_OK, shadowOf(remark).getResultCode());
		handBack(booking, remark);
		assertEquals("请提前电话联系", text(booking, R.id.remark_txt));
		settle();
		assertTrue(server.feedback().isEmpty());

		click(booking, R.id.remark_txt_lay);
		FeedBackActivity again = open(FeedBackActivity.class, shadowOf(booking).getNextStartedActivityForResult().intent);
		assertEquals("请提前电话联系", text(again, R.id.edittext_feedback));
		assertEquals("7/80", text(again, R.id.count_txt));
	}
}
