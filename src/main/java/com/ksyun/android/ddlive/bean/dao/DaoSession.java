package com.ksyun.android.ddlive.bean.dao;

import android.database.sqlite.SQLiteDatabase;

import b.a.a.b.d_2;
import b.a.a.c.a_2;
import b.a.a.c_2;

import com.ksyun.android.ddlive.bean.business.ChatRoomRuleMsg;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.business.PushMsg;
import com.ksyun.android.ddlive.bean.business.PushMsgConfig;
import com.ksyun.android.ddlive.bean.business.RemindMsg;
import com.ksyun.android.ddlive.bean.business.STBannerInfo;
import com.ksyun.android.ddlive.bean.business.StartPageInfo;
import com.ksyun.android.ddlive.bean.business.UserBlackListInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;

import java.util.Map;

/**
 * 所有DAO。
 */
public class DaoSession extends c_2 {

    private final a_2 userInfoDaoConfig;

    private final a_2 pushMsgConfigDaoConfig;
    private final a_2 pushMsgDaoConfig;

    private final a_2 giftItemDaoConfig;

    private final a_2 remindMsgDaoConfig;

    private final a_2 chatRoomRuleMsgDaoConfig;
    private final a_2 startPageInfoDaoConfig;



    //临时存储 用户被拉黑的名单
    private final a_2 userBlackListInfoDaoConfig;

    //存储广告表
    private final a_2 sTBannerInfoDaoConfig;

    private final UserInfoDao userInfoDao;

    private final PushMsgConfigDao pushMsgConfigDao;
    private final PushMsgDao pushMsgDao;

    private final GiftItemDao giftItemDao;

    private final RemindMsgDao remindMsgDao;

    private final ChatRoomRuleMsgDao chatRoomRuleMsgDao;
    private final StartPageInfoDao startPageInfoDao;

    //临时存储 用户被拉黑的名单
    private final UserBlackListInfoDao userBlackListInfoDao;
    //存储广告表
    private final STBannerInfoDao sTBannerInfoDao;

    /**
     * Each config is copied from the master map before use, so the type set on the copy stays
     * local to this session.
     */
    public DaoSession(SQLiteDatabase db, d_2 type, Map<Class<? extends b.a.a.a_2<?, ?>>,
            a_2> daoConfigMap) {
        super(db);

        // This lookup throws NullPointerException if DaoMaster did not register UserInfoDao.
        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).a();
        userInfoDaoConfig.a(type);

        pushMsgConfigDaoConfig = daoConfigMap.get(PushMsgConfigDao.class).a();
        pushMsgConfigDaoConfig.a(type);

        pushMsgDaoConfig = daoConfigMap.get(PushMsgDao.class).a();
        pushMsgDaoConfig.a(type);

        giftItemDaoConfig = daoConfigMap.get(GiftItemDao.class).a();
        giftItemDaoConfig.a(type);

        remindMsgDaoConfig = daoConfigMap.get(RemindMsgDao.class).a();
        remindMsgDaoConfig.a(type);

        chatRoomRuleMsgDaoConfig = daoConfigMap.get(ChatRoomRuleMsgDao.class).a();
        chatRoomRuleMsgDaoConfig.a(type);

        startPageInfoDaoConfig = daoConfigMap.get(StartPageInfoDao.class).a();
        startPageInfoDaoConfig.a(type);

        //临时存储 用户被拉黑的名单
        userBlackListInfoDaoConfig = daoConfigMap.get(UserBlackListInfoDao.class).a();
        userBlackListInfoDaoConfig.a(type);

        //存储广告表
        sTBannerInfoDaoConfig = daoConfigMap.get(STBannerInfoDao.class).a();
        sTBannerInfoDaoConfig.a(type);


        // The DAOs are built only after all their configs exist, and each one gets this session.
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);

        pushMsgConfigDao = new PushMsgConfigDao(pushMsgConfigDaoConfig, this);
        pushMsgDao = new PushMsgDao(pushMsgDaoConfig, this);

        giftItemDao = new GiftItemDao(giftItemDaoConfig, this);

        remindMsgDao = new RemindMsgDao(remindMsgDaoConfig, this);

        chatRoomRuleMsgDao = new ChatRoomRuleMsgDao(chatRoomRuleMsgDaoConfig, this);
        startPageInfoDao = new StartPageInfoDao(startPageInfoDaoConfig, this);


        //临时存储 用户被拉黑的名单
        userBlackListInfoDao = new UserBlackListInfoDao(userBlackListInfoDaoConfig,this);
        //存储广告表
        sTBannerInfoDao = new STBannerInfoDao(sTBannerInfoDaoConfig,this);

        // Maps each entity class to its DAO so that generic session operations can route by the
        // entity's type.
        registerDao(UserInfo.class, userInfoDao);

        registerDao(PushMsgConfig.class, pushMsgConfigDao);
        registerDao(PushMsg.class, pushMsgDao);

        registerDao(GiftItem.class, giftItemDao);

        registerDao(RemindMsg.class, remindMsgDao);

        registerDao(ChatRoomRuleMsg.class, chatRoomRuleMsgDao);
        registerDao(StartPageInfo.class, startPageInfoDao);

        //临时存储 用户被拉黑的名单
        registerDao(UserBlackListInfo.class, userBlackListInfoDao);

        //存储广告
        registerDao(STBannerInfo.class, sTBannerInfoDao);
    }

    /**
     * Calls b().a() on each config; every DAO registered above needs a matching line here.
     */
    public void clear() {
        userInfoDaoConfig.b().a();

        pushMsgConfigDaoConfig.b().a();
        pushMsgDaoConfig.b().a();

        giftItemDaoConfig.b().a();

        remindMsgDaoConfig.b().a();

        chatRoomRuleMsgDaoConfig.b().a();
        startPageInfoDaoConfig.b().a();

        //临时存储 用户被拉黑的名单
        userBlackListInfoDaoConfig.b().a();
        //存储广告表
        sTBannerInfoDaoConfig.b().a();
    }

    public ChatRoomRuleMsgDao getChatRoomRuleMsgDao() {
        return chatRoomRuleMsgDao;
    }

    public GiftItemDao getGiftItemDao() {
        return giftItemDao;
    }

    public PushMsgConfigDao getPushMsgConfigDao() {
        return pushMsgConfigDao;
    }

    public PushMsgDao getPushMsgDao() {
        return pushMsgDao;
    }

    public RemindMsgDao getRemindMsgDao() {
        return remindMsgDao;
    }

    public STBannerInfoDao getSTBannerInfoDao() {
        return sTBannerInfoDao;
    }

    public StartPageInfoDao getStartPageInfoDao() {
        return startPageInfoDao;
    }

    public UserBlackListInfoDao getUserBlackListInfoDao() {
        return userBlackListInfoDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

}
