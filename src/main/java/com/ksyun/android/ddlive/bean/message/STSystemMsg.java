package com.ksyun.android.ddlive.bean.message;

/**
 * @Descrip 系统消息通知
 */
public class STSystemMsg {
    /**
     * A BusinessId of 0 means no redirect. The numbered targets are interpreted elsewhere and
     * nothing here validates them.
     */
    public int BusinessId;// int8, 业务ID 业务ID为非零时处理跳转逻辑: 1.商城主页 2.VIP专题页 3.积分商城 4.主播贡献榜 5.财富等级排行榜 6.魅力等级排行榜
    // 7.帐号与安全 8.我的钻石 9.每日提现 10.消息中心 11.每日签到 12.APP添加微信
    // 13.APP版本更新
    public String Href;// string, 链接url
    /**
     * Range 1 to 3 per the wire comment; it is not enforced.
     */
    public int Importancy;// int8, 重要程度 1:普通 2:重要 3:紧急
    public String Text;// string, 消息描述
    public String Title;// string, 消息标题

    public int getBusinessId() {
        return BusinessId;
    }

    public String getHref() {
        return Href;
    }

    public int getImportancy() {
        return Importancy;
    }

    public String getText() {
        return Text;
    }

    public String getTitle() {
        return Title;
    }

    public void setBusinessId(int businessId) {
        BusinessId = businessId;
    }

    public void setHref(String href) {
        Href = href;
    }

    public void setImportancy(int importancy) {
        Importancy = importancy;
    }

    public void setText(String text) {
        Text = text;
    }

    public void setTitle(String title) {
        Title = title;
    }

}
