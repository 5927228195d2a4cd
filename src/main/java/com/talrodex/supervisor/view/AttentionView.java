package com.talrodex.supervisor.view;

import com.talrodex.container.basemvp.BaseView;
import com.talrodex.supervisor.model.AttentionDetailModel;
import com.talrodex.supervisor.model.ShareDetailModel;

/**
 * Implemented by the attention screen to supply the buy, prepare and attention texts used when
 * posting.
 */
public interface AttentionView extends BaseView<AttentionDetailModel> {

    String getBuyContent();

    String getPrepareContent();

    String getAttentionContent();

    void postAndShareAttention(ShareDetailModel shareModel);
}
