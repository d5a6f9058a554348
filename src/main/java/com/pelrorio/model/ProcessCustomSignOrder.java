/*
 * Extends BaseCustomSignOrder with a state description, an int deadline timestamp, and two lists
 * whose element types are nested in CustomSignListResponse.ResultBean. Its members only store and
 * return values.
 */
package com.pelrorio.model;

import java.util.List;

public class ProcessCustomSignOrder extends BaseCustomSignOrder {

    private String stateDesc;
    /**
     * An int holds at most 2,147,483,647, so this field cannot carry a value above that range.
     */
    private int deadlineTimeStamp;
    /**
     * Both lists are returned as the stored references, not copies.
     */
    private List<CustomSignListResponse.ResultBean.PreviewScriptBean> previewScript;
    private List<CustomSignListResponse.ResultBean.SatisfiedScriptBean> satisfiedScript;

    public int getDeadlineTimeStamp() {
        return deadlineTimeStamp;
    }

    public void setDeadlineTimeStamp(int deadlineTimeStamp) {
        this.deadlineTimeStamp = deadlineTimeStamp;
    }

    public List<CustomSignListResponse.ResultBean.PreviewScriptBean> getPreviewScript() {
        return previewScript;
    }

    public void setPreviewScript(List<CustomSignListResponse.ResultBean.PreviewScriptBean> previewScript) {
        this.previewScript = previewScript;
    }

    public List<CustomSignListResponse.ResultBean.SatisfiedScriptBean> getSatisfiedScript() {
        return satisfiedScript;
    }

    public void setSatisfiedScript(List<CustomSignListResponse.ResultBean.SatisfiedScriptBean> satisfiedScript) {
        this.satisfiedScript = satisfiedScript;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }
}
