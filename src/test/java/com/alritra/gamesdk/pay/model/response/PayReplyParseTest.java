/*
 * Feeds hand-written server replies to ProductInfoResult and OrderInfoResult and checks the fields
 * the pay flow reads. The charge reply yields a product whose pay types keep their order, each
 * with its own isDefault value and switchPay flag. The order reply yields the order id, the charge
 * type and the chargeData object, while a reply with a non-zero code leaves orderInfo null.
 */
package com.alritra.gamesdk.pay.model.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.alritra.gamesdk.pay.model.PayType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pay flow reads the server's replies through these parsers: product, pay types, order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PayReplyParseTest {

    @Test
    public void chargeReplyGivesProductWithItsPayTypes() throws Exception {
        // ProductInfoResult is given a JSONObject here while OrderInfoResult below takes the raw
        // string; prodCount arrives as the string "2" and is checked as the int 2, so the parser
        // converts it.
        ProductInfoResult r = new ProductInfoResult().parse(new JSONObject("{\"cmd\":\"charge\",\"result\":{\"code\":0,\"info\":\"\","
                + "\"prodId\":\"diamond_60\",\"prodPrice\":\"6\",\"prodCount\":\"2\",\"appInfo\":\"G1\","
                + "\"types\":[{\"paytype\":\"xiaomi.common\",\"isDefault\":3,\"switchPay\":true},{\"paytype\":\"x.code\",\"isDefault\":0,\"switchPay\":false}]}}"));
        assertEquals(0, r.getCode());
        assertEquals("diamond_60", r.productInfo.prodId);
        assertEquals(2, r.productInfo.prodCount);
        assertEquals(2, r.productInfo.types.size());
        PayType first = r.productInfo.types.get(0);
        assertEquals("xiaomi.common", first.paytype);
        assertEquals(3, first.isDefault);
        assertEquals(true, first.switchPay);
        assertFalse(r.productInfo.types.get(1).switchPay);
    }

    @Test
    public void orderReplyGivesBillingCodeAndARefusalGivesNoOrder() {
        OrderInfoResult ok = new OrderInfoResult().parse("{\"result\":{\"code\":0,\"info\":\"\",\"platformOrderId\":\"SI100001\","
                + "\"chargeType\":\"xiaomi.common\",\"chargeTotal\":\"6\",\"chargeData\":{\"productId\":\"mi_60\"}}}");
        assertEquals("SI100001", ok.orderInfo.platformOrderId);
        assertEquals("xiaomi.common", ok.orderInfo.chargeType);
        assertEquals("mi_60", ok.orderInfo.chargeData.optString("productId"));

        // A refusal carries only code and info, so no order object is built and a caller must
        // check the code before reading orderInfo.
        OrderInfoResult refused = new OrderInfoResult().parse("{\"result\":{\"code\":30301,\"info\":\"limit\"}}");
        assertEquals(30301, refused.getCode());
        assertNull(refused.orderInfo);
    }
}
