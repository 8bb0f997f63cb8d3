// Stand-in for the card library's card view (cardslib): shows a card with a list, its header on top
// and a row for each list object.
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import it.gmariotti.cardslib.library.prototypes.CardWithList;

public class CardViewNative extends LinearLayout
{
	private CardWithList card;

	public CardViewNative(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public CardWithList getCard()
	{
		return card;
	}

	public void setCard(final CardWithList card)
	{
		this.card = card;
		removeAllViews();
		setElevation(card.shadow ? 4 : 0);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View header = inflater.inflate(card.header.layout, this, false);
		card.header.setupInnerViewElements(header);
		addView(header);
		for (final CardWithList.ListObject object : card.objects)
		{
			View row = card.setupChildView(object, inflater.inflate(card.getChildLayoutId(), this, false));
			if (object instanceof CardWithList.DefaultListObject)
			{
				row.setOnClickListener(view -> ((CardWithList.DefaultListObject) object).listener.onItemClick(object));
			}
			addView(row);
		}
	}

	/** Replaces the shown card with a new one. */
	public void replaceCard(final CardWithList card)
	{
		setCard(card);
	}
}
