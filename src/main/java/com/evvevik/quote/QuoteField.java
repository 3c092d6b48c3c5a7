/*
 * Maps each field name used in quote response content to an enum constant, and maps back again.
 * Each constant keeps its name string. The static block indexes every constant by that string in
 * BY_NAME, so callers turn a parsed name into a constant with BY_NAME.get and turn a constant back
 * into text with getDisplayName. An unlisted name makes BY_NAME.get return Java null, while the
 * empty string maps to the NULL constant.
 */
package com.evvevik.quote;

import java.util.HashMap;

/**
 * Contains field names appearing in quote response content, with a lookup of
 * each field by its name.
 */
public enum QuoteField {

	/**
	 * Each argument must match the response name exactly, case included, because BY_NAME is a
	 * plain HashMap keyed on these strings; for example "LastUpd" and "LastUpdate" are two
	 * separate constants.
	 */
	ROOT("Root"), ERROR("Error"), LAST_UPD("LastUpd"), FEED_HKT("FeedHKT"), FEED_GMT("FeedGMT"), FEED_EST("FeedEST"),
	CURRENCY("Currency"), CODE("Code"), FOREX("Forex"), SYMBOL("Symbol"), DESP("Desp"), CHI_DESP("ChiDesp"),
	CN_DESP("CnDesp"), JP_DESP("JpDesp"), BID("Bid"), ASK("Ask"), PREV_CLOSE("PrevClose"), BID_HIGH("BidHigh"),
	BID_LOW("BidLow"), ASK_HIGH("AskHigh"), ASK_LOW("AskLow"), R("R"), TOTAL_SECTOR("TotalSector"), INDEX("Index"),
	ID("ID"), TYPE("Type"), CONSTI("Consti"),
	// metal
	METAL("Metal"), SHORT_DESP("ShortDesp"), CHI_SHORT_DESP("ChiShortDesp"), CN_SHORT_DESP("CnShortDesp"),
	JP_SHORT_DESP("JpShortDesp"), LAST("Last"), CHANGE("Change"), PCT_CHANGE("PctChange"), OPEN("Open"), HIGH("High"),
	LOW("Low"), VOLUME("Volume"), REGION("Region"), S("S"), C("C"), D("D"), SEARCH_KEY("SearchKey"),
	TOTAL_STOCK("TotalStock"), STOCK_QUOTE("StockQuote"), QUOTE("Quote"), ROW("Row"), PRICE("Price"), SPREAD("Spread"),
	LAST_UPDATE("LastUpdate"), REALTIME("Realtime"), CURRENT_USAGE("CurrentUsage"), CURRENT_BALANCE("CurrentBalance"),
	QUOTE_FREE_TODAY("QuoteFreeToday"), QUOTE_USED_TODAY("QuoteUsedToday"), TIMESTAMP("Timestamp"),
	HK_LAST_UPDATE("HKLastUpdate"), CN_LAST_UPDATE("CNLastUpdate"), EN_DESP("EnDesp"), TC_DESP("TcDesp"),
	SC_DESP("ScDesp"), STOCK_TYPE("StockType"), LOT_SIZE("LotSize"), SUSPENSION("Suspension"),
	// MONTH information 1M = 1 month , 2M = 2 months , 3M = 3 months
	MONTH_HIGH_1M("MonthHigh1M"), MONTH_LOW_1M("MonthLow1M"), MONTH_CLOSE_1M("MonthClose1M"),
	WEEK_HIGH_52W("WeekHigh52W"), WEEK_LOW_52W("WeekLow52W"), WEEK_CLOSE_52W("WeekClose52W"),
	MONTH_HIGH_3M("MonthHigh3M"), MONTH_LOW_3M("MonthLow3M"), MONTH_CLOSE_3M("MonthClose3M"),
	SPREAD_TYPE("SpreadType"), MONTH_HIGH_2M("MonthHigh2M"), MONTH_LOW_2M("MonthLow2M"),
	MONTH_CLOSE_2M("MonthClose2M"), CURRENCY_RATE("CurrencyRate"),
	// future, cfd
	BID_SPREAD("BidSpread"), ASK_SPREAD("AskSpread"), AVG_PRICE("AvgPrice"),
	// option
	CALL_OR_PUT("CallOrPut"), EXP_DATE("ExpDate"), STRIKE("Strike"),
	// warrant
	CALL_LEVEL("CallLevel"), ISSUER("Issuer"), ENTITLEMENT_RATIO("EntitlementRatio"), OUTSTANDING_PCT("OutstandingPct"),
	PREMIUM("Premium"), GEARING("Gearing"), IMP_VOL("ImpVol"), DELTA("Delta"), EFF_GEARING("EffGearing"),
	MONEYNESS("Moneyness"), SPOT_PRICE("SpotPrice"), LAST_DEAL_DATE("LastDealDate"),
	DAYS_TO_MATURITY("DaysToMaturity"), WARRANT_TYPE("WarrantType"),
	// underlying info
	LINK_ID_STOCK("LinkIDStock"), UNDERLYING_DESP("UnderlyingDesp"), UNDERLYING_PRICE("UnderlyingPrice"),
	UNDERLYING_CHANGE("UnderlyingChange"), UNDERLYING_PCT_CHANGE("UnderlyingPctChange"),
	IEV("IEV"), IEP("IEP"),
	VOLATILITY_30("Volatility30"), VOLATILITY_120("Volatility120"), VOLATILITY_250("Volatility250"),
	// technical indicator
	STC_10("STC10"), STC_14("STC14"), STC_20("STC20"), SMA_10("SMA10"), SMA_20("SMA20"), SMA_50("SMA50"),
	SMA_100("SMA100"), SMA_250("SMA250"), RSI_9("RSI9"), RSI_10("RSI10"), RSI_14("RSI14"), RSI_20("RSI20"),
	MACD_8_17("MACD817"), MACD_12_25("MACD1225"), MACD_12_26("MACD1226"),
	TURNOVER("Turnover"), AUTH_SHARES("AuthShares"), SHARES_ISSUED("SharesIssued"), MARKET_CAP("MarketCap"),
	NAV("NAV"), YIELD("Yield"), PE_RATIO("PERatio"), EPS("EPS"), DPS("DPS"), CURRENCY_DESP("CurrencyDesp"),
	TRADE_COUNT("TradeCount"), TRADE_DAY("TradeDay"), BID_ORDER("BidOrder"), ASK_ORDER("AskOrder"),
	ORDER1("Order1"), ORDER2("Order2"), ORDER3("Order3"), ORDER4("Order4"), ORDER5("Order5"), QTY("Qty"),
	TRADE("Trade"), TRADE_LOG("TradeLog"),
	/**
	 * For these constants the display name does not follow the constant name, so DSB_TRADE_HOUR is
	 * found under "TradingHour" and DSB_BALANCE_PAID_USAGE under "CurrentPaidUsage"; always look
	 * them up by the display name.
	 */
	DSB_TRADE_HOUR("TradingHour"), DSB_PREPAID("Prepaid"), DSB_PAID_USAGE("PaidUsage"),
	DSB_BASIC_BALANCE("BasicBalance"), DSB_IS_DEFAULT_USER("IsDefaultUser"),
	DSB_BALANCE_PAID_USAGE("CurrentPaidUsage"),
	PAGE("Page"), PAGE_SIZE("PageSize"), TOTAL_RECORD("TotalRecord"),
	CBBC("CBBC"), UNDERLYING_SYMBOL("UnderlyingSymbol"), UNDERLYING("Underlying"), CALL("Call"), PUT("Put"),
	PREVIOUS_CALL("PreviousCall"), PREVIOUS_PUT("PreviousPut"),
	SECTOR_CODE("SectorCode"), SECTOR_ID("SectorID"), SECTOR("Sector"), UP("Up"), DOWN("Down"), EVEN("Even"),
	IP("IP"), TIMEMILLIS("TimeMillis"), IS_CCOG("IsCCOG"),
	CAS_ELIGIBLE("CASEligible"), CAS_DETAIL("CASDetail"), REF_PRICE("RefPrice"), UPPER_PRICE("UpperPrice"),
	LOWER_PRICE("LowerPrice"), ORDER_IMBALANCE_DIRECTION("OrderImbalanceDirection"),
	ORDER_IMBALANCE_QTY("OrderImbalanceQty"), CAS_AUCTION_PERIOD("CASAuctionPeriod"),
	VCM_ELIGIBLE("VCMEligible"), VCM_DETAIL("VCMDetail"), RECORD("Record"), START_TIME("StartTime"),
	END_TIME("EndTime"), REFERENCE_PRICE("ReferencePrice"), VCM_STATUS("VCMStatus"), VCM_UP_DOWN("VCMUpDown"),

