/*
 * Holds one recharge request's goods name, trade way, diamond price, diamond amount and
 * transaction type behind plain getters and setters.
 */
package com.ksyun.android.ddlive.pay.model;

public class JSRechargeModel {
   /**
    * The only field the Alipay flow sends to the server.
    */
   private String GoodsName;
    /**
     * chargeAccount forwards this to the server but goes through WeChat whatever its value.
     */
    private int TradeWay;//1 微信 2 支付宝 4 银行
    private int DiamondPrice;
    private int DiamondAmount;
    /**
     * chargeAccount sends the recharge constant instead of this value.
     */
    private int TransactionType;//1 充值 2提现

    public int getDiamondAmount() {
        return DiamondAmount;
    }

    public int getDiamondPrice() {
        return DiamondPrice;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public int getTradeWay() {
        return TradeWay;
    }

    public int getTransactionType() {
        return TransactionType;
    }

    public void setDiamondAmount(int diamondAmount) {
        DiamondAmount = diamondAmount;
    }

    public void setDiamondPrice(int diamondPrice) {
        DiamondPrice = diamondPrice;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public void setTradeWay(int tradeWay) {
        TradeWay = tradeWay;
    }

    public void setTransactionType(int transactionType) {
        TransactionType = transactionType;
    }
}
