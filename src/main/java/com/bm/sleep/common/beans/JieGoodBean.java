/*
 * Describes one product as image, name, cost price, price and link, all kept as strings; with no
 * setters or constructor, the fields can only be filled by code that writes fields directly.
 */
package com.bm.sleep.common.beans;

/**
 * A product (price in fen, hundredths of a yuan).
 */
public class JieGoodBean {

    private String goodsImage;
    private String goodsName;
    private String goodsCostPrice;
    /**
     * Prices stay as the given strings and nothing here converts them from fen or checks that they
     * are numeric.
     */
    private String goodsPrice;
    private String goodsLink;

    public String getGoodsImage() {
        return goodsImage;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsCostPrice() {
        return goodsCostPrice;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsLink() {
        return goodsLink;
    }
}
