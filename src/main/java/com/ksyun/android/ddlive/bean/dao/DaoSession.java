/*
 * Holds one session's set of DAOs over a shared SQLiteDatabase. The constructor takes each DAO's
 * config from the map DaoMaster built, clones it, gives the copy an identity scope of the
 * requested type, builds the DAO with this session and registers it under its entity class so the
 * generic session methods can find it. clear() empties the identity caches, and the getters return
 * the DAO instances built once in the constructor.
 */
package com.ksyun.android.ddlive.bean.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.AbstractDaoSession;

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
public class DaoSession extends AbstractDaoSession {

    /**
     * Each config here is this session's own copy, so its identity scope, and the entities cached
     * in it, are separate from other sessions'.
     */
    private final DaoConfig userInfoDaoConfig;

    private final DaoConfig pushMsgConfigDaoConfig;
    private final DaoConfig pushMsgDaoConfig;

    private final DaoConfig giftItemDaoConfig;

    private final DaoConfig remindMsgDaoConfig;

    private final DaoConfig chatRoomRuleMsgDaoConfig;
    private final DaoConfig startPageInfoDaoConfig;



    //临时存储 用户被拉黑的名单
    private final DaoConfig userBlackListInfoDaoConfig;

    //存储广告表
    private final DaoConfig sTBannerInfoDaoConfig;

    /**
     * These DAO fields are final and set only in the constructor, so every getter returns the same
     * instance for the life of the session.
     */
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

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends de.greenrobot.dao.AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // The clone keeps initIdentityScope from changing the config in the master map, which
        // every session built from the same DaoMaster shares.
        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        // With IdentityScopeType.Session, this scope keeps one object per key, so loading the same
        // row twice in this session returns the same instance.
        userInfoDaoConfig.initIdentityScope(type);

        pushMsgConfigDaoConfig = daoConfigMap.get(PushMsgConfigDao.class).clone();
        pushMsgConfigDaoConfig.initIdentityScope(type);

        pushMsgDaoConfig = daoConfigMap.get(PushMsgDao.class).clone();
        pushMsgDaoConfig.initIdentityScope(type);

        giftItemDaoConfig = daoConfigMap.get(GiftItemDao.class).clone();
        giftItemDaoConfig.initIdentityScope(type);

        remindMsgDaoConfig = daoConfigMap.get(RemindMsgDao.class).clone();
        remindMsgDaoConfig.initIdentityScope(type);

        chatRoomRuleMsgDaoConfig = daoConfigMap.get(ChatRoomRuleMsgDao.class).clone();
        chatRoomRuleMsgDaoConfig.initIdentityScope(type);

        startPageInfoDaoConfig = daoConfigMap.get(StartPageInfoDao.class).clone();
        startPageInfoDaoConfig.initIdentityScope(type);

        //临时存储 用户被拉黑的名单
        userBlackListInfoDaoConfig = daoConfigMap.get(UserBlackListInfoDao.class).clone();
        userBlackListInfoDaoConfig.initIdentityScope(type);

        //存储广告表
        sTBannerInfoDaoConfig = daoConfigMap.get(STBannerInfoDao.class).clone();
        sTBannerInfoDaoConfig.initIdentityScope(type);


        // The DAOs are built only after every config has its identity scope, because a greenDAO
        // DAO takes the scope from its config when constructed.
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

        // registerDao maps each entity class to its DAO, so AbstractDaoSession methods such as
        // insert(entity) pick the DAO from the entity's class.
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
     * Calls getIdentityScope().clear() on each config; every DAO registered above needs a matching line here.
     */
    public void clear() {
        // Clearing drops the cached entities, so the next load of a row builds a fresh object from
        // the database; objects handed out earlier are no longer returned for later loads.
        userInfoDaoConfig.getIdentityScope().clear();

        pushMsgConfigDaoConfig.getIdentityScope().clear();
        pushMsgDaoConfig.getIdentityScope().clear();

        giftItemDaoConfig.getIdentityScope().clear();

        remindMsgDaoConfig.getIdentityScope().clear();

        chatRoomRuleMsgDaoConfig.getIdentityScope().clear();
        startPageInfoDaoConfig.getIdentityScope().clear();

        //临时存储 用户被拉黑的名单
        userBlackListInfoDaoConfig.getIdentityScope().clear();
        //存储广告表
        sTBannerInfoDaoConfig.getIdentityScope().clear();
    }

    /**
     * Returns the DAO built in the constructor; it shares this session's identity scope with the
     * generic session methods.
     */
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
