/*
 * Checks the forum account screen end to end. Each test serves a forum whose flags come from a
 * four-character string and may store alice's password. It then opens MainActivity and waits with
 * settle before reading the cards, the options menu or the started intents. Helpers find rows by
 * their label and check intents by target class and module id. The server stops after every test,
 * so each test must call start or open first.
 */
package com.wellaren.ui.forum;

import static com.wellaren.Start.app;
import static com.wellaren.Start.settle;
import static com.wellaren.Start.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cv.and.cover.letter.R;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wellaren.Start;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumConversationActivity;
import com.wellaren.activity.forum.ForumMessageActivity;
import com.wellaren.activity.forum.ForumPeopleActivity;
import com.wellaren.activity.forum.ForumProfileActivity;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.activity.forum.ForumSignUpActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.task.BaseTask;

import forumserver.ForumServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.Semaphore;

@RunWith(RobolectricTestRunner.class)
public final class ForumAccountFragmentTest
{
	// The forum's signUpEnabled, peopleEnabled, searchEnabled, then alice's restricted.
	private static final String FORUM = "{forum:{signUpEnabled:'%c',peopleEnabled:'%c',searchEnabled:'%c'},users:[{id:7,name:'alice',"
			+ "password:'secret',avatarUrl:'',canMessage:'1',canConverse:'1',restricted:'%c'}]}";
	private ForumServer server;
	private MainActivity activity;

	@After
	public void stopServer()
	{
		server.stop();
	}

