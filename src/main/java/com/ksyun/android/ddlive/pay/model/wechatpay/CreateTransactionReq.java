/*
 * Request to create a payment transaction, holding fee amount, virtual amount, extra text,
 * transaction type, trade way and platform.
 */
package com.ksyun.android.ddlive.pay.model.wechatpay;

public class CreateTransactionReq {

    /**
     * The field defaults are overwritten by the constructor, which is the only one and assigns all
     * six fields, so they never survive into a built instance.
     */
    public int FeeAmount = 1;
    public int TransactionType = 3;//支付方式
    public int TradeWay = 4;    //支付途径
    public int VirtualAmount = 5;//需要充值的钻石数量
    public String ExtraInfo = "";
    public int CurrentPlatform = 2;    //安卓是2


    /**
     * Parameter order differs from field order: fee and virtual amount come first, then extra
     * info, type, way and platform.
     */
    public CreateTransactionReq(int FeeAmount, int VirtualAmount, String ExtraInfo, int TransactionType, int TradeWay, int CurrentPlatform) {
        this.FeeAmount = FeeAmount;
        this.VirtualAmount = VirtualAmount;
        this.ExtraInfo = ExtraInfo;
        this.TransactionType = TransactionType;
        this.TradeWay = TradeWay;
        this.CurrentPlatform = CurrentPlatform;
    }
}
