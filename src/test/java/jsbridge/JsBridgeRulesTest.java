/*
 * Checks the static rules behind the web pages' JS bridge. UrlHostChecker.isKnownUrl decides by a
 * URL's host alone, and JsScriptUtils builds call scripts and compares version strings. The host
 * check ignores case and accepts the bare domain and its subdomains. It rejects hosts that only
 * contain the name, the name appearing in a fragment or query, and null.
 */
package jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the web pages' JS bridge rests on: which pages get it, and which scripts it may run. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeRulesTest {

    @Test
    public void onlyTheAppsOwnHostsGetTheBridge() {
        assertTrue(UrlHostChecker.isKnownUrl("https://m.ELSAVIA.test/help.html"));
        assertTrue(UrlHostChecker.isKnownUrl("https://elsavia.test/help.html"));
        assertFalse(UrlHostChecker.isKnownUrl("https://elsavia.other.example/help.html"));
        assertFalse(UrlHostChecker.isKnownUrl("https://notelsavia.example/help.html"));
        assertFalse(UrlHostChecker.isKnownUrl("https://other.example/#m.elsavia.test"));
        assertFalse(UrlHostChecker.isKnownUrl("https://other.example/?u=elsavia"));
        assertFalse(UrlHostChecker.isKnownUrl(null));
    }

    @Test
    public void callScriptsNameOnlyPlainFunctionsAndCarryReSerialisedJson() {
        // The callback name is placed inside window["..."], and the data comes out re-serialised
        // as JSON. Names such as __proto__ or ones containing punctuation give null, and so does
        // data that does not parse as JSON.
        assertEquals("window[\"payResult\"]({\"code\":0});", JsScriptUtils.buildCallScript("payResult", "{\"code\":0}"));
        assertNull(JsScriptUtils.buildCallScript("__proto__", "{}"));
        assertNull(JsScriptUtils.buildCallScript("a();alert", "{}"));
        assertNull(JsScriptUtils.buildCallScript("cb", "not json"));
        // A quote inside the serial number is escaped as \" within the object literal passed to
        // the fixed callback.
        assertEquals("window.iflyloopRightsSNCallback({sn:\"A\\\"1\"});", JsScriptUtils.buildSnCallback("A\"1"));
    }

    @Test
    public void versionGateIsAtLeast705280() {
        // Versions are compared part by part. 7.0.5280 is the lowest that passes, 7.1 passes
        // because its second part is higher, 7.0.5279 fails, and a string with an empty part such
        // as 7..1 fails too.
        assertTrue(JsScriptUtils.isVersionSupported("7.0.5280"));
        assertTrue(JsScriptUtils.isVersionSupported("7.1"));
        assertFalse(JsScriptUtils.isVersionSupported("7.0.5279"));
        assertFalse(JsScriptUtils.isVersionSupported("7..1"));
    }
}
