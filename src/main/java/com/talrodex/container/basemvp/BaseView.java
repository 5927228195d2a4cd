/*
 * View contract for payload type T: receives an APIResponse and exposes its Context and Activity.
 */
package com.talrodex.container.basemvp;

import android.app.Activity;
import android.content.Context;

import com.talrodex.utils.api.APIResponse;

public interface BaseView<T> {

    void setData(APIResponse<T> data);

    Context getMyContext();

    Activity getActivity();

}
