/*
 * Function-list screen whose presenter is a FuncListPresenterImpl created with this activity for
 * both constructor arguments, reporting its page name as ConditionCreateListActivity.
 */
package com.tuya.smart.scene.condition.activity;

import com.tuya.smart.scene.action.view.IFuncListView;

import unnamed.FuncListBaseActivity;
import unnamed.FuncListPresenter;
import unnamed.FuncListPresenterImpl;

public class TYConditionCreateListActivity extends FuncListBaseActivity implements IFuncListView{

    @Override
    public FuncListPresenter createPresenter() {
        return new FuncListPresenterImpl(this, this);
    }
    @Override
    public String getPageName() {
        return "ConditionCreateListActivity";
    }
}
