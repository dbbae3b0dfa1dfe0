/*
 * Carries a recharge notice: the cash price paid, a diamond account value and the total diamond
 * count. Each is a plain int that its setter copies in with no range or sign check.
 */
package com.ksyun.android.ddlive.bean.message;

/**
 * @Descrip 充值消息
 */
public class STRechargeMsg {
    public int CashPrice;// int32, 消费金额
    public int DiamondAccount;// int32, 钻石账户
    public int DiamondAmount;// int32, 总钻石数


    public int getCashPrice() {
        return CashPrice;
    }

    public int getDiamondAccount() {
        return DiamondAccount;
    }

    public int getDiamondAmount() {
        return DiamondAmount;
    }

    public void setCashPrice(int cashPrice) {
        CashPrice = cashPrice;
    }

    public void setDiamondAccount(int diamondAccount) {
        DiamondAccount = diamondAccount;
    }

    public void setDiamondAmount(int diamondAmount) {
        DiamondAmount = diamondAmount;
    }

}
