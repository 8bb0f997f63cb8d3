// Stand-in for the card library's card with a list (cardslib), with the members that the fragment calls.
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.View;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

import java.util.List;

public abstract class CardWithList extends Card
{
	/** A list object. */
	public interface ListObject
	{
	}

	/** A list object's click listener. */
	public interface OnItemClickListener
	{
		void onItemClick(ListObject object);
	}

	/** A list object made with its card, with a click listener. */
	public static class DefaultListObject implements ListObject
	{
		public OnItemClickListener listener;

		public DefaultListObject(final Card card)
		{
		}

		public void setOnItemClickListener(final OnItemClickListener listener)
		{
			this.listener = listener;
		}
	}

	public CardHeader header;
	public List<ListObject> objects;
	public boolean shadow = true;

	public CardWithList(final Context context)
	{
		super(context);
	}

	/** The header. */
	protected abstract CardHeader initCardHeader();

	/** The card's own setup. */
	protected abstract void initCard();

	/** The list objects. */
	protected abstract List<ListObject> initChildren();

	/** The row layout. */
	public abstract int getChildLayoutId();

	/** Fills a row's view for a list object. */
	public abstract View setupChildView(ListObject object, View view);

	/** Builds the card from its setup, header and list. */
	public final void init()
	{
		initCard();
		header = initCardHeader();
		objects = initChildren();
	}

	/** Whether the card casts a shadow. */
	public final void setShadow(final boolean shadow)
	{
		this.shadow = shadow;
	}
}
