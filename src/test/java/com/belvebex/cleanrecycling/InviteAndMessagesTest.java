package com.belvebex.cleanrecycling;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.belvebex.cleanrecycling.activity.InviteActivity;
import com.belvebex.cleanrecycling.activity.MessageActivity;
import com.belvebex.cleanrecycling.activity.MessageDetailActivity;
import com.belvebex.cleanrecycling.global.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InviteAndMessagesTest extends ServerTest {

	@Test
	public void inviteCopiesTheDownloadLinkAndSharingIsNotYetThere() throws Exception {
		InviteActivity invite = open(InviteActivity.class, null);
		ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
		for (int id : new int[] { R.id.copy_txt, R.id.img_erweima }) {
			clipboard.setPrimaryClip(ClipData.newPlainText("text", ""));
			ShadowToast.reset();
			click(invite, id);
			assertEquals("下载地址已经复制到黏贴板了", toast());
			assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("下载地址为:" + AppConfig.updateUrl));
		}
		for (int id : new int[] { R.id.share_wechat, R.id.share_qq }) {
			ShadowToast.reset();
			click(invite, id);
			assertEquals("亲，暂且用不了此功能，程序猿哥哥正在努力开发中", toast());
			assertNull(shadowOf(invite).getNextStartedActivity());
		}
	}

	@Test
	public void messageRowOpensItsDetail() throws Exception {
		login("13800138000");
		MessageActivity messages = open(MessageActivity.class, null);
		ListView list = (ListView) messages.findViewById(R.id.message_listview);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		assertNotNull(row);
		list.performItemClick(row, 0, 0);
		MessageDetailActivity detail = next(messages, MessageDetailActivity.class);
		assertEquals(text(row, R.id.titletxt), detail.titleView.getText().toString());
		assertEquals(text(row, R.id.contenttxt), text(detail, R.id.content_txt));
	}
}
