/*
 * Declares the callbacks for a node follow-up screen, including one that receives the API response
 * after a follow-up report is saved.
 */
package com.talrodex.supervisor.view;

import com.talrodex.container.basemvp.BaseView;
import com.talrodex.supervisor.model.NodeItemModel;
import com.talrodex.utils.api.APIResponse;

public interface NodeFollowView extends BaseView<NodeItemModel>{
    /*保存节点跟踪信息*/
    void saveFollowReport(APIResponse<NodeItemModel> dataAPIResponse);
}