	/**
	 * NULL is registered under the empty string, so BY_NAME.get("") returns this constant rather
	 * than Java null.
	 */
	NULL("");

	/**
	 * Lookup of each field by its name.
	 */
	public static final HashMap<String, QuoteField> BY_NAME;

	static {
		// Enum constants are constructed before this static block runs, so values() already holds
		// every constant here; reading BY_NAME from the constructor would find it still null.
		BY_NAME = new HashMap<String, QuoteField>();
		for (QuoteField qf : values()) {
			// values() runs in declaration order, so if two constants ever shared a display name,
			// the later one would silently replace the earlier in BY_NAME.
			BY_NAME.put(qf.displayName, qf);
		}
	}

	/**
	 * Name of the field as it appears in the response content.
	 */
	private String displayName = null;

	/**
	 * Constructor.
	 * 
	 * @param displayName name of the field as it appears in the response
	 *            content.
	 * 
	 */
	private QuoteField(String displayName) {
		// The name is set once at construction and has no setter, so the keys in BY_NAME stay in
		// step with getDisplayName.
		this.displayName = displayName;

	}

	/**
	 * @return name of the field as it appears in the response content.
	 */
	public String getDisplayName() {
		// This returns the same string that keys the constant in BY_NAME, so
		// BY_NAME.get(field.getDisplayName()) gives field back, as long as no later constant
		// shares the name.
		return displayName;
	}

}