	// Starts the screen with the forum's flags, alice's restricted and the stored password, if any.
	private void start(String flags, String password) throws Exception
	{
		server = Start.serve(String.format(FORUM, flags.charAt(0), flags.charAt(1), flags.charAt(2), flags.charAt(3)));
		if (password != null)
		{
			// The key suffix 1 is the module id the settings give, as assertScreen checks. commit
			// writes the values before the activity reads them.
			preferences().edit().putString("user_1", "alice").putString("password_1", password).commit();
		}
		// From P on, an activity started outside an activity needs a new task.
		app().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.P;
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	private void open(String flags, String password) throws Exception
	{
		start(flags, password);
		settle();
	}

	private static SharedPreferences preferences()
	{
		return app().getSharedPreferences("credentials", Context.MODE_PRIVATE);
	}

	private ForumAccountFragment fragment()
	{
		return (ForumAccountFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	private List<String> card(int id)
	{
		return texts(activity.findViewById(id));
	}

	private void click(int card, String label)
	{
		ViewGroup view = activity.findViewById(card);
		// The loop starts at 1 because child 0 is the card's header. Every row whose label matches
		// is clicked, not only the first one.
		for (int i = 1; i < view.getChildCount(); i++)
		{
			if (label.contentEquals(((TextView) view.getChildAt(i).findViewById(R.id.row_label)).getText()))
			{
				view.getChildAt(i).performClick();
			}
		}
	}

	// Asserts that the intent opens the screen for module 1, and returns it.
	private static Intent assertScreen(Intent intent, Class<? extends Activity> screen)
	{
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getLongExtra("ARG_MODULE_ID", 0));
		return intent;
	}

	private Intent assertOpens(String label, Class<? extends Activity> screen)
	{
		// People and Statistics are rows of the forum card; every other label is looked for on the
		// account card.
		click(label.equals("People") || label.equals("Statistics") ? R.id.card_forum : R.id.card_account, label);
		return assertScreen(shadowOf(app()).getNextStartedActivity(), screen);
	}

	private void answerSignOut(int button) throws Exception
	{
		// Flags 0000 with the stored password secret give a signed-in alice, so the Sign out row
		// exists.
		open("0000", "secret");
		click(R.id.card_account, "Sign out");
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// settle lets any sign-out work finish before the test reads the cards.
		settle();
	}

	// Asserts that the account header's avatar asks Fresco for this drawable.
	private void assertAvatar(int drawable)
	{
		SimpleDraweeView avatar = activity.findViewById(R.id.card_header_ico);
		// The trailing comma stops one resource id from matching a longer id that starts with the
		// same digits.
		assertTrue(avatar.getController().toString().contains("uri=" + UriUtil.getUriForResourceId(drawable) + ","));
	}

	private MenuItem menuItem(int id)
	{
		return Start.menu(activity).findItem(id);
	}

	// Keeps the tasks executed after it waiting until the semaphore is released.
	private static Semaphore hold()
	{
		// With no permits, acquireUninterruptibly blocks the single task thread until release is
		// called.
		Semaphore gate = new Semaphore(0);
		new BaseTask()
		{
			@Override
			protected Object doInBackground()
			{
				gate.acquireUninterruptibly();
				return null;
			}
		}.execute();
		return gate;
	}

	@Test
	public void cardsShowWhenTheFirstLoadEnds() throws Exception
	{
		// The gate is in place before the activity starts, so the screen's loading waits behind it
		// and the progress state can be observed.
		Semaphore gate = hold();
		start("1000", null);
		View progress = activity.findViewById(R.id.progress);
		// The parent of the progress view shows the light layout's background colour.
		assertEquals(0xFFFAFAFA, ((ColorDrawable) ((View) progress.getParent()).getBackground()).getColor());
		assertTrue(progress.isShown());
		assertEquals(View.GONE, activity.findViewById(R.id.card_account).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.card_forum).getVisibility());
		gate.release();
		settle();
		// With flags 1000, sign-up is enabled, so the signed-out account card adds Sign up. People
		// is off and nobody is signed in, so the forum card lacks People.
		assertEquals(asList("Account", "Sign in", "Sign up"), card(R.id.card_account));
		assertEquals(asList("Forum", "Statistics"), card(R.id.card_forum));
		assertEquals(View.GONE, progress.getVisibility());
		assertAvatar(R.drawable.default_avatar_light);
	}

	@Test
	public void darkThemeTakesTheDarkLayout() throws Exception
	{
		// The theme is changed before the activity starts, so the screen is built with the dark
		// layouts.
		app().settings.theme.PrimaryBgColor = "DARK";
		open("0000", null);
		View root = (View) activity.findViewById(R.id.progress).getParent();
		assertEquals(0xFF303030, ((ColorDrawable) root.getBackground()).getColor());
		assertAvatar(R.drawable.default_avatar_dark);
		assertEquals(asList("Account", "Sign in"), card(R.id.card_account));
	}

	@Test
	public void storedCredentialsSignIn() throws Exception
	{
		open("0000", "secret");
		assertEquals("alice", app().forumCache.user);
		assertEquals(asList("alice", "Messages", "Conversations", "Profile", "Sign out"), card(R.id.card_account));
		// People shows although peopleEnabled is 0, because alice is signed in and not restricted.
		assertEquals(asList("Forum", "People", "Statistics"), card(R.id.card_forum));
		assertEquals(View.GONE, activity.findViewById(R.id.card_forum).findViewById(R.id.card_header_ico).getVisibility());
	}

	@Test
	public void credentialsInTheCacheAreKept() throws Exception
	{
		app().forumCache.saveCredentials("alice", "secret");
		// The stored password is wrong, yet alice is shown: credentials already in the cache take
		// precedence over the stored ones.
		open("0000", "wrong");
		assertEquals("alice", card(R.id.card_account).get(0));
	}

	@Test
	public void refusedCredentialsAndADownServerLeaveTheCardsSignedOut() throws Exception
	{
		// The server answers /user with 401 for the wrong password, so no user is loaded.
		open("0000", "wrong");
		assertEquals(asList("Account", "Sign in"), card(R.id.card_account));
		server.stop();
		// Request code 111 with RESULT_OK triggers a reload, as onlyResult111Reloads shows.
		fragment().onActivityResult(111, Activity.RESULT_OK, null);
		settle();
		assertEquals(asList("Account", "Sign in"), card(R.id.card_account));
		assertEquals(asList("Forum", "Statistics"), card(R.id.card_forum));
		// The failed reload is logged under the ErrorLogger tag, while the earlier cards stay as
		// they were.
		assertTrue(ShadowLog.getLogsForTag("ErrorLogger").size() > 0);
	}

	@Test
	public void peopleNeedsTheFlagOrASignInAndNoRestriction() throws Exception
	{
		// With flags 0101, people is enabled and alice is restricted, but nobody is signed in yet,
		// so People shows.
		open("0101", null);
		assertEquals(asList("Forum", "People", "Statistics"), card(R.id.card_forum));
		app().forumCache.saveCredentials("alice", "secret");
		fragment().onActivityResult(111, Activity.RESULT_OK, null);
		settle();
		// Once the restricted alice is signed in, the People row disappears despite the flag.
		assertEquals(asList("Forum", "Statistics"), card(R.id.card_forum));
	}

	@Test
	public void rowsOpenTheirScreens() throws Exception
	{
		open("1100", "secret");
		assertOpens("Messages", ForumMessageActivity.class);
		assertOpens("Conversations", ForumConversationActivity.class);
		assertOpens("People", ForumPeopleActivity.class);
		assertOpens("Statistics", ForumStatisticsActivity.class);
		Intent intent = assertOpens("Profile", ForumProfileActivity.class);
		assertEquals("alice", intent.getStringExtra("ARG_USER_NAME"));
		// The Profile intent carries the signed-in user's name and id 7 from the FORUM data.
		assertEquals(7, intent.getLongExtra("ARG_USER_ID", 0));
	}

	@Test
	public void signInAndSignUpReturnToTheActivity() throws Exception
	{
		open("1000", null);
		click(R.id.card_account, "Sign in");
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// Sign in and Sign up are started for a result, with request codes 3 and 7, so a result
		// comes back to the screen.
		assertEquals(3, started.requestCode);
		assertScreen(started.intent, ForumSignInActivity.class);
		click(R.id.card_account, "Sign up");
		started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(7, started.requestCode);
		assertScreen(started.intent, ForumSignUpActivity.class);
	}

	@Test
	public void signOutAskedNoChangesNothing() throws Exception
	{
		answerSignOut(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("alice", card(R.id.card_account).get(0));
		assertEquals("secret", preferences().getString("password_1", null));
	}

	@Test
	public void signOutAnsweredYesSignsOut() throws Exception
	{
		answerSignOut(AlertDialog.BUTTON_POSITIVE);
		assertEquals(asList("Account", "Sign in"), card(R.id.card_account));
		assertNull(app().forumCache.user);
		assertNull(app().forumCache.password);
		// Answering yes clears the cache's credentials and removes both stored keys for module 1.
		assertFalse(preferences().contains("user_1") || preferences().contains("password_1"));
	}

	@Test
	public void refreshReloadsAndSearchFollowsTheSignIn() throws Exception
	{
		open("0000", null);
		assertFalse(menuItem(R.id.menu_search).isVisible());
		app().forumCache.saveCredentials("alice", "secret");
		// The refresh item reloads with the cache's credentials, which now sign alice in.
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		settle();
		assertEquals("alice", card(R.id.card_account).get(0));
		// Search now shows although searchEnabled is still 0, so signing in alone enables it.
		assertTrue(menuItem(R.id.menu_search).isVisible());
	}

	@Test
	public void iconsFollowTheActionBarContrast() throws Exception
	{
		open("0010", null);
		// White icons mean the configured action bar colour counts as dark, with a luminance of at
		// most 0.179.
		assertEquals(R.drawable.ic_search_white_24dp, shadowOf(menuItem(R.id.menu_search).getIcon()).getCreatedFromResId());
		assertEquals(R.drawable.ic_refresh_white_24dp, shadowOf(menuItem(R.id.menu_refresh).getIcon()).getCreatedFromResId());
		// #FFEB3B has a luminance near 0.81, well above 0.179, so the icons switch to black.
		app().settings.theme.ActionBarBgColor = "#FFEB3B";
		assertEquals(R.drawable.ic_search_black_24dp, shadowOf(menuItem(R.id.menu_search).getIcon()).getCreatedFromResId());
		assertEquals(R.drawable.ic_refresh_black_24dp, shadowOf(menuItem(R.id.menu_refresh).getIcon()).getCreatedFromResId());
		// Color.parseColor rejects this string with an IllegalArgumentException. The error is
		// logged, and the menu is still built with search visible.
		app().settings.theme.ActionBarBgColor = "yellow-ish";
		assertTrue(menuItem(R.id.menu_search).isVisible());
		assertTrue(ShadowLog.getLogsForTag("ErrorLogger").get(0).throwable instanceof IllegalArgumentException);
	}

	@Test
	public void searchSubmitOpensTheSearchScreen() throws Exception
	{
		open("0010", null);
		MenuItem search = menuItem(R.id.menu_search);
		search.expandActionView();
		((SearchView) search.getActionView()).setQuery("cats", true);
		Intent intent = assertScreen(shadowOf(app()).getNextStartedActivity(), ForumSearchActivity.class);
		assertEquals("cats", intent.getStringExtra("ARG_SEARCH_QUERY"));
		assertFalse(search.isActionViewExpanded());
	}

	@Test
	public void onlyResult111Reloads() throws Exception
	{
		open("0000", null);
		app().forumCache.saveCredentials("alice", "secret");
		// Request code 7 is the sign-up code. Even with RESULT_OK it does not reload, so the
		// cache's new credentials are not used yet.
		fragment().onActivityResult(7, Activity.RESULT_OK, null);
		settle();
		assertEquals("Account", card(R.id.card_account).get(0));
		fragment().onActivityResult(111, Activity.RESULT_OK, null);
		settle();
		assertEquals("alice", card(R.id.card_account).get(0));
	}
}
