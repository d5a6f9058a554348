/*
 * Converts entries of the custom-sign list response into the app's SatisfiedScript and
 * ProcessCustomSignOrder models by copying fields across, setting a fixed state on the first and a
 * status label on the second.
 */
package com.pelrorio.util;

import com.pelrorio.model.CustomSignListResponse;
import com.pelrorio.model.ProcessCustomSignOrder;
import com.pelrorio.model.SatisfiedScript;

public class SignOrderConverter {

    /**
     * Combines an order with one of its script entries: order id and sign name come from order,
     * and every other field from satisfiedScriptEntity. Both arguments must be non-null.
     */
    public static SatisfiedScript toSatisfiedScript(CustomSignListResponse.ResultBean order,
                                                    CustomSignListResponse.ResultBean.SatisfiedScriptBean satisfiedScriptEntity) {
        SatisfiedScript satisfiedScript = new SatisfiedScript();

        // 订单基本信息
        satisfiedScript.setOrderId(order.getId());
        satisfiedScript.setSignName(order.getSign_name());
        // Fixed at 5 instead of copied from the order's own status.
        satisfiedScript.setOrderState(5);

        // 成稿信息
        satisfiedScript.setScriptId(satisfiedScriptEntity.getId());
        satisfiedScript.setCreateTime(satisfiedScriptEntity.getCreate_time());
        satisfiedScript.setCreateTimeStamp(satisfiedScriptEntity.getCreate_time_stamp());
        satisfiedScript.setCompleteTime(satisfiedScriptEntity.getComplete_time());
        satisfiedScript.setCompleteTimeStamp(satisfiedScriptEntity.getComplete_time_stamp());
        satisfiedScript.setProcess(satisfiedScriptEntity.getProcess());
        satisfiedScript.setProcessNumber(satisfiedScriptEntity.getProcess_number());
        satisfiedScript.setImage(satisfiedScriptEntity.getImage());
        satisfiedScript.setVideo(satisfiedScriptEntity.getVideo());
        satisfiedScript.setIdea(satisfiedScriptEntity.getIdea());
        satisfiedScript.setSuggestion(satisfiedScriptEntity.getSuggestion());

        return satisfiedScript;
    }

    /**
     * Copies the status unchanged into orderState and derives the description from that same
     * value.
     */
    public static ProcessCustomSignOrder toProcessOrder(CustomSignListResponse.ResultBean rb) {
        ProcessCustomSignOrder order = new ProcessCustomSignOrder();
        order.setOrderId(rb.getId());
        order.setSignName(rb.getSign_name());
        order.setOrderState(rb.getStatus());
        order.setDeadlineTimeStamp(rb.getDeadline_time_stamp());
        order.setPreviewScript(rb.getPreview_script());

        // Only statuses 2, 3 and 4 get a description. Any other status leaves stateDesc at
        // whatever a new ProcessCustomSignOrder starts with.
        switch (rb.getStatus()) {
            case 2:
                order.setStateDesc("设计中");
                break;
            case 3:
                order.setStateDesc("查看详情");
                break;
            case 4:
                order.setStateDesc("录制中...");
                break;
        }

        return order;
    }

}
