/*
 * Sets each editor on a key of a companion-side manager and checks the default it shows. Then it
 * edits the widget and reads the stored value, and finally updates the key through the manager and
 * checks the widget follows. Text editors store only input that parses, and the percent editor
 * stores the shown number divided by 100.
 */
package com.solvelin.wear.faces.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.solvelin.wear.faces.common.config.ConfigManager;
import com.solvelin.wear.faces.common.config.TextOverlay;
import com.solvelin.wear.faces.generic.common.GenericConfig;
import com.solvelin.wear.faces.generic.common.GenericConfigFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Each editor shows its key's value, writes an edit and reloads when the key changes elsewhere.
@RunWith(RobolectricTestRunner.class)
public class EditorsTest
{
	
	Context context = RuntimeEnvironment.getApplication();
	ConfigManager<GenericConfig> config = GenericConfigFactory.createManager(context, true);
	
	
	@Test
	public void textEditorsWriteOnlyWhatParses()
	{
		ConfigEditFloat size = new ConfigEditFloat(context);
		size.setup(config, "ot_HOUR_FONT_SIZE_DP");
		assertEquals("40.0", size.getText().toString());
		size.setText("12.5");
		assertEquals(12.5f, config.get("ot_HOUR_FONT_SIZE_DP"), 0f);
		// "12.5x" does not parse, so the stored size stays 12.5.
		size.setText("12.5x");
		assertEquals(12.5f, config.get("ot_HOUR_FONT_SIZE_DP"), 0f);
		config.updateConfig("ot_HOUR_FONT_SIZE_DP", 20f);
		assertEquals("20.0", size.getText().toString());
		
		ConfigEditPercent x = new ConfigEditPercent(context);
		x.setup(config, "ot_MINUTE_POS_X");
		// The percent editor shows the stored fraction times 100, so 0.45 shows "45", and typing
		// "60" stores 0.6.
		assertEquals("45", x.getText().toString());
		x.setText("60");
		assertEquals(0.6f, config.get("ot_MINUTE_POS_X"), 0f);
		
		ConfigEditString text = new ConfigEditString(context);
		text.setup(config, "ot_HOUR_TEXT");
		assertEquals("'HH'", text.getText().toString());
		text.setText("'H'");
		assertEquals("'H'", config.get("ot_HOUR_TEXT"));
		// After the reset, the update to "mm" must still reach the editor's text.
		config.resetConfig();
		config.updateConfig("ot_HOUR_TEXT", "mm");
		assertEquals("mm", text.getText().toString());
	}
	
	@Test
	public void checkBoxAndSpinnerWriteTheChoice()
	{
		ConfigCheckBox bold = new ConfigCheckBox(context);
		bold.setup(config, "ot_HOUR_BOLD");
		// The click turns the default true to false and writes it; the later update back to true
		// ticks the box again.
		bold.performClick();
		assertFalse(config.<Boolean>get("ot_HOUR_BOLD"));
		config.updateConfig("ot_HOUR_BOLD", true);
		assertEquals(true, bold.isChecked());
		
		ConfigSpinner family = new ConfigSpinner(context);
		// setList comes before setup, so the spinner has entries when setup selects the stored
		// family.
		family.setList(TextOverlay.FONT_FAMILIES);
		family.setup(config, "ot_HOUR_FONT_FAMILY_NAME");
		assertEquals("sans-serif", family.getSelectedItem());
		// Calling the listener directly stands for the user choosing position 0, which writes
		// "monospace".
		family.getOnItemSelectedListener().onItemSelected(family, null, 0, 0);
		assertEquals("monospace", config.get("ot_HOUR_FONT_FAMILY_NAME"));
		config.updateConfig("ot_HOUR_FONT_FAMILY_NAME", "serif");
		assertEquals("serif", family.getSelectedItem());
	}
	
}
