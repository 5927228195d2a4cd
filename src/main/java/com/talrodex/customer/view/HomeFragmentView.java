/*
 * View contract for the home screen, typed to BannerModel through BaseView.
 */
package com.talrodex.customer.view;

import com.talrodex.container.basemvp.BaseView;
import com.talrodex.customer.model.BannerModel;

public interface HomeFragmentView extends BaseView<BannerModel> {
}
