/*
 * Chooses black or white to stand out against a colour, based on the colour's relative luminance.
 */
package com.wellaren.util;

import android.graphics.Color;

public final class ColorUtils
{
	/**
	 * White for a dark colour, black for a light one. At a luminance of 0.179 both contrast
	 * equally.
	 */
	public static int contrastOf(final int color)
	{
		return Color.luminance(color) > 0.179f ? Color.BLACK : Color.WHITE;
	}
}
