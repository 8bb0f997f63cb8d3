/*
 * Builds the app-wide state when the process starts: the settings parsed from a raw JSON resource,
 * a forum cache that shares those settings, the stored credentials and the Fresco image pipeline.
 */
package com.wellaren.context;

import android.app.Application;

import com.cv.and.cover.letter.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.google.gson.Gson;

import java.io.InputStreamReader;

public class ApplicationContext extends Application
{
	public Settings settings;
	public ForumCache forumCache;
	public Credentials credentials;

	@Override
	public void onCreate()
	{
		super.onCreate();
		settings = new Gson().fromJson(new InputStreamReader(getResources().openRawResource(R.raw.settings)), Settings.class);
		// This must follow the settings parse, because the cache keeps this same Settings object
		// and sees later changes to it.
		forumCache = new ForumCache(settings);
		credentials = new Credentials(this);
		// The image pipeline runs in plain Java, so the app ships none of Fresco's native libraries.
		Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).experiment().setNativeCodeDisabled(true).build());
	}
}
