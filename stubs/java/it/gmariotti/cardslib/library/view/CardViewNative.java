// Stand-in for the card library's card view (cardslib): shows a card with a list, its header on top
// and a row for each list object.
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import it.gmariotti.cardslib.library.prototypes.a_2;

public class CardViewNative extends LinearLayout
{
	private a_2 card;

	public CardViewNative(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public a_2 getCard()
	{
		return card;
	}

	public void setCard(final a_2 card)
	{
		this.card = card;
		removeAllViews();
		setElevation(card.shadow ? 4 : 0);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View header = inflater.inflate(card.header.layout, this, false);
		card.header.a(header);
		addView(header);
		for (final a_2.c_2 object : card.objects)
		{
			View row = card.a(object, inflater.inflate(card.d(), this, false));
			if (object instanceof a_2.a_3)
			{
				row.setOnClickListener(view -> ((a_2.a_3) object).listener.a(object));
			}
			addView(row);
		}
	}

	/** Replaces the shown card with a new one. */
	public void a(final a_2 card)
	{
		setCard(card);
	}
}
