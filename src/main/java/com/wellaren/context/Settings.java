/*
 * Gson fills these fields by matching JSON keys to field names, so a renamed field is silently
 * left unset.
 */
package com.wellaren.context;

/**
 * The app's settings, read from res/raw/settings.json.
 */
public final class Settings
{
	public Theme theme;
	public long forumModuleId;
	// The forum server's address, read at each request.
	public String forumUrl;

	public static final class Theme
	{
		// "DARK" selects the dark layouts; any other value the light ones.
		public String PrimaryBgColor;
		public String ActionBarBgColor;
	}
}
