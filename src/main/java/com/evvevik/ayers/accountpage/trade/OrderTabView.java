/*
 * Shows a list of order records as a tab page in which each record becomes one table row holding a
 * nested five-row grid of labels and values. setRecords stores the list and posts RefreshTableTask
 * to a Handler created in the constructor, so populateTable runs later on that handler's thread
 * and rebuilds the whole table from the stored list. The detail button opens a progress dialog,
 * keeps it in the shared TabTags.loadingDialog and asks the navigator to switch tabs;
 * populateTable dismisses whatever dialog that field holds once it finishes. The root view is
 * inflated once and handed out for every tab tag.
 */
package com.evvevik.ayers.accountpage.trade;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import com.evvevik.ayers.accountpage.common.TabTags;
import com.evvevik.ayers.accountpage.navigation.AccountNavigator;
import com.evvevik.ayers.login.model.OrderRecord;
import com.evvevik.ayers.tradepage.activity.res.LayoutIds;
import com.evvevik.ayers.tradepage.activity.res.StringIds;
import com.evvevik.ayers.tradepage.activity.res.ViewIds;
import com.evvevik.gui.helper.TableHelper;
import com.evvevik.util.ui.DensityUtils;
import com.evvevik.util.NumberFormatter;

public final class OrderTabView implements View.OnClickListener, TabHost.TabContentFactory {

   /**
    * Created in the constructor without a Looper argument, so it posts to the looper of the thread
    * that built this view; setRecords relies on it to defer every rebuild.
    */
   private Handler handler = null;
   /**
    * Looked up from the inflated layout in the constructor; onClick compares the clicked view
    * against this instance to decide whether to act.
    */
   private Button detailButton = null;
   private AccountNavigator navigator = null;
   private Activity activity = null;
   private LayoutInflater inflater = null;
   /**
    * Latest list passed to setRecords; populateTable only reads it, and a null or empty list
    * yields an empty table.
    */
   private ArrayList<OrderRecord> records = null;
   private TableLayout table = null;
   /**
    * Inflated once in the constructor; createTabContent returns this same instance whatever tag it
    * is given.
    */
   private View root;
   /**
    * Only the value "SHA" changes anything: populateTable then formats average prices with
    * formatAmount in place of NumberFormatter. Null until setMarket is called, which selects the
    * NumberFormatter branch.
    */
   private String market = null;


    public OrderTabView(Activity activity, AccountNavigator navigator) {
        this.activity = activity;
        this.navigator = navigator;
        this.inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the view is not attached anywhere here; the table and the
        // button are then found inside this root.
        this.root = this.inflater.inflate(LayoutIds.ORDER_TAB, (ViewGroup)null);
        this.table = (TableLayout)this.root.findViewById(ViewIds.TABLE);

        if(this.detailButton== null){
            this.detailButton = (Button)this.root.findViewById(ViewIds.DETAIL_BUTTON);
            this.detailButton.setOnClickListener(this);
        }

        this.handler = new Handler();
    }

   /**
    * Reads the label from the activity's resources on each call; the constructor never sets the
    * text, so the button shows the layout's own text until this runs.
    */
   public final void setButtonLabel() {
      this.detailButton.setText(this.activity.getText(StringIds.BUTTON_LABEL));
   }

   /**
    * Takes effect at the next populateTable only; rows already built keep their price format, so
    * set it before the rebuild posted by setRecords runs.
    */
   public final void setMarket(String market) {
      this.market = market;
   }

   /**
    * Only clicks on the detail button act. TabTags.loadingDialog is replaced before navigate is called,
    * so it already holds the new tag when navigation runs.
    */
   public final void onClick(View v) {
      // View does not override equals, so this is an identity check and only the detail button
      // instance passes.
      if (v.equals(this.detailButton)) {
         TabTags.loadingDialog = DensityUtils.showProgressDialog(this.activity, this.activity.getText(StringIds.DETAIL_TITLE).toString());
         // The dialog shown above stays open after this call; it closes only where
         // TabTags.loadingDialog is dismissed, such as the end of populateTable.
         this.navigator.onTabSwitched("SINGLE_ORDER_DETAIL");
      }

   }

