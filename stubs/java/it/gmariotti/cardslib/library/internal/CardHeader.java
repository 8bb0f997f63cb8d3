// Stand-in for the card library's card header (cardslib): a title and the layout that
// setupInnerViewElements fills.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;

public class CardHeader
{
	public String mTitle;
	public final int layout;

	public CardHeader(final Context context, final int layout)
	{
		this.layout = layout;
	}

	/**
	 * Empty here; cardslib's version puts mTitle into the title view.
	 */
	public void setupInnerViewElements(final View view)
	{
	}
}
