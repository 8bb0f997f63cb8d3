/*
 * Gson fills these fields from the forum server's /forum JSON response.
 */
package com.wellaren.data.model;

/**
 * The forum's flags, "1" or "0".
 */
public final class Forum
{
	public String signUpEnabled;
	public String peopleEnabled;
	public String searchEnabled;
}