   /**
    * Empties the table but leaves records untouched, so a later populateTable or setRecords draws
    * the same orders again.
    */
   public final void clearTable() {
      TableHelper.clear(this.table);
      // Only a request to the runtime; a collection may or may not follow.
      System.gc();
   }

   /**
    * Ignores the tag, so every tab built through this factory receives the one shared root view.
    */
   public final View createTabContent(String s) {
      return this.root;
   }

   /**
    * US-locale grouping with exactly two decimals under NumberFormat's default half-even rounding:
    * 1234.5f gives "1,234.50" and 0.125f gives "0.12". If formatting throws, String.valueOf
    * supplies the raw float text, such as "1234.5".
    */
   private static String formatAmount(float value) {
      String formatted;

      try {
         NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
         nf.setMinimumFractionDigits(2);
         nf.setMaximumFractionDigits(2);
         nf.setGroupingUsed(true);
         formatted = nf.format((double)value);
      } catch (Exception e) {
         formatted = String.valueOf(value);
      }

      return formatted;
   }

   /**
    * Synchronized on this view so two rebuilds cannot interleave; each one removes every existing
    * row and then appends one row per record in list order.
    */
   final synchronized void populateTable() {
      // Runs before the null and empty check, so a missing or empty list leaves the table blank
      // rather than showing stale rows.
      this.table.removeAllViews();
      TableRow.LayoutParams rowParams;
      if (this.records != null && this.records.size() > 0) {
         // Counts the rows built so far; only its parity is used, to pick the background colour.
         int index = 0;
         Iterator iterator = this.records.iterator();

         while(iterator.hasNext()) {
            OrderRecord r = (OrderRecord)iterator.next();
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the row fills the table width and takes
            // the height of its contents, but no less than the 40 pixels set below.
            rowParams = new TableRow.LayoutParams(-1, -2);
            TableRow row = new TableRow(this.activity);
            // The same fixed ids are given to the views of every record, so an id marks a position
            // inside a record's grid, not which record it belongs to.
            row.setId(9000);
            row.setLayoutParams(rowParams);
            row.setMinimumHeight(40);
            // alternate row background colours
            if (index % 2 == 0) {
               row.setBackgroundColor(Color.parseColor("#334053"));
            } else {
               row.setBackgroundColor(Color.parseColor("#161E2D"));
            }

            // Incremented after the colour is chosen, so the first record always gets the first
            // colour; records 0, 2, 4 share one colour and 1, 3, 5 the other.
            ++index;
            // The outer row has a single cell in column 0, a RelativeLayout that wraps the nested
            // table holding all five lines of the record.
            TableRow.LayoutParams cellParams = new TableRow.LayoutParams(-2, -2);
            cellParams.column = 0;
            cellParams.gravity = 119;
            RelativeLayout cell = new RelativeLayout(this.activity.getApplicationContext());
            cell.setId(9001);
            cell.setLayoutParams(cellParams);
            TableLayout.LayoutParams splitParams = new TableLayout.LayoutParams(-1, -2);
            TableLayout split = new TableLayout(this.activity.getApplicationContext());
            split.setId(9002);
            split.setLayoutParams(splitParams);
            // Every inner row covers columns 0 to 5, for example a label at column 0 with span 1
            // plus a value at column 1 with span 5, and stretching all columns lets them share the
            // cell's spare width.
            split.setStretchAllColumns(true);
            // First inner line: the stock label on the left and the stock name across the
            // remaining five columns.
            TableRow.LayoutParams topRowParams = new TableRow.LayoutParams(-1, -2);
            TableRow topRow = new TableRow(this.activity.getApplicationContext());
            topRow.setId(1000);
            topRow.setLayoutParams(topRowParams);
            TableRow.LayoutParams topRowLeftParams = new TableRow.LayoutParams(-1, -2);
            topRowLeftParams.gravity = 119;
            topRowLeftParams.column = 0;
            topRowLeftParams.span = 1;
            RelativeLayout topRowLeft = new RelativeLayout(this.activity.getApplicationContext());
            topRowLeft.setId(1001);
            topRowLeft.setLayoutParams(topRowLeftParams);
            RelativeLayout.LayoutParams topRowLeftTextParams = new RelativeLayout.LayoutParams(-1, -2);
            topRowLeftTextParams.leftMargin = 3;
            // Rule 9 is ALIGN_PARENT_LEFT; for this boolean rule any non-zero second argument,
            // here the parent's id, simply switches it on.
            topRowLeftTextParams.addRule(9, topRowLeft.getId());
            TextView topRowLeftTextBig = new TextView(this.activity.getApplicationContext());
            topRowLeftTextBig.setId(1002);
            topRowLeftTextBig.setLayoutParams(topRowLeftTextParams);
            topRowLeftTextBig.setTextColor(Color.parseColor("#FFFFFF"));
            topRowLeftTextBig.setTextSize(15.0F);
            topRowLeftTextBig.setText(this.activity.getText(StringIds.HEADER_STOCK));
            topRowLeftTextBig.setGravity(3);
            topRowLeft.addView(topRowLeftTextBig);
            TableRow.LayoutParams topRowRightParams = new TableRow.LayoutParams(-1, -2);
            topRowRightParams.gravity = 119;
            topRowRightParams.column = 1;
            topRowRightParams.span = 5;
            RelativeLayout topRowRight = new RelativeLayout(this.activity);
            topRowRight.setId(1003);
            topRowRight.setLayoutParams(topRowRightParams);
            RelativeLayout.LayoutParams topRowRightTextParams = new RelativeLayout.LayoutParams(-1, -2);
            topRowRightTextParams.rightMargin = 3;
            // The name text is also aligned to its parent's left edge, with its 3-pixel margin on
            // the right side.
            topRowRightTextParams.addRule(9, topRowRight.getId());
            TextView topRowRightText = new TextView(this.activity.getApplicationContext());
            topRowRightText.setId(1004);
            topRowRightText.setLayoutParams(topRowRightTextParams);
            topRowRightText.setTextColor(Color.parseColor("#FFFFFF"));
            topRowRightText.setTextSize(15.0F);

            // If reading or setting the name throws, the cell is left blank instead of aborting
            // the rebuild of the whole list.
            try {
               topRowRightText.setText(r.getStockName());
            } catch (Exception e) {
               topRowRightText.setText("");
            }

            topRowRightText.setGravity(3);
            topRowRight.addView(topRowRightText);
            topRow.addView(topRowLeft);
            topRow.addView(topRowRight);
            // Second inner line holds two label and value pairs: price label at column 0 span 1,
            // price at column 1 span 2, quantity label at column 3 span 1 and quantity at column 4
            // span 2, which adds up to six columns.
            TableRow.LayoutParams midRowParams = new TableRow.LayoutParams(-1, -2);
            TableRow midRow = new TableRow(this.activity.getApplicationContext());
            midRow.setId(2000);
            midRow.setLayoutParams(midRowParams);
            TableRow.LayoutParams midRowLeftParams = new TableRow.LayoutParams(-1, -2);
            midRowLeftParams.gravity = 119;
            midRowLeftParams.column = 0;
            midRowLeftParams.span = 1;
            RelativeLayout midRowLeft = new RelativeLayout(this.activity);
            midRowLeft.setId(2001);
            midRowLeft.setLayoutParams(midRowLeftParams);
            RelativeLayout.LayoutParams midRowLeftTextParams = new RelativeLayout.LayoutParams(-1, -2);
            midRowLeftTextParams.leftMargin = 3;
            midRowLeftTextParams.addRule(9, midRowLeft.getId());
            TextView midRowLeftText = new TextView(this.activity.getApplicationContext());
            midRowLeftText.setId(2002);
            midRowLeftText.setLayoutParams(midRowLeftTextParams);
            midRowLeftText.setTextColor(Color.parseColor("#FFFFFF"));
            midRowLeftText.setTextSize(15.0F);
            midRowLeftText.setText(this.activity.getText(StringIds.HEADER_PRICE));
            midRowLeftText.setGravity(3);
            midRowLeft.addView(midRowLeftText);
            TableRow.LayoutParams midRowRightParams = new TableRow.LayoutParams(-1, -2);
            midRowRightParams.gravity = 119;
            midRowRightParams.column = 1;
            midRowRightParams.span = 2;
            RelativeLayout midRowRight = new RelativeLayout(this.activity.getApplicationContext());
            midRowRight.setId(2003);
            midRowRight.setLayoutParams(midRowRightParams);
            RelativeLayout.LayoutParams midRowRightTextParams = new RelativeLayout.LayoutParams(-1, -2);
            // Rule 11 is ALIGN_PARENT_RIGHT, and together with gravity 5 (right) below it puts the
            // price against the right edge of its two columns.
            midRowRightTextParams.addRule(11, midRowRight.getId());
            TextView midRowRightText = new TextView(this.activity.getApplicationContext());
            midRowRightText.setId(2004);
            midRowRightText.setLayoutParams(midRowRightTextParams);
            midRowRightText.setTextColor(Color.parseColor("#FFFFFF"));
            midRowRightText.setTextSize(15.0F);

            try {
               // For "SHA" an average of 12.3 is shown by formatAmount as "12.30"; any other
               // market, including null, goes through NumberFormatter.format with the argument 1.
               if ("SHA".equals(this.market)) {
                  midRowRightText.setText(formatAmount(Float.valueOf(r.getAveragePrice()).floatValue()));
               } else {
                  NumberFormatter.getInstance();
                  midRowRightText.setText(NumberFormatter.format(1, Float.valueOf(r.getAveragePrice()).floatValue()));
               }
            } catch (Exception e) {
               midRowRightText.setText("");
            }

            midRowRightText.setGravity(5);
            midRowRight.addView(midRowRightText);
            TableRow.LayoutParams midRowIndicatorLabelParams = new TableRow.LayoutParams(-1, -2);
            midRowIndicatorLabelParams.gravity = 119;
            midRowIndicatorLabelParams.column = 3;
            midRowIndicatorLabelParams.span = 1;
            RelativeLayout midRowIndicatorLabel = new RelativeLayout(this.activity.getApplicationContext());
            midRowIndicatorLabel.setId(2005);
            midRowIndicatorLabel.setLayoutParams(midRowIndicatorLabelParams);
            RelativeLayout.LayoutParams midRowIndicatorLabelTextParams = new RelativeLayout.LayoutParams(-1, -2);
            midRowIndicatorLabelTextParams.leftMargin = 3;
            midRowIndicatorLabelTextParams.addRule(9, midRowIndicatorLabel.getId());
            TextView midRowIndicatorLabelText = new TextView(this.activity.getApplicationContext());
            midRowIndicatorLabelText.setId(2006);
            midRowIndicatorLabelText.setLayoutParams(midRowIndicatorLabelTextParams);
            midRowIndicatorLabelText.setTextColor(Color.parseColor("#FFFFFF"));
            midRowIndicatorLabelText.setTextSize(15.0F);
            midRowIndicatorLabelText.setText(this.activity.getText(StringIds.HEADER_QTY));
            midRowIndicatorLabelText.setGravity(3);
            midRowIndicatorLabel.addView(midRowIndicatorLabelText);
            // The quantity value sits at column 4 with span 2, so it ends at the same last column
            // as the price line's other cells.
            TableRow.LayoutParams midRowIndicatorDetailParams = new TableRow.LayoutParams(-1, -2);
            midRowIndicatorDetailParams.gravity = 119;
            midRowIndicatorDetailParams.column = 4;
            midRowIndicatorDetailParams.span = 2;
            RelativeLayout midRowIndicatorDetail = new RelativeLayout(this.activity.getApplicationContext());
            midRowIndicatorDetail.setId(2007);
            midRowIndicatorDetail.setLayoutParams(midRowIndicatorDetailParams);
            RelativeLayout.LayoutParams midRowIndicatorDetailTextParams = new RelativeLayout.LayoutParams(-1, -2);
            midRowIndicatorDetailTextParams.rightMargin = 3;
            midRowIndicatorDetailTextParams.addRule(11, midRowIndicatorDetail.getId());
            TextView midRowIndicatorDetailText = new TextView(this.activity.getApplicationContext());
            midRowIndicatorDetailText.setId(2008);
            midRowIndicatorDetailText.setLayoutParams(midRowIndicatorDetailTextParams);
            midRowIndicatorDetailText.setTextColor(Color.parseColor("#FFFFFF"));
            midRowIndicatorDetailText.setTextSize(15.0F);

            try {
               NumberFormatter.getInstance();
               // If converting or formatting the quantity throws, the cell is blank; the
               // NullPointerException branch and the general branch below do the same thing.
               midRowIndicatorDetailText.setText(NumberFormatter.format(15, Integer.valueOf(r.getQuantity())));
            } catch (NullPointerException e) {
               midRowIndicatorDetailText.setText("");
            } catch (Exception e) {
               midRowIndicatorDetailText.setText("");
            }

            midRowIndicatorDetailText.setGravity(5);
            midRowIndicatorDetail.addView(midRowIndicatorDetailText);
            midRow.addView(midRowLeft);
            midRow.addView(midRowRight);
            midRow.addView(midRowIndicatorLabel);
            midRow.addView(midRowIndicatorDetail);
            // Third inner line: the status label spans columns 0 and 1, and the status value spans
            // the four columns from 2 to 5.
            TableRow.LayoutParams botLeftParams = new TableRow.LayoutParams(-1, -2);
            TableRow botLeft = new TableRow(this.activity);
            botLeft.setId(3000);
            botLeft.setLayoutParams(botLeftParams);
            TableRow.LayoutParams botLeftLeftParams = new TableRow.LayoutParams(-1, -2);
            botLeftLeftParams.gravity = 119;
            botLeftLeftParams.column = 0;
            botLeftLeftParams.span = 2;
            RelativeLayout botLeftLeft = new RelativeLayout(this.activity.getApplicationContext());
            botLeftLeft.setId(3001);
            botLeftLeft.setLayoutParams(botLeftLeftParams);
            RelativeLayout.LayoutParams botLeftLeftTextParams = new RelativeLayout.LayoutParams(-1, -2);
            botLeftLeftTextParams.leftMargin = 3;
            botLeftLeftTextParams.addRule(9, botLeftLeft.getId());
            TextView botLeftLeftText = new TextView(this.activity.getApplicationContext());
            botLeftLeftText.setId(3002);
            botLeftLeftText.setLayoutParams(botLeftLeftTextParams);
            botLeftLeftText.setTextColor(Color.parseColor("#FFFFFF"));
            botLeftLeftText.setTextSize(15.0F);
            botLeftLeftText.setText(this.activity.getText(StringIds.HEADER_STATUS));
            botLeftLeftText.setGravity(3);
            botLeftLeft.addView(botLeftLeftText);
            TableRow.LayoutParams botLeftRight = new TableRow.LayoutParams(-1, -2);
            botLeftRight.gravity = 119;
            botLeftRight.column = 2;
            botLeftRight.span = 4;
            RelativeLayout botLeftRightDetail = new RelativeLayout(this.activity.getApplicationContext());
            botLeftRightDetail.setId(3003);
            botLeftRightDetail.setLayoutParams(botLeftRight);
            RelativeLayout.LayoutParams botLeftRightDetailTextParams = new RelativeLayout.LayoutParams(-1, -2);
            botLeftRightDetailTextParams.rightMargin = 3;
            botLeftRightDetailTextParams.addRule(11, botLeftRightDetail.getId());
            TextView botLeftRightDetailText = new TextView(this.activity.getApplicationContext());
            botLeftRightDetailText.setId(3004);
            botLeftRightDetailText.setLayoutParams(botLeftRightDetailTextParams);
            botLeftRightDetailText.setTextColor(Color.parseColor("#FFFFFF"));
            botLeftRightDetailText.setTextSize(15.0F);

            // Only a NullPointerException is caught here; any other exception from getStatus or
            // setText leaves populateTable, so the remaining records are not added and the dialog
            // at the end is not dismissed.
            try {
               botLeftRightDetailText.setText(r.getStatus());
            } catch (NullPointerException e) {
               botLeftRightDetailText.setText("");
            }

            botLeftRightDetailText.setGravity(5);
            botLeftRightDetail.addView(botLeftRightDetailText);
            botLeft.addView(botLeftLeft);
            botLeft.addView(botLeftRightDetail);
            // Fourth inner line: the remaining label at column 0 and the remaining value across
            // columns 1 to 5, right-aligned like the other values.
            TableRow.LayoutParams botMidParams = new TableRow.LayoutParams(-1, -2);
            TableRow botMid = new TableRow(this.activity.getApplicationContext());
            botMid.setId(4000);
            botMid.setLayoutParams(botMidParams);
            TableRow.LayoutParams botMidLeftParams = new TableRow.LayoutParams(-1, -2);
            botMidLeftParams.gravity = 119;
            botMidLeftParams.column = 0;
            botMidLeftParams.span = 1;
            RelativeLayout botMidLeft = new RelativeLayout(this.activity);
            botMidLeft.setId(4001);
            botMidLeft.setLayoutParams(botMidLeftParams);
            RelativeLayout.LayoutParams botMidLeftTextParams = new RelativeLayout.LayoutParams(-1, -2);
            botMidLeftTextParams.leftMargin = 3;
            botMidLeftTextParams.addRule(9, botMidLeft.getId());
            TextView botMidLeftText = new TextView(this.activity.getApplicationContext());
            botMidLeftText.setId(4002);
            botMidLeftText.setLayoutParams(botMidLeftTextParams);
            botMidLeftText.setTextColor(Color.parseColor("#FFFFFF"));
            botMidLeftText.setTextSize(15.0F);
            botMidLeftText.setText(this.activity.getText(StringIds.HEADER_REMAINING));
            botMidLeftText.setGravity(3);
            botMidLeft.addView(botMidLeftText);
            TableRow.LayoutParams botMidRight = new TableRow.LayoutParams(-1, -2);
            botMidRight.gravity = 119;
            botMidRight.column = 1;
            botMidRight.span = 5;
            RelativeLayout botMidRightText = new RelativeLayout(this.activity.getApplicationContext());
            botMidRightText.setId(4003);
            botMidRightText.setLayoutParams(botMidRight);
            RelativeLayout.LayoutParams botMidRightTextParams = new RelativeLayout.LayoutParams(-1, -2);
            botMidRightTextParams.rightMargin = 3;
            botMidRightTextParams.addRule(11, botMidRightText.getId());
            TextView botMidRightTextTextView = new TextView(this.activity.getApplicationContext());
            botMidRightTextTextView.setId(4004);
            botMidRightTextTextView.setLayoutParams(botMidRightTextParams);
            botMidRightTextTextView.setTextColor(Color.parseColor("#FFFFFF"));
            botMidRightTextTextView.setTextSize(15.0F);

            try {
               // Same rule as the status cell: a null-pointer failure blanks the cell, while other
               // exceptions end the rebuild early.
               botMidRightTextTextView.setText(r.getRemaining());
            } catch (NullPointerException e) {
               botMidRightTextTextView.setText("");
            }

            botMidRightTextTextView.setGravity(5);
            botMidRightText.addView(botMidRightTextTextView);
            botMid.addView(botMidLeft);
            botMid.addView(botMidRightText);
            // Fifth inner line: the amount label at column 0 and the amount value across columns 1
            // to 5.
            TableRow.LayoutParams botRowParams = new TableRow.LayoutParams(-1, -2);
            TableRow botRow = new TableRow(this.activity);
            botRow.setId(5000);
            botRow.setLayoutParams(botRowParams);
            TableRow.LayoutParams botRowLeftParams = new TableRow.LayoutParams(-1, -2);
            botRowLeftParams.gravity = 119;
            botRowLeftParams.column = 0;
            botRowLeftParams.span = 1;
            RelativeLayout botRowLeft = new RelativeLayout(this.activity.getApplicationContext());
            botRowLeft.setId(5001);
            botRowLeft.setLayoutParams(botRowLeftParams);
            RelativeLayout.LayoutParams botRowLeftTextParams = new RelativeLayout.LayoutParams(-1, -2);
            botRowLeftTextParams.leftMargin = 3;
            botRowLeftTextParams.addRule(9, botRowLeft.getId());
            TextView botRowLeftText = new TextView(this.activity.getApplicationContext());
            botRowLeftText.setId(5002);
            botRowLeftText.setLayoutParams(botRowLeftTextParams);
            botRowLeftText.setTextColor(Color.parseColor("#FFFFFF"));
            botRowLeftText.setTextSize(15.0F);
            botRowLeftText.setText(this.activity.getText(StringIds.HEADER_AMOUNT));
            botRowLeftText.setGravity(3);
            botRowLeft.addView(botRowLeftText);
            TableRow.LayoutParams botRowRightParams = new TableRow.LayoutParams(-1, -2);
            botRowRightParams.gravity = 119;
            botRowRightParams.column = 1;
            botRowRightParams.span = 5;
            RelativeLayout botRowRight = new RelativeLayout(this.activity.getApplicationContext());
            botRowRight.setId(5003);
            botRowRight.setLayoutParams(botRowRightParams);
            RelativeLayout.LayoutParams botRowRightTextParams = new RelativeLayout.LayoutParams(-1, -2);
            botRowRightTextParams.rightMargin = 3;
            botRowRightTextParams.addRule(11, botRowRight.getId());
            TextView botRowRightText = new TextView(this.activity.getApplicationContext());
            botRowRightText.setId(5004);
            botRowRightText.setLayoutParams(botRowRightTextParams);
            botRowRightText.setTextColor(Color.parseColor("#FFFFFF"));
            botRowRightText.setTextSize(15.0F);

            try {
               NumberFormatter.getInstance();
               // Unlike the average price, the amount always goes through NumberFormatter with the
               // argument 1, whatever market is set.
               botRowRightText.setText(NumberFormatter.format(1, Float.valueOf(r.getAmount()).floatValue()));
            } catch (NullPointerException e) {
               botRowRightText.setText("");
            } catch (Exception e) {
               botRowRightText.setText("");
            }

            botRowRightText.setGravity(5);
            botRowRight.addView(botRowRightText);
            botRow.addView(botRowLeft);
            botRow.addView(botRowRight);
            // The order of these calls fixes the top-to-bottom order of the grid: name, price and
            // quantity, status, remaining, amount.
            split.addView(topRow);
            split.addView(midRow);
            split.addView(botLeft);
            split.addView(botMid);
            split.addView(botRow);
            cell.addView(split);
            row.addView(cell);
            // Rows are appended in the iterator's order, so the table shows the records in the
            // same order as the list.
            this.table.addView(row);
         }
      }

      // Runs for an empty list as well as a full one and closes whatever dialog
      // TabTags.loadingDialog holds, such as the one opened by onClick.
      DensityUtils.dismissDialog(TabTags.loadingDialog);
   }

   /**
    * Stores the list by reference and defers the rebuild through handler, so the table changes
    * only when the handler's thread runs RefreshTableTask, and any change made to the list before
    * then is drawn too.
    */
   public final void setRecords(ArrayList<OrderRecord> records) {
      this.records = records;
      this.handler.post(new RefreshTableTask(this));
   }
}
