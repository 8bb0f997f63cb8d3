/*
 * Gson fills this from the /user response when the credentials are accepted.
 */
package com.wellaren.data.model;

/**
 * A forum user; the flags are "1" or "0".
 */
public final class User
{
	public long id;
	public String name;
	public String avatarUrl;
	public String canMessage;
	public String canConverse;
	public String restricted;
}
