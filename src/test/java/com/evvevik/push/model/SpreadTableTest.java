/*
 * Checks which step a spread table gives at a band boundary. With false, the price 10 takes its
 * own band's step of 0.05. With true, it takes the lower band's step of 0.01, and 10.05 inside the
 * upper band gets 0.05 either way.
 */
package com.evvevik.push.model;

import static org.junit.Assert.assertEquals;

import com.evvevik.push.data.PushXml;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class SpreadTableTest {
	@Test
	public void bandBoundStepsUpWithItsOwnStepAndDownWithTheLowerOne() throws Exception {
		String xml = "<Record><SpreadType>0</SpreadType><Row><Price>0</Price><Spread>0.01</Spread></Row>"
				+ "<Row><Price>10</Price><Spread>0.05</Spread></Row></Record>";
		SpreadTable table = new SpreadTable(PushXml.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
		assertEquals(0.01f, table.getSpread(9.99f, false), 0);
		assertEquals(0.05f, table.getSpread(10f, false), 0);
		assertEquals(0.01f, table.getSpread(10f, true), 0);
		assertEquals(0.05f, table.getSpread(10.05f, true), 0);
	}
}
