/*
 * Carries recharge pricing: three top-level integer prices plus a list of purchasable packages,
 * each with a name, an amount and a price. Both levels provide getPriceInYuan, which turns a
 * stored integer price into a decimal string by dividing it by 100.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

public class GetRechargeInfoResponse {

    /**
     * PriceList : [{"GoodsName":"100小蛮","DiamondAmount":100,"DiamondPrice":100},{"GoodsName":"500小蛮","DiamondAmount":500,"DiamondPrice":500},{"GoodsName":"5000小蛮","DiamondAmount":5000,"DiamondPrice":5000}]
     * DiamondPrice : 1
     * CashPrice : 100
     * CharmPrice : 0
     */

    private int DiamondPrice;
    private int CashPrice;
    private int CharmPrice;
    private List<PriceListBean> PriceList;

    public int getCashPrice() {
        return CashPrice;
    }

    public int getCharmPrice() {
        return CharmPrice;
    }

    public int getDiamondPrice() {
        return DiamondPrice;
    }

    /**
     * Multiplies CashPrice by 100, rounds, then divides by 10000 as a float, so the net result is
     * CashPrice / 100 as printed by String.valueOf. For example, 150 becomes 15000, then 1.5, then
     * "1.5", and 100 gives "1.0".
     */
    public String getPriceInYuan() {
        return String.valueOf(Math.round(CashPrice * 100) / 10000f);
    }

    public List<PriceListBean> getPriceList() {
        return PriceList;
    }

    public void setCashPrice(int cashPrice) {
        CashPrice = cashPrice;
    }

    public void setCharmPrice(int charmPrice) {
        CharmPrice = charmPrice;
    }

    public void setDiamondPrice(int diamondPrice) {
        DiamondPrice = diamondPrice;
    }

    public void setPriceList(List<PriceListBean> priceList) {
        PriceList = priceList;
    }

    /**
     * One package row, whose getPriceInYuan works from DiamondPrice instead of CashPrice.
     */
    public static class PriceListBean {
        /**
         * GoodsName : 100小蛮
         * DiamondAmount : 100
         * DiamondPrice : 100
         */

        private String GoodsName;
        private int DiamondAmount;
        private int DiamondPrice;

        public int getDiamondAmount() {
            return DiamondAmount;
        }

        public int getDiamondPrice() {
            return DiamondPrice;
        }

        public String getGoodsName() {
            return GoodsName;
        }

        /**
         * Uses the same arithmetic as the outer method but on DiamondPrice: 5000 gives 500000 /
         * 10000f = 50.0, which is returned as "50.0".
         */
        public String getPriceInYuan() {
            return String.valueOf(Math.round(DiamondPrice * 100) / 10000f);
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
    }
}
