/*
 * Checks the singleton TimeXmlParser: parse fetches XML from a URI and fills a TimeRecord with the
 * time, timestamp and IP texts, and a failed parse clears the record. Both tests share the parser
 * instance, so each asserts only on the record its own parse left.
 */
package com.evvevik.sc.timexml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.evvevik.sc.timestamp.TimeRecord;

public class TimeXmlParserTest {
	@Test
	public void readsTimeRecordFromUri() throws Exception {
		File xml = File.createTempFile("time", ".xml");
		xml.deleteOnExit();
		// A temp file holds the reply XML; its file URI goes through the same parse call as any
		// other.
		Files.writeString(xml.toPath(), "<Time><DateTime>2024-01-02 10:00:00</DateTime>"
				+ "<TimeMillis>1704160800000</TimeMillis><IP>192.0.2.5</IP></Time>");
		TimeXmlParser.getInstance().parse(xml.toURI().toString());
		TimeRecord record = TimeXmlParser.getInstance().getTimeInfo();
		assertEquals("1704160800000", record.getTimeStamp());
		assertEquals("192.0.2.5", record.getIp());
	}

	/** A text the parser hands over in pieces is kept whole; an empty element stays empty; a failed fetch leaves no record. */
	@Test
	public void keepsWholeTextsAndDropsTheRecordOfAFailedParse() throws Exception {
		File xml = File.createTempFile("time", ".xml");
		xml.deleteOnExit();
		// The character reference splits the DateTime text into several character events, which
		// the parser has to join.
		Files.writeString(xml.toPath(), "<Time><DateTime>2024-01-02&#32;10:00:00</DateTime>"
				+ "<TimeMillis>1704160800000</TimeMillis><IP></IP></Time>");
		TimeXmlParser.getInstance().parse(xml.toURI().toString());
		assertEquals("sDateTime: 2024-01-02 10:00:00, sTimeStamp: 1704160800000, sIP: ",
				TimeXmlParser.getInstance().getTimeInfo().toString());
		xml.delete();
		// Parsing the deleted file fails, and the record of the earlier parse is not kept.
		TimeXmlParser.getInstance().parse(xml.toURI().toString());
		assertNull(TimeXmlParser.getInstance().getTimeInfo());
	}
}
