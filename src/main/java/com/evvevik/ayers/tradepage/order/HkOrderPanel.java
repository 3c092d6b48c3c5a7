/*
 * init must run before any other call, because every method reads the views it finds. query checks
 * the code, clears the form and sends a quote request. The answer returns only through setData and
 * loadData, which hand it to HkQuoteUpdateTask. The price and quantity spinner lists are the
 * order's only source: the input dialogs, bid and ask taps and copied orders all rebuild them, and
 * confirm reads their selected items. stockCode and copiedPrice are the shared state, and
 * resetForm returns both to -1 and asks the update listener to refresh.
 */
package com.evvevik.ayers.tradepage.order;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.evvevik.ayers.login.response.OrderList;
import com.evvevik.ayers.tradepage.activity.TradeIds;
import com.evvevik.ayers.tradepage.activity.TradeResources.LayoutIds;
import com.evvevik.ayers.tradepage.activity.TradeResources.StringIds;
import com.evvevik.ayers.tradepage.activity.TradeResources.ViewIds;
import com.evvevik.ayers.tradepage.callback.MessageCallback;
import com.evvevik.ayers.tradepage.common.TradeCodeLabels;
import com.evvevik.ayers.tradepage.dialog.IntegerInputDialog;
import com.evvevik.ayers.tradepage.dialog.OrderConfirmDialog;
import com.evvevik.ayers.tradepage.dialog.PriceInputDialog;
import com.evvevik.ayers.tradepage.listener.OrderConfirmListener;
import com.evvevik.ayers.tradepage.listener.TradeUpdateListener;
import com.evvevik.ayers.tradepage.listener.ValueListener;
import com.evvevik.gui.config.AppConfig;
import com.evvevik.gui.view.keyboard.manager.VirtualKeyboardManager;
import com.evvevik.streamer.data.TradeData;
import com.evvevik.streamer.manager.TradeRequester;
import com.evvevik.streamer.type.TradeTypes;
import com.evvevik.util.NumberFormatter;
import com.evvevik.util.common.SharedDataStore;
import com.evvevik.util.ui.DensityUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The HK (local) order tab. A code is looked up on the snapshot quote server; its answer reaches
 * the page, which hands it on with setData and loadData, and HkQuoteUpdateTask fills the name,
 * lot, nominal price and change, a price list in HKEX spread steps around the previous close and
 * a quantity list in board lots. The order is confirmed in OrderConfirmDialog, which sends it to
 * HKEX as a five-digit code.
 */
public class HkOrderPanel implements TabHost.TabContentFactory, View.OnClickListener, ValueListener, OrderConfirmListener
{
	/** Snapshot fields of a look-up: name, code, lot, nominal, previous close, change, change %. */
	private static final ArrayList<String> FIELDS = new ArrayList<String>(Arrays.asList("A1", "A3", "A8", "Q3", "Q4", "Q11", "Q12"));

	/** HKEX price bands: the upper bound of each and its step. */
	private static final double[][] SPREADS = { { 0.25, 0.001 }, { 0.5, 0.005 }, { 10, 0.01 }, { 20, 0.02 }, { 100, 0.05 },
			{ 200, 0.1 }, { 500, 0.2 }, { 1000, 0.5 }, { 2000, 1 }, { 5000, 2 }, { 9995, 5 } };

	/** Entries listed on each side of the base price or quantity. */
	private static final int STEPS = 20;

	final Activity activity;
	final MessageCallback resultCallback;
	final TradeUpdateListener updateListener;
	/** The code looked up, -1 before a look-up. */
	int stockCode = -1;
	String quoteType;
	String subscriptionType;
	int lotSize;
	/** The change line: change and change percent. */
	TextView changeText;
	View rootView;
	/**
	 * Stays 1 until setLanguage runs; query passes it through TradeTypes.fromLanguageId into each
	 * request.
	 */
	byte language = 1;

