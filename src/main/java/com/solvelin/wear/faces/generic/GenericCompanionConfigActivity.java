/*
 * Builds the companion settings screen for the generic face. onCreate creates the config manager
 * first, because every later step reads it. It then generates a block of rows for each text
 * overlay, binds the layout's predeclared config views and appends a reset button. It also
 * inflates a square or round watch preview driven by the same manager. Overlay rows are assembled
 * from small helpers that bind each control to its config key and place it beside a label at a one
 * to three width ratio, and a config listener shows whether any watch node is connected.
 */
package com.solvelin.wear.faces.generic;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvelin.appsupport.helper.AH;
import com.solvelin.appsupport.helper.VH;
import com.solvelin.wear.faces.common.config.Config;
import com.solvelin.wear.faces.common.config.ConfigManager;
import com.solvelin.wear.faces.common.config.TextOverlay;
import com.solvelin.wear.faces.companionapp.BaseCompanionConfigActivity;
import com.solvelin.wear.faces.components.ConfigCheckBox;
import com.solvelin.wear.faces.components.ConfigEditColor;
import com.solvelin.wear.faces.components.ConfigEditFloat;
import com.solvelin.wear.faces.components.ConfigEditPercent;
import com.solvelin.wear.faces.components.ConfigEditString;
import com.solvelin.wear.faces.components.ConfigSpinner;
import com.solvelin.wear.faces.components.ISetupable;
import com.solvelin.wear.faces.generic.common.GenericConfig;
import com.solvelin.wear.faces.generic.common.GenericConfigFactory;
import com.solvelin.wear.faces.generic.companionapp.R;
import com.solvelin.wear.faces.generic.components.EngineSurfaceView;
import com.google.android.gms.wearable.DataMap;

import java.util.Map;

public class GenericCompanionConfigActivity extends BaseCompanionConfigActivity<GenericConfig>
{
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Must exist before the view builders below, which all call setup on it.
		mConfigManager = GenericConfigFactory.createManager(this, true);
		autoCreateTextOverlayConfigViews();
		// Config views declared in the layout are bound by name lookup against R.id; the overlay
		// rows built above are not, because their ids are generated.
		autoSetupConfigViews(R.id.class, (ViewGroup)findViewById(R.id.config_rows));
		// Added after autoSetupConfigViews, so the button ends up last in config_rows.
		addResetButton((ViewGroup)findViewById(R.id.config_rows));
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		ViewGroup previewContainer = (ViewGroup)findViewById(R.id.preview_container);
		// A boolean resource selects the preview shape, and the inflated layout is expected to
		// contain the preview view.
		boolean isPreviewSquare = getResources().getBoolean(R.bool.digital_config_preview_square);
		int layoutId = isPreviewSquare
			? R.layout.watch_square_preview
			: R.layout.watch_round_preview;
		getLayoutInflater().inflate(layoutId, previewContainer);
		((EngineSurfaceView)findViewById(R.id.preview)).setup(mConfigManager);
		
