package com.evvevik;

import com.evvevik.sc.timexml.TimeXmlParser;

/**
 * Fetches the server time and the client's public address into TimeXmlParser.
 */
public final class TimeSyncTask implements Runnable {
   /** Address of the time XML; runs and tests point it at the stand-in on 127.0.0.1. */
   public static String url = "http://xml.vendor.example/Xml/StaticInfo/GetTime.ashx";

   final SouthChina_MT app;

   TimeSyncTask(SouthChina_MT application) {
      this.app = application;
   }

   @Override
   public final void run() {
      // Runs on the thread started in onCreate, so blocking here is allowed.
      TimeXmlParser.getInstance().parse(url);
   }
}
