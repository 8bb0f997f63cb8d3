/*
 * Unit checks of ForumAccount's flag-based permissions and of the black-or-white contrast choice
 * in ColorUtils.
 */
package com.wellaren.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.wellaren.util.ColorUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public final class ForumAccountTest
{
	@Test
	public void permissionsFollowTheFlagsOfTheForumAndUser()
	{
		ForumAccount account = new ForumAccount(1);
		// A fresh account has neither a forum nor a user, so every check is false.
		assertFalse(account.canSearch() || account.canMessage() || account.canConverse() || account.isRestricted());
		account.forum = new Forum();
		account.forum.searchEnabled = "1";
		account.user = new User();
		account.user.canMessage = "1";
		account.user.canConverse = "0";
		account.user.restricted = "1";
		// The restricted value comes from the user, not the forum, and canConverse stays false at
		// "0".
		assertTrue(account.canSearch() && account.canMessage() && account.isRestricted());
		assertFalse(account.canConverse());
	}

	// Mid greys on either side of the luminance where black and white contrast equally.
	@Test
	public void contrastTurnsAtEqualContrast()
	{
		// Grey 0x75 has a relative luminance of about 0.178 and grey 0x77 about 0.184, just below
		// and just above the 0.179 threshold.
		assertEquals(Color.WHITE, ColorUtils.contrastOf(Color.rgb(0x75, 0x75, 0x75)));
		assertEquals(Color.BLACK, ColorUtils.contrastOf(Color.rgb(0x77, 0x77, 0x77)));
	}
}
