/*
 * Fetches JSON from the forum server and keeps it per module. getAccount hands out one
 * ForumAccount per module id, and loadForum and loadUser fill its forum and user through get.
 * refreshAccount runs loadForum but logs any exception and returns false instead. The user and
 * password fields are the in-memory credentials that get sends as Basic authentication on every
 * request.
 */
package com.wellaren.context;

import android.util.Base64;

import com.google.gson.Gson;
import com.wellaren.data.model.Forum;
import com.wellaren.data.model.ForumAccount;
import com.wellaren.data.model.User;
import com.wellaren.util.ErrorLogger;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds one account per forum module and the credentials in use, and loads them from the forum server.
 */
public final class ForumCache
{
	public String user;
	public String password;
	private final Settings settings;
	private final Map<Long, ForumAccount> accounts = new HashMap<Long, ForumAccount>();

	public ForumCache(final Settings settings)
	{
		this.settings = settings;
	}

	/**
	 * It is synchronized so that two threads asking for a new id still share one account.
	 */
	public final synchronized ForumAccount getAccount(final long moduleId)
	{
		return accounts.computeIfAbsent(moduleId, ForumAccount::new);
	}

	public final boolean hasCredentials()
	{
		return user != null && password != null;
	}

	public final void saveCredentials(final String user, final String password)
	{
		this.user = user;
		this.password = password;
	}

	public final void loadForum(final long moduleId) throws IOException
	{
		getAccount(moduleId).forum = get("/forum", Forum.class);
	}

	/**
	 * Without credentials, or with credentials the server refuses, the user stays null.
	 */
	public final void loadUser(final long moduleId) throws IOException
	{
		if (hasCredentials())
		{
			// A 401 answer stores null here, which clears a user loaded earlier.
			getAccount(moduleId).user = get("/user", User.class);
		}
	}

	/**
	 * Reads the forum again with the credentials in the cache. The user is left as it is.
	 */
	public final boolean refreshAccount(final long moduleId)
	{
		try
		{
			loadForum(moduleId);
			return true;
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
			return false;
		}
	}

	// Returns null when the server refuses the credentials; any other failure throws.
	private <T> T get(final String path, final Class<T> type) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(settings.forumUrl + path).openConnection();
		if (hasCredentials())
		{
			// NO_WRAP keeps the encoded token on one line; the default flags would append a
			// newline inside the header.
			String token = Base64.encodeToString((user + ":" + password).getBytes("UTF-8"), Base64.NO_WRAP);
			connection.setRequestProperty("Authorization", "Basic " + token);
		}
		if (connection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED)
		{
			return null;
		}
		// Other error statuses make getInputStream throw an IOException instead.
		try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8"))
		{
			return new Gson().fromJson(reader, type);
		}
	}
}
