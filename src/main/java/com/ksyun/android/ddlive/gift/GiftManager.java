/*
 * Keeps the gift catalogue in step across the server, a local database and on-device animation
 * files. refreshGiftList queries the server, retries failures up to a limit held in the static
 * counter, and passes the returned list to handleGiftList, or null so the database copy is used.
 * handleGiftList gives each gift local file paths and posts download events through
 * downloadGiftAnimResource for files that are missing, new or newer. It then rebuilds the lists
 * and id map held by UserInfoManager, rewrites the database, and signals progress with status
 * values and loading events. The paging helpers split the stored lists into pages of eight.
 */
package com.ksyun.android.ddlive.gift;

import android.text.TextUtils;

import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryGiftListRsp;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.utils.FileUtil;
import com.ksyun.android.ddlive.utils.MediaUtil;
import com.ksyun.android.ddlive.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GiftManager
{
    private static final String TAG = "GiftManager";
    private static final String FILE = "file://";

    /**
     * These constants select the download kind in downloadGiftAnimResource; ALL is also compared
     * with a gift's animation type, which is 2 in that case.
     */
    public static final int PNG = 0;
    public static final int GIF = 1;
    public static final int ALL = 2;
    public static final int KEY_FRAME = 3;
    public static final int LOTTIE = 4;

    /**
     * Eight gifts per page, which equals GIFT_COLUMN times GIFT_ROW (4 × 2); all the page
     * arithmetic below uses this value.
     */
    private static final int GIFT_PAGE_SIZE = 8;
    public static final int GIFT_COLUMN = 4;
    private static final int GIFT_ROW = 2;

    /**
     * Passed as the first field of GiftLoadingEvent; this class posts only LOAD_TYPE_LIST.
     */
    public static final int LOAD_TYPE_LIST = 100;
    public static final int LOAD_TYPE_ITEM = 101;

    /**
     * Retry counter for refreshGiftList; it starts at 1 and is shared across calls because it is
     * static.
     */
    private static int counter = 1;


    /**
     * Downloads nothing itself: it posts DownloadGiftEvent objects (local target path, remote URL,
     * gift id, animation type) on the default EventBus for a subscriber to act on. The local paths
     * are read from the item, so handleGiftList sets them before calling here.
     */
    public static void downloadGiftAnimResource(GiftItem mGiftItem, int type)
    {
        LogUtil.d(TAG,"开始下载:"+mGiftItem.getGiftName());
        switch (type)
        {
            // PNG, GIF, KEY_FRAME and LOTTIE each post exactly one event and do not check whether
            // the URL is empty.
            case PNG:
                EventBus.getDefault().post(
                        new KsyunEventBus.DownloadGiftEvent(mGiftItem
                                .getLocalSetUri(), mGiftItem.getGiftUrl(),
                                mGiftItem.getGiftId(), mGiftItem
                                .getGiftAnimationType()));
                break;
            case GIF:
                EventBus.getDefault().post(
                        new KsyunEventBus.DownloadGiftEvent(mGiftItem
                                .getLocalUri(), mGiftItem.getGiftGifUrl(),
                                mGiftItem.getGiftId(), mGiftItem
                                .getGiftAnimationType()));
                LogUtil.d(TAG,"Gif开始下载:"+mGiftItem.getGiftGifUrl());
                break;
            // ALL fetches what the gift has. For animation type 2 it posts one event per non-empty
            // URL (png, gif, key frame, Lottie); for type 1 it posts only the png; any other type
            // posts nothing.
            case ALL:
                if (ALL == mGiftItem.getGiftAnimationType())
                {
                    if (!TextUtils.isEmpty(mGiftItem.getGiftUrl())){
                        EventBus.getDefault().post(
                                new KsyunEventBus.DownloadGiftEvent(mGiftItem
                                        .getLocalSetUri(), mGiftItem
                                        .getGiftUrl(), mGiftItem.getGiftId(),
                                        mGiftItem.getGiftAnimationType()));
                    }

                    if (!TextUtils.isEmpty(mGiftItem.getGiftGifUrl())){
                        EventBus.getDefault()
                                .post(new KsyunEventBus.DownloadGiftEvent(
                                        mGiftItem.getLocalUri(), mGiftItem
                                        .getGiftGifUrl(), mGiftItem
                                        .getGiftId(), mGiftItem
                                        .getGiftAnimationType()));
                        LogUtil.d(TAG,"ALL - Gif开始下载:"+mGiftItem.getGiftGifUrl());
                    }

                    if (!TextUtils.isEmpty(mGiftItem.getGiftKeyFrameUrl()))
                    {
                        EventBus.getDefault().post(
                                new KsyunEventBus.DownloadGiftEvent(mGiftItem
                                        .getLocalKeyFrameUri(), mGiftItem
                                        .getGiftKeyFrameUrl(), mGiftItem
                                        .getGiftId(), mGiftItem
                                        .getGiftAnimationType()));
                        LogUtil.d(TAG, "ALL - 关键帧开始下载:"
                                + mGiftItem.getGiftKeyFrameUrl());
                    }

                    if ( !TextUtils.isEmpty(mGiftItem.getGiftLottieUrl()))
                    {
                        EventBus.getDefault().post(
                                new KsyunEventBus.DownloadGiftEvent(mGiftItem
                                        .getLocalLottieUri(), mGiftItem
                                        .getGiftLottieUrl(), mGiftItem
                                        .getGiftId(), mGiftItem
                                        .getGiftAnimationType()));
                        LogUtil.d(TAG, "ALL - Lottie开始下载:"
                                + mGiftItem.getGiftLottieUrl());
                    }
                }
                else if (1 == mGiftItem.getGiftAnimationType())
                {
                    if ( !TextUtils.isEmpty(mGiftItem.getGiftUrl()))
                    {
                        EventBus.getDefault().post(
                                new KsyunEventBus.DownloadGiftEvent(mGiftItem
                                        .getLocalSetUri(), mGiftItem
                                        .getGiftUrl(), mGiftItem.getGiftId(),
                                        mGiftItem.getGiftAnimationType()));
                    }

                }

                break;
            case KEY_FRAME:
                EventBus.getDefault().post(
                        new KsyunEventBus.DownloadGiftEvent(mGiftItem
                                .getLocalKeyFrameUri(), mGiftItem
                                .getGiftKeyFrameUrl(), mGiftItem.getGiftId(),
                                mGiftItem.getGiftAnimationType()));
                LogUtil.d(TAG,"关键帧开始下载:"+mGiftItem.getGiftKeyFrameUrl());
                break;
            case LOTTIE:
                EventBus.getDefault().post(
                        new KsyunEventBus.DownloadGiftEvent(mGiftItem
                                .getLocalLottieUri(), mGiftItem
                                .getGiftLottieUrl(), mGiftItem.getGiftId(),
                                mGiftItem.getGiftAnimationType()));
                LogUtil.d(TAG,"Lottie开始下载:"+mGiftItem.getGiftKeyFrameUrl());
                break;
            default:
                break;
        }

    }

    /**
     * Ceiling division of the shown-gift count by 8. 17 gifts give 16/8+1 = 3 pages and 16 give 2;
     * an empty list gives (-1)/8+1 = 1, because Java integer division truncates toward zero.
     */
    public static int getGIftTotalPage()
    {
        int TotalPage = (UserInfoManager.getShowGiftList().size() - 1)
                / GIFT_PAGE_SIZE + 1;
        LogUtil.d("GIFT", "GiftManager->getGIftTotalPage:礼物总个数:"
                + getGiftTotalCount());
        LogUtil.d("GIFT", "GiftManager->getGIftTotalPage:每页显示礼物个数:"
                + GIFT_PAGE_SIZE);
        LogUtil.d("GIFT", "GiftManager->getGIftTotalPage:礼物总页数:"
                + TotalPage);
        return TotalPage;
    }

    /**
     * The path is gift directory + separator + id + "." + the extension of the gif URL; for
     * example, id 12 with a .gif URL ends in 12.gif.
     */
    public static String getGiftGifPath(GiftItem item)
    {
        String path = MediaUtil.getGiftDir() + File.separator + item.getGiftId() + "." + FileUtil.getExtension(item.getGiftGifUrl());
        return path;
    }

    /**
     * Takes one zero-based page from the sorted list, while the bounds come from the shown-gift
     * count. With 17 gifts, page 2 starts at 16; 3×8−1 = 23 exceeds 16, so the end is 16 and
     * subList(16, 17) returns only the last gift.
     */
    public static List<GiftItem> getGiftListByPageIndex(int pageIndex)
    {
        int endIndex;
        List<GiftItem> listAll = UserInfoManager.getGiftItemSortList();
        int startIndex = pageIndex * GIFT_PAGE_SIZE;

        // Clamps the page's last index to the last valid index, so the final partial page does not
        // run past the list.
        if ((pageIndex + 1) * GIFT_PAGE_SIZE - 1 > getGiftTotalCount() - 1)
        {
            endIndex = getGiftTotalCount() - 1;
        }
        else
        {
            endIndex = (pageIndex + 1) * GIFT_PAGE_SIZE - 1;
        }
        LogUtil.d("GIFT", "GiftManager->getGiftListByPageIndex:" + startIndex + " "
                + (endIndex + 1));
        // The upper bound of subList is exclusive, hence endIndex + 1; the result is a view backed
        // by listAll.
        return listAll.subList(startIndex, endIndex + 1);
    }

    public static String getGiftPngPath(GiftItem item)
    {
        String path = MediaUtil.getGiftDir() + File.separator + item.getGiftId() + "." + FileUtil.getExtension(item.getGiftUrl());
        return path;
    }

    public static int getGiftTotalCount()
    {
        return UserInfoManager.getShowGiftList().size();
    }

    private static String getKeyFramePath(GiftItem item)
    {
        String keyFramePath = MediaUtil.getGiftDir() + File.separator + item.getGiftId() + "." + FileUtil.getExtension(item.getGiftKeyFrameUrl());
        return keyFramePath;
    }

    private static String getLottiePath(GiftItem item)
    {
        // The "lottie" suffix keeps this path apart from the key-frame path when both URLs share
        // an extension; id 12 with two zip URLs gives 12.zip for key frames and 12lottie.zip for
        // Lottie.
        String lottiePath = MediaUtil.getGiftDir() + File.separator + item.getGiftId() + "lottie." + FileUtil.getExtension(item.getGiftLottieUrl());
        return lottiePath;
    }

    /**
     * Rebuilds all gift state from the server list, or from the database copy when the server list
     * is empty. Status 0 and a loading event with 0 are published first; status 1 and the
     * completion event follow only once the whole pass has finished.
     */
    private static void handleGiftList(List<GiftItem> giftItemList)
    {
        UserInfoManager.setGiftStatus(0);
        EventBus.getDefault().post(
                new KsyunEventBus.GiftLoadingEvent(LOAD_TYPE_LIST, 0));
        OrmPersistManager mDbMgr = OrmPersistManager
                .getInstance(KsyunLiveClient.sApplicationContext);
        List<GiftItem> localGiftItemList = mDbMgr
                .readObjects(GiftItem.class);

        if (Utils.isEmpty(giftItemList))
        {
            if (Utils.isEmpty(localGiftItemList))
            {
                // Neither the server nor the database has gifts: it returns with status still 0
                // and posts no completion event.
                return;
            }
            else
            {
                // Falls back to the cached items. Their versions equal those in the map built
                // below, so only missing files trigger downloads.
                giftItemList = localGiftItemList;
            }
        }

        // Built before the table is cleared, because it is the only record of the stored versions
        // that the loop compares against.
        Map<Long, GiftItem> localGiftItemsMap = new HashMap<>();

//本地持久化列表生成Id-Dbitem的hashmap

        for (GiftItem mGiftItem : localGiftItemList)
        {
            localGiftItemsMap.put(mGiftItem.getGiftId(), mGiftItem);
        }

        //删除持久层中全部礼物
        mDbMgr.deleteAllObject(GiftItem.class);
        // Holds only gifts the user may send, while giftItemMap holds every gift processed without
        // error, keyed by id.
        List<GiftItem> showGiftItemList = new ArrayList<>();
        HashMap<Long, GiftItem> giftItemMap = new HashMap<>();


        for (GiftItem mGiftItem : giftItemList)
        {
            // A failure on one gift is printed and skipped, so the rest still load. That gift
            // stays in giftItemList and is saved, but it may be missing from the show list and the
            // map.
            try
            {
                // The png path is set for every gift, whatever its animation type.
                String filePath = getGiftPngPath(mGiftItem);
                mGiftItem.setLocalSetUri(filePath);
                LogUtil.d("GIFT", "GiftManager->handleGiftList:"
                        + mGiftItem.getGiftName() + " png缓存路径:" + filePath);
                if (!FileUtil.exists(filePath))
                {
                    LogUtil.d("GIFT", "GiftManager->handleGiftList:"
                            + mGiftItem.getGiftName() + " png动画资源不存在");
                    downloadGiftAnimResource(mGiftItem, PNG);
                }

                //关键帧或者gif动画才要检测额外的文件
                if (mGiftItem.getGiftAnimationType() == ALL)
                {
                    // 供动画播放的类型
                    mGiftItem.setGiftShownType(judgeAnimType(mGiftItem));

                    if ( !TextUtils.isEmpty(mGiftItem.getGiftLottieUrl()))
                    {
                        String lottiePath = getLottiePath(mGiftItem);
                        mGiftItem.setLocalLottieUri(lottiePath);
                        LogUtil.d("GIFT",
                                "GiftManager->handleGiftList:" + mGiftItem.getGiftName() + " keyframe缓存路径:" + lottiePath);
                        // For Lottie and key frames, existence is tested on the unzipped path
                        // rather than on the downloaded archive path.
                        if (!FileUtil.exists(FileUtil.getUnZipFilePath(lottiePath)))
                        {
                            LogUtil.d("GIFT", "GiftManager->handleGiftList:"
                                    + mGiftItem.getGiftName() + "Lottie动画资源不存在");
                            downloadGiftAnimResource(mGiftItem, LOTTIE);
                        }
                    }

                    if ( !TextUtils.isEmpty(mGiftItem.getGiftKeyFrameUrl()))
                    {
                        String keyFramePath = getKeyFramePath(mGiftItem);
                        mGiftItem.setLocalKeyFrameUri(keyFramePath);
                        LogUtil.d("GIFT",
                                "GiftManager->handleGiftList:" + mGiftItem.getGiftName() + " keyframe缓存路径:" + keyFramePath);
                        if (!FileUtil.exists(FileUtil.getUnZipFilePath(keyFramePath)))
                        {
                            LogUtil.d("GIFT", "GiftManager->handleGiftList:"
                                    + mGiftItem.getGiftName() + "关键帧动画资源不存在");
                            downloadGiftAnimResource(mGiftItem, KEY_FRAME);
                        }
                    }

                    if (!TextUtils.isEmpty(mGiftItem.getGiftGifUrl()))
                    {
                        String gifPath = getGiftGifPath(mGiftItem);
                        mGiftItem.setLocalUri(gifPath);
                        LogUtil.d("GIFT",
                                "GiftManager->handleGiftList:" + mGiftItem.getGiftName() + " gif缓存路径:" + gifPath);
                        if (!FileUtil.exists(gifPath))
                        {
                            LogUtil.d("GIFT", "GiftManager->handleGiftList:"
                                    + mGiftItem.getGiftName() + "gif画资源不存在");
                            downloadGiftAnimResource(mGiftItem, GIF);
                        }
                    }
                }

                //本地有缓存时:新礼物或新版本礼物重新下载资源
                if (localGiftItemsMap.size() > 0)
                {
                    // Reached only when the cache had entries; on a first run, downloads come only
                    // from the missing-file checks above. The ALL download below reads the local
                    // paths set earlier in this loop, so those steps must stay first.
                    GiftItem localGiftItem = localGiftItemsMap.get(mGiftItem.getGiftId());

                    // 老礼物
                    if (localGiftItem != null)
                    {

//版本有更新
                        if (localGiftItem.getVersion() < mGiftItem.getVersion())
                        {
                            // Only a strictly higher server version downloads everything again;
                            // equal or lower versions keep the existing files.
                            LogUtil.d("GIFT", "GiftManager->handleGiftList:"
                                    + mGiftItem.getGiftName() + " 新版本:" + mGiftItem.getVersion());
                            downloadGiftAnimResource(mGiftItem, ALL);

                        }
                    }

                    // 新礼物
                    else
                    {
                        LogUtil.d("GIFT", "GiftManager->handleGiftList:"
                                + "新增礼物:" + mGiftItem.getGiftId() + ":"
                                + mGiftItem.getGiftName());
                        downloadGiftAnimResource(mGiftItem, ALL);
                    }
                }

                if (mGiftItem.getGiftIsSend() == 1)//用户是否有权限送礼物(是否该保存在内存中)
                {
                    showGiftItemList.add(mGiftItem);
                }

                // Every gift that gets this far goes into the id map, whether or not it can be
                // sent.
                giftItemMap.put(mGiftItem.getGiftId(), mGiftItem);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        //全部礼物列表
        UserInfoManager.setAllGiftList(giftItemList);
        //可展示礼物展示列表
        UserInfoManager.setShowGiftList(showGiftItemList);
        // The id map is published together with the two lists, and all three come from the same
        // pass.
        UserInfoManager.setAllGiftMap(giftItemMap);

        //持久化
        mDbMgr.saveObjects(giftItemList);

        // The delete before the loop and the save above together replace the stored table with
        // exactly giftItemList; status 1 is set only after that.
        UserInfoManager.setGiftStatus(1);
        // 发出礼物列表加载完成消息

        EventBus.getDefault().post(
                new KsyunEventBus.GiftLoadingEvent(LOAD_TYPE_LIST, 1));
    }

    /**
     * Picks a shown type by priority: Lottie first, then key frame, then everything else. A gift
     * with both key-frame and gif URLs gets 1. These values differ from the PNG/GIF/ALL constants.
     */
    private static int judgeAnimType(GiftItem item)
    {
        // 播放类型:3 Lottie,1 关键帧,其余为 2
        int type = 2;
        if (!TextUtils.isEmpty(item.getGiftLottieUrl()))
        {
            type = 3;
        }
        else if ( !TextUtils.isEmpty(item.getGiftKeyFrameUrl()))
        {
            type = 1;
        }
        else if ( !TextUtils.isEmpty(item.getGiftGifUrl()))
        {
            // gif 使用默认类型
        }
        return type;
    }

    /**
     * Queries the server while counter is at most 3; beyond that it loads from the database and
     * sets counter back to 1.
     */
    public static void refreshGiftList()
    {
        if (counter <= 3)
        {
            GiftApi.queryGiftList("gift_tag", new ResponseCallback()
            {
                /**
                 * 对结果的处理
                 *
                 * @param response
                 */
                @Override
                public void onSuccess(JSONObject response)
                {
                    BaseResponse<QueryGiftListRsp> baseResponse = BaseParser
                            .parseJsonObject(response, QueryGiftListRsp.class);
                    // A response that is not successful, or has no body, is dropped: there is no
                    // cache fallback and no retry.
                    if (baseResponse.isSuccess())
                    {
                        if (baseResponse.getRspObject() != null){
                            LogUtil.d("GIFT","GiftManager->onSuccess:"+response.toString());
                            handleGiftList(baseResponse.getRspObject()
                                    .getGiftList());
                        }


                    }
                }

                /**
                 * 失败后的接口调用
                 *
                 * @param error
                 */
                @Override
                public void onFailure(HttpResponse error)
                {
                    // Status -1 skips retries and goes straight to the cached list, leaving
                    // counter unchanged.
                    if (error.getStatusCode() == -1)
                    {
                        handleGiftList(null);
                        return;
                    }
                    // Retry. The recursive call reads counter before this increment runs, and once
                    // counter exceeds 3 that call takes the cache fallback instead of querying.
                    refreshGiftList();
                    counter++;
                }
            });
        }
        else
        {
            handleGiftList(null);
            counter = 1;

        }
    }

}
