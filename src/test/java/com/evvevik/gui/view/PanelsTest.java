/*
 * Robolectric tests for the builders of the app's panels: the icon tab bar, the code and text sub
 * menus, the language list, the on-screen number pad and the depth bar. Each test builds a view
 * against one plain Activity. It then checks the children, ids, labels, tags or drawn rectangles
 * that the view produces. Several tests rely on process-wide singletons (AccountInfo,
 * SharedDataStore, VirtualKeyboardManager). They set those up first and, where they change the
 * account, clear it again afterwards.
 */
package com.evvevik.gui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RadioButton;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.evvevik.core.account.AccountInfo;
import com.evvevik.gui.activity.ActivityResources;
import com.evvevik.gui.model.CodeItem;
import com.evvevik.gui.model.NewsFeed;
import com.evvevik.quote.QuoteField;
import com.evvevik.quote.QuoteMessage;
import com.evvevik.quote.message.response.QueueResponse;
import com.evvevik.util.common.SharedDataStore;
import com.evvevik.gui.view.keyboard.manager.VirtualKeyboardManager;
import com.evvevik.southchina.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PanelsTest {
	/**
	 * JUnit creates a new PanelsTest for each test, so every test gets its own activity and its
	 * own views.
	 */
	private final Activity activity = Robolectric.setupActivity(Activity.class);

	/**
	 * Inflates a new radio_sub_menu layout with no parent on every call, so each panel gets its
	 * own container instead of sharing one.
	 */
	private View subMenu() {
		return activity.getLayoutInflater().inflate(R.layout.radio_sub_menu, null);
	}

	@Test
	public void bottomBarGivesEachShortcutItsButtonId() {
		// Five shortcuts in give five buttons out, in input order. The expected ids below are
		// matched by position, not sorted.
		RadioGroup bar = new IconRadioPanel(activity, new RadioGroup(activity), 720)
				.buildTabButtons(new ArrayList<Short>(Arrays.asList((short) 2, (short) 4, (short) 11, (short) 13, (short) 12)));
		assertEquals(5, bar.getChildCount());
		int[] ids = { 1002, 1003, 1011, 1012, 1010 };
		for (int i = 0; i < ids.length; i++)
			assertEquals(ids[i], bar.getChildAt(i).getId());
		// The fifth shortcut, 12, takes the Help label under the test's default resources.
		assertEquals("Help", ((RadioButton) bar.getChildAt(4)).getText().toString());
	}

	@Test
	public void subMenuSkipsWarrantsWithoutAShareMarkets() {
		// Starts from an empty account that holds no market types. In that state the four codes
		// yield three buttons, and the last one, for code 8, gets id 2007.
		AccountInfo.getInstance().clear();
		RadioGroup menu = new CodeRadioPanel(activity, subMenu()).buildRadioButtons(new Short[] { 2101, 2102, 2, 8 });
		assertEquals(3, menu.getChildCount());
		assertEquals(2007, menu.getChildAt(2).getId());

		// Adding MT_CCOG brings the missing button back. With 2101 and 2102 both built, the second
		// one is labelled Warrants.
		AccountInfo.getInstance().getMarketTypes().add("MT_CCOG");
		menu = new CodeRadioPanel(activity, subMenu()).buildRadioButtons(new Short[] { 2101, 2102 });
		assertEquals("Warrants", ((RadioButton) menu.getChildAt(1)).getText().toString());
		// AccountInfo is a shared singleton, so the market type would otherwise leak into later
		// tests.
		AccountInfo.getInstance().clear();
	}

	@Test
	public void newsCategoriesAreLabelledInTheChosenLanguage() {
		// The feed holds one coded category and the All item, so the bar gets one button of each
		// kind.
		NewsFeed feed = new NewsFeed();
		CodeItem market = new CodeItem();
		market.setCode("1001");
		market.setEnglishName("Market News");
		market.setTraditionalChineseName("市場新聞");
		feed.getItems().add(market);
		feed.getItems().add(TextRadioPanel.createAllItem(activity));

		// Language index 1 gives the first button its traditional Chinese name. Its tag carries
		// the category code "1001". The All item keeps its label and gets id 4002.
		RadioGroup bar = new TextRadioPanel(activity, subMenu()).buildRadioGroup(feed, 1);
		RadioButton first = (RadioButton) bar.getChildAt(0);
		assertEquals("市場新聞", first.getText().toString());
		assertEquals("1001", first.getTag());
		assertEquals(4002, bar.getChildAt(1).getId());
		assertEquals("All", ((RadioButton) bar.getChildAt(1)).getText().toString());
	}

	@Test
	public void languageListShowsTheThreeLanguages() {
		LanguageTypeListView list = new LanguageTypeListView(activity);
		// The adapter holds one row per language. The languages array is only checked to resolve.
		assertEquals(3, list.getAdapter().getCount());
		assertNotNull(activity.getResources().getStringArray(ActivityResources.array.languages));
	}

	@Test
	public void numberPadTypesIntoTheFieldAndReportsEachKey() {
		EditText price = new EditText(activity);
		// Collects the key code the listener gets for each press, in press order.
		final ArrayList<Byte> keys = new ArrayList<Byte>();
		// Shows the pad for the field with keyboard type 3. The pad is a dialog, which
		// ShadowDialog then returns as the latest one.
		VirtualKeyboardManager.getInstance().show(activity, (field, key) -> keys.add(key), price, (short) 3);
		android.app.Dialog pad = ShadowDialog.getLatestDialog();
		// Trace: "1", ".", "5", "0" type "1.50". The erase key removes the trailing 0, which
		// leaves "1.5". OK and Close add no text, and Close dismisses the pad.
		for (String label : new String[] { "1", ".", "5", "0", "\u232B", "OK", "Close" })
			clickKey(pad.getWindow().getDecorView(), label);
		assertEquals("1.5", price.getText().toString());
		// One code is reported per press, including erase, OK and Close. The codes are paired with
		// the labels in the order they were clicked.
		assertEquals(Arrays.asList((byte) 1, (byte) 10, (byte) 5, (byte) 0, (byte) 12, (byte) 15, (byte) 11), keys);
		assertFalse(pad.isShowing());
	}

	/**
	 * FIND_VIEWS_WITH_TEXT matches any view whose text contains the label, ignoring case. The
	 * exact-equality check keeps a press from also clicking other keys that merely contain it.
	 */
	private static void clickKey(View root, String label) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found)
			if (((android.widget.TextView) v).getText().toString().equals(label))
				v.performClick();
	}

	/**
	 * Builds one side's queue with one row per quantity, all at price 10. Only the quantities
	 * differ, and they are what the bar divides its width by.
	 */
	private static QueueResponse queue(String side, long... quantities) {
		QuoteMessage message = new QuoteMessage("Queue").setAttribute("side", side);
		for (long quantity : quantities)
			message.addRow(new QuoteMessage("Row").put(QuoteField.PRICE, 10).put(QuoteField.QTY, quantity));
		return new QueueResponse(message);
	}

	@Test
	public void depthBarSharesItsWidthByQueuedQuantityAndSkipsMissingLevels() {
		// The bar reads the watched stock's bid and ask queues from the shared store under these
		// keys, so both must be in place before draw.
		SharedDataStore.getInstance().put("CURRENT_WATCHING_STOCK_BID_QUEUE_RESPONSE", queue("bid", 100));
		SharedDataStore.getInstance().put("CURRENT_WATCHING_STOCK_ASK_QUEUE_RESPONSE", queue("ask", 200, 100));
		Canvas canvas = new Canvas(Bitmap.createBitmap(300, 30, Bitmap.Config.ARGB_8888));
		new DepthBarView(activity, 300, false).draw(canvas);

		// The legacy canvas shadow records rectangles in draw order, which getDrawnRect reads by
		// index.
		ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) Shadow.extract(canvas);
		// Trace: the total quantity is 100 + 200 + 100 = 400 over 300 px. Bid 100 spans 0–75, ask
		// 200 spans 75–225 and ask 100 spans 225–300. Levels with no row are still drawn, as
		// zero-width rectangles at the two ends.
		float[][] expected = { { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 75 }, { 75, 225 }, { 225, 300 }, { 300, 300 } };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i][0], drawn.getDrawnRect(i).left, 0.01);
			assertEquals(expected[i][1], drawn.getDrawnRect(i).right, 0.01);
		}
	}
}
