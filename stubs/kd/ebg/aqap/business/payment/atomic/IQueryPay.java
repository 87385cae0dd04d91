// Stand-in for the payment platform.
package kd.ebg.aqap.business.payment.atomic;

import java.io.InputStream;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;

public interface IQueryPay {
    int getBatchSize();
    String pack(BankPayRequest bankPayRequest);
    EBBankPayResponse parse(BankPayRequest bankPayRequest, String responseStr);
    String getDeveloper();
    String getBizCode();
    String getBizDesc();
    String recv(InputStream inputStream);
}
