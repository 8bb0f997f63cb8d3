/*
 * Derives the screen's permissions from the loaded forum and user; each check is false until the
 * matching object is loaded.
 */
package com.wellaren.data.model;

/**
 * A forum module's account: the forum and the signed-in user, as the server gives them.
 */
public final class ForumAccount
{
	public final long moduleId;
	public Forum forum;
	public User user;

	public ForumAccount(final long moduleId)
	{
		this.moduleId = moduleId;
	}

	public final boolean isSignedIn()
	{
		return user != null;
	}

	public final boolean canSearch()
	{
		// Only the exact string "1" enables a flag, so null or "true" counts as off.
		return forum != null && "1".equals(forum.searchEnabled);
	}

	public final boolean canMessage()
	{
		return user != null && "1".equals(user.canMessage);
	}

	public final boolean canConverse()
	{
		return user != null && "1".equals(user.canConverse);
	}

	public final boolean isRestricted()
	{
		return user != null && "1".equals(user.restricted);
	}
}