	private EditText codeInput;
	private Button queryButton;
	private Button priceButton;
	private Button quantityButton;
	private Button confirmButton;
	private RadioButton buyRadio;
	private RadioButton sellRadio;
	private TextView codeText;
	private TextView nameText;
	private TextView lotSizeText;
	private TextView nominalText;
	private TextView bidText;
	private TextView askText;
	private Spinner typeSpinner;
	private Spinner priceSpinner;
	private Spinner quantitySpinner;
	private ArrayAdapter<String> typeAdapter;
	private ArrayAdapter<String> priceAdapter;
	private ArrayAdapter<String> quantityAdapter;
	private TradeData data;
	/**
	 * Non-null while a confirmation is open, so confirm opens no second dialog until
	 * onDialogClosed clears it.
	 */
	private OrderConfirmDialog confirmDialog;
	/** A price copied from the account page: the base of the price list until the next look-up; -1 for none. */
	private float copiedPrice = -1;

	public HkOrderPanel(Activity activity, MessageCallback resultCallback, TradeUpdateListener updateListener)
	{
		this.activity = activity;
		this.resultCallback = resultCallback;
		this.updateListener = updateListener;
	}

	/** Builds the tab's views; runs once, before the tab is added. */
	public void init()
	{
		rootView = activity.getLayoutInflater().inflate(LayoutIds.orderPanel, null);
		// 28 dp is converted to pixels so the top gap keeps its size on every screen density.
		rootView.findViewById(ViewIds.contentLayout).setPadding(0, DensityUtils.dpToPx(activity, 28f), 0, 0);
		codeInput = (EditText) rootView.findViewById(ViewIds.codeInput);
		// The button helper also registers this panel as the click listener, which onClick then
		// dispatches by view.
		queryButton = button(ViewIds.queryButton);
		priceButton = button(ViewIds.priceButton);
		quantityButton = button(ViewIds.quantityButton);
		confirmButton = button(ViewIds.confirmButton);
		buyRadio = (RadioButton) rootView.findViewById(ViewIds.buyRadio);
		sellRadio = (RadioButton) rootView.findViewById(ViewIds.sellRadio);
		codeText = (TextView) rootView.findViewById(ViewIds.codeText);
		nameText = (TextView) rootView.findViewById(ViewIds.nameText);
		lotSizeText = (TextView) rootView.findViewById(ViewIds.lotSizeText);
		nominalText = (TextView) rootView.findViewById(ViewIds.nominalText);
		changeText = (TextView) rootView.findViewById(ViewIds.changeText);
		bidText = (TextView) rootView.findViewById(ViewIds.buyPriceText);
		askText = (TextView) rootView.findViewById(ViewIds.sellPriceText);
		// The rows are not kept in fields, so onClick recognises them by id instead of by
		// reference.
		rootView.findViewById(ViewIds.buyRow).setOnClickListener(this);
		rootView.findViewById(ViewIds.sellRow).setOnClickListener(this);
		// Each spinner starts with an empty adapter. setLanguage fills the types, and the ladder
		// methods fill price and quantity.
		typeAdapter = adapter(typeSpinner = (Spinner) rootView.findViewById(ViewIds.orderTypeSpinner));
		priceAdapter = adapter(priceSpinner = (Spinner) rootView.findViewById(ViewIds.priceSpinner));
		quantityAdapter = adapter(quantitySpinner = (Spinner) rootView.findViewById(ViewIds.quantitySpinner));
	}

	private Button button(int id)
	{
		Button button = (Button) rootView.findViewById(id);
		button.setOnClickListener(this);
		return button;
	}

	private ArrayAdapter<String> adapter(Spinner spinner)
	{
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		return adapter;
	}

	@Override
	public View createTabContent(String tag)
	{
		// Returns the same view on every call; it is null if init has not run.
		return rootView;
	}

