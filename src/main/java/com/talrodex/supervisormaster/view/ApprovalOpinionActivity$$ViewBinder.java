/*
 * Generated ButterKnife binder for ApprovalOpinionActivity: bind finds the required
 * et_approval_opinion view in the source and casts it into etApprovalOpinion, and unbind sets that
 * field back to null.
 */
package com.talrodex.supervisormaster.view;

import android.view.View;

import butterknife.ButterKnife;

import com.talrodex.dnz.R;

/**
 * Desc : 审批意见
 */
public class ApprovalOpinionActivity$$ViewBinder<T extends ApprovalOpinionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_approval_opinion, "field 'etApprovalOpinion'");
        target.etApprovalOpinion = finder.castView(view, R.id.et_approval_opinion, "field 'etApprovalOpinion'");
    }

    @Override
    public void unbind(T target) {
        target.etApprovalOpinion = null;
    }
}
