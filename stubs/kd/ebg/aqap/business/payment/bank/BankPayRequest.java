// Stand-in for the payment platform.
package kd.ebg.aqap.business.payment.bank;

import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;

public class BankPayRequest {
    private final Acnt acnt = new Acnt();
    private final List<PaymentInfo> paymentInfos;

    public BankPayRequest(String accNo, List<PaymentInfo> paymentInfos) {
        this.acnt.accNo = accNo;
        this.paymentInfos = paymentInfos;
    }

    public List<PaymentInfo> getPaymentInfos() { return paymentInfos; }

    public Acnt getAcnt() { return acnt; }

    public static class Acnt {
        private String accNo;

        public String getAccNo() { return accNo; }
    }
}
