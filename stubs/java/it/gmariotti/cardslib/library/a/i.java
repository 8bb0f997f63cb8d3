// Stand-in for the card library's card header (cardslib), under the name the fragment uses: a title
// and the layout that a(View) fills.
package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.View;

public class i
{
	public String A;
	public final int layout;

	public i(final Context context, final int layout)
	{
		this.layout = layout;
	}

	public void a(final View view)
	{
	}
}
