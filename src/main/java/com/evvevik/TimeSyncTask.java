package com.evvevik;

import com.evvevik.sc.timexml.TimeXmlParser;

final class TimeSyncTask implements Runnable {
   final SouthChina_MT app;

   TimeSyncTask(SouthChina_MT application) {
      this.app = application;
   }

   @Override
   public final void run() {
      // Runs on the thread started in onCreate, so blocking here is allowed.
      TimeXmlParser.getInstance().parse("http://xml.vendor.example/Xml/StaticInfo/GetTime.ashx");
   }
}
