/*
 * Runs the whole app under Robolectric and provides helpers that the other tests share. start
 * serves the forum data from disk and optionally caches credentials from system properties. It
 * then opens MainActivity, waits with settle, and prints each card's texts and every menu item.
 * settle relies on BaseTask running all tasks on one thread in execution order; menu and texts
 * read the screen as it stands.
 */
package com.wellaren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cv.and.cover.letter.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.task.BaseTask;

import forumserver.ForumServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the program as its host would: the forum server stand-in, then MainActivity; prints what
 * the screen shows. Run it with mvn -B -q test -Dtest=Start [-Dforum.user=alice -Dforum.password=secret].
 */
@RunWith(RobolectricTestRunner.class)
public final class Start
{
	@Test
	public void start() throws Exception
	{
		// The relative DATA path is resolved against the working directory.
		ForumServer server = serve(new String(Files.readAllBytes(Paths.get(ForumServer.DATA)), "UTF-8"));
		if (System.getProperty("forum.user") != null)
		{
			// The credentials go into the cache before the activity starts, so its first load
			// already sends them.
			app().forumCache.saveCredentials(System.getProperty("forum.user"), System.getProperty("forum.password"));
		}
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		settle();
		System.out.println("Account card: " + texts(activity.findViewById(R.id.card_account)));
		System.out.println("Forum card: " + texts(activity.findViewById(R.id.card_forum)));
		Menu menu = menu(activity);
		for (int i = 0; i < menu.size(); i++)
		{
			System.out.println("Menu: " + menu.getItem(i).getTitle() + (menu.getItem(i).isVisible() ? "" : " (hidden)"));
		}
		server.stop();
	}

	public static ApplicationContext app()
	{
		return (ApplicationContext) RuntimeEnvironment.getApplication();
	}

	/** Starts the forum server stand-in with this data and points the settings at it. */
	public static ForumServer serve(String json) throws Exception
	{
		ForumServer server = new ForumServer(json);
		app().settings.forumUrl = server.url();
		return server;
	}

	/** Runs the main thread until every task executed so far has ended, and the animations with them. */
	public static void settle() throws InterruptedException
	{
		// Idling first runs anything already posted to the main thread, so the tasks that work
		// executes are queued ahead of the marker task below.
		shadowOf(Looper.getMainLooper()).idle();
		final boolean[] done = {false};
		// This empty task queues behind every earlier task on the single executor thread. Its
		// onPostExecute therefore comes only after those tasks have finished and posted their
		// results.
		new BaseTask()
		{
			@Override
			protected Object doInBackground()
			{
				return null;
			}

			@Override
			protected void onPostExecute(Object result)
			{
				done[0] = true;
			}
		}.execute();
		// Each pass idles the main looper, which runs the posted results, including the one that
		// sets done.
		while (!done[0])
		{
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Advancing the paused clock by one second runs delayed posts such as animation frames.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The options menu, built again from the account as it is now. */
	public static Menu menu(Activity activity)
	{
		activity.invalidateOptionsMenu();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getOptionsMenu();
	}

	/** The texts that a view shows, in order. */
	public static List<String> texts(View view)
	{
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0)
		{
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}
}
