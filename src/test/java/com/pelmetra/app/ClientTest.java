/*
 * Plain unit tests, with no screen, of the JSON parsers, the HTTP helpers, price arithmetic and
 * the mobile number check. The parsers and HTTP helpers are expected to return null on bad or
 * missing data and on server errors rather than throw, so callers have one failure case to check.
 */
package com.pelmetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelmetra.app.pay.Arith;
import com.pelmetra.app.utils.CommonTools;
import com.pelmetra.app.utils.HttpUtils;
import com.pelmetra.app.utils.PaserUtils;
import com.pelmetra.app.utils.PathUtils;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class ClientTest extends ShopTestBase {

	@Test
	public void parsersGiveNullForMissingOrUnreadableData() {
		// Both null and a non-JSON body, such as an HTML page, must make every parser return null.
		for (byte[] bad : new byte[][] {null, "<html>busy</html>".getBytes(StandardCharsets.UTF_8)}) {
			assertNull(PaserUtils.parserHomeAdsJson(bad));
			assertNull(PaserUtils.parserCatalogListJson(bad));
			assertNull(PaserUtils.parserAccountJson(bad));
			assertNull(PaserUtils.parserOrderInfoListJson(bad));
			assertNull(PaserUtils.parserOrderJson(bad));
		}
		// JSON without the expected content also gives null, while an order with no goods still
		// gets a non-null goodItems.
		assertNull(PaserUtils.parserHomeAdsJson("{\"prdList\":[]}".getBytes(StandardCharsets.UTF_8)));
		assertNull(PaserUtils.parserCatalogListJson("[{\"prdName\":\"x\"}]".getBytes(StandardCharsets.UTF_8)));
		assertNotNull(PaserUtils.parserOrderJson(
				"{\"userid\":1,\"status\":0,\"outtradeno\":\"1\"}".getBytes(StandardCharsets.UTF_8)).goodItems);
	}

	@Test
	public void httpGivesNullOnErrorAnswerOrServerDown() {
		assertNotNull(HttpUtils.getDataFromHttp(PathUtils.category));
		// An unknown path gives null just as a stopped server does.
		assertNull(HttpUtils.getDataFromHttp(PathUtils.SERVER + "/nothing"));
		// Stops the server partway through the test to check connection failures for both GET and
		// POST.
		server.stop();
		assertNull(HttpUtils.getDataFromHttp(PathUtils.category));
		assertNull(HttpUtils.getSearchHttpPost(PathUtils.searchGoodList, "苹果"));
	}

	@Test
	public void priceProductIsExact() {
		// Plain doubles give 1.1 × 3 = 3.3000000000000003, while Arith.mul must give exactly 3.3.
		assertEquals(3.3, Arith.mul(1.1, 3), 0);
	}

	@Test
	public void onlyElevenDigitMobileNumbersPass() {
		assertTrue(CommonTools.isMobileNO("13800138000"));
		// Only eleven digits with an accepted second digit pass; "12…", ten digits, twelve digits
		// and null all fail.
		assertFalse(CommonTools.isMobileNO("12800138000"));
		assertFalse(CommonTools.isMobileNO("1380013800"));
		assertFalse(CommonTools.isMobileNO("138001380001"));
		assertFalse(CommonTools.isMobileNO(null));
	}
}
