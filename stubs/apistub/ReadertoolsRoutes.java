// Stand-in for the app's membership server as the reading tools call it (VipTrialDialog.VipTrialApi):
// the Alipay withholding agreement that starts a VIP free trial. Signing it happens in Alipay, whose
// stand-in always answers cancelled, so the trial never starts here.
package apistub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Endpoints of the reading tools, answered from data.json's vip_trial_agreement_url and the
 * reading_memberships table: a signed-in reader who is not a member gets the agreement to sign
 * (401 signed out; 403 for a member, who has no trial to start).
 */
public final class ReadertoolsRoutes {

    private ReadertoolsRoutes() {
    }

    static void register(ApiServer s) {
        s.route("GET", "/membership/vip_trial/pay_agreement", call -> payAgreement(s, call));
    }

    private static ApiServer.Reply payAgreement(ApiServer s, ApiServer.Call call) {
        JsonObject user = s.signedInUser(call);
        if (user == null) {
            return ApiServer.Reply.unauthorized();
        }
        String uid = ApiServer.string(user, "id");
        JsonElement member = s.data.getAsJsonObject("reading_memberships").get(uid);
        if (member != null && member.getAsBoolean()) {
            return ApiServer.Reply.error(403, "已开通会员，无需试用");
        }
        JsonObject res = new JsonObject();
        res.addProperty("agreementUrl",
                s.data.get("vip_trial_agreement_url").getAsString() + "&user_id=" + uid);
        return ApiServer.Reply.ok(res);
    }
}
