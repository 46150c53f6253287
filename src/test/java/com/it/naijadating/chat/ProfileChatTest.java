/*
 * Follows a user from a partner's profile into the chat and back. The partner's profile image is
 * changed first, and the profile screen is started with extras for user "23" and waited on until
 * it shows the partner's name. Its chat button must then start MyChat with the expected thumbnail
 * path, name and online state. The chat's Back must finish it without starting any other screen.
 */
package com.it.naijadating.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.it.naijadating.R;
import com.it.naijadating.UserProfile;
import com.it.naijadating.dao.UserDAO;
import com.it.naijadating.util.AppSession;

public class ProfileChatTest extends ChatAppTest {

	@Test
	public void theProfilesChatButtonOpensTheChatAndBackReturnsToTheProfile() throws Exception {
		signIn("chat4@test.example", "secret4");
		partner("23");
		// The DAO must report "1" as the first entry of its result, and setting a real picture
		// gives the chat a non-default image to load later.
		String[] changed = new UserDAO().editUserProfileImage("23", picture().getAbsolutePath(), "0", context());
		assertEquals("1", changed[0]);
		final UserProfile profile = start(UserProfile.class,
				new Intent(context(), UserProfile.class).putExtra("fromCls", "PeopleNearby").putExtra("viewId", "23"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(profile, R.id.userprofname).equals("Funmi3");
			}
		});

		click(profile, R.id.userprofchat);
		Intent open = nextScreen();
		assertEquals(MyChat.class.getName(), open.getComponent().getClassName());
		// The expected chatUserImage is the session's thumbnail directory followed by the last
		// path segment of the photo id; for example, a photo id ending in "/p.jpg" gives that
		// directory plus "p.jpg".
		String photo = UserProfile.profileDTO.getPhoto_id();
		assertEquals(new AppSession(context()).getUserImagePathThumb() + photo.substring(photo.lastIndexOf('/') + 1),
				open.getStringExtra("chatUserImage"));
		MyChat chat = start(MyChat.class, open);
		assertEquals("Funmi3", text(chat, R.id.tv_chat_user_name));
		assertEquals("Online", text(chat, R.id.tv_online_status));
		final ImageView picture = (ImageView) chat.findViewById(R.id.iv_chat_image);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Picasso delivers its pictures in batches, after Robolectric's clock has moved on.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				// The wait ends once the image view no longer shows the default thumbnail
				// resource, meaning the partner's picture has been loaded.
				return shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.defaulttumbuimg;
			}
		});

		click(chat, R.id.ll_Back);
		// Back must finish the chat and start nothing, so the profile beneath it shows again.
		assertTrue(chat.isFinishing());
		assertNull(shadowOf(chat).getNextStartedActivity());
	}
}
