/*
 * Builds and drives a tab for amending an existing order. The constructor inflates the layout and
 * wires listeners. setMode picks mode 1 (shOrder) or mode 2 (hkOrder), and loadOrder pulls the
 * order stored under "ORDER_BOOK_ORDER" into the matching field. fillFields then copies that order
 * into the form. fillFields and the submit path dereference the order for the current mode, so
 * setMode and loadOrder must run before them. On submit, price and quantity are parsed and the
 * order's condition is checked before an AmendOrderDialog opens. The price and quantity fields use
 * the in-app virtual keyboard instead of the system one.
 */
package com.evvevik.ayers.accountpage.trade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evvevik.ayers.accountpage.dialog.AmendOrderDialog;
import com.evvevik.ayers.accountpage.navigation.AccountNavigator;
import com.evvevik.ayers.accountpage.listener.OrderPanelListener;
import com.evvevik.ayers.login.model.OrderRecord;
import com.evvevik.ayers.tradepage.activity.res.LayoutIds;
import com.evvevik.ayers.tradepage.activity.res.StringIds;
import com.evvevik.ayers.tradepage.activity.res.ViewIds;
import com.evvevik.ayers.tradepage.common.TradeCodeLabels;
import com.evvevik.gui.dialog.LogoutDialog;
import com.evvevik.gui.view.keyboard.listener.KeyboardListener;
import com.evvevik.gui.view.keyboard.manager.VirtualKeyboardManager;
import com.evvevik.util.NumberFormatter;
import com.evvevik.util.common.SharedDataStore;
import com.evvevik.util.ui.DensityUtils;

public final class OrderAmendTab implements View.OnClickListener, OrderPanelListener, TabHost.TabContentFactory, View.OnKeyListener, View.OnTouchListener, KeyboardListener
{
	private AccountNavigator		listener		= null;
	/**
	 * Stays -1 until setMode is called. Only 1 and 2 select an order; any other value makes the
	 * switches in loadOrder, fillFields and onClick do nothing.
	 */
	private byte					mode			= -1;
	/**
	 * Non-null while an amend dialog is open. onClick refuses a new submit until dismissDialog
	 * clears it.
	 */
	private AmendOrderDialog		dialog			= null;
	private EditText				priceText		= null;
	private EditText				qtyText			= null;
	private Button					historyButton	= null;
	private Button					infoButton		= null;
	private Button					submitButton	= null;
	private RadioButton				buyRadio		= null;
	/**
	 * After loadOrder in mode 1 or 2, at most one of hkOrder and shOrder is non-null.
	 */
	private OrderRecord				hkOrder			= null;
	private OrderRecord				shOrder			= null;
	private View					tabView			= null;
	private Activity				activity		= null;

	private LayoutInflater inflater = null;

	public OrderAmendTab(Activity context, AccountNavigator listener)
	{
		this.listener = listener;
		activity = context;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; createTabContent hands out this same view.
		tabView = inflater.inflate(LayoutIds.orderAmend, null);

		( ( RelativeLayout ) tabView.findViewById( ViewIds.optionRow ) ).setVisibility( View.GONE );
		
		priceText = (EditText) tabView.findViewById(ViewIds.priceInput);
		// The touch listener routes taps to onTouch, which opens the virtual keyboard for this
		// field.
		priceText.setOnTouchListener(this);
		qtyText = (EditText) tabView.findViewById(ViewIds.quantityInput);
		qtyText.setOnTouchListener(this);
		historyButton = (Button) tabView.findViewById(ViewIds.historyButton);
		historyButton.setOnClickListener(this);

		infoButton = (Button) tabView.findViewById(ViewIds.infoButton);
		infoButton.setOnClickListener(this);

		submitButton = (Button) tabView.findViewById(ViewIds.submitButton);
		submitButton.setOnClickListener(this);

		buyRadio = (RadioButton) tabView.findViewById(ViewIds.buyRadio);
	}

