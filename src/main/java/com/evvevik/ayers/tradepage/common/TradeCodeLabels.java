/*
 * Converts between the order type codes E, S, L, I, A and PL and their labels read from the
 * activity's string resources, and keeps the order-type list as a shared static. labelToCode
 * compares the label with each resource text in turn and returns the code of the first match;
 * codeToLabel looks the code up the same way in reverse. Either returns null for an input that
 * matches nothing, and a null label or code throws NullPointerException on its first equals call.
 */
package com.evvevik.ayers.tradepage.common;

import android.app.Activity;

import com.evvevik.ayers.login.response.OrderList;
import com.evvevik.ayers.manager.TradeDataManager;
import com.evvevik.ayers.tradepage.activity.TradePageIds;

import java.util.ArrayList;

public final class TradeCodeLabels
{
    /**
     * Filled once when the class loads and reassigned by both trade pages on every resume, so
     * readers see the list from the latest resume.
     */
    public static ArrayList<OrderList.OrderListItem> orderTypes;

    static
    {
        orderTypes = TradeDataManager.getInstance().getOrderTypes();
    }

    /**
     * Matching is exact and follows the current language of the resources: a label equal to the
     * order_type_l text gives "L". If two resources had the same text, the earlier branch would
     * win.
     */
    public static String labelToCode(Activity activity, String label)
    {
        String code = null;

        if(label.equals(activity.getText(TradePageIds.StringIds.order_type_e).toString()))
            code = "E";

        else if(label.equals(activity.getText(TradePageIds.StringIds.order_type_s).toString()))
            code = "S";

        else if(label.equals(activity.getText(TradePageIds.StringIds.order_type_l).toString()))
            code = "L";

        else if(label.equals(activity.getText(TradePageIds.StringIds.order_type_i).toString()))
            code = "I";

        else if(label.equals(activity.getText(TradePageIds.StringIds.order_type_a).toString()))
            code = "A";

        else if(label.equals(activity.getText(TradePageIds.StringIds.order_type_pl).toString()))
            code = "PL";

        return code;
    }

    /**
     * Codes are case-sensitive, so "pl" gives null while "PL" gives the order_type_pl text.
     */
    public static String codeToLabel(Activity activity, String code)
    {
        String label = null;
        if (code.equals("E"))
            label = activity.getText(TradePageIds.StringIds.order_type_e).toString();

        else if (code.equals("S"))
            label = activity.getText(TradePageIds.StringIds.order_type_s).toString();

        else if (code.equals("L"))
            label = activity.getText(TradePageIds.StringIds.order_type_l).toString();

        else if (code.equals("I"))
            label = activity.getText(TradePageIds.StringIds.order_type_i).toString();

        else if (code.equals("A"))
            label = activity.getText(TradePageIds.StringIds.order_type_a).toString();

        else if ( code.equals("PL"))
            label = activity.getText(TradePageIds.StringIds.order_type_pl).toString();
        return label;
    }
}
