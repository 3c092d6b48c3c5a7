/*
 * Single shared holder that waits for both the SH and SZ market quotes and then tells one
 * listener. subscribe registers the holder under push key 101 and requests both quotes. Each
 * answer reaches onQuoteUpdate, which stores the quote by market and sets that market's ready
 * flag. Once both flags are set, it unsubscribes the same key and calls onBothReady. Callers then
 * read the stored quotes through getQuote, isReady and hasField.
 */
package com.evvevik.ayers.tradepage.market;

import com.evvevik.core.common.base.exception.ParseException;
import com.evvevik.push.data.response.MarketQuote;
import com.evvevik.push.listener.QuoteListener;
import com.evvevik.push.manager.PushManager;
import com.evvevik.push.manager.PushRequester;

public final class MarketDataHolder implements QuoteListener
{
	public interface ReadyListener
	{
		public void onBothReady();
	}
	
	// static fields
	private static final MarketDataHolder instance = new MarketDataHolder();
	
	// fields
	private boolean shReady = false;
	private boolean szReady = false;
	private MarketQuote shQuote = null;
	private MarketQuote szQuote = null;
	private ReadyListener listener = null;
	
	// getter
	public static final MarketDataHolder getInstance()
	{
		return instance;
	}
	
	// Quote update call back
	@Override
	public final void onQuoteUpdate( MarketQuote quote )
	{
		// A quote from any other market is not stored, but it still reaches the readiness check
		// below.
		if( quote.getMarket().equals( "SH" ) )
		{
			shQuote = quote;
			shReady = true;
		}
		else if( quote.getMarket().equals( "SZ" ) )
		{
			szQuote = quote;
			szReady = true;
		}
		
		// The flags are never cleared, so after both quotes have arrived, every further update
		// unsubscribes and notifies the listener again.
		if( shReady && szReady )
		{
			PushManager.getInstance().unsubscribe( Byte.valueOf( ( byte ) 101 ) );
			// Without a listener (cleared, or never set) the quotes are only kept.
			if( listener != null )
			{
				listener.onBothReady();
			}
		}
	}
	
	// setters
	public final void setListener( ReadyListener listener )
	{
		this.listener = listener;
	}
	
	public final void clearListener()
	{
		this.listener = null;
	}
	
	/**
	 * Clears the listener only while it is the given one, so a page that goes keeps a later page's.
	 */
	public final void clearListener( ReadyListener listener )
	{
		if( this.listener == listener )
		{
			this.listener = null;
		}
	}
	
	// interface
	public final void subscribe()
	{
		PushManager.getInstance().register( Byte.valueOf( ( byte ) 101 ), this );	
		try 
		{
			PushRequester.getInstance().requestMarketQuote("SH");
			PushRequester.getInstance().requestMarketQuote("SZ");
		}
		catch( ParseException e )
		{ }
	}
	
	/**
	 * Any market other than "SH" returns the SZ quote, and either quote is null until it has
	 * arrived.
	 */
	public final MarketQuote getQuote( String market )
	{
		if( market.equals( "SH" ) )
		{
			return shQuote;
		}
		else
		{
			return szQuote;
		}
	}
	
	public final boolean isReady()
	{
		return shReady && szReady;
	}
	
	public final boolean hasField( String market, String field )
	{
		boolean result = false;
		// A missing quote, a missing field or any exception during the lookup all give false.
		try
		{
			if( getQuote( market ) != null && getQuote( market ).getSpreadTables().get( field ) != null )
			{
				result = true;
			}
		}
		catch( Exception e ){}
		
		return result;
	}
}
