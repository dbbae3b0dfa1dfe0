// Stand-in for the KSY streamer SDK's ImgBeautyProFilter: its ruddy ratio spans -1..1.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgBeautyProFilter extends ImgFilterBase {
    public ImgBeautyProFilter(GLRender glRender) {
    }
}
