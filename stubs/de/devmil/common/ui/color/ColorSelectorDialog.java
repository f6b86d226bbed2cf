/*
 * Stand-in for the colour picker library, which is not served: a small dialog with the current
 * colour as #AARRGGBB text to edit; OK selects the colour typed, when it parses.
 */
package de.devmil.common.ui.color;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.EditText;

public class ColorSelectorDialog
{
	
	public interface OnColorChangedListener
	{
		void colorSelected(int color);
	}
	
	
	public static void show(Context context, String title, int color, final OnColorChangedListener listener)
	{
		final EditText text = new EditText(context);
		text.setText(String.format("#%08X", color));
		new AlertDialog.Builder(context)
			.setTitle(title)
			.setView(text)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					int selected;
					try {
						selected = Color.parseColor(text.getText().toString().trim());
					} catch (IllegalArgumentException e) {
						return;
					}
					listener.colorSelected(selected);
				}
			})
			.setNegativeButton(android.R.string.cancel, null)
			.show();
	}
	
}
