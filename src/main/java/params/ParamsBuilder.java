/*
 * Builds a request parameter map: invokeSuspend copies the given params and adds fixed channel,
 * company, tracker, app version and country entries read from the app settings and DeviceInfo.
 * create makes a new instance over the same params map, and invoke runs that fresh instance's body
 * at once.
 */
package params;

import com.bumptech.glide.c_2;

import app.core2.BaseApplication;
import app.support3.DeviceInfo;

import app.enums.ComponentProvider;

import e10.j_2;
import e10.w_2;

import f10.f0_2;

import java.util.LinkedHashMap;
import java.util.Map;

import k10.a_2;

import kotlin.coroutines.Continuation;

import l10.i_2;

import t10.k;

public final class ParamsBuilder extends i_2 implements k {

    /**
     * The caller's map is not changed here; entries are added to the map f0_2.Z returns.
     */
    public final LinkedHashMap params;

    @Override
    public final Continuation create(Continuation continuation) {
        return new ParamsBuilder(params, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        // Each invoke builds a new instance with the given continuation and runs its body
        // immediately with w_2.a.
        return ((ParamsBuilder) create((Continuation) obj)).invokeSuspend(w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        c_2.E(obj);
        Map linkedHashMapCopyMap = f0_2.Z(this.params);
        BaseApplication baseApplication = BaseApplication.instance;
        ComponentProvider.uiHelpers().getSettings().routeBuilder.getClass();
        j_2[] pairArr = new j_2[5];
        pairArr[0] = new j_2("company_id", "1");
        pairArr[1] = new j_2("ch", "android-app");
        pairArr[2] = new j_2("tcli", ComponentProvider.uiHelpers().getSettings().siteConfig.trackerCode);
        String str = DeviceInfo.versionName;
        // A missing versionName becomes an empty string, so the appv entry never holds null.
        if (str == null) {
            str = "";
        }
        pairArr[3] = new j_2("appv", str);
        // String.valueOf turns the selected country into text for the parameter value.
        pairArr[4] = new j_2("selected_country_code", String.valueOf(ComponentProvider.uiHelpers().getSettings().siteConfig.selectedCountry));
        // Map.putAll overwrites keys that are already present, so a caller value under a key such
        // as ch is replaced by the value set here.
        linkedHashMapCopyMap.putAll(f0_2.S(pairArr));
        return linkedHashMapCopyMap;
    }

    public ParamsBuilder(LinkedHashMap linkedHashMap, Continuation continuation) {
        super(1, continuation);
        this.params = linkedHashMap;
    }
}
