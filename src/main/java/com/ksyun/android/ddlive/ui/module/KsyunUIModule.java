/*
 * Holds a UI layout configuration parsed from a JSON asset and answers lookups against it. A
 * lazily created singleton is filled by init, which reads KSYUIModule_1.json and converts it with
 * GsonUtil; until init runs, every lookup returns null or 0. The query methods walk the page list,
 * match a page by its URI, and then return its style or type, or a module item found by tag either
 * directly on the page or one level nested.
 */
package com.ksyun.android.ddlive.ui.module;

import android.content.Context;
import android.text.TextUtils;

import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.ui.module.bean.UIModuleConfig;
import com.ksyun.android.ddlive.ui.module.bean.base.BaseStyle;
import com.ksyun.android.ddlive.ui.module.bean.base.ModuleItem;
import com.ksyun.android.ddlive.utils.AssetsUtil;
import com.ksyun.android.ddlive.utils.GsonUtil;

import java.util.List;

/**
 * UI模块核心类,用于读取json文件及对外接口
 */

public class KsyunUIModule {

    /**
     * volatile makes other threads see a fully constructed instance in the double-checked locking
     * below.
     */
    private static volatile KsyunUIModule sInstance = null;

    private  UIModuleConfig mUIModuleConfig = null;

    private KsyunUIModule() {
    }

    public static KsyunUIModule getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both passed the first one from creating two instances.
        if (sInstance == null) {
            synchronized (KsyunUIModule.class) {
                if (sInstance == null) {
                    sInstance = new KsyunUIModule();
                }
            }
        }
        return sInstance;
    }

    private boolean listNotNull(List list) {
        return list != null && !list.isEmpty();
    }

    /**
     * 通过尾标及页面地址获取Level1对象
     * @param pageUri
     * @param tag
     */
    public ModuleItem getModuleItemByPageUriAndTagLevel1(String pageUri, String tag){
        // An empty tag returns null without searching; otherwise the first match in page order,
        // then item order, is returned.
        if(mUIModuleConfig != null && !TextUtils.isEmpty(tag) ){
            for(UIModuleConfig.PageListItem PageListItem : mUIModuleConfig.getPageList()){
                // pageUri is the argument of equals, so a null pageUri matches no page.
                if(PageListItem.getPageUri().equals(pageUri)){
                    for(ModuleItem moduleItem : PageListItem.getItems()){
                        if(tag.equals(moduleItem.getTag())){
                            return moduleItem;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 通过尾标及页面地址获取Level2对象
     * @param pageUri
     * @param tag
     */
    public ModuleItem getModuleItemByPageUriAndTagLevel2(String pageUri, String tag){
        if(mUIModuleConfig != null && !TextUtils.isEmpty(tag) ) {
            for(UIModuleConfig.PageListItem PageListItem : mUIModuleConfig.getPageList()){
                if(PageListItem.getPageUri().equals(pageUri)){
                    for(ModuleItem moduleItem : PageListItem.getItems()){
                        if(moduleItem.getItems() == null) continue;
                        for(ModuleItem moduleItem2 : moduleItem.getItems()){
                            // The tag is the receiver of equals, so a nested item without a tag
                            // is skipped, as is a top-level item with no nested list.
                            if(tag.equals(moduleItem2.getTag())){
                                return moduleItem2;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 通过页面地址获取页面样式
     * @param pageUri
     */
    public BaseStyle getPageStyleByPageUri(String pageUri){
        // The first page whose URI matches wins; null comes back when no page matches or that page
        // has no style.
        if(mUIModuleConfig != null && mUIModuleConfig.getPageList() != null){
            for(UIModuleConfig.PageListItem PageListItem : mUIModuleConfig.getPageList()){
                if(PageListItem.getPageUri().equals(pageUri)){
                    return PageListItem.getStyle();
                }
            }
        }
        return null;
    }

    /**
     * 通过页面地址获取页面类型
     * @param pageUri
     */
    public  int getPageTypeByPageUri(String pageUri){
        if(mUIModuleConfig != null && mUIModuleConfig.getPageList() != null){
            for(UIModuleConfig.PageListItem PageListItem : mUIModuleConfig.getPageList()){
                if(PageListItem.getPageUri().equals(pageUri)){
                    return PageListItem.getPageType();
                }
            }
        }
        // 0 is returned both when no config is loaded and when no page matches.
        return  0;
    }

    public UIModuleConfig getUIModuleConfig(){
        return mUIModuleConfig;
    }

    /**
     * Must run before any lookup; calling it again re-reads the asset and replaces the stored
     * config.
     */
    public  void init(Context context){
        String json=null;
        try {
             // A read failure is only printed and leaves json null, and the parse below still runs
             // with it.
             json = AssetsUtil.getJson(context,"KSYUIModule_1.json");
        }catch (Exception e){
            e.printStackTrace();
        }
        mUIModuleConfig = GsonUtil.json2Bean(json,UIModuleConfig.class);
        KsyLog.d("UI_MODULE",mUIModuleConfig.toString());

    }

}
