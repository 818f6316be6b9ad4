// Stand-in for the host's family service: the current home, as the cloud stand-in holds it.
package com.tuya.smart.commonbiz.api.family;

import cloud.Cloud;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import unnamed.MicroService;

public class AbsFamilyService extends MicroService {
    public long getCurrentHomeId() {
        return Cloud.getState().getCurrentHomeId();
    }

    /** The current home's id, under the other names screens call. */
    public long currentHomeId() {
        return getCurrentHomeId();
    }

    public long b() {
        return getCurrentHomeId();
    }

    public long getCurrentFamilyId() {
        return getCurrentHomeId();
    }

    /** The current home's name. */
    public String c() {
        return getCurrentHomeName();
    }

    /** Hands the current home to the getter at once. */
    public void a(OnCurrentFamilyGetter getter) {
        getter.a(getCurrentHomeId(), getCurrentHomeName());
    }

    /** Stops handing the current home to the getter; it is handed once only, so there is nothing to stop. */
    public void b(OnCurrentFamilyGetter getter) {
    }

    public String getCurrentHomeName() {
        HomeBean home = Cloud.home(getCurrentHomeId());
        return home == null ? null : home.getName();
    }

    /** The current home's handle. */
    public ITuyaHome getTuyaHome() {
        return new ITuyaHome(getCurrentHomeId());
    }
}
