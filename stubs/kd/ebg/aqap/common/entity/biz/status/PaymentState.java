// Stand-in for the payment platform.
package kd.ebg.aqap.common.entity.biz.status;

public enum PaymentState {
    SUBMITED("已提交"), UNKNOWN("未知"), FAIL("失败"), SUCCESS("成功");

    private final String cnName;

    PaymentState(String cnName) {
        this.cnName = cnName;
    }

    public String getCnName() { return cnName; }
}
