// Stand-in for the payment platform.
package kd.ebg.aqap.common.framework.utils;

import kd.ebg.aqap.common.model.PaymentInfo;

public class UseConvertor {

    public static boolean isSalary(PaymentInfo paymentInfo) {
        return paymentInfo.getUse() != null && paymentInfo.getUse().matches("(?is).*(工资|薪|salary).*");
    }
}
