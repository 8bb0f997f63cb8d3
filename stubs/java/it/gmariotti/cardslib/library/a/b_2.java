// Stand-in for the card library's card (cardslib), under the name the fragment uses: it holds its
// context.
package it.gmariotti.cardslib.library.a;

import android.content.Context;

public class b_2
{
	protected final Context v;

	public b_2(final Context context)
	{
		v = context;
	}
}
