package com.wellaren.context;

import android.app.Application;

import com.cv.and.cover.letter.R;
import com.google.gson.Gson;

import java.io.InputStreamReader;

public final class ApplicationContext extends Application
{
	public Settings settings;
	public ForumCache forumCache;
	public Credentials credentials;

	@Override
	public final void onCreate()
	{
		super.onCreate();
		settings = new Gson().fromJson(new InputStreamReader(getResources().openRawResource(R.raw.settings)), Settings.class);
		forumCache = new ForumCache(settings);
		credentials = new Credentials(this);
	}
}
