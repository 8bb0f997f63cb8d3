// Stand-in for the image library's controller builder (Fresco), under the name the fragment uses. The
// controller it builds is itself: it holds the request that the view shows.
package com.facebook.drawee.a.a;

import com.facebook.imagepipeline.l.b_2;

public final class c_2
{
	public b_2 request;

	public c_2 a(final b_2 request)
	{
		this.request = request;
		return this;
	}

	/** Autoplay is for animations, which this stand-in does not play. */
	public c_2 a(final boolean autoplay)
	{
		return this;
	}

	/** The old controller is not reused. */
	public c_2 a(final c_2 oldController)
	{
		return this;
	}

	public c_2 c()
	{
		return this;
	}
}
