/*
 * Checks, under Robolectric, how the models turn raw server strings into display text: fen amounts
 * into two-decimal yuan, one pay-type string into support flags, and a "City-District" area and a
 * phone number into address lines.
 */
package com.cysatia.yaodian.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Rules of the first commit's models: prices come in fen and show in yuan; areas are "City-District"; pay types are bits (WeChat, Alipay, cash). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelRulesTest {

    @Test
    public void commodityPricesAreFenShownAsYuan() {
        // Every amount arrives as a JSON string in fen, so 1999 shows as 19.99 and splits into
        // "19" and "99".
        Commodity c = new Gson().fromJson("{\"price\":\"1999\",\"cost_price\":\"2500\",\"price_count\":\"5\"}", Commodity.class);
        assertEquals("19.99", c.getPrice());
        assertEquals("19", c.getPriceDa());
        assertEquals("99", c.getPriceXiao());
        assertEquals("25.00", c.getCostPrice());
        assertEquals("0.05", c.getPriceCount());
        // The count overload multiplies the unit price: 3 × 1999 fen = 5997 fen, shown as 59.97.
        assertEquals("59.97", c.getPriceCount(3));
        assertEquals("0.00", c.getPriceCost());
    }

    @Test
    public void payTypeBitsMayBeTheSingleDefault() {
        OrderContent c = new OrderContent();
        c.online_pay_type = "0";
        assertFalse(c.isSupportWx());
        assertFalse(c.isSupportAliPay());
        // Only the second character is 1 here, and that is enough for Alipay to count as
        // supported.
        c.online_pay_type = "01";
        assertTrue(c.isSupportAliPay());
    }

    @Test
    public void defaultAddressSplitsCityAndDistrict() {
        DefaultAddress a = new DefaultAddress();
        a.area = "深圳市-南山区";
        a.detail_add = "南山区科技园1号";
        a.user_phone = "13812345678";
        assertEquals("深圳市", a.getAreaLeft());
        assertEquals("南山区", a.getAreaRight());
        assertEquals("深圳市南山区", a.getArea());
        // The district at the front of detail_add is dropped.
        assertEquals("科技园1号", a.getDetailAdd());
        assertEquals("138****5678", a.getStarUserPhone());
    }
}
