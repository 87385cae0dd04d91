// Stand-in for the payment platform.
package kd.ebg.aqap.business.payment.bank;

import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;

public class EBBankPayResponse {

    public EBBankPayResponse(List<PaymentInfo> paymentInfos) {
    }
}
