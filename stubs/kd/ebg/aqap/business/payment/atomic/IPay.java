// Stand-in for the payment platform: a pay channel is called as a query channel is, and more.
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.common.model.PaymentInfo;

public interface IPay extends IQueryPay {
    Class<? extends IQueryPay> defaultQueryClass();
    boolean match(PaymentInfo paymentInfo);
}
