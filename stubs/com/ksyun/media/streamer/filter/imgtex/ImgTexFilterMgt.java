// Stand-in for the KSY streamer SDK's ImgTexFilterMgt: keeps the filters chosen by type.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

import java.util.ArrayList;
import java.util.List;

public class ImgTexFilterMgt {
    public static final int KSY_FILTER_BEAUTY_DISABLE = 0;
    public static final int KSY_FILTER_BEAUTY_PRO = 20;

    private final List<ImgFilterBase> filters = new ArrayList<>();

    /** Replaces the filters with the one of that type; KSY_FILTER_BEAUTY_DISABLE leaves none. */
    public void setFilter(GLRender glRender, int type) {
        filters.clear();
        if (type == KSY_FILTER_BEAUTY_PRO) {
            filters.add(new ImgBeautyProFilter(glRender));
        } else if (type != KSY_FILTER_BEAUTY_DISABLE) {
            filters.add(new ImgFilterBase());
        }
    }

    public List<ImgFilterBase> getFilter() {
        return filters;
    }
}
