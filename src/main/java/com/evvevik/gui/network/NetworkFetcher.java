package com.evvevik.gui.network;

import android.os.Message;

import com.evvevik.core.common.base.exception.ParseException;
import com.evvevik.gui.config.AppConfig;
import com.evvevik.hub.client.HubCallback;
import com.evvevik.hub.client.registry.MaHubRegistry;
import com.evvevik.gui.exception.FetchException;
import com.evvevik.gui.handler.ErrorHandler;
import com.evvevik.gui.handler.ResultHandler;
import com.evvevik.gui.model.NewsFeed;
import com.evvevik.gui.xml.news.NewsXmlHandler;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Meant to run off the UI thread. Success goes to resultHandler and a FetchException to
 * errorHandler, both as Message.obj.
 */
public final class NetworkFetcher implements Runnable {

	private ResultHandler resultHandler;
	private ErrorHandler errorHandler;
	
	public NetworkFetcher(ResultHandler newsResultHandler, ErrorHandler newsErrorHandler) {
		this.resultHandler = newsResultHandler;
		this.errorHandler = newsErrorHandler;
	}
	
	@Override
	public final void run() {
		// One Message serves both outcomes, so at most one handler ever receives it.
		Message msg = Message.obtain();
		
        try {
			NewsFeed result = NetworkFetcher.fetchNews();
			// A null feed sends nothing, so neither handler hears back.
			if(result != null) {
                msg.obj = result;
                resultHandler.sendMessage(msg);
			}
		} catch (FetchException e) {
			msg.obj = e;
			errorHandler.sendMessage(msg);
		}
	}

	private static NewsFeed fetchNews() throws FetchException {
        URL url = null;
        HttpURLConnection in = null;
        HttpClient httpclient = new DefaultHttpClient();
        httpclient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 300000);
        httpclient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 300000); 

        try {
			// Broker code and user id are appended as is, as b and u, so they must already be
			// URL-safe.
			url = new URL(((HubCallback)MaHubRegistry.getInstance().getCallback()).newsUrl+"?b="+AppConfig.getInstance().getBrokerCode()+"&u="+AppConfig.getInstance().getUserId());

        	 // Get a SAXParser from the SAXParserFactory
	        SAXParserFactory spf = SAXParserFactory.newInstance();
	        SAXParser sp;

			sp = spf.newSAXParser();

	        // Get the XMLReader of the SAXParser we created
	        XMLReader xr = sp.getXMLReader();

	        // Keep external entities out of the parse where the parser allows it
	        try {
	        	xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        	xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        } catch (SAXException ignored) {
	        	// the parser does not support these features
	        }
	        
	        // Create a new ContentHandler and apply it to the XML-Reader
			NewsXmlHandler xmlHandler = new NewsXmlHandler();
	        xr.setContentHandler(xmlHandler);
	        
	        // Parse the xml-data from our URL
	        in = (HttpURLConnection)url.openConnection();
	        // The connection takes the client's timeouts, so a server that never answers ends in
	        // an IOException instead of blocking this thread.
	        in.setConnectTimeout(HttpConnectionParams.getConnectionTimeout(httpclient.getParams()));
	        in.setReadTimeout(HttpConnectionParams.getSoTimeout(httpclient.getParams()));
	        InputSource source = new InputSource(in.getInputStream());
	        // Tells the parser to decode the byte stream as UTF-8.
	        source.setEncoding("UTF-8");
	        xr.parse(source);
	        // Parsing has finished.
	        // The handler now provides the parsed data to us.
	        return xmlHandler.getResult();
		} catch (MalformedURLException e) {
			// Every failure below maps to the same code 10001, so callers cannot tell a bad URL
			// from a network or parse error.
			throw new FetchException(10001);
		} catch (ParserConfigurationException e) {
			throw new FetchException(10001);
		} catch (SAXException e) {
			throw new FetchException(10001);
		} catch (IOException e) {
			throw new FetchException(10001);
		} catch (ParseException e) {
			throw new FetchException(10001);
		} finally {
			if (in != null) {
				in.disconnect();
			}
		}
	}

}
