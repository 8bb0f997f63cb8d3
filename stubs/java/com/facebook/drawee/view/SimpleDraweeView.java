// Stand-in for the image library's view (Fresco): an ImageView that shows its controller's image, a
// drawable at once, a URI's image read and decoded off the main thread.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.facebook.drawee.a.a.c_2;

import java.io.InputStream;
import java.net.URL;

public class SimpleDraweeView extends ImageView
{
	private c_2 controller;

	public SimpleDraweeView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	public c_2 getController()
	{
		return controller;
	}

	public void setController(final c_2 controller)
	{
		this.controller = controller;
		final Uri uri = controller.request.uri;
		if (uri == null)
		{
			setImageResource(controller.request.resId);
			return;
		}
		new Thread(() ->
		{
			try (InputStream in = uri.getScheme().startsWith("http") ? new URL(uri.toString()).openStream()
					: getContext().getContentResolver().openInputStream(uri))
			{
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				post(() -> setImageBitmap(bitmap));
			}
			catch (Exception ex)
			{
				Log.w("SimpleDraweeView", ex);
			}
		}).start();
	}
}
