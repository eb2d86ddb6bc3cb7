/*
 * Uses a minimal ResultBase subclass to check envelope parsing: code and info come from the result
 * object, which is then handed to parseResult for the subclass's own fields, and the raw text is
 * kept as given. A reply that is not JSON ends as CODE_ERROR instead of throwing.
 */
package com.alritra.gamesdk.model.response;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResultBaseTest {

    static class Reply extends ResultBase<Reply> {
        String userId;

        @Override
        protected void parseResult(JSONObject result) {
            userId = result.optString("userId");
        }
    }

    @Test
    public void envelopeGivesCodeInfoAndTheResultObject() {
        String json = "{\"result\":{\"code\":17,\"info\":\"token invalid\",\"userId\":\"9\"}}";
        // parse returns the instance typed by the generic parameter, so it can be chained directly
        // on new.
        Reply reply = new Reply().parse(json);
        assertEquals(17, reply.getCode());
        assertEquals("token invalid", reply.getInfo());
        assertEquals("9", reply.userId);
        assertEquals(json, reply.getJson());
    }

    @Test
    public void malformedReplyIsAnErrorCodeNotAnException() {
        Reply reply = new Reply().parse("<html>502</html>");
        assertEquals(ResultBase.CODE_ERROR, reply.getCode());
    }
}
