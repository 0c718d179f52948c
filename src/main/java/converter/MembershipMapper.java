package converter;

import com.solvilix.biz.reading.model.api.MembershipRes;
import com.solvilix.biz.reading.model.biz.Membership;

/**
 * Turns the server's membership answer into the reading screen's Membership.
 */
public class MembershipMapper {

    /**
     * A missing answer (the request failed) counts as no membership.
     */
    public Membership convert(MembershipRes res) {
        return new Membership(res != null && res.isValid);
    }
}
