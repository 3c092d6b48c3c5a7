/*
 * Exercises the button bar package: how shortcut orders split into primary and secondary lists,
 * which views appear on bars built for different page types, which dialogs the bar buttons open,
 * and how the quick drawer restores, saves and selects news categories. The tests share singletons
 * (AccountInfo, ShortcutOrder, SharedDataStore, the drawer), so each test reapplies the default
 * order and clears any account state it changes.
 */
package com.evvevik.gui.buttonbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvevik.core.account.AccountInfo;
import com.evvevik.gui.activity.ActivityResources;
import com.evvevik.gui.adapter.CodeListAdapter;
import com.evvevik.gui.config.PrefFileNames;
import com.evvevik.gui.dialog.DisclaimerDialog;
import com.evvevik.gui.dialog.LogoutDialog;
import com.evvevik.gui.helper.SelectionStore;
import com.evvevik.gui.helper.ShortcutOrder;
import com.evvevik.gui.helper.ShortcutPresets;
import com.evvevik.gui.model.CodeItem;
import com.evvevik.util.common.PreferenceHelper;
import com.evvevik.util.common.SharedDataStore;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ButtonBarTest {
	private final Activity activity = Robolectric.setupActivity(Activity.class);

	/**
	 * Returns the view that buildButtons produces for the given page type, on a new RelativeLayout
	 * each call, so every lookup works on a fresh view tree.
	 */
	private View build(int type) {
		RelativeLayout bar = new RelativeLayout(activity);
		return ButtonBarBuilder.getInstance().buildButtons(activity, bar, (short) type, null);
	}

	@Test
	public void shortcutsSplitIntoPrimaryAndSecondary() {
		AccountInfo.getInstance().clear();
		ShortcutOrder.applyOrder(ShortcutOrder.defaultOrder);
		// With an empty account, the default order gives five primary shortcuts and puts the rest
		// in the secondary list; 11 is at index 2 of the primary list.
		assertEquals(Arrays.asList((short) 2, (short) 4, (short) 11, (short) 13, (short) 12), ShortcutSelection.getInstance().getPrimary());
		assertEquals(Arrays.asList((short) 5, (short) 6, (short) 7, (short) 8, (short) 9, (short) 10), ShortcutSelection.getInstance().getSecondary());
		assertEquals(2, ShortcutOrder.indexOfPrimary((short) 11));

		// Adding a market type changes the split, making 3 the first secondary shortcut. clear
		// then restores the empty account for the steps that follow.
		AccountInfo.getInstance().getMarketTypes().add("MT_A_SHARE");
		ShortcutOrder.applyOrder(ShortcutOrder.defaultOrder);
		assertEquals(Short.valueOf((short) 3), ShortcutSelection.getInstance().getSecondary().get(0));
		AccountInfo.getInstance().clear();

		ShortcutOrder.applyOrder(ShortcutPresets.tradePreset);
		assertTrue(ShortcutOrder.isPrimary((short) 2101));
		assertEquals(1, ShortcutOrder.indexOfPrimary((short) 2102));
		// This order has six entries where the default split fills five primary slots, so the
		// trailing 2101 moves to the secondary list.
		ShortcutOrder.applyOrder(new Short[] { 2, 4, 11, 13, 5, 2101 });
		assertTrue(ShortcutOrder.isSecondary((short) 2101));
		ShortcutOrder.applyOrder(ShortcutOrder.defaultOrder);
	}

	@Test
	public void pagesGetTheirBarsAndTheLeftAndRightButtonsOpenTheirDialogs() {
		ShortcutOrder.applyOrder(ShortcutOrder.defaultOrder);
		assertEquals("Settings", ((TextView) build(24).findViewById(100)).getText().toString());
		assertNotNull(build(24).findViewById(102));
		assertNotNull(build(26).findViewById(102));
		assertNotNull(build(29).findViewById(102));
		assertNotNull(build(30).findViewById(1109));
		assertNotNull(build(13).findViewById(102));

		SharedDataStore.getInstance().put("STREAMER_TAB_ACTIVITY_CONTEXT", activity);
		View more = build(27);
		// Page type 27 builds a bar without view 102 but with button 108, and clicking 108 must
		// show the disclaimer dialog.
		assertNull(more.findViewById(102));
		more.findViewById(108).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof DisclaimerDialog);
		build(2).findViewById(107).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof LogoutDialog);
	}

	@Test
	public void drawerSavesTheChosenNewsCategories() {
		ArrayList<CodeItem> codes = new ArrayList<CodeItem>();
		// Four codes with 0 first. The saved preference later keeps the 0, while getSavedCodes
		// leaves it out.
		for (String code : new String[] { "0", "1001", "1002", "1003" }) {
			CodeItem item = new CodeItem();
			item.setCode(code);
			item.setEnglishName("name " + code);
			codes.add(item);
		}
		QuickDrawer drawer = QuickDrawer.getInstance(activity);
		ListView list = drawer.getListView();
		list.setAdapter(new CodeListAdapter(activity, ActivityResources.layout.code_list_item, codes, SelectionStore.buildLabels(codes, 0)));
		// The drawer saves through the context it was made with, maybe an earlier test's.
		Context saving = drawer.getDrawer().getContext();
		PreferenceHelper.putString(saving, PrefFileNames.fileName, "CUSTOM_NEWS", "1002");
		// The saved 1002 is at position 2 of the list, so restoring checks that row.
		SelectionStore.restoreSelection(saving, list);
		assertTrue(list.isItemChecked(2));

		// These clicks toggle positions 1 and 3, so 1, 2 and 3 are checked; position 0 also reads
		// as checked, and the save writes it as the leading 0.
		list.performItemClick(null, 1, 1);
		list.performItemClick(null, 3, 3);
		SparseBooleanArray checked = list.getCheckedItemPositions();
		assertTrue(checked.get(0));
		drawer.getDrawer().findViewById(com.evvevik.gui.activity.ActivityResources.id.saveButton).performClick();
		assertEquals("0,1001,1002,1003", PreferenceHelper.getString(saving, PrefFileNames.fileName, "CUSTOM_NEWS", ""));
		assertEquals("1001,1002,1003", SelectionStore.getSavedCodes(saving));

		// Clearing every check first means the count of 4 can only come from the select-all
		// button.
		SelectionStore.setAllChecked(list, false);
		drawer.getDrawer().findViewById(com.evvevik.gui.activity.ActivityResources.id.selectAllButton).performClick();
		assertEquals(4, list.getCheckedItemCount());
	}
}
