package com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean;

import java.util.List;

/**
 * A product of the catalogue (findProductList) with its SKUs.
 */
public class ProductModelBeanResponse {
    private String goodsId = "";
    private String goodsName = "";
    /**
     * realPrice belongs to the product, and each Sku carries its own actualPrice. Nothing here
     * keeps the two in step.
     */
    private double realPrice;
    /**
     * skuList is null until set, so a product without SKUs may hold null here rather than an empty
     * list.
     */
    private List<Sku> skuList;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(double realPrice) {
        this.realPrice = realPrice;
    }

    public List<Sku> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<Sku> skuList) {
        this.skuList = skuList;
    }

    /**
     * One SKU of a product.
     */
    public static class Sku {
        private String skuId = "";
        private String specifications = "";
        private String code = "";
        /**
         * actualPrice is a primitive double and reads 0.0 when never set.
         */
        private double actualPrice;

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getSpecifications() {
            return specifications;
        }

        public void setSpecifications(String specifications) {
            this.specifications = specifications;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public double getActualPrice() {
            return actualPrice;
        }

        public void setActualPrice(double actualPrice) {
            this.actualPrice = actualPrice;
        }
    }
}
