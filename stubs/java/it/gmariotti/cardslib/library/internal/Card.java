// Stand-in for the card library's card (cardslib): it holds its context.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;

public class Card
{
	protected final Context mContext;

	public Card(final Context context)
	{
		mContext = context;
	}
}