	/** Sets the captions and order types in the language (1-4) that look-ups are then made in. */
	public void setLanguage(byte language)
	{
		this.language = language;
		queryButton.setText(StringIds.query);
		codeInput.setHint(StringIds.codeHint);
		priceButton.setText(StringIds.enterPrice);
		quantityButton.setText(StringIds.enterQuantity);
		confirmButton.setText(StringIds.confirm);
		buyRadio.setText(StringIds.buy);
		sellRadio.setText(StringIds.sell);
		caption(ViewIds.buyCaption, StringIds.buyCaption);
		caption(ViewIds.sellCaption, StringIds.sellCaption);
		caption(ViewIds.orderTypeLabel, StringIds.orderTypeLabel);
		caption(ViewIds.priceLabel, StringIds.priceLabel);
		caption(ViewIds.quantityLabel, StringIds.quantityLabel);
		// Rebuilds the type list as labels from TradeCodeLabels.orderTypes; confirm later turns
		// the selected label back into a code with labelToCode.
		typeAdapter.clear();
		for (OrderList.OrderListItem type : TradeCodeLabels.orderTypes)
			typeAdapter.add(TradeCodeLabels.codeToLabel(activity, type.getCode()));
		// Preselects the label of code L.
		typeSpinner.setSelection(typeAdapter.getPosition(TradeCodeLabels.codeToLabel(activity, "L")));
	}

	private void caption(int viewId, int textId)
	{
		((TextView) rootView.findViewById(viewId)).setText(textId);
	}

	/**
	 * Takes, once, an HK order the account page copied (TRADE_COPY_PRICE_OBJ: Integer code,
	 * Boolean buy, Float price or -1, Byte trading status) and looks its code up.
	 */
	public void resume()
	{
		// Null means nothing has been copied since the slot was last taken.
		Object[] copied = (Object[]) SharedDataStore.getInstance().get("TRADE_COPY_PRICE_OBJ");
		if (copied == null)
			return;
		// Removed first, so a later resume does not take the same order again.
		SharedDataStore.getInstance().remove("TRADE_COPY_PRICE_OBJ");
		(((Boolean) copied[1]).booleanValue() ? buyRadio : sellRadio).setChecked(true);
		// setStockCode runs query, and query's resetForm sets copiedPrice to -1, so the copied
		// price must be stored after this call; stored before it, the price would be wiped.
		setStockCode(String.valueOf(copied[0]));
		// -1 means no price; populateHotkey builds a price list from it only when it is above 0.
		copiedPrice = ((Float) copied[2]).floatValue();
	}

	/** Nothing to stop: answers come through the page. */
	public void pause()
	{
	}

	/** Hides the keyboards when the tab is left. */
	public void deactivate()
	{
		// Hides the app's own keyboard first, then the system soft keyboard tied to the code box.
		VirtualKeyboardManager.getInstance().hide();
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
	}

	public void clearInput()
	{
		codeInput.setText("");
	}

	/** Enters the code and looks it up. */
	public void setStockCode(String code)
	{
		codeInput.setText(code);
		query();
	}

	public void setData(TradeData data)
	{
		this.data = data;
	}

	/** Shows the looked-up code from the latest answer, if it holds the code. */
	public void loadData()
	{
		// A stockCode above 0 means a look-up was made and not reset since. run() is called
		// directly, so the task executes on the caller's thread.
		if (data != null && stockCode > 0)
			new HkQuoteUpdateTask(this, data).run();
	}

	@Override
	public void onClick(View view)
	{
		// The buttons are compared by reference, since their fields hold the exact views.
		if (view == queryButton)
			query();
		else if (view == priceButton)
			new PriceInputDialog(activity, this).show();
		else if (view == quantityButton)
			new IntegerInputDialog(activity, this).show();
		else if (view == confirmButton)
			confirm();
		else if (view.getId() == ViewIds.buyRow)
			takePrice(bidText, buyRadio);
		else if (view.getId() == ViewIds.sellRow)
			takePrice(askText, sellRadio);
	}