		final TextView watchLabel = (TextView)findViewById(R.id.watch_label);
		// The connection label is refreshed only inside this config change callback.
		mConfigManager.addConfigChangedListener(new ConfigManager.ConfigChangedListener()
		{
			@Override
			public void onConfigDataChanged(DataMap data, boolean isSelf)
			{
				// One or more connected nodes count as connected; otherwise the label turns red.
				if (mConfigManager.getConnectedNodes().size() >= 1) {
					watchLabel.setText(getString(R.string.digital_config_connected_text));
					watchLabel.setTextColor(Color.BLACK);
				} else {
					watchLabel.setText(getString(R.string.digital_config_disconnected_text));
					watchLabel.setTextColor(Color.RED);
				}
			}
		});
	}
	
	
	protected void autoCreateTextOverlayConfigViews()
	{
		LinearLayout container = (LinearLayout)findViewById(R.id.text_overlays_container);
		Map<String, Config.FieldInfo> allFieldInfos = mConfigManager.getConfig().getFields();
		
		// Each overlay yields a header and then rows for its configurable fields. Keys are the
		// overlay prefix plus a fixed suffix, so a prefix P gives P + "VISIBLE", and every such
		// key must be in the field map or get() returns null.
		for (TextOverlay textOverlay : mConfigManager.getConfig().TEXT_OVERLAYS) {
			
			String keyPrefix = textOverlay.getConfigKeyPrefix();
			
			// Header
			{
				TextView header = new TextView(this);
				header.setText(textOverlay.titleResId);
				header.setPadding(0, AH.px(this, 20f), 0, 0);
				header.setTextSize(18);
				// The overload that takes a Context is used below API 23.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					header.setTextAppearance(android.R.style.TextAppearance_Medium);
				else
					header.setTextAppearance(this, android.R.style.TextAppearance_Medium);
				container.addView(header, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
			}
			
			// Visible
			if (allFieldInfos.get(keyPrefix + "VISIBLE").configurable) {
				ConfigCheckBox vis = prepare(new ConfigCheckBox(this), keyPrefix + "VISIBLE");
				addRowView(container, getString(R.string.Visible), vis);
			}
			
			// Text
			if (allFieldInfos.get(keyPrefix + "TEXT").configurable) {
				ConfigEditString text = prepare(new ConfigEditString(this), keyPrefix + "TEXT");
				addRowView(container, getString(R.string.Text), text);
			}
			
			// Font Size
			if (allFieldInfos.get(keyPrefix + "FONT_SIZE_DP").configurable) {
				ConfigEditFloat fontSize = prepare(new ConfigEditFloat(this), keyPrefix + "FONT_SIZE_DP");
				addRowView(container, getString(R.string.Font_Size), fontSize);
			}
			
			// Font family
			if (allFieldInfos.get(keyPrefix + "FONT_FAMILY_NAME").configurable) {
				// The list is set before prepare so it is in place before setup runs.
				ConfigSpinner famSpinner = new ConfigSpinner(this);
				famSpinner.setList(TextOverlay.FONT_FAMILIES);
				prepare(famSpinner, keyPrefix + "FONT_FAMILY_NAME");
				addRowView(container, getString(R.string.Font_Family), famSpinner);
			}
			
			// Bold & Italic
			if (allFieldInfos.get(keyPrefix + "BOLD").configurable || allFieldInfos.get(keyPrefix + "ITALIC").configurable) {
				LinearLayout styleLayout = new LinearLayout(this);
				
				ConfigCheckBox boldCheck = prepare(new ConfigCheckBox(this), keyPrefix + "BOLD");
				styleLayout.addView(boldCheck, llp(WRAP_CONTENT, WRAP_CONTENT, 0f));
				styleLayout.addView(label(R.string.Bold), llp(0, WRAP_CONTENT, 1f));
				
				ConfigCheckBox italicCheck = prepare(new ConfigCheckBox(this), keyPrefix + "ITALIC");
				styleLayout.addView(italicCheck, llp(WRAP_CONTENT, WRAP_CONTENT, 0f));
				styleLayout.addView(label(R.string.Italic), llp(0, WRAP_CONTENT, 1f));
				
				addRowView(container, getString(R.string.Font_Style), styleLayout);
			}
			
			// Position
			if (allFieldInfos.get(keyPrefix + "POS_X").configurable || allFieldInfos.get(keyPrefix + "POS_Y").configurable) {
				LinearLayout posLayout = new LinearLayout(this);
				
				posLayout.addView(label(R.string.Position_X), llp(0, WRAP_CONTENT, 1f));
				ConfigEditPercent posX = prepare(new ConfigEditPercent(this), keyPrefix + "POS_X");
				posX.setGravity(Gravity.END);
				posLayout.addView(posX, llp(0, WRAP_CONTENT, 3f));
				
				// The first percent sign carries a comma to separate X from Y.
				posLayout.addView(label(getString(R.string.percent_sign) + ", "), llp(WRAP_CONTENT, WRAP_CONTENT, 0f));
				
				posLayout.addView(label(R.string.Position_Y), llp(0, WRAP_CONTENT, 1f));
				ConfigEditPercent posY = prepare(new ConfigEditPercent(this), keyPrefix + "POS_Y");
				posY.setGravity(Gravity.END);
				posLayout.addView(posY, llp(0, WRAP_CONTENT, 3f));
				
				posLayout.addView(label(R.string.percent_sign), llp(WRAP_CONTENT, WRAP_CONTENT, 0f));
				
				addRowView(container, getString(R.string.Position), posLayout);
			}
			
			// Color
			if (allFieldInfos.get(keyPrefix + "COLOR").configurable) {
				ConfigEditColor color = prepare(new ConfigEditColor(this), keyPrefix + "COLOR");
				addRowView(container, getString(R.string.Color), color);
			}
		}
	}
	
	
	protected LinearLayout addRowView(ViewGroup parent, String label, View v)
	{
		LinearLayout rowLayout = new LinearLayout(this);
		rowLayout.setGravity(Gravity.CENTER);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		TextView labelView = new TextView(this);
		labelView.setText(label);
		// Both children use width 0 with weights 1 and 3, so the label gets a quarter of the row
		// and the control three quarters.
		rowLayout.addView(labelView, llp(0, WRAP_CONTENT, 1f));
		rowLayout.addView(v, llp(0, WRAP_CONTENT, 3f));
		
		parent.addView(rowLayout, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
		
		return rowLayout;
	}
	
	
	protected <T extends View & ISetupable> T prepare(T view, String configKey)
	{
		// Accepts any view that is also ISetupable and returns it typed, so callers can keep
		// configuring it.
		view.setup(mConfigManager, configKey);
		view.setId(VH.generateViewId());
		return view;
	}
	
	protected TextView label(int labelResId)
	{
		return label(getString(labelResId));
	}
	
	protected TextView label(String labelText)
	{
		TextView label = new TextView(this);
		label.setText(labelText);
		return label;
	}
	
	protected LinearLayout.LayoutParams llp(int w, int h, float weight)
	{
		// Width and height may be exact pixels or MATCH_PARENT/WRAP_CONTENT, and the weight splits
		// the leftover space in a LinearLayout.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		lp.weight = weight;
		return lp;
	}
	
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_generic_companion_config;
	}
	
}
