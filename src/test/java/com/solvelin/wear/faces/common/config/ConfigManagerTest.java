/*
 * Checks how ConfigManager, built by GenericConfigFactory, stores and reports changes. Updates and
 * resets notify listeners once per real change and are saved, so a new manager on the same context
 * reads them back. A saved value of the wrong type is skipped while the others still load. An item
 * from the data layer is applied only when its path is the other side's. Connecting without Play
 * Services logs each failing call, yet local edits keep working. Every test records each
 * notification as one string of sorted keys plus the isSelf flag, so the joined list checks both
 * the count and the contents.
 */
package com.solvelin.wear.faces.common.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.solvelin.wear.faces.generic.common.GenericConfig;
import com.solvelin.wear.faces.generic.common.GenericConfigFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest
{
	
	Context context = RuntimeEnvironment.getApplication();
	/**
	 * The one-argument factory gives the side the tests call the watch; the tests build the phone
	 * side with the two-argument form and true.
	 */
	ConfigManager<GenericConfig> watch = GenericConfigFactory.createManager(context);
	List<String> heard = new ArrayList<>();
	
	
	void listen(ConfigManager<GenericConfig> manager)
	{
		manager.addConfigChangedListener(new ConfigManager.ConfigChangedListener()
		{
			@Override
			public void onConfigDataChanged(DataMap changes, boolean isSelf)
			{
				// Copying the keys into a TreeSet fixes their order, so two keys always record as
				// "[BRIGHTNESS, ot_HOUR_COLOR]" whatever order the DataMap yields.
				heard.add(new java.util.TreeSet<>(changes.keySet()) + " " + isSelf);
			}
		});
	}
	
	// A data item as the data layer would deliver it
	DataItem item(String path, DataMap data)
	{
		return (DataItem)Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {DataItem.class},
			(proxy, method, args) -> {
				switch (method.getName()) {
					case "getUri":
						return Uri.parse("wear://node" + path);
					case "getData":
						return data.toByteArray();
					case "freeze":
						return proxy;
					default:
						return Collections.emptyMap();
				}
			});
	}
	
	
	@Test
	public void changesAreKeptAcrossARestart()
	{
		listen(watch);
		watch.updateConfig("ot_HOUR_COLOR", Color.GREEN);
		// The repeated identical update must not notify again, so heard holds exactly one entry.
		watch.updateConfig("ot_HOUR_COLOR", Color.GREEN);
		
		assertEquals("[ot_HOUR_COLOR] true", String.join(",", heard));
		// A fresh manager on the same context stands for a restart and must read the saved colour.
		assertEquals(Color.GREEN, (int)GenericConfigFactory.createManager(context).get("ot_HOUR_COLOR"));
	}
	
	@Test
	public void aNullValueCountsAsAChange()
	{
		listen(watch);
		// Setting null still counts as a change: the listener fires with isSelf true and get then
		// returns null.
		watch.updateConfig("ot_HOUR_TEXT", null);
		
		assertEquals("[ot_HOUR_TEXT] true", String.join(",", heard));
		assertEquals(null, watch.get("ot_HOUR_TEXT"));
	}
	
	@Test
	public void aWrongSavedValueIsSkippedAndTheOthersLoad()
	{
		// A String is written under BRIGHTNESS, where the manager reads a float, and commit writes
		// it before the manager below loads.
		context.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
			.putString("BRIGHTNESS", "half").putInt("ot_MINUTE_COLOR", Color.BLUE).commit();
		
		ConfigManager<GenericConfig> manager = GenericConfigFactory.createManager(context);
		// The bad value is dropped and brightness keeps its default of 0, while the minute colour
		// saved beside it still loads.
		assertEquals(0f, manager.get("BRIGHTNESS"), 0f);
		assertEquals(Color.BLUE, (int)manager.get("ot_MINUTE_COLOR"));
	}
	
	@Test
	public void resetRestoresTheDefaultsAndReportsOnlyTheChangedKeys()
	{
		watch.updateConfig("ot_HOUR_COLOR", Color.GREEN);
		watch.updateConfig("BRIGHTNESS", 0.5f);
		// The listener is added only after the two updates, so the one recorded entry comes from
		// the reset and names just the two keys that differ from the defaults.
		listen(watch);
		watch.resetConfig();
		
		assertEquals("[BRIGHTNESS, ot_HOUR_COLOR] true", String.join(",", heard));
		assertEquals(0xFF838383, (int)watch.get("ot_HOUR_COLOR"));
		assertEquals(0f, GenericConfigFactory.createManager(context).get("BRIGHTNESS"), 0f);
	}
	
	@Test
	public void aConfigFromTheOtherSideIsApplied()
	{
		ConfigManager<GenericConfig> phone = GenericConfigFactory.createManager(context, true);
		DataMap sent = new DataMap();
		// The phone side fills sent with its whole config, and then only the minute colour is
		// changed to red.
		phone.getConfig().getAllInto(sent, false);
		sent.putInt("ot_MINUTE_COLOR", Color.RED);
		listen(watch);
		
		// The watch's own item is not applied; the phone's is.
		watch.receive(item(ConfigManager.PATH_WATCH, sent));
		// Delivered under the watch's own path, the item leaves the minute colour at its default.
		assertEquals(0xFF838383, (int)watch.get("ot_MINUTE_COLOR"));
		watch.receive(item(ConfigManager.PATH_COMPANION, sent));
		assertEquals(Color.RED, (int)watch.get("ot_MINUTE_COLOR"));
		// Only the companion item notified, and with isSelf false, since the change came from the
		// other side.
		assertEquals("[ot_MINUTE_COLOR] false", String.join(",", heard));
		assertEquals(Color.RED, (int)GenericConfigFactory.createManager(context).get("ot_MINUTE_COLOR"));
	}
	
	@Test
	public void connectWithoutPlayServicesLogsAndKeepsWorking() throws Exception
	{
		ConfigManager<GenericConfig> phone = GenericConfigFactory.createManager(context, true);
		phone.connect();
		watch.connect();
		// connect fails asynchronously, so this waits up to 100 rounds of 50 ms, idling the main
		// looper each time so posted callbacks run, until six "Wear data layer" log lines appear.
		for (int i = 0; i < 100 && ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith("Wear data layer")).count() < 6; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		
		// Each side's three calls fail: listen, publish or read, and find the nodes.
		assertEquals(6, ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith("Wear data layer")).count());
		// No node is found without the data layer, yet the update below still applies locally.
		assertTrue(phone.getConnectedNodes().isEmpty());
		phone.updateConfig("BRIGHTNESS", 1f);
		assertEquals(1f, phone.get("BRIGHTNESS"), 0f);
		phone.disconnect();
	}
	
}
