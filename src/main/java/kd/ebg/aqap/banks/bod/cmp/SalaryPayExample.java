/*
 * Reads a comma-separated payment file named by the first argument and keeps the lines that
 * SalaryPayImpl.match accepts. batch stamps those payments with one batch id, their summed total
 * and the payer account from the settings. send then runs the same request first through the pay
 * channel and then through a new instance of its default query class, and print shows each
 * payment's state after each step. A RuntimeException from either send is printed and ends the
 * run; checked exceptions leave main.
 */
package kd.ebg.aqap.banks.bod.cmp;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.banks.bod.cmp.service.payment.salary.SalaryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.Sequence;

/** Does the platform's part: pays the payments of a file that SalaryPayImpl matches, then queries them. */
public class SalaryPayExample {

    public static void main(String[] args) throws Exception {
        SalaryPayImpl pay = new SalaryPayImpl();
        List<PaymentInfo> paymentInfos = new ArrayList<>();
        // Columns are type, use, account, name, amount, currency, explanation; split drops
        // trailing empty fields, so a line ending in an empty explanation has six columns and
        // column[6] throws.
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            String[] column = line.split(",");
            PaymentInfo paymentInfo = new PaymentInfo();
            paymentInfo.setSubBizType(column[0]);
            paymentInfo.setUse(column[1]);
            paymentInfo.setIncomeAccNo(column[2]);
            paymentInfo.setIncomeAccName(column[3]);
            paymentInfo.setAmount(new BigDecimal(column[4]));
            paymentInfo.setCurrency(column[5]);
            paymentInfo.setExplanation(column[6]);
            if (pay.match(paymentInfo)) {
                paymentInfos.add(paymentInfo);
            }
        }
        // Only matched payments go in, so a file with none still sends an empty batch with total
        // 0.
        BankPayRequest request = batch(paymentInfos);
        try {
            send(pay, request);
            print("pay", paymentInfos);
            // The query reuses the same request, so it sees the batch id and payments that the pay
            // step has already updated.
            paymentInfos.forEach(paymentInfo -> paymentInfo.setSubmitSuccessTime(LocalDateTime.now()));
            // The query class needs a no-argument constructor; reflection failures are checked
            // exceptions, which the catch below does not take.
            send(pay.defaultQueryClass().getDeclaredConstructor().newInstance(), request);
            print("query", paymentInfos);
        } catch (RuntimeException e) {
            System.out.println(e.getMessage());
        }
    }

    /** Fills what the platform fills: the batch id, the total amount and the payer account from the settings. */
    public static BankPayRequest batch(List<PaymentInfo> paymentInfos) {
        String batchId = Sequence.genSequence(), payAccNo = RequestContextUtils.getBankParameterValue("payAccNo"),
                payAccName = RequestContextUtils.getBankParameterValue("payAccName");
        // For two payments of 100.00 the total is 200.00; an empty list gives 0, and a null amount
        // throws.
        BigDecimal total = paymentInfos.stream().map(PaymentInfo::getAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
        for (PaymentInfo paymentInfo : paymentInfos) {
            paymentInfo.setBankBatchSeqId(batchId);
            paymentInfo.setTotalAmount(total);
            paymentInfo.setAccNo(payAccNo);
            paymentInfo.setAccName(payAccName);
        }
        return new BankPayRequest(payAccNo, paymentInfos);
    }

    /** Packs, sends to the bank's front-end, hands the reply stream to recv and the reply to parse. */
    public static void send(IQueryPay impl, BankPayRequest request) throws IOException {
        // pack runs before any connection opens, so if pack throws, nothing is sent.
        String message = impl.pack(request);
        try (Socket socket = new Socket(RequestContextUtils.getBankParameterValue("host"),
                Integer.parseInt(RequestContextUtils.getBankParameterValue("port")))) {
            // No framing is added here, so the string from pack must already be the whole wire
            // message.
            socket.getOutputStream().write(message.getBytes(RequestContextUtils.getCharset()));
            // parse gets the same request, and the states it sets on its PaymentInfo objects are
            // what print and the tests read; the response it returns is dropped.
            impl.parse(request, impl.recv(socket.getInputStream()));
        }
    }

    private static void print(String step, List<PaymentInfo> paymentInfos) {
        for (PaymentInfo p : paymentInfos) {
            System.out.printf("%s #%s %s %s: %s, code %s, %s%n", step, p.getBankRefID(), p.getIncomeAccName(), p.getAmount(),
                    p.getStateName(), p.getBankCode(), p.getBankMsg());
        }
    }
}
