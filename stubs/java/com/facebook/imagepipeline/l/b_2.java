// Stand-in for the image library's request builder (Fresco), under the name the fragment uses: a
// request for a drawable resource or for a URI.
package com.facebook.imagepipeline.l;

import android.net.Uri;

public final class b_2
{
	public final int resId;
	public final Uri uri;

	private b_2(final int resId, final Uri uri)
	{
		this.resId = resId;
		this.uri = uri;
	}

	public static b_2 a(final int resId)
	{
		return new b_2(resId, null);
	}

	public static b_2 a(final Uri uri)
	{
		return new b_2(0, uri);
	}

	/** Builds the request: the builder holds nothing more, so it is the request. */
	public b_2 a()
	{
		return this;
	}
}
