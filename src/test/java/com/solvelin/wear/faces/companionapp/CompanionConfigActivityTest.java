package com.solvelin.wear.faces.companionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solvelin.wear.faces.components.ConfigEditColor;
import com.solvelin.wear.faces.generic.GenericCompanionConfigActivity;
import com.solvelin.wear.faces.generic.companionapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompanionConfigActivityTest
{
	
	/**
	 * setup() takes the activity through its start-up until it is visible, so each test starts
	 * with a built screen.
	 */
	GenericCompanionConfigActivity activity = Robolectric.buildActivity(GenericCompanionConfigActivity.class).setup().get();
	
	
	<T extends View> T view(int id)
	{
		return activity.findViewById(id);
	}
	
	// The texts of the text overlays' part, in order, and its colour swatches
	List<String> overlayTexts(List<ConfigEditColor> swatches)
	{
		// The overlay container mixes plain TextView headers with row groups of a label and a
		// ConfigEditColor; each row adds its label to the returned texts and its editor to
		// swatches.
		List<String> texts = new ArrayList<>();
		ViewGroup container = view(R.id.text_overlays_container);
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			if (child instanceof TextView)
				texts.add(((TextView)child).getText().toString());
			else {
				texts.add(((TextView)((ViewGroup)child).getChildAt(0)).getText().toString());
				swatches.add((ConfigEditColor)((ViewGroup)child).getChildAt(1));
			}
		}
		return texts;
	}
	
	int previewPixel()
	{
		View preview = view(R.id.preview);
		Bitmap bitmap = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
		preview.draw(new Canvas(bitmap));
		// The sample sits at the horizontal centre, nine tenths of the way down, where the default
		// preview shows the background image colour.
		return bitmap.getPixel(preview.getWidth() / 2, preview.getHeight() * 9 / 10);
	}
	
	int swatch(ConfigEditColor editor)
	{
		return ((ColorDrawable)editor.getBackground()).getColor();
	}
	
	void pickColor(ConfigEditColor editor, String entry)
	{
		// Clicking the editor opens the colour dialog; typing into its EditText and pressing OK
		// submits it, and idling the looper runs anything the choice posted.
		editor.performClick();
		AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
		EditText text = (EditText)shadowOf(dialog).getView();
		text.setText(entry);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	
	@Test
	public void showsTheConfigurableRowsTheOverlaysResetAndOk()
	{
		// Only the brightness row is shown for this face; the rows for background colour, hand
		// tints, smooth and demo are hidden through their parent rows.
		assertEquals(View.VISIBLE, ((View)view(R.id.config_brightness).getParent()).getVisibility());
		for (int id : new int[] {R.id.config_background_color, R.id.config_hour_tint, R.id.config_minute_tint,
			R.id.config_second_tint, R.id.config_smooth, R.id.config_demo})
			assertEquals(View.GONE, ((View)view(id).getParent()).getVisibility());
		assertEquals("0", ((EditText)view(R.id.config_brightness)).getText().toString());
		
		List<ConfigEditColor> swatches = new ArrayList<>();
		// There are two overlays, hours and minutes, each followed by a colour row, and the first
		// swatch shows the default hour colour.
		assertEquals("[Hours, Color, Minutes, Color]", overlayTexts(swatches).toString());
		assertEquals(0xFF838383, swatch(swatches.get(0)));
		ViewGroup rows = view(R.id.config_rows);
		// The last child of the rows container is the reset row.
		assertEquals("Reset changes", ((TextView)rows.getChildAt(rows.getChildCount() - 1)).getText().toString());
		assertEquals(0xFF0D3B4C, previewPixel());
		
		view(R.id.ok).performClick();
		assertTrue(activity.isFinishing());
	}
	
	@Test
	public void editsReachTheConfigAndThePreviewAndResetUndoesThem()
	{
		List<ConfigEditColor> swatches = new ArrayList<>();
		overlayTexts(swatches);
		EditText brightness = view(R.id.config_brightness);
		// Typing 50 percent stores 0.5f, and the preview brightens until its red channel passes
		// 0x70, up from 0x0D by default.
		brightness.setText("50");
		assertEquals(0.5f, activity.mConfigManager.get("BRIGHTNESS"), 0f);
		assertTrue(Color.red(previewPixel()) > 0x70);
		
		pickColor(swatches.get(0), "#FF00FF00");
		assertEquals(Color.GREEN, (int)activity.mConfigManager.get("ot_HOUR_COLOR"));
		assertEquals(Color.GREEN, swatch(swatches.get(0)));
		// "green!" does not parse, so the dialog closes without calling the listener and the
		// colour stays green.
		pickColor(swatches.get(0), "green!");
		assertEquals(Color.GREEN, (int)activity.mConfigManager.get("ot_HOUR_COLOR"));
		// No watch is connected during the test, and the label says so.
		assertEquals("Watch not connected", ((TextView)view(R.id.watch_label)).getText().toString());
		
		((ViewGroup)view(R.id.config_rows)).getChildAt(((ViewGroup)view(R.id.config_rows)).getChildCount() - 1).performClick();
		assertEquals(0xFF838383, swatch(swatches.get(0)));
		assertEquals("0", brightness.getText().toString());
		assertEquals(0xFF0D3B4C, previewPixel());
	}
	
}