	private void query()
	{
		VirtualKeyboardManager.getInstance().hide();
		// The -1 start value makes a parse failure fall into the range check below.
		int code = -1;
		try
		{
			code = Integer.parseInt(codeInput.getText().toString().trim());
		}
		catch (NumberFormatException e)
		{
			// shown below as an invalid code
		}
		// Only 1 to 99999 fits the five-digit HKEX form, e.g. 5 becomes 00005. Zero, negatives,
		// 100000 or any text show the message and send no request.
		if (code <= 0 || code > 99999)
		{
			DensityUtils.showMessage(activity, activity.getString(StringIds.invalidCode));
			return;
		}
		resultCallback.showLoading(activity.getString(StringIds.querying));
		// resetForm sets stockCode to -1, so the new code is stored only after it.
		resetForm();
		stockCode = code;
		// Asks for FIELDS of one symbol made from the parsed code plus .HK; an input of 0700
		// parses to 700, so the symbol is 700.HK without leading zeros.
		TradeRequester.getInstance().requestQuotes(AppConfig.getInstance().getLoginId(), AppConfig.getInstance().getSessionToken(),
				AppConfig.getInstance().getBrokerCode(), TradeTypes.fromLanguageId(language), false,
				new ArrayList<String>(Arrays.asList(code + ".HK")), FIELDS);
	}

	/** A tap on the bid or ask row takes its price and side. */
	private void takePrice(TextView priceText, RadioButton side)
	{
		try
		{
			// Commas are stripped so text like 1,234.5 parses; text that is not a number leaves
			// the form unchanged.
			float price = Float.parseFloat(priceText.getText().toString().replace(",", ""));
			// A price of zero or below is ignored, so neither the list nor the side changes.
			if (price > 0)
			{
				fillPriceLadder(price);
				side.setChecked(true);
			}
		}
		catch (NumberFormatException e)
		{
			// no price shown yet
		}
	}

	private void confirm()
	{
		// An order needs a looked-up code and non-empty price and quantity lists; otherwise only
		// the incomplete-order message is shown.
		if (stockCode <= 0 || priceAdapter.getCount() == 0 || quantityAdapter.getCount() == 0)
			DensityUtils.showMessage(activity, activity.getString(StringIds.incompleteOrder));
		else if (confirmDialog == null)
		{
			// The code is padded to five digits, e.g. 700 becomes 00700. The type label is turned
			// back into its code, and the price and quantity are parsed from the selected list
			// strings.
			confirmDialog = new OrderConfirmDialog(activity, this, buyRadio.isChecked(), "HKEX", String.format("%05d", stockCode),
					TradeCodeLabels.labelToCode(activity, (String) typeSpinner.getSelectedItem()),
					Float.parseFloat((String) priceSpinner.getSelectedItem()), Integer.parseInt((String) quantitySpinner.getSelectedItem()));
			confirmDialog.show();
		}
	}

	@Override
	public void onDialogClosed(boolean cancelled)
	{
		// Dismissing and dropping the dialog lets confirm open a new one.
		if (confirmDialog != null)
		{
			confirmDialog.dismiss();
			confirmDialog = null;
		}
		// A sent order clears the form and code; a cancel keeps everything for another try.
		if (!cancelled)
			resetForm();
	}

	/** Clears the quote, the lists and the header lines; the code box keeps its text. */
	public void resetForm()
	{
		resetFields();
		// With -1 here, loadData does nothing until the next query.
		stockCode = -1;
		copiedPrice = -1;
		updateListener.refresh();
	}

	/** Clears what a quote filled in. */
	void resetFields()
	{
		codeText.setText("");
		nameText.setText("");
		lotSizeText.setText("");
		nominalText.setText("");
		changeText.setText("");
		priceAdapter.clear();
		quantityAdapter.clear();
	}

	void setProductName(String name)
	{
		// Shows the stored code padded to five digits, not the text typed in the box.
		codeText.setText(String.format("%05d", stockCode));
		nameText.setText(name);
	}

