/*
 * Routes greenDAO persistence for a fixed set of entity classes through one DAO per class, chosen
 * by the entity's runtime class. getInstance builds the singleton once. Its constructor opens the
 * SQLite database "info.db" through getDaoSession, fills the static DAO fields from that session,
 * and then maps each entity class to its DAO. The query, save and delete methods all look up their
 * DAO in classMap, so a class outside the map makes the lookup return null and the DAO call throw
 * NullPointerException. The database, session and DAOs are static and shared by every caller.
 */
package com.ksyun.android.ddlive.dao;

import android.content.Context;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import com.ksyun.android.ddlive.bean.business.ChatRoomRuleMsg;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.business.PushMsg;
import com.ksyun.android.ddlive.bean.business.PushMsgConfig;
import com.ksyun.android.ddlive.bean.business.RemindMsg;
import com.ksyun.android.ddlive.bean.business.STBannerInfo;
import com.ksyun.android.ddlive.bean.business.StartPageInfo;
import com.ksyun.android.ddlive.bean.business.UserBlackListInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.ChatRoomRuleMsgDao;
import com.ksyun.android.ddlive.bean.dao.DaoMaster;
import com.ksyun.android.ddlive.bean.dao.DaoSession;
import com.ksyun.android.ddlive.bean.dao.GiftItemDao;
import com.ksyun.android.ddlive.bean.dao.PushMsgConfigDao;
import com.ksyun.android.ddlive.bean.dao.PushMsgDao;
import com.ksyun.android.ddlive.bean.dao.RemindMsgDao;
import com.ksyun.android.ddlive.bean.dao.STBannerInfoDao;
import com.ksyun.android.ddlive.bean.dao.StartPageInfoDao;
import com.ksyun.android.ddlive.bean.dao.UserBlackListInfoDao;
import com.ksyun.android.ddlive.bean.dao.UserInfoDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 需要读取缓存的类，请在这里自行添加
 */
public class OrmPersistManager {
    /**
     * Matches only the exact class: lookups use getClass() or the Class passed in, so a subclass
     * of a registered entity does not match.
     */
    private static HashMap<Class, AbstractDao> classMap;
    private static OrmPersistManager instance = null;

    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    private static UserInfoDao userInfoDao;//用户信息
    private static GiftItemDao giftItemDao;
    private static PushMsgConfigDao pushMsgConfigDao;
    private static RemindMsgDao remindMsgDao;
    private static ChatRoomRuleMsgDao chatRoomRuleMsgDao;//聊天室规则
    private static StartPageInfoDao startPageInfoDao;
    private static UserBlackListInfoDao userBlackListInfoDao;
    private static STBannerInfoDao stBannerInfoDao;
    private static PushMsgDao pushMsgDao;

    /**
     * initDao must run before initClassMap, because the map copies the static DAO fields, which
     * are still null until initDao fills them.
     */
    private OrmPersistManager(Context context) {
        initDao(getDaoSession(context));
        initClassMap();
    }

    /**
     * The context is used only on the first call, to open the database. Later calls return the
     * existing instance whatever context they pass.
     */
    public static OrmPersistManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OrmPersistManager.class) {
                if (instance == null) {
                    instance = new OrmPersistManager(context);
                }
            }
        }
        return instance;
    }

    private void initClassMap() {
        classMap = new HashMap<Class, AbstractDao>();
        classMap.put(UserInfo.class, userInfoDao);
        classMap.put(GiftItem.class, giftItemDao);
        classMap.put(PushMsgConfig.class, pushMsgConfigDao);
        classMap.put(RemindMsg.class, remindMsgDao);
        classMap.put(ChatRoomRuleMsg.class, chatRoomRuleMsgDao);
        classMap.put(StartPageInfo.class, startPageInfoDao);
        classMap.put(UserBlackListInfo.class, userBlackListInfoDao);
        classMap.put(STBannerInfo.class, stBannerInfoDao);
        classMap.put(PushMsg.class, pushMsgDao);
        classMap.put(PushMsg.class, pushMsgDao);
    }

    private void initDao(DaoSession daoSession) {
        userInfoDao = daoSession.getUserInfoDao();
        giftItemDao = daoSession.getGiftItemDao();
        pushMsgConfigDao = daoSession.getPushMsgConfigDao();
        remindMsgDao = daoSession.getRemindMsgDao();
        chatRoomRuleMsgDao = daoSession.getChatRoomRuleMsgDao();
        startPageInfoDao = daoSession.getStartPageInfoDao();
        userBlackListInfoDao = daoSession.getUserBlackListInfoDao();
        stBannerInfoDao = daoSession.getSTBannerInfoDao();
        pushMsgDao = daoSession.getPushMsgDao();
    }

    /**
     * Calls deleteAll on every DAO in the map, so every mapped table is emptied.
     */
    public void changeAccount() {
        for (Map.Entry<Class, AbstractDao> tClassOrmLiteDaoEntry : classMap.entrySet()) {
            Class key = tClassOrmLiteDaoEntry.getKey();
            AbstractDao value = tClassOrmLiteDaoEntry.getValue();
            value.deleteAll();
        }
    }

    /**
     * Looks the row up by primary key. greenDAO's load returns null when no row has that key.
     */
    public Object query(Class clazz, long key) {
        return classMap.get(clazz).load(key);
    }

    public void delete(Class clazz, long key) {
        classMap.get(clazz).deleteByKey(Long.valueOf(key));
    }

    public void delete(Object object) {
        classMap.get(object.getClass()).delete(object);
    }

    public void deleteAllObject(Class clazz) {
        classMap.get(clazz).deleteAll();
    }

    /**
     * insertOrReplace adds a new row or overwrites the row with the same primary key, so saving
     * the same entity twice leaves one row.
     */
    public void saveObject(Object object) {
        classMap.get(object.getClass()).insertOrReplace(object);
    }

    /**
     * Each condition is added through where, and greenDAO combines them with AND. With no
     * conditions, the list holds every row of the table.
     */
    public <T> List<T> queryItems(Class<T> clazz, WhereCondition... wheres) {
        QueryBuilder<T> queryBuilder = classMap.get(clazz).queryBuilder();
        for (WhereCondition where : wheres) {
            queryBuilder.where(where);
        }
        List<T> list = queryBuilder.list();
        return list;
    }

    /**
     * The result is cast unchecked to List<T>, so T must be the class passed in for the elements
     * to have the expected type.
     */
    public <T> List<T> readObjects(Class clazz) {
        List<T> list = classMap.get(clazz).loadAll();
        return list;
    }

    /**
     * The DAO is chosen from the first element's class, so every element must be that same entity
     * type. For example, three GiftItem objects go to giftItemDao in one transaction. A null list,
     * an empty list or a null first element is ignored.
     */
    public void saveObjects(List objects) {
        if (objects == null || objects.size() == 0 || objects.get(0) == null)
            return;
        classMap.get(objects.get(0).getClass()).insertOrReplaceInTx(objects);
    }

    /**
     * Opens "info.db" for writing on the first call and caches the master; later calls ignore the
     * context.
     */
    public DaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(
                    context, "info.db", null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    /**
     * Creates one session from the master on first use and reuses it afterwards; the constructor
     * relies on this to obtain the DAOs.
     */
    public DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

}
