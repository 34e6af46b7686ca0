/*
 * Builds new CodeBean instances that carry a fixed set of fields, either for one bean or for each
 * bean in a list.
 */
package com.sw.waterfall.util;

import com.sw.waterfall.model.CodeBean;

import java.util.ArrayList;
import java.util.List;

public class ObjectUtil {

    /**
     * Only the fields set below are copied; bidding results such as bdToken, nurl and lurl are not
     * carried into the new bean.
     */
    public static CodeBean copy(CodeBean code) {
        CodeBean c = new CodeBean();
        c.setFlowId(code.getFlowId());
        c.setCode(code.getCode());
        c.setEcpm(code.getEcpm());
        c.setLayer(code.getLayer());
        c.setPlatform(code.getPlatform());
        c.setAdType(code.getAdType());
        c.setBidding(code.getBidding());
        c.setMin(code.getMin());
        c.setMax(code.getMax());
        c.setStatus(code.getStatus());
        c.setInterval(code.getInterval());
        return c;
    }

    /**
     * A null list gives an empty list rather than null; a null element makes copy throw.
     */
    public static List<CodeBean> copy(List<CodeBean> codes) {
        List<CodeBean> copies = new ArrayList<>();
        if (codes == null) {
            return copies;
        }
        for (CodeBean code : codes) {
            copies.add(copy(code));
        }
        return copies;
    }

}
