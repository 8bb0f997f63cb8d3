/*
 * Opens the forum account screen: on creation it tints the action bar with the theme's colour,
 * then places a ForumAccountFragment for the configured forum module over the whole content area.
 * Calling refresh again rebuilds that fragment.
 */
package com.wellaren.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.wellaren.context.ApplicationContext;
import com.wellaren.ui.forum.ForumAccountFragment;
import com.wellaren.util.ErrorLogger;

/**
 * Shows the account screen of the settings' forum module.
 */
public final class MainActivity extends AppCompatActivity
{
	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A bad colour string, a missing theme or a null action bar is only logged, and the screen
		// still loads.
		try
		{
			String color = ((ApplicationContext) getApplicationContext()).settings.theme.ActionBarBgColor;
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
		refresh();
	}

	/**
	 * Puts a new fragment for the same module in place, so the screen loads again.
	 */
	public final void refresh()
	{
		Bundle arguments = new Bundle();
		arguments.putLong("ARG_MODULE_ID", ((ApplicationContext) getApplicationContext()).settings.forumModuleId);
		ForumAccountFragment fragment = new ForumAccountFragment();
		fragment.setArguments(arguments);
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
	}
}
