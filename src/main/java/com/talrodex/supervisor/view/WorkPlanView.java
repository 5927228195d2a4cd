/*
 * Callbacks WorkPlanActivity implements for the presenter, plus a notice that submitted days
 * succeeded.
 */
package com.talrodex.supervisor.view;

import com.talrodex.container.basemvp.BaseView;
import com.talrodex.supervisor.model.PlanDetailModel;
import com.talrodex.utils.api.APIResponse;

public interface WorkPlanView extends BaseView<PlanDetailModel>{

	/**提交工期调整信息成功**/
	void postWorkPlan(APIResponse apiResponse);
}
