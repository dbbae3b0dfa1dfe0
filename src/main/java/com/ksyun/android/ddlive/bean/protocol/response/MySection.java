/*
 * Wraps a RemindMsg for a sectioned list: one constructor builds an item entry, the other builds a
 * header entry with its title.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.ksyun.android.ddlive.bean.business.RemindMsg;

public class MySection extends SectionEntity<RemindMsg> {
    public MySection(RemindMsg remindMsg) {
        super(remindMsg);
    }

    public MySection(boolean isHeader, String header) {
        super(isHeader, header);
    }
}