	/**
	 * On an Enter key-down in either input, hides the system soft keyboard. It returns false, so
	 * the event is not consumed and normal key handling still runs.
	 */
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// If the event is a key-down event on the "enter" button
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
		{
			// Hide the soft keyboard of the field
			if (v.equals(priceText))
			{
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(priceText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			else if (v.equals(qtyText))
			{
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(qtyText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

		return false;
	}

	/**
	 * Only stores the mode; loadOrder must be called again for the matching order to be loaded.
	 */
	public final void setMode(byte newMode)
	{
		mode = newMode;
	}

	/**
	 * Also clears the other market's order, so a previous order of the other mode is not reused.
	 * If the store holds nothing under the key, the selected field becomes null and fillFields
	 * would fail on it.
	 */
	public final void loadOrder()
	{
		switch (mode)
		{
			case 1:
				shOrder = (OrderRecord) SharedDataStore.getInstance().get("ORDER_BOOK_ORDER");
				hkOrder = null;
				break;
			case 2:
				shOrder = null;
				hkOrder = (OrderRecord) SharedDataStore.getInstance().get("ORDER_BOOK_ORDER");
				break;
			default:
				break;
		}
	}

	/**
	 * Sets only fixed captions from string resources, so it does not depend on mode or on the
	 * loaded order.
	 */
	public final void applyLabels()
	{
		historyButton.setText(StringIds.orderHistory);

		((TextView) tabView.findViewById(ViewIds.titleText)).setText(StringIds.amendOrderTitle);
		((TextView) tabView.findViewById(ViewIds.stockLabel)).setText(StringIds.stockCaption);
		((TextView) tabView.findViewById(ViewIds.sideLabel)).setText(StringIds.sideCaption);
		((RadioButton) tabView.findViewById(ViewIds.buyRadio)).setText(StringIds.buy);
		((RadioButton) tabView.findViewById(ViewIds.sellRadio)).setText(StringIds.sell);
		((TextView) tabView.findViewById(ViewIds.orderTypeLabel)).setText(StringIds.orderTypeCaption);

		((TextView) tabView.findViewById(ViewIds.orderTypeText)).setText(StringIds.orderTypeDefault);
		((TextView) tabView.findViewById(ViewIds.priceLabel)).setText(StringIds.priceCaption);
		((TextView) tabView.findViewById(ViewIds.quantityLabel)).setText(StringIds.quantityCaption);
		((TextView) tabView.findViewById(ViewIds.conditionLabel)).setText(StringIds.conditionCaption);
		submitButton.setText(StringIds.submit);
	}

	/**
	 * Locks the side: the radio for the order's side is checked and the opposite radio is
	 * disabled. Any side other than "B" is shown as sell. After the switch, the form background
	 * turns blue when buy is checked and red otherwise.
	 */
	public final void fillFields()
	{
		RadioButton sellRadio = (RadioButton) tabView.findViewById(ViewIds.sellRadio);

		switch (mode)
		{
			case 1:
				if ("B".equals(shOrder.getSide()))
				{
					buyRadio.setChecked(true);
					sellRadio.setEnabled(false);
				}
				else
				{
					sellRadio.setChecked(true);
					buyRadio.setEnabled(false);
				}

				((TextView) tabView.findViewById(ViewIds.stockText)).setText(shOrder.getStockCode());

			try
			{
					// Price uses formatter code 1 and quantity uses code 15. If parsing or
					// formatting throws, the field is left blank instead of failing the whole
					// fill.
					priceText.setText(NumberFormatter.getInstance().format(1, Float.valueOf(shOrder.getPrice()).floatValue()));
			}
			catch (Exception e)
			{
				priceText.setText("");
			}
			try
			{
					qtyText.setText(NumberFormatter.getInstance().format(15, Integer.valueOf(shOrder.getQuantity())));
				}
			catch (Exception e)
				{
					qtyText.setText("");
			}

				((TextView) tabView.findViewById(ViewIds.orderTypeText)).setText(TradeCodeLabels.codeToLabel(activity, shOrder.getOrderType()));

				// A null or empty condition shows the noCondition caption; any other condition is
				// shown as raw text.
				if (shOrder.getCondition() == null || "".equals(shOrder.getCondition()))
			{
					((TextView) tabView.findViewById(ViewIds.conditionText)).setText(StringIds.noCondition);
			}
				else
			{
					((TextView) tabView.findViewById(ViewIds.conditionText)).setText(shOrder.getCondition());
			}
				break;

			case 2:
				// Same filling steps as mode 1, but read from hkOrder.
				if ("B".equals(hkOrder.getSide()))
				{
					buyRadio.setChecked(true);
					sellRadio.setEnabled(false);
				}
				else
				{
					sellRadio.setChecked(true);
					buyRadio.setEnabled(false);
				}

				((TextView) tabView.findViewById(ViewIds.stockText)).setText(hkOrder.getStockCode());

				try
				{
					priceText.setText(NumberFormatter.getInstance().format(1, Float.valueOf(hkOrder.getPrice()).floatValue()));
				}
				catch (Exception e)
				{
					priceText.setText("");
				}
				try
				{
					qtyText.setText(NumberFormatter.getInstance().format(15, Integer.valueOf(hkOrder.getQuantity())));
				}
				catch (Exception e)
				{
					qtyText.setText("");
				}

				((TextView) tabView.findViewById(ViewIds.orderTypeText)).setText(TradeCodeLabels.codeToLabel(activity, hkOrder.getOrderType()));

				if (hkOrder.getCondition() == null || "".equals(hkOrder.getCondition()))
				{
					((TextView) tabView.findViewById(ViewIds.conditionText)).setText(StringIds.noCondition);
				}
				else
				{
					((TextView) tabView.findViewById(ViewIds.conditionText)).setText(hkOrder.getCondition());
				}
				break;

			default:
				break;
		}

		( ( ScrollView ) tabView.findViewById( ViewIds.formScroll ) ).setBackgroundColor( buyRadio.isChecked( ) ? Color.BLUE : Color.RED );
	}

	/**
	 * Returns the same inflated view whatever tag is passed.
	 */
	@Override
	public final View createTabContent(String tag)
	{
		return tabView;
	}

	@Override
	public final void onClick(View v)
	{
		// The virtual keyboard is hidden before any button is handled.
		VirtualKeyboardManager.getInstance().hide();
		
		if (v.equals(historyButton))
		{
			// Both modes switch to the same history tab; any other mode ignores the click.
			switch (mode)
			{
				case 1:
					listener.onTabSwitched("ORDER_HISTORY");
					break;

				case 2:
					listener.onTabSwitched("ORDER_HISTORY");
					break;

				default:
					break;
			}
		}
		else if (v.equals(infoButton))
		{
			LogoutDialog dlg = new LogoutDialog(activity);
			dlg.show();
		}
		else if (v.equals(submitButton) && dialog == null)
		{
			// Each reader returns -1 after showing an error message when parsing fails, and the
			// check below rejects it. For example, "1,200" is read as 1200, while "abc" gives -1
			// and no dialog opens.
			float price = readPrice();
			int qty = readQuantity();

			if (price > 0.0f && qty > 0)
			{
				String priceCondition = "";

				switch (mode)
				{
					case 1:
						// check the order's price condition

						priceCondition = shOrder.getCondition();

						// An empty condition opens the dialog directly. A condition containing
						// "UT" must have a number after ">=", for example "UT>=12.5", where 12.5
						// is parsed only to validate it. A condition containing "DT" must have a
						// number after "<=". If that parse fails, the break leaves the switch, so
						// no dialog is created or shown. Conditions matching neither are accepted
						// as they are. "UT" is tested first, so a condition containing both goes
						// down the ">=" path.
						if (priceCondition == null || "".equals(priceCondition))
						{
							dialog = new AmendOrderDialog(activity, this, shOrder.getSide(), shOrder.getOrderId(), shOrder.getMarketCode(), shOrder.getStockCode(), shOrder.getOrderType(), price, qty);
						}
						else if (priceCondition.contains("UT"))
						{
							try
							{
							priceCondition.split(">=");
								Float.valueOf(priceCondition.split(">=")[1]).floatValue();
								dialog = new AmendOrderDialog(activity, this, shOrder.getSide(), shOrder.getOrderId(), shOrder.getMarketCode(), shOrder.getStockCode(), shOrder.getOrderType(), price, qty);
							}
							catch (Exception e)
							{
								break;
							}
						}
						else if (priceCondition.contains("DT"))
						{
							try
							{
								priceCondition.split("<=");
								Float.valueOf(priceCondition.split("<=")[1]).floatValue();
								dialog = new AmendOrderDialog(activity, this, shOrder.getSide(), shOrder.getOrderId(), shOrder.getMarketCode(), shOrder.getStockCode(), shOrder.getOrderType(), price, qty);
							}
							catch (Exception e)
							{
								break;
							}
						}
						else
						{
							dialog = new AmendOrderDialog(activity, this, shOrder.getSide(), shOrder.getOrderId(), shOrder.getMarketCode(), shOrder.getStockCode(), shOrder.getOrderType(), price, qty);
						}

						// Reached only after one of the branches above has created the dialog.
						dialog.show();
						break;

					case 2:
						// Mode 2 applies the same condition rules to hkOrder.
						priceCondition = hkOrder.getCondition();

						if (priceCondition == null || "".equals(priceCondition))
						{
							dialog = new AmendOrderDialog(activity, this, hkOrder.getSide(), hkOrder.getOrderId(), hkOrder.getMarketCode(), hkOrder.getStockCode(), hkOrder.getOrderType(), price, qty);
						}
						else if (priceCondition.contains("UT"))
						{
							try
							{
							priceCondition.split(">=");
								Float.valueOf(priceCondition.split(">=")[1]).floatValue();
								dialog = new AmendOrderDialog(activity, this, hkOrder.getSide(), hkOrder.getOrderId(), hkOrder.getMarketCode(), hkOrder.getStockCode(), hkOrder.getOrderType(), price, qty);
							}
							catch (Exception e)
							{
								break;
							}
						}
						else if (priceCondition.contains("DT"))
						{
							try
							{
								priceCondition.split("<=");
								Float.valueOf(priceCondition.split("<=")[1]).floatValue();
								dialog = new AmendOrderDialog(activity, this, hkOrder.getSide(), hkOrder.getOrderId(), hkOrder.getMarketCode(), hkOrder.getStockCode(), hkOrder.getOrderType(), price, qty);
							}
							catch (Exception e)
							{
								break;
							}
						}
						else
						{
							dialog = new AmendOrderDialog(activity, this, hkOrder.getSide(), hkOrder.getOrderId(), hkOrder.getMarketCode(), hkOrder.getStockCode(), hkOrder.getOrderType(), price, qty);
						}

						dialog.show();
						break;

					default:
						break;
				}
			}
		}
	}

	/**
	 * Removes thousands separators so that formatted text such as "1,200" parses.
	 */
	private static String stripCommas(String string)
	{
		return string.replace(",", "");
	}

	/**
	 * Returns the parsed price, or -1 when parsing fails. Zero or negative input is returned as is
	 * and rejected by the caller.
	 */
	private float readPrice()
	{
		float price = -1.0f;

		try
		{
			price = Float.valueOf(stripCommas(priceText.getText().toString()));
		}
		catch (Exception e)
		{
			DensityUtils.showMessage(activity, activity.getText(StringIds.invalidPrice).toString());
		}

		return price;
	}

	/**
	 * Returns the parsed quantity, or -1 when parsing fails, in which case the invalidQuantity
	 * message is shown.
	 */
	private int readQuantity()
	{
		int qty = -1;
		try
		{
			qty = Integer.valueOf(stripCommas(qtyText.getText().toString()));
		}
		catch (Exception e)
		{
			DensityUtils.showMessage(activity, activity.getText(StringIds.invalidQuantity).toString());
		}

		return qty;
	}

	/**
	 * Closes the open amend dialog and resets the field, so the next submit can open a new one.
	 * Calling it with no open dialog does nothing.
	 */
	@Override
	public final void dismissDialog()
	{
		if (dialog != null)
		{
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public final void onKeyboardAction(View pTrigger, byte pKeyId)
	{
		// Only key ids 15 and 11 close the virtual keyboard; other keys are ignored here.
		if( pKeyId == 15 || pKeyId == 11 )
		{
			VirtualKeyboardManager.getInstance().hide();
		}
	}

	/**
	 * For the two inputs, the input type is set to TYPE_NULL while the EditText handles the touch.
	 * The field still moves its cursor but does not raise the system keyboard. The original type
	 * is then restored and the virtual keyboard is shown. The method returns true for these two
	 * fields, consuming the event, and false for any other view.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public final boolean onTouch(View pTrigger, MotionEvent paramMotionEvent)
	{
		int inputType;

		boolean rVal = true;
		
		if (pTrigger.equals(priceText))
		{
			inputType = priceText.getInputType();
			priceText.setInputType(InputType.TYPE_NULL);
			priceText.onTouchEvent(paramMotionEvent);
			priceText.setInputType(inputType);

			VirtualKeyboardManager.getInstance().show(activity, this, priceText, (short) 3 );
		}
		else if (pTrigger.equals(qtyText))
		{
			inputType = qtyText.getInputType();
			qtyText.setInputType(InputType.TYPE_NULL);
			qtyText.onTouchEvent(paramMotionEvent);
			qtyText.setInputType(inputType);

			VirtualKeyboardManager.getInstance().show(activity, this, qtyText, (short) 2);
		}
		else
		{
			rVal = false;
		}
		
		
		return rVal;
	}
}
