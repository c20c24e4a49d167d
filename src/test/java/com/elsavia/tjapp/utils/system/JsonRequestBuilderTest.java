/*
 * Builds a request body from a base object and a parameter string whose value contains the word
 * "param", then parses the result to check the value under "param" came through unchanged.
 */
package com.elsavia.tjapp.utils.system;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A request body is the base info plus the caller's parameters under "param".
 */
@RunWith(RobolectricTestRunner.class)
public class JsonRequestBuilderTest {

    @Test
    public void parametersWhoseTextMentionsParamAreKept() throws Exception {
        JSONObject base = new JSONObject().put("uid", "42");
        String body = JsonRequestBuilder.getInstance().buildRequestJson(base,
                "{\"fileName\":\"meeting parameters.wav\"}");
        // "param" sits inside "parameters" in the file name, so an exact match shows that text was
        // kept as given.
        assertEquals("meeting parameters.wav", new JSONObject(body).getJSONObject("param").getString("fileName"));
    }
}
