// Stand-in for the card library's card with a list (cardslib), under the names the fragment uses.
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.View;

import it.gmariotti.cardslib.library.a.b_2;
import it.gmariotti.cardslib.library.a.i;

import java.util.List;

public abstract class a_2 extends b_2
{
	/** A list object. */
	public interface c_2
	{
	}

	/** A list object's click listener. */
	public interface d_2
	{
		void a(c_2 object);
	}

	/** A list object made with its card, with a click listener. */
	public static class a_3 implements c_2
	{
		public d_2 listener;

		public a_3(final b_2 card)
		{
		}

		public void a(final d_2 listener)
		{
			this.listener = listener;
		}
	}

	public i header;
	public List<c_2> objects;
	public boolean shadow = true;

	public a_2(final Context context)
	{
		super(context);
	}

	/** The header. */
	protected abstract i a();

	/** The card's own setup. */
	protected abstract void b();

	/** The list objects. */
	protected abstract List<c_2> c();

	/** The row layout. */
	public abstract int d();

	/** Fills a row's view for a list object. */
	public abstract View a(c_2 object, View view);

	/** Builds the card from its setup, header and list. */
	public final void w()
	{
		b();
		header = a();
		objects = c();
	}

	/** Whether the card casts a shadow. */
	public final void a(final boolean shadow)
	{
		this.shadow = shadow;
	}
}