	void setLotSizeView(int lot)
	{
		lotSizeText.setText(activity.getString(StringIds.lotSize) + " " + lot);
	}

	void updateNominalPrice(float price)
	{
		nominalText.setText(NumberFormatter.format(1, price));
	}

	/**
	 * The quantity list: board lots around one lot, the same for real-time and delayed quotes; and
	 * the price list around a price copied from the account page, if any.
	 */
	void populateHotkey(String subscriptionType)
	{
		// Built around lotSize itself, so the preselected quantity is one lot.
		fillLotLadder(lotSize);
		if (copiedPrice > 0)
			fillPriceLadder(copiedPrice);
	}

	/** The price list: HKEX spread steps above and below the price, which is selected. */
	void fillPriceLadder(float basePrice)
	{
		// Entries run from the highest price at the top down to the lowest.
		priceAdapter.clear();
		// Going through String.valueOf turns 0.35f into exactly 0.35 rather than its binary
		// expansion. Rounding to three decimals matches the finest HKEX step, 0.001, and every
		// entry keeps three decimals.
		BigDecimal base = new BigDecimal(String.valueOf(basePrice)).setScale(3, RoundingMode.HALF_UP);
		BigDecimal price = base;
		// Adds up to STEPS prices above the base, each inserted at position 0, and stops before
		// passing 9995. From base 9.99 the step is 0.01, giving 10.000; at 10 the check value < 10
		// fails, so the next step is 0.02, giving 10.020.
		for (int i = 0; i < STEPS && price.add(step(price, false)).doubleValue() <= 9995; i++)
			priceAdapter.insert((price = price.add(step(price, false))).toPlainString(), 0);
		// The base's index equals the number of higher prices inserted above it.
		int selection = priceAdapter.getCount();
		priceAdapter.add(base.toPlainString());
		price = base;
		// Down-steps use <=, so the step just below a band edge is the lower band's: from 10.000
		// the step is 0.01, giving 9.990. The loop stops before a price would reach zero or below.
		for (int i = 0; i < STEPS && price.subtract(step(price, true)).signum() > 0; i++)
			priceAdapter.add((price = price.subtract(step(price, true))).toPlainString());
		priceSpinner.setSelection(selection);
	}

	/** The step up from a price (or down to the price below it). */
	private static BigDecimal step(BigDecimal price, boolean down)
	{
		double value = price.doubleValue();
		// Bands are checked in order, and the first bound the price falls under gives the step.
		for (double[] band : SPREADS)
			if (down ? value <= band[0] : value < band[0])
				return BigDecimal.valueOf(band[1]);
		// Above the last bound the step is 5.
		return BigDecimal.valueOf(5);
	}

	/** The quantity list: lot multiples above and below the quantity, which is selected. */
	private void fillLotLadder(int quantity)
	{
		quantityAdapter.clear();
		// A lot of 0 or less is treated as 1 so the loop below always advances; long keeps STEPS *
		// lot from overflowing.
		long lot = Math.max(lotSize, 1);
		// Runs from 20 lots above the quantity down to 20 lots below it, skipping values of 0 or
		// less. Quantity 500 with lot 500 gives 10500 down to 500, with 500 at the bottom.
		for (long q = quantity + STEPS * lot; q >= quantity - STEPS * lot; q -= lot)
			if (q > 0)
				quantityAdapter.add(String.valueOf(q));
		// A positive quantity is always an entry, since the loop passes through it on its way
		// down.
		quantitySpinner.setSelection(quantityAdapter.getPosition(String.valueOf(quantity)));
	}

	@Override
	public void setPrice(float price)
	{
		fillPriceLadder(price);
	}

	@Override
	public void setQuantity(int quantity)
	{
		// Zero or a negative quantity shows the invalid-quantity message and keeps the old list.
		if (quantity > 0)
			fillLotLadder(quantity);
		else
			DensityUtils.showMessage(activity, activity.getString(TradeIds.StringIds.invalidQuantityMessage));
	}
}
