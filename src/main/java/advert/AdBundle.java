/*
 * Groups one slot, a login result and distribution details; slot and login are fixed at
 * construction, while the details field can be replaced later.
 */
package advert;

import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.resp.LoginResult;
import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;

/**
 * slot、login 和 distributeDetails 的组合.
 */
public class AdBundle {
    public final AdSlot slot;
    public final LoginResult login;
    public AdvertDistributeDetails distributeDetails;

    public AdBundle(AdSlot slot, LoginResult login, AdvertDistributeDetails details) {
        this.slot = slot;
        this.login = login;
        this.distributeDetails = details;
    }
}
