/*
 * Keeps each forum module's user name and password in the private "credentials" preferences file,
 * under keys built from the module id: for module 1 they are "user_1" and "password_1". Reads give
 * null when nothing is stored.
 */
package com.wellaren.context;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellaren.data.model.ForumAccount;

/**
 * The stored credentials of each forum module.
 */
public final class Credentials
{
	private final SharedPreferences preferences;

	public Credentials(final Context context)
	{
		preferences = context.getSharedPreferences("credentials", Context.MODE_PRIVATE);
	}

	public final String getUser(final ForumAccount account)
	{
		return preferences.getString("user_" + account.moduleId, null);
	}

	public final String getPassword(final ForumAccount account)
	{
		return preferences.getString("password_" + account.moduleId, null);
	}

	/**
	 * Pass the editor of a larger change to batch this removal into it; the caller must then apply
	 * or commit that editor.
	 */
	public final void removeUser(final ForumAccount account, final SharedPreferences.Editor editor)
	{
		remove("user_" + account.moduleId, editor);
	}

	public final void removePassword(final ForumAccount account, final SharedPreferences.Editor editor)
	{
		remove("password_" + account.moduleId, editor);
	}

	// The removal joins the caller's editor; with none, it is applied at once.
	private void remove(final String key, final SharedPreferences.Editor editor)
	{
		if (editor != null)
		{
			editor.remove(key);
		}
		else
		{
			preferences.edit().remove(key).apply();
		}
	}
}
